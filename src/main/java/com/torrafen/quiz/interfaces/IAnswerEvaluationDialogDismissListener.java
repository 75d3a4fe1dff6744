package com.torrafen.quiz.interfaces;

import org.json.JSONArray;

public interface IAnswerEvaluationDialogDismissListener {

    /**
     * Receives the respondent array, with any marks saved in the dialog, when the evaluation
     * dialog closes.
     */
    void onDismissEvent(JSONArray respondentArray);

}

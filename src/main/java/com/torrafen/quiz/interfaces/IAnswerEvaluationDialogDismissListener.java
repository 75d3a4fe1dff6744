package com.torrafen.quiz.interfaces;

import org.json.JSONArray;

public interface IAnswerEvaluationDialogDismissListener {

    /**
     * Receives the full quiz array when the evaluation dialog closes.
     */
    void onDismissEvent(JSONArray allQuiz);

}

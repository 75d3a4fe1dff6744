/*
 * Dismiss callback that returns the updated respondent list, plus a download callback with the
 * file name and url.
 */
package com.torrafen.views.interfaces

import com.torrafen.modules.RespondentsItemQuiz

interface IAnswerEvaluationDialogDismissListenerKotlin {
    fun onDismissEvent(newRespondentArray: ArrayList<RespondentsItemQuiz>)
    fun downloadFileClickEvent(fileName: String, url: String)
}

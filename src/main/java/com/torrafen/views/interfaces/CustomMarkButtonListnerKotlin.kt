/*
 * Typed form of the mark callback, taking QuestionsItemQuiz instead of JSONObject, plus a download
 * callback with file name and url.
 */
package com.torrafen.views.interfaces

import com.torrafen.modules.QuestionsItemQuiz

interface CustomMarkButtonListnerKotlin
{
    fun onClick(index: Int, questionsItem : QuestionsItemQuiz, value:String, finalAttainedMarks:String,)
    fun downloadFileClickEvent(fileName: String, url: String)
}

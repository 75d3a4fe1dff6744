/*
 * Plain holder pairing respondent and question lists, both nullable and mutable.
 */
package com.torrafen.modules

data class FormDataRecycler(
    var respondents: List<RespondentsItem>? = null,
    var questions: List<QuestionsItem>? = null
)

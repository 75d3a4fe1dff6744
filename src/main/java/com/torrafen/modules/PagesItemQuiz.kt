package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class PagesItemQuiz(
        var formId: String,

        @SerializedName("questions")
        var questions: List<QuestionsItemQuiz>? = null,

        @SerializedName("_id")
        var id: String? = null,

        @SerializedName("title")
        var title: String? = null

)

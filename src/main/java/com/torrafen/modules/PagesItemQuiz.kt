/*
 * Room entity for the quiz_pages table that Gson can also fill from JSON.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

@Entity(tableName = "quiz_pages")
data class PagesItemQuiz(
        @PrimaryKey
        @ColumnInfo(name = "form_id")
        var formId: String,

        @SerializedName("questions")
        var questions: List<QuestionsItemQuiz>? = null,

        @ColumnInfo(name = "_id")
        @SerializedName("_id")
        var id: String? = null,

        @SerializedName("title")
        var title: String? = null

)

/*
 * Holds one quiz respondent's answers as both a Gson-mapped record and a Room row in quiz_answers
 * keyed by _id.
 */
package com.torrafen.modules

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * formId lacks a JSON key annotation, so Gson matches it by field name; isEvaluated maps to the
 * is_evaluating key and column.
 */
@Entity(tableName = "quiz_answers")
data class RespondentsItemQuiz(
    @ColumnInfo(name = "form_id")
    var formId: String,
    @ColumnInfo(name = "is_quizzory_v2")
    @SerializedName("is_quizzory_v2")
    val isQuizzoryV2: Boolean? = null,
    @ColumnInfo(name = "quiz_data")
    @SerializedName("quiz_data")
    val quizData: QuizData? = null,
    @ColumnInfo(name = "submit_time")
    @SerializedName("submit_time")
    val submitTime: String? = null,
    @SerializedName("responses")
    val responses: List<ResponsesItemQuiz>? = null,
    @ColumnInfo(name = "is_evaluating")
    @SerializedName("is_evaluating")
    val isEvaluated: Boolean? = null,
    @PrimaryKey
    @ColumnInfo(name = "_id")
    @SerializedName("_id")
    val id: String
)

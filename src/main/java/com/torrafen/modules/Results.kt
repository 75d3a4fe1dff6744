/*
 * Gson model of a scored outcome, holding counts of total, correct, wrong and skipped answers, an
 * evaluated flag and a percentage kept as text.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class Results(

    @field:SerializedName("total")
    var total: Int? = null,

    @field:SerializedName("correct")
    var correct: Int? = null,

    @field:SerializedName("is_evaluated")
    var isEvaluated: Boolean? = null,

    @field:SerializedName("correct_percentage")
    var correctPercentage: String? = null,

    @field:SerializedName("wrong")
    var wrong: Int? = null,

    @field:SerializedName("skipped")
    var skipped: Int? = null,
)

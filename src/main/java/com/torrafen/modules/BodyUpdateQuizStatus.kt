/*
 * Gson model wrapping an optional FormsAppData, read and written under the JSON key quizAppData
 * rather than formsAppData.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class BodyUpdateQuizStatus(

    @field:SerializedName("quizAppData")
    val formsAppData: FormsAppData? = null
)

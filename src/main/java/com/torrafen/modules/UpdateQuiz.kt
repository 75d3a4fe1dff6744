/*
 * Wraps a Quiz under the JSON key quizAppData, despite the property name formsAppData.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

class UpdateQuiz(
    @SerializedName("quizAppData")
    var formsAppData: Quiz? = null
) {
}

/*
 * Body of DELETE /v2/quiz/deletemany: {"quizAppData": {"user_id", "form_ids"}}.
 */
package com.torrafen.refactor.models.apiResponse

import com.google.gson.annotations.SerializedName

class DeleteQuiz {
    @SerializedName("quizAppData")
    var deleteForm: DeleteForm? = null
}

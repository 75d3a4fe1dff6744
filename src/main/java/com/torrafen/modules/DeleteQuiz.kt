/*
 * Wraps a DeleteForm under the quizAppData key, so its fields sit one level deeper.
 */
package com.torrafen.modules

import com.google.gson.annotations.SerializedName

data class DeleteQuiz(
	@SerializedName("quizAppData")
	var deleteForm : DeleteForm? = null
)

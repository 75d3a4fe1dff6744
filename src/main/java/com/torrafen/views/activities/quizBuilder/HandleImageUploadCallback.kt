/*
 * Picasso callback that shows the editor's attachment image when loading succeeds and hides it on
 * error. The ?. skips both cases when attachmentImage is null.
 */
package com.torrafen.views.activities.quizBuilder

import android.view.View
import com.squareup.picasso.Callback

class HandleImageUploadCallback(private val simpleChoiceQuestionCardEditor: QuestionCardQuizEditor) : Callback {
    override fun onSuccess() {
        simpleChoiceQuestionCardEditor.attachmentImage?.visibility = View.VISIBLE
    }

    override fun onError(e: Exception) {
        simpleChoiceQuestionCardEditor.attachmentImage?.visibility = View.GONE
    }
}

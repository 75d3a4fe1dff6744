/*
 * Test helper that, as whoever is signed in, creates a form or quiz with the given title, adds the
 * guest as a collaborator and returns the new id. Both functions block on the suspend API calls.
 * They fail through check if adding the collaborator is refused.
 */
package com.torrafen.refactor.views.dashboard.sharedDashboard

import android.content.Context
import com.elrorix.forms.TestAccounts
import com.torrafen.refactor.models.apiResponse.UpdateForm
import com.torrafen.refactor.models.apiResponse.UpdateQuiz
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.models.dbmodels.WelcomeScreen
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/** The signed-in user makes a form or quiz on the stand-in and shares it with `guest` (who is then notified). */
object Sharing {
    /**
     * Builds the addCollaborator body, where idKey chooses form_id or quiz_id and role is always
     * 1. For example, ("quiz_id", "q1", "g@x") gives {"quiz_id":"q1","user_id":"g@x","role":1}.
     */
    private fun collaborator(idKey: String, id: String, guest: String) =
        """{"$idKey":"$id","user_id":"$guest","role":1}""".toRequestBody("application/json".toMediaType())

    fun shareForm(context: Context, title: String, guest: String): String = runBlocking {
        val api = TestAccounts.formApi(context)
        val form = Form().apply { welcomeScreen = WelcomeScreen().apply { this.title = title } }
        // The !! calls make an empty create response fail the caller before any sharing is
        // attempted.
        val id = api.createForm(UpdateForm(form)).body()!!.formData!!.id
        check(api.addCollaborator(collaborator("form_id", id, guest)).isSuccessful)
        id
    }

    fun shareQuiz(context: Context, title: String, guest: String): String = runBlocking {
        val api = TestAccounts.quizApi(context)
        val quiz = Quiz().apply { welcomeScreen = WelcomeScreen().apply { this.title = title } }
        val id = api.createQuiz(UpdateQuiz().apply { quizAppData = quiz }).body()!!.quizData!!.id
        check(api.addCollaborator(collaborator("quiz_id", id, guest)).isSuccessful)
        id
    }
}

/*
 * Builds appeal-form links by appending a prefilleddata query parameter, which holds a URL-encoded
 * JSON array of {qid, data} objects. The form and quiz links take the appeal URL from the caller,
 * while the account-block link uses the fixed accountBlockAppealFormLink. The link to the item
 * itself is built from the current AppConstants host on each call, so it follows a host change
 * made before the call.
 */
package com.torrafen.refactor.utils

import android.content.Context
import com.torrafen.refactor.models.dbmodels.Form
import com.torrafen.refactor.models.dbmodels.Quiz
import com.torrafen.refactor.repository.UserRepository
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

/**
 * Links to the appeal forms, with the answers the user would otherwise type prefilled.
 */
class InvalidateFormUtils {

    private val accountBlockAppealFormLink = "https://appeal.example/form/5f2144e489672f100af71a75"

    fun getPreparedUnapprovedFormLink(context: Context, invalidateAppealFormURL: String, form: Form): String {
        return "$invalidateAppealFormURL?prefilleddata=${prepareURLEncode(prepareDefaultUnapprovedFormData(context, form))}"
    }

    fun getPreparedUnapprovedQuizLink(context: Context, invalidateAppealFormURL: String, quiz: Quiz): String {
        // Quizzes use an "/id/" path on QUIZ_BASE_URL, while forms use "/form/" on
        // SURVEY_HEART_URL; a quiz with id abc gives "${QUIZ_BASE_URL}/id/abc".
        return "$invalidateAppealFormURL?prefilleddata=${prepareURLEncode(prepareDefaultUnapprovedData(context, quiz.welcomeScreen?.title, "${AppConstants.QUIZ_BASE_URL}/id/${quiz.id}"))}"
    }

    fun getPreparedAccountBlockAppealFormLink(context: Context): String {
        return "$accountBlockAppealFormLink?prefilleddata=${prepareURLEncode(prepareAccountBlockAppealFormData(context))}"
    }

    private fun prepareURLEncode(url: String): String {
        try {
            // This is form encoding, so a space becomes "+" and the JSON braces, quotes and colons
            // become percent escapes.
            return URLEncoder.encode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // If encoding fails, the link ends in an empty "prefilleddata=".
        return ""
    }

    private fun prepareDefaultUnapprovedFormData(context: Context, form: Form): String =
        prepareDefaultUnapprovedData(context, form.welcomeScreen?.title, "${AppConstants.SURVEY_HEART_URL}/form/${form.id}")

    // The prefilled answers: the title, the link and the signed-in account
    private fun prepareDefaultUnapprovedData(context: Context, title: String?, formURL: String): String {
        // JSONObject.quote escapes the title and adds its surrounding quotes, and a null title
        // becomes the empty JSON string "".
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":${JSONObject.quote(title ?: "")}}," +
                "{\"qid\":\"5eb3d579c411ae0a298e7a0a\",\"data\":\"$formURL\"}," +
                "{\"qid\":\"5eb3d579c411ae0a298e7a0b\",\"data\":\"${UserRepository.getUserAccountEmail(context)}\"}]"
    }

    private fun prepareAccountBlockAppealFormData(context: Context): String {
        // The account e-mail is the only prefilled answer, and it is empty when the user is signed
        // out.
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":\"${UserRepository.getUserAccountEmail(context)}\"}]"
    }
}

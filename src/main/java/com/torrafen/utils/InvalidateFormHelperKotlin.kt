/*
 * Builds appeal-form links for a Form, a Quiz or a blocked account, each carrying a URL-encoded
 * JSON array of question-id/answer pairs in prefilleddata. Each public getter picks a data
 * builder, runs its JSON through prepareURLEncode and appends the result to either the caller's
 * base URL or the fixed account-block link. The form and quiz builders use the same answer layout:
 * the escaped title, a link chosen by the isQuiz flag, the stored current account, and the blocked
 * words joined by commas. Nothing is kept between calls.
 */
package com.torrafen.utils

import android.content.Context
import com.torrafen.modules.Form
import com.torrafen.modules.Quiz
import com.torrafen.repository.UserRepository
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONObject

class InvalidateFormHelperKotlin {

    private val accountBlockAppealFormLink = "https://appeal.example/form/5f2144e489672f100af71a75"

    fun getPreparedUnapprovedFormLink(context: Context, invalidateAppealFormURL: String, form: Form): String {
        return "$invalidateAppealFormURL?prefilleddata=${prepareURLEncode(prepareDefaultUnapprovedFormData(context, form))}"
    }
    /**
     * Same link shape as for forms, but the answers are taken from a Quiz object.
     */
    fun getPreparedUnapprovedQuizLink(context: Context, invalidateAppealFormURL: String, quiz: Quiz): String {
        return "$invalidateAppealFormURL?prefilleddata=${prepareURLEncode(prepareDefaultUnapprovedQuizData(context, quiz))}"
    }

    fun getPreparedAccountBlockAppealFormLink(context: Context): String {
        return "$accountBlockAppealFormLink?prefilleddata=${prepareURLEncode(prepareAccountBlockAppealFormData(context))}"
    }

    /**
     * On an unsupported charset this returns "", leaving the link with an empty prefilleddata
     * value.
     */
    private fun prepareURLEncode(url: String): String {
        try {
            return URLEncoder.encode(url, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return ""
    }

    // Builds the prefilled answers (title, form link, account, blocked words) for the appeal form
    private fun prepareDefaultUnapprovedFormData(context: Context, form: Form): String {
        // For id abc the link answer is SURVEY_HEART_URL + "/form/abc", or QUIZ_BASE_URL +
        // "/id/abc" when isQuiz is true.
        var formURL = "${AppConstants.SURVEY_HEART_URL}/form/"
        // The comparison with true means that a null isQuiz keeps the form path.
        if(form.isQuiz == true)
            formURL = "${AppConstants.QUIZ_BASE_URL}/id/"

        // JSONObject.quote below escapes the title and adds its surrounding quotes, which is why
        // that answer has no literal quotes in the template.
        val welcomeScreen = form.welcomeScreen

        // A null welcome screen or title is written as an empty title answer.
        return """
     [{"qid":"5eb4e0c90be7456b687e61fd","data":${JSONObject.quote(welcomeScreen?.title ?: "")}},
     {"qid":"5eb3d579c411ae0a298e7a0a","data":"${formURL + form.id}"},
     {"qid":"5eb3d579c411ae0a298e7a0b","data":"
     """.trimIndent() +
                PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "") +
                "\"},\n{\"qid\":\"5ec4ec0cc9dff62eb822a839\",\"data\":\"" +
                getBlockedWordsByCommaSeperation(form.blockedWordsFound!!) + "\"}]"
    }

    // Builds the prefilled answers (title, quiz link, account, blocked words) for the appeal form
    private fun prepareDefaultUnapprovedQuizData(context: Context, quiz: Quiz): String {
        // isQuiz is still checked here, so a Quiz whose flag is false or null is linked under the
        // form path.
        var formURL = "${AppConstants.SURVEY_HEART_URL}/form/"
        if(quiz.isQuiz == true)
            formURL = "${AppConstants.QUIZ_BASE_URL}/id/"

        val welcomeScreen = quiz.welcomeScreen

        // As with forms, a null blockedWordsFound throws from the !!, and the title is quoted and
        // escaped by JSONObject.quote.
        return """
     [{"qid":"5eb4e0c90be7456b687e61fd","data":${JSONObject.quote(welcomeScreen?.title ?: "")}},
     {"qid":"5eb3d579c411ae0a298e7a0a","data":"${formURL + quiz.id}"},
     {"qid":"5eb3d579c411ae0a298e7a0b","data":"
     """.trimIndent() +
                PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "") +
                "\"},\n{\"qid\":\"5ec4ec0cc9dff62eb822a839\",\"data\":\"" +
                getBlockedWordsByCommaSeperation(quiz.blockedWordsFound!!) + "\"}]"
    }


    /**
     * The entries may be null, and append writes a null entry as the text "null", so [a, null]
     * gives "a, null".
     */
    private fun getBlockedWordsByCommaSeperation(blockedWordsFound: List<String?>): String {
        val stringBuilder = StringBuilder()
        for (i in blockedWordsFound.indices) {
            if (i > 0)
                stringBuilder.append(", ")
            stringBuilder.append(blockedWordsFound[i])
        }
        return stringBuilder.toString()
    }

    /**
     * Only the account email from UserRepository is prefilled, as a single answer.
     */
    private fun prepareAccountBlockAppealFormData(context: Context): String {
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":\"${UserRepository.getUserAccountEmail(context)}\"}]"
    }
}

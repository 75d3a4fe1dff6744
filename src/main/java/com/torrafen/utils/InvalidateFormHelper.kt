/*
 * Builds appeal-form links whose prefilleddata query parameter carries a URL-encoded JSON array of
 * question-id/answer pairs. Each public method first assembles that JSON from a form model or from
 * the signed-in account. It then passes the JSON through prepareURLEncode and appends the result
 * to a base URL, which is either the caller's invalidateAppealFormURL or the fixed account-block
 * link. The class keeps no state besides that link, so its methods can be called in any order.
 */
package com.torrafen.utils

import android.content.Context
import com.torrafen.modules.TorraFenFormModel
import com.torrafen.repository.UserRepository
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class InvalidateFormHelper {

    private val accountBlockAppealFormLink = "https://appeal.example/form/5f2144e489672f100af71a75"

    /**
     * The caller supplies the base URL, and the answers come from the model plus the account
     * string stored in PreferenceStorage.
     */
    fun getPreparedUnapprovedFormLink(context: Context, invalidateAppealFormURL: String, torraFenFormModel: TorraFenFormModel): String {
        return "$invalidateAppealFormURL?prefilleddata=${prepareURLEncode(prepareDefaultUnapprovedFormData(context, torraFenFormModel))}"
    }

    fun getPreparedAccountBlockAppealFormLink(context: Context): String {
        return "$accountBlockAppealFormLink?prefilleddata=${prepareURLEncode(prepareAccountBlockAppealFormData(context))}"
    }

    /**
     * URLEncoder form-encodes the whole JSON, so quotes, brackets and newlines become percent
     * escapes and spaces become '+'. If the charset is rejected, an empty string comes back and
     * the link ends in "prefilleddata=".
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
    private fun prepareDefaultUnapprovedFormData(context: Context, torraFenFormModel: TorraFenFormModel): String {
        // Forms link under the TorraFen form path; quizzes switch to the quiz base and an
        // "/id/" segment.
        var formURL = "${AppConstants.SURVEY_HEART_URL}/form/"
        if (torraFenFormModel.isQuiz)
            formURL = "${AppConstants.QUIZ_BASE_URL}/id/"
        // Values are escaped for the JSON strings. A null blockedWordFound puts the text "null" into the
        // last answer.
        return """
     [{"qid":"5eb4e0c90be7456b687e61fd","data":"${escapeJson(torraFenFormModel.welcomeScreen.title)}"},
     {"qid":"5eb3d579c411ae0a298e7a0a","data":"${formURL + torraFenFormModel.id}"},
     {"qid":"5eb3d579c411ae0a298e7a0b","data":"
     """.trimIndent() +
                escapeJson(PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "")) +
                "\"},\n{\"qid\":\"5ec4ec0cc9dff62eb822a839\",\"data\":\"" +
                escapeJson(torraFenFormModel.blockedWordFound?.let { getBlockedWordsByCommaSeperation(it) }) + "\"}]"
    }

    /**
     * Backslashes are doubled before quotes are escaped, so an input of say "x" becomes say \"x\".
     * Escaping quotes first would have the second replace double the backslash it had just added.
     */
    private fun escapeJson(value: String?): String {
        return value.toString().replace("\\", "\\\\").replace("\"", "\\\"")
    }


    /**
     * Separators go only between items: [a, b] gives "a, b", a single item is returned as it is,
     * and an empty list gives "".
     */
    private fun getBlockedWordsByCommaSeperation(blockedWordsFound: List<String>): String {
        val stringBuilder = StringBuilder()
        for (i in blockedWordsFound.indices) {
            if (i > 0)
                stringBuilder.append(", ")
            stringBuilder.append(blockedWordsFound[i])
        }
        return stringBuilder.toString()
    }

    /**
     * Only one answer is prefilled, the account email from UserRepository, under the question id
     * that the unapproved-form data uses for the title.
     */
    private fun prepareAccountBlockAppealFormData(context: Context): String {
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":\"${UserRepository.getUserAccountEmail(context)}\"}]"
    }
}

/*
 * Builds links to external appeal forms with answers already filled in. Each public method builds
 * a small JSON array of question-id and answer pairs, URL-encodes it and appends it to a form URL
 * as the prefilleddata query parameter. One array describes a form held back for review: its
 * title, its public link, the stored current-account value and the blocked words found. The other
 * carries only the user's email, for an account-block appeal.
 */
package com.torrafen.controllers.util;

import android.content.Context;

import com.torrafen.models.TorraFenFormModel;
import com.torrafen.repos.UserRepository;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class InvalidateFormHelper {

    /**
     * Shared instance: null until the static accessor first runs, then kept for the life of the
     * process.
     */
    private static InvalidateFormHelper invalidateFormHelperInstance = null;

    private final String accountBlockAppealFormLink;

    public InvalidateFormHelper() {
        accountBlockAppealFormLink = "https://forms.example/form/5f2144e489672f100af71a75";
    }

    /**
     * Static accessor with the class's own name; the constructor is still public, so code that
     * uses new gets a separate object.
     */
    public static InvalidateFormHelper InvalidateFormHelper() {
        if (invalidateFormHelperInstance == null) {
            invalidateFormHelperInstance = new InvalidateFormHelper();
        }
        return invalidateFormHelperInstance;
    }

    public String getPreparedUnapprovedFormLink(Context context, String invalidateAppealFormURL, TorraFenFormModel torraFenFormModel) {
        // The result is the given URL, then ?prefilleddata=, then the form-encoded array, in which
        // [ appears as %5B and a double quote as %22.
        return invalidateAppealFormURL + "?prefilleddata=" + prepareURLEncode(prepareDefaultUnapprovedFormData(context, torraFenFormModel));
    }

    public String getPreparedAccountBlockAppealFormLink(Context context) {
        return accountBlockAppealFormLink + "?prefilleddata=" + prepareURLEncode(prepareAccountBlockAppealFormData(context));
    }

    /**
     * Uses form encoding, so a space becomes + rather than %20. If the charset name were rejected,
     * the exception is printed and the initial empty string is returned.
     */
    private String prepareURLEncode(String URLString) {
        String encodedString = "";
        try {
            encodedString = URLEncoder.encode(URLString, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodedString;
    }

    private String prepareDefaultUnapprovedFormData(Context context, TorraFenFormModel torraFenFormModel) {
        // Quiz forms are linked under the quiz base URL's /id/ path; all other forms go under
        // /form/ of the main base URL.
        String currentFormBaseURL = AppConstants.SURVEY_HEART_URL + "/form/";
        if (torraFenFormModel.isQuiz) {
            currentFormBaseURL = AppConstants.QUIZ_BASE_URL + "/id/";
        }

        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters in the title and the blocked words. String.valueOf turns a null title into
        // the text null. The link and the account value are placed between literal quotes.
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":"
                + JSONObject.quote(String.valueOf(torraFenFormModel.welcomeScreen.title))
                + "},\n"
                + "{\"qid\":\"5eb3d579c411ae0a298e7a0a\",\"data\":\""
                + currentFormBaseURL + torraFenFormModel.id
                + "\"},\n"
                + "{\"qid\":\"5eb3d579c411ae0a298e7a0b\",\"data\":\""
                + PreferenceStorage.getPreferenceString(context, "SURVEY_HEART_CURRENT_ACCOUNT_KEY", "")
                + "\"},\n"
                + "{\"qid\":\"5ec4ec0cc9dff62eb822a839\",\"data\":"
                + JSONObject.quote(getBlockedWordsByCommaSeperation(torraFenFormModel.blockedWordFound))
                + "}]";
    }

    /**
     * Joins the words with a comma and a space: [spam, scam] gives "spam, scam", and an empty list
     * gives no text.
     */
    private String getBlockedWordsByCommaSeperation(List<String> blockedWordFound) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < blockedWordFound.size(); i++) {
            if (i > 0) {
                stringBuilder.append(", ");
            }
            stringBuilder.append(blockedWordFound.get(i));
        }
        return stringBuilder.toString();
    }

    private String prepareAccountBlockAppealFormData(Context context) {
        return "[{\"qid\":\"5eb4e0c90be7456b687e61fd\",\"data\":\""
                + UserRepository.getUserAccountEmail(context)
                + "\"}]";
    }
}

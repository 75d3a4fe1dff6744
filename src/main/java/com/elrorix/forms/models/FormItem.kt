package com.elrorix.forms.models

import android.app.Activity
import org.json.JSONObject

/**
 * One Google Form of the user's list (Apps Script getFormsFromServer): {id, name, description,
 * editURL, publishURL, thumbNailURL, responseCount, formControl[, time]}.
 */
class FormItem(activity: Activity?, formObject: JSONObject) {
    val formId: String = formObject.optString("id")
    val name: String? = formObject.optString("name")
    val description: String? = formObject.optString("description")
    val editURL: String? = formObject.optString("editURL")
    val publishURL: String? = formObject.optString("publishURL")
    val thumbNailURL: String? = formObject.optString("thumbNailURL")
    val responseCount: Int = formObject.optInt("responseCount", 0)
    val isAcceptingResponses: Boolean = formObject.optBoolean("formControl", true)

    /** The form's time in milliseconds as text, when the list gives one. */
    val time: String? = if (formObject.has("time")) formObject.optString("time") else null
}

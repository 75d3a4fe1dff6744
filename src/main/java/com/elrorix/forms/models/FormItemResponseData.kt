package com.elrorix.forms.models

import android.app.Activity
import org.json.JSONArray
import org.json.JSONObject

/**
 * One answer of a response (Apps Script bufferFormResponses2): {itemId, itemTitle, itemResponse},
 * where itemResponse is a text or an array of texts (checkboxes, grids).
 */
class FormItemResponseData(activity: Activity?, itemObject: JSONObject) {
    val itemId: String? = itemObject.optString("itemId", itemObject.optString("id"))
    val itemTitle: String? = itemObject.optString("itemTitle")
    val itemResponse: List<String>?

    init {
        val value = itemObject.opt("itemResponse")
        itemResponse = when (value) {
            null, JSONObject.NULL -> null
            is JSONArray -> List(value.length()) { value.optString(it) }
            else -> listOf(value.toString())
        }
    }
}

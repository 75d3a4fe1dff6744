package com.elrorix.forms.models

import org.json.JSONObject

/** One question of a form as bufferFormResponses2 lists it: {itemId, itemType, itemTitle}. */
class QuestionData(questionObject: JSONObject) {
    val itemType: Int = questionObject.optInt("itemType", -1)
    val itemId: String? = questionObject.optString("itemId")
    val itemTitle: String? = questionObject.optString("itemTitle")
}

package com.elrorix.forms.interfaces

import org.json.JSONArray

/** Told by the response table when its responses were loaded again, with the form's questions. */
interface IResponseReceivedListener {
    fun onIndividualResponseReceived(questionData: JSONArray?)
}

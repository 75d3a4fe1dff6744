/*
 * Three outcome callbacks: a JSONObject on success, a VolleyError, or a nullable integer failure
 * code.
 */
package com.torrafen.views.interfaces

import com.android.volley.VolleyError
import org.json.JSONObject

interface IFormAPIListener {
    fun onSuccess(jsonObject: JSONObject)

    fun onErrorResponse(error: VolleyError)

    fun onFailure(error: Int?)
}

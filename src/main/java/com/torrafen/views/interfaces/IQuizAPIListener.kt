/*
 * Outcome callbacks: a JSONObject response on success, or a nullable integer on failure.
 */
package com.torrafen.views.interfaces

import org.json.JSONObject

interface IQuizAPIListener {
    fun onSuccess(response: JSONObject)

    fun onFailure(error: Int?)
}

package com.torrafen.refactor.views.interfaces

import org.json.JSONObject

/**
 * Receives the chosen country entry (name, dial_code, emoji).
 */
interface DialCodeSelected {
    fun onCodeSelected(country: JSONObject)
}

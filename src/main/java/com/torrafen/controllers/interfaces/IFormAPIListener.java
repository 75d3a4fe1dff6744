/*
 * Result callbacks for a form request: parsed JSON on success, an Integer response code on
 * failure, or a Volley error.
 */
package com.torrafen.controllers.interfaces;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IFormAPIListener {
    void onSuccess(JSONObject jsonObject);

    void onFailure(Integer responseCode);

    void onErrorResponse(VolleyError voleyError);
}

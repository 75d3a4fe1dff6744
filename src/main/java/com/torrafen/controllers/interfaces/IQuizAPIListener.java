/*
 * Quiz request result: parsed JSON on success, or an Integer response code on failure.
 */
package com.torrafen.controllers.interfaces;

import org.json.JSONObject;

public interface IQuizAPIListener {

    void onSuccess(JSONObject jsonObject);

    void onFailure(Integer responseCode);
}

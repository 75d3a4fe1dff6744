package com.torrafen.models;

import org.json.JSONObject;

/**
 * formIndex stays -1 until a position is set, and formData starts as an empty object.
 */
public class FormDataResultModel {
    // form data object
    public JSONObject formData = new JSONObject();
    // form index in the forms data json array
    public int formIndex = -1;
}

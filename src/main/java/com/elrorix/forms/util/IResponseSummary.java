/*
 * Callback receiving one individual response's questions and answers as JSON arrays.
 */
package com.elrorix.forms.util;

import org.json.JSONArray;

public interface IResponseSummary {
    void onIndividualResponseReceived(JSONArray questionArray, JSONArray answerArray);
}

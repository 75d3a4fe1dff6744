/*
 * Sends the responses collected offline for one form to the server in a single JSON POST and
 * reports the outcome to a listener. The constructor stores its arguments and starts the request
 * at once, so creating the object is the whole call. Results arrive later, either through
 * onSuccess with the response text or through onFailed.
 */
package com.torrafen.controllers.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torrafen.controllers.interfaces.IUploadOfflineResponsesListener;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadOfflineResponsesService {
    private Context context;

    private JSONArray responses;
    private String formId;

    private IUploadOfflineResponsesListener uploadOfflineResponsesListener;

    public UploadOfflineResponsesService(Context context, JSONArray responses, String formId, IUploadOfflineResponsesListener uploadOfflineResponsesListener) {
        this.context = context;
        this.responses = responses;
        this.formId = formId;
        this.uploadOfflineResponsesListener = uploadOfflineResponsesListener;

        // Has to run after the field assignments, because the request body and the callbacks read
        // those fields.
        uploadOfflineResponses();
    }

    /**
     * Will upload offline responses
     */
    private void uploadOfflineResponses() {
        try {
            JSONObject uploadOfflineResponsesBody = new JSONObject();
            uploadOfflineResponsesBody.put("form_id", formId);
            uploadOfflineResponsesBody.put("responses", responses);

            // Body shape: {"form_id": formId, "responses": [...]}, sent as UTF-8 JSON.
            StringEntity entity = new StringEntity(uploadOfflineResponsesBody.toString(), "application/json", "UTF-8");

            AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

            // Posts to the base URL plus /v1/responses.
            asyncHttpClient.post(context, AppConstants.SURVEY_HEART_URL + "/v1/responses", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The response bytes are decoded with the platform default charset.
                    uploadOfflineResponsesListener.onSuccess(new String(responseBody));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Called for HTTP error statuses and for network failures alike; the status,
                    // body and error are not passed on.
                    uploadOfflineResponsesListener.onFailed();
                }
            });
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }
}

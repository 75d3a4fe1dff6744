/*
 * Sends the app's form requests to the service, using a new AsyncHttpClient for each call and
 * reporting back through IFormAPIListener. Public methods build the endpoint from the base URL,
 * optionally nest the payload under a wrapper key, then pass through connectServer and
 * requestServer. connectServer serialises the body and parses the reply as JSON. requestServer
 * adds the bearer token stored in UserRepository only when isServiceUrl accepts the URL.
 * uploadUserData also stores any token the server returns, and later calls read that token.
 */
package com.torrafen.views.apis;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.torrafen.controllers.interfaces.IExportDownloadTaskListener;
import com.torrafen.controllers.interfaces.IFormAPIListener;
import com.torrafen.controllers.util.AppConstants;
import com.torrafen.controllers.util.ExportDownloadTask;
import com.torrafen.repos.UserRepository;

import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds TorraFen form endpoints and sends each call through a new AsyncHttpClient. Results are
 * reported as parsed JSON or an HTTP status code.
 */
public class FormAPIService {

    private static final String FORM_DATA_WRAPPER = "torraFen";
    private static final String FORM_PATH = "/form";

    /**
     * Used by requestServer both to read the stored token and as the request context for each
     * AsyncHttpClient call, and by uploadUserData to save a returned token.
     */
    private Context context;

    public FormAPIService(Context context) {
        this.context = context;
    }

    public void deleteMultipleForm(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        // The body goes out unwrapped, unlike getFormsList, which nests it under the wrapper key.
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2" + FORM_PATH + "/delete/many", com.android.volley.Request.Method.DELETE, jsonObject, formAPIListener);
    }

    public void getFormsList(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2/getforms", com.android.volley.Request.Method.POST, setFormDataWrapper(jsonObject), formAPIListener);
    }

    public void getFormResponses(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2/getresponses", com.android.volley.Request.Method.POST, jsonObject, formAPIListener);
    }

    public void getSpecificFormDataFromServer(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        String actionURI = null;
        try {
            // A missing form_id is only logged, so connectServer then gets a null URL, which
            // isServiceUrl treats as not belonging to the service.
            actionURI = AppConstants.SURVEY_HEART_URL + "/v2" + FORM_PATH + "/" + jsonObject.getString("form_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        connectServer(actionURI, Request.Method.POST, jsonObject, formAPIListener);
    }

    /**
     * The caller supplies the full URL. It gets the auth header only if it lies under the
     * TorraFen base.
     */
    public void getOGDataFromUrl(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        String formURL = null;
        try {
            formURL = jsonObject.getString("URL");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        connectServer(formURL, Request.Method.GET, jsonObject, formAPIListener);
    }

    /**
     * actionUri is appended right after "/v2", so it needs a leading slash: "/form" becomes base +
     * "/v2/form".
     */
    public void createNewForm(JSONObject jsonObject, IFormAPIListener formAPIListener, String actionUri) {
        JSONObject modifiedJSONObj = setOldFormsAppDataRequestBodyWrapper(jsonObject);
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2" + actionUri, Request.Method.POST, modifiedJSONObj, formAPIListener);
    }

    public void editForm(JSONObject jsonObject, IFormAPIListener formAPIListener, String actionUri) {
        JSONObject modifiedJSONObj = setOldFormsAppDataRequestBodyWrapper(jsonObject);
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2" + actionUri, Request.Method.PUT, modifiedJSONObj, formAPIListener);
    }

    public void updateFormStatus(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        JSONObject modifiedJSONObj = setOldFormsAppDataRequestBodyWrapper(jsonObject);
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2" + FORM_PATH, Request.Method.PUT, modifiedJSONObj, formAPIListener);
    }

    public void deleteForm(String actionUri, JSONObject jsonObject, IFormAPIListener formAPIListener) {
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2" + actionUri, Request.Method.DELETE, jsonObject, formAPIListener);
    }

    public void deleteResponse(JSONObject jsonObject, IFormAPIListener formAPIListener) {
        connectServer(AppConstants.SURVEY_HEART_URL + "/v2/response", Request.Method.DELETE, jsonObject, formAPIListener);
    }

    /**
     * Only builds the task, passing the caller's context rather than the stored one.
     */
    public ExportDownloadTask exportDownload(Context context, String fileFormat, String formId, IExportDownloadTaskListener exportDownloadTaskListener) {
        return new ExportDownloadTask(context, fileFormat, formId, exportDownloadTaskListener);
    }

    public void uploadUserData(JSONObject jsonObject, final IFormAPIListener formAPIListener) {
        // The body is nested under the wrapper key before it is sent.
        JSONObject newJson = setFormDataWrapper(jsonObject);
        connectServer(AppConstants.SURVEY_HEART_URL + "/appuser", com.android.volley.Request.Method.POST, newJson, new IFormAPIListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // The token is stored before the caller's onSuccess runs, so any request the
                    // caller makes from that callback already carries it.
                    String token = jsonObject.optString("token");
                    // An empty or missing token leaves any previously stored token in place.
                    if (token.length() > 0)
                        UserRepository.setFormUserAPIToken(context, jsonObject.getString("token"));
                    formAPIListener.onSuccess(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer statusCode) {
                System.out.println(statusCode);
                formAPIListener.onFailure(statusCode);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Nests the payload under one key: {"a":1} becomes {"torraFen":{"a":1}}.
     */
    private JSONObject setFormDataWrapper(JSONObject jsonObject) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(FORM_DATA_WRAPPER, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Nests the payload under "formsAppData": {"a":1} becomes {"formsAppData":{"a":1}}. This is
     * used by the create, edit and status-update calls.
     */
    private JSONObject setOldFormsAppDataRequestBodyWrapper(JSONObject jsonObject) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("formsAppData", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    private void connectServer(String actionUrl, int requestMethod, JSONObject jsonObject, final IFormAPIListener formAPIListener) {
        // A null payload leaves the entity null, so the request goes out with no body.
        StringEntity entity = null;
        if (jsonObject != null) {
            entity = new StringEntity(jsonObject.toString(), "UTF-8");
        }

        requestServer(actionUrl, requestMethod, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
                // A 2xx reply whose body is not a JSON object is still reported as a failure,
                // carrying the success code. For example, a 200 with plain text ends in
                // onFailure(200). A null listener lets the call run with its result discarded.
                try {
                    if (formAPIListener != null)
                        formAPIListener.onSuccess(new JSONObject(new String(responseBody)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (formAPIListener != null) formAPIListener.onFailure(statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
                if (formAPIListener != null) formAPIListener.onFailure(statusCode);
            }
        });
    }

    private void requestServer(String actionUrl, int requestMethod, StringEntity entity, AsyncHttpResponseHandler responseHandler) {
        // Each call gets its own client, so the header added below applies only to this request.
        AsyncHttpClient client = new AsyncHttpClient();
        // Only requests aimed at the TorraFen base URL carry the bearer token. Arbitrary URLs
        // such as the one in getOGDataFromUrl go out without it.
        if (isServiceUrl(actionUrl)) {
            client.addHeader("authorization", "Bearer " + UserRepository.getFormUserAPIToken(context));
        }
        // Only the four Volley method constants handled here send anything. Any other value sends
        // no request, and the handler is never called.
        switch (requestMethod) {
            case Request.Method.POST:
                client.post(context, actionUrl, entity, "application/json", responseHandler);
                break;
            case Request.Method.GET:
                client.get(context, actionUrl, entity, "application/json", responseHandler);
                break;
            case Request.Method.PUT:
                client.put(context, actionUrl, entity, "application/json", responseHandler);
                break;
            case Request.Method.DELETE:
                client.delete(context, actionUrl, entity, "application/json", responseHandler);
                break;
        }
    }

    private static boolean isServiceUrl(String actionUrl) {
        if (actionUrl == null) return false;
        String baseUrl = AppConstants.SURVEY_HEART_URL;
        // Without a trailing slash on the base, one is added before the prefix check. So base +
        // "/v2/form" matches and the base itself matches exactly, but base + "x/..." does not,
        // even though it starts with the same text.
        return actionUrl.equals(baseUrl) || actionUrl.startsWith(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/");
    }
}

package com.elrorix.forms;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.ExponentialBackOff;
import com.google.api.services.script.Script;
import com.google.api.services.script.model.ExecutionRequest;
import com.google.api.services.script.model.Operation;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService runs each intent on one worker thread, so the blocking network and token calls
 * below can run directly. The fields carry state across the re-authentication recursion.
 */
public class PushNotificationService extends IntentService {

    private GoogleAccountCredential googleAccountCredential;
    private Script scriptService = null;
    /**
     * Set only when the script reports an error. It is cleared before each request, so it
     * reflects only the latest response.
     */
    private boolean isServerErrorDetected = false;
    /**
     * Caps the token-invalidate-and-retry cycle at three attempts.
     */
    private int authRetryCount = 0;
    private int serverErrorCode;
    private FirebaseAnalytics firebaseAnalytics;

    public PushNotificationService() {
        super("PushNotificationService");

    }

    @Override
    protected void onHandleIntent(Intent workIntent) {

        // Fetched before anything else because sendNotification logs through this instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initializeGoogleCredentials();

    }

    private void initializeGoogleCredentials() {

        // The credential is rebuilt on every call, including the retry path, so the stored account
        // name is applied again after a token is invalidated.
        googleAccountCredential = GoogleAccountCredential.usingOAuth2(
                getApplicationContext(), Arrays.asList(AppConstants.SCOPES))
                .setBackOff(new ExponentialBackOff());
        SharedPreferences sharedPreferences = getSharedPreferences("gforms", Context.MODE_PRIVATE);
        String googleAccName = sharedPreferences.getString("ACCOUNT_KEY", null);
        // With no stored account nothing is requested and the intent ends silently.
        if (googleAccName != null) {
            googleAccountCredential.setSelectedAccountName(googleAccName);
            getResultsFromApi();
        }
    }

    /**
     * Attempt to call the API, after verifying that all the preconditions are
     * satisfied. The preconditions are: Google Play Services installed, an
     * account was selected and the device currently has online access. If any
     * of the preconditions are not satisfied, nothing is requested.
     */
    private void getResultsFromApi() {
        // The account lookup needs GET_ACCOUNTS granted at runtime; without it nothing is
        // requested.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);

        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            if (isGooglePlayServicesAvailable() && isDeviceOnline()
                    && googleAccountCredential.getSelectedAccountName() != null) {
                makeRequestTask();
            }
        }

    }

    /**
     * Requesting the Forms details from the server through the Google Script API
     * and notifying about forms with new responses.
     */
    private void makeRequestTask() {

        FormsApplication application = (FormsApplication) getApplication();

        HttpTransport transport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // The credential is wrapped so every request also gets the long read timeout.
        scriptService = new Script.Builder(transport, jsonFactory, setHttpTimeout(googleAccountCredential))
                .setRootUrl(com.elrorix.forms.utils.AppConstants.APP_SCRIPT_ROOT_URL)
                .setApplicationName(getString(R.string.app_name))
                .build();

        String response = null;
        isServerErrorDetected = false;
        // IO and auth failures are only logged. The response stays null, so no notification
        // follows.
        try {
            response = getResponseDetails();
        } catch (IOException | GoogleAuthException e) {
            e.printStackTrace();
        }

        if (isServerErrorDetected) {
            // Only script error code 3 leads to a retry. It invalidates the cached token and
            // restarts the whole flow, at most three times.
            if (serverErrorCode == 3 && authRetryCount < 3) {
                try {
                    authRetryCount++;
                    // Invalidating the cached token makes the next request fetch a fresh one.
                    googleAccountCredential.getGoogleAccountManager().invalidateAuthToken(googleAccountCredential.getToken());
                    // Recurses through getResultsFromApi into makeRequestTask. Depth is bounded by
                    // authRetryCount.
                    initializeGoogleCredentials();
                } catch (IOException | GoogleAuthException e) {
                    e.printStackTrace();
                }
            }
        } else {

            // An empty string means the script returned no "result".
            if (response != null && response.length() > 0) {
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("gforms", MODE_PRIVATE);
                    // This service only reads formOfflineData, defaulting to an empty array. Until
                    // it is written elsewhere, nothing matches, and the same difference notifies
                    // again on every run.
                    JSONArray formOfflineDataArray = new JSONArray(sharedPreferences.getString("formOfflineData", "[]"));
                    JSONArray formResponseDataArray = new JSONArray(response);

                    // Forms are matched by id. Forms present only on the server, or only in the
                    // cache, are ignored.
                    for (int i = 0; i < formResponseDataArray.length(); i++) {

                        JSONObject compareResponseObject = formResponseDataArray.getJSONObject(i);

                        for (int j = 0; j < formOfflineDataArray.length(); j++) {

                            JSONObject compareOfflineObject = formOfflineDataArray.getJSONObject(j);

                            if (compareResponseObject.getString("id").equals(compareOfflineObject.getString("id"))) {

                                // Only an increase notifies. For example, server 12 and cache 9
                                // gives "3 new Responses"; equal or lower counts stay silent.
                                if (compareResponseObject.getInt("responseCount") > compareOfflineObject.getInt("responseCount")) {

                                    // Notifications are on when the preference has never been set.
                                    if (application.getPreferenceBoolean("IS_NOTIFICATION_ALLOWED", true)) {
                                        // The title comes from the cached name, while the intent
                                        // extras come from the server object.
                                        sendNotification(compareResponseObject, compareOfflineObject.getString("name"), String.valueOf(compareResponseObject.getInt("responseCount") -
                                                compareOfflineObject.getInt("responseCount")) + " new Responses", "");
                                    }

                                }
                            }

                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }

    }

    /**
     * Calling a Google Script API through an ExecutionRequest and Invoking the Script.Script.Run
     * to execute the function returning the Output as String
     *
     * @return Google Scripts function response in String
     * @throws IOException
     * @throws GoogleAuthException
     */
    private String getResponseDetails() throws IOException, GoogleAuthException {
        List<Object> parameter = new ArrayList<>();
        parameter.add(8);

        ExecutionRequest request = new ExecutionRequest()
                .setFunction("getFormsFromServer").setParameters(parameter);

        // Runs synchronously. A script-side failure comes back in getError rather than as an
        // exception.
        Operation operation = scriptService.scripts().run("YOUR_SCRIPT_ID", request).execute();
        if (operation.getError() != null) {
            isServerErrorDetected = true;
            // The code is recorded before throwing so makeRequestTask can still decide on a retry
            // after catching.
            serverErrorCode = operation.getError().getCode();
            // The API executed, but the script returned an error.
            throw new IOException(getScriptError(operation));

        }

        // The script's result is returned in its string form.
        String response = "";
        // A missing result yields "", which the caller treats as nothing to compare.
        if (operation.getResponse() != null && operation.getResponse().get("result") != null) {
            response = operation.getResponse().get("result").toString();
        }

        return response;

    }

    /**
     * Interprets an error response that was returned by the API method call.
     *
     * @param op- The returned object from executing the Google Script
     * @return a string containing error message. Null if there was no error
     */
    private String getScriptError(Operation op) {
        // Null only when the operation carries no error.
        if (op.getError() == null) {
            return null;
        }

        // Extract the first (and only) set of error details and cast as a Map.
        // The values of this map are the script's 'errorMessage' and
        // 'errorType', and an array of stack trace elements (which also need to
        // be cast as Maps).

        Map<String, Object> detail = op.getError().getDetails().get(0);

        // Unchecked cast. The stack trace may be absent, which the null check below allows for.
        List<Map<String, Object>> stacktrace =
                (List<Map<String, Object>>) detail.get("scriptStackTraceElements");
        StringBuilder sb = new StringBuilder("\nScript error message: ");
        sb.append(detail.get("errorMessage"));

        if (stacktrace != null) {
            sb.append("\nScript error stacktrace:");
            for (Map<String, Object> elem : stacktrace) {
                sb.append("\n  ")
                        .append(elem.get("function"))
                        .append(":")
                        .append(elem.get("lineNumber"));
            }
        }
        sb.append("\n");
        return sb.toString();

    }

    /**
     * Wraps the request initializer so that every request gets a long read timeout,
     * allowing for slow Google Script responses.
     *
     * @param requestInitializer http requestInitializer
     * @return initializer that also sets the read timeout
     */
    private HttpRequestInitializer setHttpTimeout(final HttpRequestInitializer requestInitializer) {
        return new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                // The wrapped initializer runs first so its authorization setup is kept; the
                // timeout is then layered on top.
                requestInitializer.initialize(httpRequest);
                // 380000 ms is 380 s, about six and a half minutes.
                httpRequest.setReadTimeout(380000);
            }
        };
    }

    /**
     * Check that Google Play services is available
     */
    private boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        final int connectionStatusCode = apiAvailability.isGooglePlayServicesAvailable(this);

        // Any status other than SUCCESS counts as unavailable, including ones the user could
        // resolve; a service shows no resolution dialog.
        return connectionStatusCode == ConnectionResult.SUCCESS;
    }

    /**
     * Checks whether the device currently has a network connection.
     *
     * @return true if the device has a network connection, false otherwise.
     */
    private boolean isDeviceOnline() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        // A missing connectivity service or no active network counts as offline.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Notifying the Comparing details across Offline and Server
     *
     * @param formObject   Form details from the server
     * @param title        Forms Title
     * @param summary      Response Summary
     * @param responseURL- responseSpreadSheet URl
     * @throws JSONException
     */
    private void sendNotification(JSONObject formObject, String title, String summary, String responseURL) throws JSONException {

        FormsApplication application = (FormsApplication) getApplication();
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // Treated as purchased when the preference is absent.
        boolean isAppPurchased = application.getPreferenceBoolean("IS_APP_PURCHASED", true);

        Intent intent = new Intent(this, LaunchActivity.class);
        // Each getString throws if its key is missing. That aborts this notification and, through
        // the caller's catch, the rest of the comparison loop.
        intent.putExtra("FORM_URL", formObject.getString("editURL"));
        intent.putExtra("FORM_IMAGE_URL", formObject.getString("thumbNailURL"));
        intent.putExtra("FORM_VIEW_URL", formObject.getString("publishURL"));
        intent.putExtra("FORM_ID", formObject.getString("id"));
        intent.putExtra("FORM_TITLE", formObject.getString("name"));
        intent.putExtra("FORM_DESCRIPTION", formObject.getString("description"));
        // Read with getString; org.json converts the numeric count to text.
        intent.putExtra("FORM_RESPONSE_COUNT", formObject.getString("responseCount"));
        intent.putExtra("IS_EDIT_FORM", true);
        intent.putExtra("FROM_PUSH_SERVICE", true);
        intent.putExtra("IS_APP_PURCHASED", isAppPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("URL", responseURL);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, so its extras always hold the latest form.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyIcon = R.mipmap.ic_launcher;
        // Jelly Bean and later use the drawable small icon; older releases fall back to the
        // launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notifyIcon = R.drawable.lollipop;
        }

        Notification noti = new NotificationCompat.Builder(getBaseContext())
                .setContentTitle(title)
                .setContentText(summary).setSmallIcon(notifyIcon)
                .setContentIntent(pIntent)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();
        if (manager != null) {
            // A fixed id of 0 makes each notification replace the previous one, so only the last
            // matched form stays visible.
            manager.notify(0, noti);
        }
        // Logged even when the notification manager is unavailable.
        sendFirebaseEvent("Response_Notification_sent");
    }

    private void sendFirebaseEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }
}

package com.elrorix.forms.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.script.Script;
import com.google.api.services.script.model.ExecutionRequest;
import com.google.api.services.script.model.Operation;
import com.elrorix.forms.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Runs one Apps Script function off the main thread. Success goes to onPostExecute, while
 * exceptions end in onCancelled. Call setMethodName and setParameter before execute, because
 * doInBackground reads those fields.
 */
public class AppScriptExecutionTask extends AsyncTask<Void, Void, String> {
    private String methodName;
    private List<Object> parameter;
    private com.google.api.services.script.Script scriptService = null;
    private Exception exception = null;
    private final Activity activity;
    private final IAppScriptExecutionListener appScriptExecutionListener;

    /**
     * Constructor.
     */
    public AppScriptExecutionTask(Activity activity, GoogleAccountCredential googleAccountCredential, IAppScriptExecutionListener appScriptExecutionListener) {
        HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
        JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
        // Every request through this client gets the credential plus the long read timeout from
        // setHttpTimeout.
        this.scriptService = new com.google.api.services.script.Script.Builder(httpTransport, jsonFactory, setHttpTimeout(googleAccountCredential))
                .setRootUrl(com.elrorix.forms.utils.AppConstants.APP_SCRIPT_ROOT_URL)
                .setApplicationName(activity.getString(R.string.app_name))
                .build();
        this.appScriptExecutionListener = appScriptExecutionListener;
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            return getDataFromScriptApi();
        } catch (Exception e) {
            exception = e;
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute. That is where
            // recoverable errors turn into a dialog or a sign-in screen.
            cancel(true);

            return null;
        }
    }


    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String response) {
        // A null or empty result counts as failure. The exception is null when the script simply
        // returned no result.
        if (response != null && response.length() > 0) {
            appScriptExecutionListener.appScriptOnSuccess(response);
        } else {
            appScriptExecutionListener.appScriptOnFailure(exception);
        }
    }

    /**
     * Runs the configured Apps Script function with the configured parameters.
     *
     * @return  the function's result as a string, or an empty string if there is none
     * @throws IOException
     */
    private String getDataFromScriptApi() throws IOException, GoogleAuthException {

        // Create an execution request object.
        ExecutionRequest request = new ExecutionRequest()
                .setFunction(methodName)
                .setParameters(parameter);

        // Make the request.
        Operation operation = scriptService.scripts()
                .run("YOUR_SCRIPT_ID", request).execute();

        if (operation.getError() != null) {
            // The API executed, but the script returned an error.
            // Error code 3 means authentication is required.
            if (operation.getError().getCode() != null
                    && operation.getError().getCode() == 3) {
                appScriptExecutionListener.appScriptAuthError();
            }
            throw new IOException(getScriptError(operation));
        }
        // A missing response or result yields "", which onPostExecute treats as failure.
        String result = "";
        if (operation.getResponse() != null && operation.getResponse().get("result") != null) {
            result = operation.getResponse().get("result").toString();
        }

        return result;
    }

    /**
     * Interpret an error response returned by the API and return a String
     * summary.
     *
     * @param operation the Operation returning an error response
     * @return summary of error response, or null if Operation returned no error
     */
    private String getScriptError(Operation operation) {
        if (operation.getError() == null) {
            return null;
        }

        // Take the first set of error details: the script's 'errorMessage'
        // and an optional list of stack trace elements.
        Map<String, Object> detail = operation.getError().getDetails().get(0);
        // This expects at least one detail entry; an empty details list throws here.
        List<Map<String, Object>> stacktrace =
                (List<Map<String, Object>>) detail.get("scriptStackTraceElements");

        // For example, message "Bad input" with one frame f at line 12 gives "\nScript error
        // message: Bad input\nScript error stacktrace:\n  f:12\n".
        java.lang.StringBuilder stackTraceContent = new java.lang.StringBuilder();
        stackTraceContent.append("\nScript error message: ");
        stackTraceContent.append(detail.get("errorMessage"));

        if (stacktrace != null) {
            stackTraceContent.append("\nScript error stacktrace:");
            for (Map<String, Object> elem : stacktrace) {
                stackTraceContent.append("\n  ");
                stackTraceContent.append(elem.get("function"));
                stackTraceContent.append(":");
                stackTraceContent.append(elem.get("lineNumber"));
            }
        }
        stackTraceContent.append("\n");

        return stackTraceContent.toString();
    }

    /** Wraps the given initializer and sets a long read timeout on every request. */
    private HttpRequestInitializer setHttpTimeout(
            final HttpRequestInitializer requestInitializer) {
        return new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                requestInitializer.initialize(httpRequest);
                // The value is in milliseconds: 3,800,000 ms is 3,800 s, just over an hour.
                httpRequest.setReadTimeout(3800000);
            }
        };
    }

    @Override
    protected void onCancelled() {
        // A null exception means the task was cancelled from outside rather than by
        // doInBackground.
        if (exception != null) {
            if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                showGooglePlayServicesAvailabilityErrorDialog(((GooglePlayServicesAvailabilityIOException) exception)
                        .getConnectionStatusCode());
            } else if (exception instanceof UserRecoverableAuthIOException) {
                // The outcome comes back to the activity's onActivityResult with request code
                // 1001.
                activity.startActivityForResult(
                        ((UserRecoverableAuthIOException) exception).getIntent(),
                        1001);
            }
        } else {
            Log.e("Request", "Cancelled");
        }
        // Called on every cancellation, after any dialog or sign-in screen has been started.
        appScriptExecutionListener.appScriptOnFailure(exception);
    }

    /**
     * Must be set before execute, since doInBackground reads it.
     */
    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setParameter(List<Object> parameter) {
        this.parameter = parameter;
    }

    /**
     * Display an error dialog showing that Google Play Services is missing
     * or out of date.
     * @param connectionStatusCode code describing the presence (or lack of)
     *     Google Play Services on this device.
     */
    void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // The outcome of resolving the problem reaches the activity with request code 1002.
        Dialog dialog = apiAvailability.getErrorDialog(activity, connectionStatusCode, com.elrorix.forms.utils.AppConstants.REQUEST_GOOGLE_PLAY_SERVICES);
        dialog.show();
    }

}

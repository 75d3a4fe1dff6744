/*
 * Runs one Apps Script function for each incoming intent on the IntentService worker thread and
 * reports the outcome as a broadcast. onHandleIntent builds a Script client from the application's
 * Google account credential, wrapped to add a long read timeout. It takes the function name from
 * the METHOD_NAME extra and the parameters from the application, then calls getDataFromScriptApi.
 * A result is sent as RESPONSE with IS_SUCCESS true, and a failure as IS_SUCCESS false with a
 * numeric EXCEPTION_CODE. Script-level errors reach onHandleIntent through two fields, so they get
 * their own code instead of the generic one.
 */
package com.elrorix.forms.util;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.extensions.android.http.AndroidHttp;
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
import com.elrorix.forms.FormsApplication;
import com.elrorix.forms.R;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AppScriptConnectionService extends IntentService {

    /**
     * Set by getDataFromScriptApi when the script reports an error. After the catch,
     * onHandleIntent reads it to replace the client code with a server code.
     */
    private boolean isServerExceptionCatched = false;
    /**
     * Holds the script's own error code and is meaningful only while isServerExceptionCatched is
     * true.
     */
    private int serverErrorCode;

    public AppScriptConnectionService() {
        super("AppScriptConnectionService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // Cleared for each intent because one service instance can handle several intents in
            // turn. Without this, an error from an earlier intent would mark a later successful
            // call as failed.
            isServerExceptionCatched = false;
            FormsApplication application = (FormsApplication) getApplication();
            HttpTransport httpTransport = AndroidHttp.newCompatibleTransport();
            JsonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            Script serviceClient = new Script.Builder(httpTransport, jsonFactory, setHttpTimeout(application.getGoogleAccountCredential()))
                    .setRootUrl(com.elrorix.forms.utils.AppConstants.APP_SCRIPT_ROOT_URL)
                    .setApplicationName(getString(R.string.app_name)).build();
            String methodName = intent.getStringExtra("METHOD_NAME");
            Intent broadcastIntent = new Intent();
            // The reply keeps the request's action so that receivers filtering on that action get
            // it. With no action, the broadcast has none.
            if (intent.getAction() != null) {
                broadcastIntent.setAction(intent.getAction());
            }
            try {
                String response = getDataFromScriptApi(serviceClient, methodName, application.getAppScriptConnectionParameter());
                broadcastIntent.putExtra("RESPONSE", response);
                broadcastIntent.putExtra("IS_SUCCESS", true);
            } catch (IOException | GoogleAuthException e) {
                broadcastIntent.putExtra("EXCEPTION_CODE", getClientExceptionCode(e));
                broadcastIntent.putExtra("IS_SUCCESS", false);
            }

            // For example, a script error with code 3 throws an IOException that is caught with
            // code 100, and this block then sets EXCEPTION_CODE to 103. Any other script error
            // code gives 100.
            if (isServerExceptionCatched) {
                broadcastIntent.putExtra("IS_SUCCESS", false);
                broadcastIntent.putExtra("EXCEPTION_CODE", getServerException());
            }

            sendBroadcast(broadcastIntent);
        }
    }

    /** Maps the script's error code: 3 (authentication required) to 103, anything else to 100. */
    private int getServerException() {
        if (serverErrorCode == 3) {
            return 103;
        } else {
            return 100;
        }
    }

    private int getClientExceptionCode(Exception exception) {
        if(exception != null) {
            // Checked before UserRecoverableAuthIOException because the client library makes it a
            // subclass of that type. If the order were reversed, Play Services problems would be
            // reported as 102.
            if (exception instanceof GooglePlayServicesAvailabilityIOException) {
                return 101;
            } else if (exception instanceof UserRecoverableAuthIOException) {
                return 102;
            }
        }

        return 100;
    }

    /** Wraps the given initializer and sets a long read timeout on every request. */
    private HttpRequestInitializer setHttpTimeout(
            final HttpRequestInitializer requestInitializer) {
        return new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest httpRequest) throws IOException {
                requestInitializer.initialize(httpRequest);
                // Set after the wrapped initializer runs, so this 3800000 ms read timeout replaces
                // any timeout the credential set.
                httpRequest.setReadTimeout(3800000);
            }
        };
    }

    /**
     * Runs the given Apps Script function with the given parameters.
     *
     * @return  the function's result as a string, or an empty string if there is none
     * @throws IOException
     */
    private String getDataFromScriptApi(Script serviceClient, String methodName, List<Object> appScriptConnectionParameter) throws IOException, GoogleAuthException {

        // Create an execution request object.
        ExecutionRequest request = new ExecutionRequest()
                .setFunction(methodName)
                .setParameters(appScriptConnectionParameter);

        // Make the request.
        Operation operation = serviceClient.scripts()
                .run("YOUR_SCRIPT_ID", request).execute();

        if (operation.getError() != null) {
            // The API executed, but the script returned an error.
            isServerExceptionCatched = true;
            serverErrorCode = operation.getError().getCode();
            throw new IOException(getScriptError(operation));
        }
        // A missing response or missing result key gives an empty string, which onHandleIntent
        // still reports as a success.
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
        // getDataFromScriptApi only calls this after finding an error, so this branch is not taken
        // from there.
        if (operation.getError() == null) {
            return null;
        }

        // Take the first set of error details: the script's 'errorMessage'
        // and an optional list of stack trace elements.
        Map<String, Object> detail = operation.getError().getDetails().get(0);
        List<Map<String, Object>> stacktrace =
                (List<Map<String, Object>>) detail.get("scriptStackTraceElements");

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

}

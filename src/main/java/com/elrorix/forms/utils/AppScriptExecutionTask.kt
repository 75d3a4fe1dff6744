package com.elrorix.forms.utils

import android.app.Activity
import com.elrorix.forms.R
import com.elrorix.forms.interfaces.AppScriptCancelInterface
import com.elrorix.forms.interfaces.IAppScriptExecutionListener
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.HttpRequestInitializer
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.jackson2.JacksonFactory
import com.google.api.services.script.Script
import com.google.api.services.script.model.ExecutionRequest
import com.google.api.services.script.model.Operation
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs one Apps Script function (AppConstants.currentAPIId, at AppConstants.APP_SCRIPT_ROOT_URL)
 * on a background thread. Set the method name and the parameters, then call doMyTask. The result
 * reaches the listener on the UI thread: appScriptOnSuccess with the result text, or
 * appScriptOnFailure (null when the script returned no result) after the cancel callback.
 * A script error with code 3 (authorization) also calls appScriptAuthError, on the worker thread.
 * stopTask drops a running call; its outcome is then not reported.
 */
class AppScriptExecutionTask(
    private val activity: Activity,
    googleAccountCredential: GoogleAccountCredential,
    private val appScriptExecutionListener: IAppScriptExecutionListener,
    private val appScriptCancelInterface: AppScriptCancelInterface
) {
    private var methodName: String? = null
    private var parameter: List<Any>? = null
    private val scriptService: Script = Script.Builder(
        NetHttpTransport(), JacksonFactory.getDefaultInstance(), setHttpTimeout(googleAccountCredential))
        .setRootUrl(AppConstants.APP_SCRIPT_ROOT_URL)
        .setApplicationName(activity.getString(R.string.app_name))
        .build()
    private var executor: ExecutorService? = null
    private var runningTask: Future<*>? = null

    @Volatile
    private var isStopped = false

    fun setMethodName(methodName: String) {
        this.methodName = methodName
    }

    fun setParameter(parameter: ArrayList<Any>) {
        this.parameter = parameter
    }

    fun doMyTask() {
        isStopped = false
        val taskExecutor = executor ?: Executors.newSingleThreadExecutor().also { executor = it }
        runningTask = taskExecutor.submit {
            try {
                val response = getDataFromScriptApi()
                activity.runOnUiThread {
                    if (!isStopped) {
                        if (response.isNotEmpty()) {
                            appScriptExecutionListener.appScriptOnSuccess(response)
                        } else {
                            appScriptExecutionListener.appScriptOnFailure(null)
                        }
                    }
                }
            } catch (exception: Exception) {
                activity.runOnUiThread {
                    if (!isStopped) {
                        appScriptCancelInterface.onCancel(exception)
                        appScriptExecutionListener.appScriptOnFailure(exception)
                    }
                }
            }
        }
    }

    fun stopTask() {
        if (!isStopped) {
            isStopped = true
            runningTask?.cancel(true)
            executor?.shutdownNow()
            executor = null
            appScriptCancelInterface.onCancel(null)
        }
    }

    /** The function's result as text, or "" when the script gave none. */
    @Throws(IOException::class)
    private fun getDataFromScriptApi(): String {
        val request = ExecutionRequest()
            .setFunction(methodName)
            .setParameters(parameter)
        val operation = scriptService.scripts().run(AppConstants.currentAPIId, request).execute()
        if (operation.error != null) {
            // Error code 3 means authorization is required.
            if (operation.error.code != null && operation.error.code == 3) {
                appScriptExecutionListener.appScriptAuthError()
            }
            throw IOException(getScriptError(operation))
        }
        if (operation.response != null && operation.response["result"] != null) {
            return operation.response["result"].toString()
        }
        return ""
    }

    /** "\nScript error message: msg\nScript error stacktrace:\n  fn:12\n" from the first detail. */
    private fun getScriptError(operation: Operation): String? {
        if (operation.error == null) {
            return null
        }
        val details = operation.error.details
        if (details.isNullOrEmpty()) {
            return "\nScript error message: " + operation.error.message + "\n"
        }
        val detail = details[0]
        @Suppress("UNCHECKED_CAST")
        val stacktrace = detail["scriptStackTraceElements"] as List<Map<String, Any>>?
        val sb = StringBuilder()
        sb.append("\nScript error message: ")
        sb.append(detail["errorMessage"])
        if (stacktrace != null) {
            sb.append("\nScript error stacktrace:")
            for (element in stacktrace) {
                sb.append("\n  ")
                sb.append(element["function"])
                sb.append(":")
                sb.append(element["lineNumber"])
            }
        }
        sb.append("\n")
        return sb.toString()
    }

    /** Wraps the credential and sets a long read timeout (3,800,000 ms) on every request. */
    private fun setHttpTimeout(requestInitializer: HttpRequestInitializer): HttpRequestInitializer {
        return HttpRequestInitializer { httpRequest ->
            requestInitializer.initialize(httpRequest)
            httpRequest.readTimeout = 3800000
        }
    }
}

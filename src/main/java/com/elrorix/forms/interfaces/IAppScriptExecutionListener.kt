package com.elrorix.forms.interfaces

/**
 * Outcome of an Apps Script call (utils.AppScriptExecutionTask). appScriptOnFailure may receive
 * null, for example when the script returned no result.
 */
interface IAppScriptExecutionListener {

    fun appScriptOnSuccess(jsonResponse: String?)

    fun appScriptOnFailure(exception: Exception?)

    fun appScriptAuthError()
}

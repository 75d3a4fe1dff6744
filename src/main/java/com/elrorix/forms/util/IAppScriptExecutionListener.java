/*
 * Callbacks for an Apps Script call: success, failure with exception, authentication error.
 */
package com.elrorix.forms.util;

public interface IAppScriptExecutionListener {

    void appScriptOnSuccess(String jsonResponse);

    void appScriptOnFailure(Exception exception);

    void appScriptAuthError();

}

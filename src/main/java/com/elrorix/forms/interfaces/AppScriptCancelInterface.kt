package com.elrorix.forms.interfaces

/** Told when an Apps Script task stops without a result (stopped, or failed with the exception). */
interface AppScriptCancelInterface {
    fun onCancel(exception: Exception?)
}

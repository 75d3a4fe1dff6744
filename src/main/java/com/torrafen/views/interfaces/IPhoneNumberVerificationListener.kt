/*
 * Verification callback with a presence flag, plus a parameterless failure callback.
 */
package com.torrafen.views.interfaces

interface IPhoneNumberVerificationListener {
    fun onVerificationDone(isPhoneNumberPresent: Boolean)
    fun onFailed()
}

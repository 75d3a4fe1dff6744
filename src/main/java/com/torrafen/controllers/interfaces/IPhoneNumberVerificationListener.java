/*
 * Reports whether a checked phone number is active, or that the check failed.
 */
package com.torrafen.controllers.interfaces;

public interface IPhoneNumberVerificationListener {
    void onVerificationDone(boolean isActiveNumber);
    void onFailed();
}

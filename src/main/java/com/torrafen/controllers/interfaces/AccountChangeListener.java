/*
 * A single no-argument callback, onChange, for signalling an account change.
 */
package com.torrafen.controllers.interfaces;

public interface AccountChangeListener {
    void onChange();
}

/*
 * Two parameterless callbacks, one for each logo dialog button: done or change logo.
 */
package com.torrafen.views.interfaces

interface ILogoDialogButtonListener {
    fun onDoneButtonClicked()
    fun onChangeLogoButtonClicked()
}

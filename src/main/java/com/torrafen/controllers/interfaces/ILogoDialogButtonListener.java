/*
 * Two button callbacks for a logo dialog: change logo and done.
 */
package com.torrafen.controllers.interfaces;

public interface ILogoDialogButtonListener {

    public void onChangeLogoButtonClicked();

    public void onDoneButtonClicked();
}

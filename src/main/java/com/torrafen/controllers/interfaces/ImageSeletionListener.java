/*
 * Passes back the chosen image URL together with the dialog it was picked in.
 */
package com.torrafen.controllers.interfaces;

import android.app.Dialog;

public interface ImageSeletionListener {
    public void onImageSelection(Dialog dialog, String url);
}

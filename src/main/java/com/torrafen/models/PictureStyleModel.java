/*
 * Settings for a picture card: image, title, message and two button texts, which default to a done
 * icon and empty strings, plus a click listener.
 */
package com.torrafen.models;

import com.torrafen.R;
import com.torrafen.controllers.interfaces.IPictureCardClickListener;

public class PictureStyleModel {
    public int imageId = R.drawable.ic_action_done;
    public String title = "";
    public String message = "";

    public String positiveButtonText = "";
    public String negativeButtonText = "";

    public IPictureCardClickListener pictureCardClickListener;
}

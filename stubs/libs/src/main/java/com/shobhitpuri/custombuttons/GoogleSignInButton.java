/*
 * Stand-in for the custom Google sign-in button (com.shobhitpuri.custombuttons.GoogleSignInButton), which
 * no registry here serves. Written from this app's callers: a layout holds it and a ViewBinding finds it
 * by id.
 */
package com.shobhitpuri.custombuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A Button that reads "Sign in with Google" unless the layout gives it a text. */
public class GoogleSignInButton extends Button {

    private static final String DEFAULT_TEXT = "Sign in with Google";

    public GoogleSignInButton(Context context) {
        this(context, null);
    }

    public GoogleSignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public GoogleSignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            setText(DEFAULT_TEXT);
        }
        setAllCaps(false);
    }
}

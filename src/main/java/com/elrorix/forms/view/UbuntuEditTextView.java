/*
 * An AppCompat edit text that loads a bundled font asset and applies it in every constructor, so
 * the font is used whether the view comes from XML or from code.
 */
package com.elrorix.forms.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import android.util.AttributeSet;

public class UbuntuEditTextView extends AppCompatEditText {

    public UbuntuEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setFont();
    }

    public UbuntuEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFont();
    }

    public UbuntuEditTextView(Context context) {
        super(context);
        this.setFont();
    }

    /**
     * Reads the asset again on each call; createFromAsset throws if the font file is missing.
     */
    public void setFont() {
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/ubuntu_regular.ttf");
        this.setTypeface(type);
    }
}

/*
 * An AppCompat text view that loads a bundled font asset and applies it in every constructor, so
 * XML layouts and code both get the same font.
 */
package com.elrorix.forms.view;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import android.util.AttributeSet;

public class UbuntuTextView extends AppCompatTextView {

    public UbuntuTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setFont();
    }

    public UbuntuTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFont();
    }

    public UbuntuTextView(Context context) {
        super(context);
        this.setFont();
    }

    /**
     * Builds a new Typeface from assets on each call; a missing font file makes createFromAsset
     * throw.
     */
    public void setFont() {
        Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/ubuntu_regular.ttf");
        this.setTypeface(type);
    }
}

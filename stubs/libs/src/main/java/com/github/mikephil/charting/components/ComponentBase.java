/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

/** What every chart part has: on/off, text size (dp), text colour and typeface. */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize = 10f;
    private int textColor = Color.BLACK;
    private Typeface typeface;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Text size in dp. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float sizeDp) {
        this.textSize = Math.max(6f, Math.min(24f, sizeDp));
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}

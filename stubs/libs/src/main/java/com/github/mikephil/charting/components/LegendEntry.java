/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** One legend item: a label and the colour of its form. The fields are public, as callers write the label. */
public class LegendEntry {

    public String label;
    public int formColor = Color.BLACK;

    public LegendEntry() {
    }

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}

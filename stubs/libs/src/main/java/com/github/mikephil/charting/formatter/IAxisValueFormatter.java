/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into the label drawn there. One abstract method, so Kotlin lambdas fit. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}

/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** Turns an entry's value into the text drawn on the bar or slice. One abstract method, so Kotlin lambdas fit. */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}

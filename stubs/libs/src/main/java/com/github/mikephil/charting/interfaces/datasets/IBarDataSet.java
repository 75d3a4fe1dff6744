/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** A bar data set; entries with several y values are drawn as stacked bars. */
public interface IBarDataSet extends IDataSet<BarEntry> {

    boolean isStacked();

    /** The largest number of y values in one entry (1 when nothing is stacked). */
    int getStackSize();

    String[] getStackLabels();
}

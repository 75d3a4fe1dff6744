/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars; entries built with several y values are stacked, and each stack segment gets a label. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private int stackSize;
    private String[] stackLabels = {"Stack"};

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
        calcMinMax(); // again: the super constructor ran it before this class's fields were set
    }

    @Override
    public void calcMinMax() {
        super.calcMinMax();
        int size = 1;
        List<BarEntry> values = getValues();
        if (values != null) {
            for (BarEntry e : values) {
                float[] vals = e == null ? null : e.getYVals();
                if (vals != null) {
                    size = Math.max(size, vals.length);
                }
            }
        }
        stackSize = size;
    }

    @Override
    protected float lowValue(BarEntry entry) {
        return entry.isStacked() ? entry.getNegativeSum() : entry.getY();
    }

    @Override
    protected float highValue(BarEntry entry) {
        return entry.isStacked() ? entry.getPositiveSum() : entry.getY();
    }

    @Override
    public boolean isStacked() {
        return stackSize > 1;
    }

    @Override
    public int getStackSize() {
        return stackSize;
    }

    @Override
    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] labels) {
        this.stackLabels = labels == null || labels.length == 0 ? new String[]{"Stack"} : labels;
    }
}

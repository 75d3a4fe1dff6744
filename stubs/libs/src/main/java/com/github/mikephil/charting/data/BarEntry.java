/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.data;

/**
 * A bar. With several y values it is a stacked bar: its y is their sum, and each value is one segment,
 * drawn in the data set's colours in order.
 */
public class BarEntry extends Entry {

    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        this.yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals == null ? null : yVals.clone();
    }

    /** The stacked values, or null for a plain bar. */
    public float[] getYVals() {
        return yVals == null ? null : yVals.clone();
    }

    public boolean isStacked() {
        return yVals != null;
    }

    /** Sum of the positive stacked values (the plain value when not stacked). */
    public float getPositiveSum() {
        if (yVals == null) {
            return Math.max(getY(), 0f);
        }
        float sum = 0f;
        for (float v : yVals) {
            if (v > 0f) {
                sum += v;
            }
        }
        return sum;
    }

    /** Sum of the negative stacked values (the plain value when not stacked). */
    public float getNegativeSum() {
        if (yVals == null) {
            return Math.min(getY(), 0f);
        }
        float sum = 0f;
        for (float v : yVals) {
            if (v < 0f) {
                sum += v;
            }
        }
        return sum;
    }

    private static float sum(float[] values) {
        float sum = 0f;
        if (values != null) {
            for (float v : values) {
                sum += v;
            }
        }
        return sum;
    }
}

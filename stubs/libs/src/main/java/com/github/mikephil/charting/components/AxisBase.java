/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts read to draw.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * An axis: its range (from the data unless set), how many labels and how they read, grid lines and
 * the axis line.
 */
public abstract class AxisBase extends ComponentBase {

    private IAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int gridColor = Color.rgb(220, 220, 220);
    private int axisLineColor = Color.GRAY;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean centerAxisLabels;
    private float axisMinimum;
    private float axisMaximum;
    private boolean customAxisMin;
    private boolean customAxisMax;

    /** The formatter set, or a plain number format when none is. */
    public IAxisValueFormatter getValueFormatter() {
        if (valueFormatter == null) {
            return (value, axis) -> formatNumber(value);
        }
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        this.valueFormatter = formatter;
    }

    /** The label text for an axis position. */
    public String getFormattedLabel(float value) {
        String text = getValueFormatter().getFormattedValue(value, this);
        return text == null ? "" : text;
    }

    private static String formatNumber(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
            return String.valueOf((long) value);
        }
        return String.format(java.util.Locale.US, "%.1f", value);
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        this.drawGridLines = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        this.drawAxisLine = enabled;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridColor(int color) {
        this.gridColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        this.axisLineColor = color;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** Roughly how many labels to show (2 to 25); the step is rounded to a readable number. */
    public void setLabelCount(int count) {
        this.labelCount = Math.max(2, Math.min(25, count));
        this.forceLabels = false;
    }

    /** With force, exactly count labels evenly spread over the range. */
    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        this.forceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return forceLabels;
    }

    public float getGranularity() {
        return granularity;
    }

    /** The smallest step between labels, used while granularity is enabled. Setting it enables it. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        this.granularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        this.granularityEnabled = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    /** Puts each label halfway between two steps instead of on a step. */
    public void setCenterAxisLabels(boolean enabled) {
        this.centerAxisLabels = enabled;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(float min) {
        this.axisMinimum = min;
        this.customAxisMin = true;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(float max) {
        this.axisMaximum = max;
        this.customAxisMax = true;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public boolean isAxisMaxCustom() {
        return customAxisMax;
    }

    /**
     * Called by the chart with the range it computed from the data: fills in whichever end was not set.
     */
    public void calculate(float dataMin, float dataMax) {
        if (!customAxisMin) {
            axisMinimum = dataMin;
        }
        if (!customAxisMax) {
            axisMaximum = dataMax;
        }
        if (axisMaximum <= axisMinimum) {
            if (customAxisMax && !customAxisMin) {
                axisMinimum = axisMaximum - 1f;
            } else {
                axisMaximum = axisMinimum + 1f;
            }
        }
    }

    /** The positions that get a label, inside [axisMinimum, axisMaximum]. */
    public float[] computeLabelPositions() {
        float min = axisMinimum;
        float max = axisMaximum;
        float range = max - min;
        if (range <= 0f || labelCount < 1) {
            return new float[0];
        }
        if (forceLabels) {
            float[] positions = new float[labelCount];
            float step = range / (labelCount - 1);
            for (int i = 0; i < labelCount; i++) {
                positions[i] = min + i * step;
            }
            return positions;
        }
        float step = niceStep(range / labelCount);
        if (granularityEnabled && step < granularity) {
            step = granularity;
        }
        float offset = centerAxisLabels ? step / 2f : 0f;
        float first = (float) Math.ceil((min - offset) / step) * step + offset;
        int count = 0;
        for (float v = first; v <= max + step * 1e-4f && count < 100; v += step) {
            count++;
        }
        float[] positions = new float[count];
        for (int i = 0; i < count; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    /** Rounds a step up to 1, 2 or 5 times a power of ten. */
    private static float niceStep(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double digit = raw / magnitude;
        double nice = digit <= 1 ? 1 : digit <= 2 ? 2 : digit <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }
}

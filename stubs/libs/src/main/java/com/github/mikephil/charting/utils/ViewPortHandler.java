/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The area of a chart that holds its bars or slices, in pixels. The chart updates it on every draw and
 * passes it to value formatters.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();
    private float chartWidth;
    private float chartHeight;

    public ViewPortHandler() {
    }

    /** Called by the chart before it draws: the view size and the content area inside it. */
    public void setChartDimens(float width, float height, RectF content) {
        chartWidth = width;
        chartHeight = height;
        contentRect.set(content);
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getChartWidth() {
        return chartWidth;
    }

    public float getChartHeight() {
        return chartHeight;
    }
}

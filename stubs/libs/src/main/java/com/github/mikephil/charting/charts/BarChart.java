/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the chart needs to draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical bars with an x axis and a left and right value axis. Stacked entries are drawn as segments,
 * grouped data sets side by side (see BarData.groupBars). When setVisibleXRangeMaximum limits the visible
 * x range, a horizontal drag scrolls it (while scaling is enabled); a tap highlights a bar.
 */
public class BarChart extends Chart<BarData> {

    /**
     * In this stub, bar shadows always use this grey. MPAndroidChart takes the colour from each
     * data set's bar shadow colour instead.
     */
    private static final int SHADOW_COLOR = Color.rgb(215, 215, 215);
    /**
     * In this stub, the grid background always uses this grey. In MPAndroidChart it is only the
     * starting colour, and setGridBackgroundColor replaces it.
     */
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow;
    private boolean pinchZoom;
    private boolean drawGridBackground;
    /**
     * In MPAndroidChart this flag turns pinch and double-tap zoom on or off, and dragging has its
     * own setDragEnabled. In this stub there is no zoom, and the flag only decides whether a drag
     * scrolls a limited x range.
     */
    private boolean scaleEnabled = true;
    private float visibleXRangeMaximum = Float.NaN;
    /** First visible x while the visible range is limited. */
    private float visibleXStart = Float.NaN;

    /** Highlighted bar: data set index and entry index, or -1. */
    private int highlightSet = -1;
    private int highlightEntry = -1;

    // Layout of the last draw, used for touches.
    private final RectF content = new RectF();
    private float viewXMin;
    private float viewXMax;
    private float viewYMin;
    private float viewYMax;

    private float touchStartX;
    private float touchStartY;
    private float touchLastX;
    private float touchLastY;
    private boolean dragging;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True for HorizontalBarChart: x runs down the left side and the bars grow to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    // ---------------------------------------------------------------- settings

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    /** Values above (true) or inside the top of (false) each bar. */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
        invalidate();
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    /** A grey full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
        invalidate();
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    /** Kept for the callers; this chart does not pinch-zoom. */
    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public boolean isDrawGridBackgroundEnabled() {
        return drawGridBackground;
    }

    /** A light grey fill behind the bars. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
        invalidate();
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    /** While true, a drag scrolls a limited visible x range. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Shows at most this much of the x range at once; the rest is reached by dragging. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Shows the whole x range again (undoes setVisibleXRangeMaximum and any scrolling). */
    public void fitScreen() {
        this.visibleXRangeMaximum = Float.NaN;
        this.visibleXStart = Float.NaN;
        invalidate();
    }

    /** Places the data sets' bars side by side; see BarData.groupBars. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (data == null) {
            throw new IllegalStateException("You need to set data for the chart before grouping bars.");
        }
        data.groupBars(fromX, groupSpace, barSpace);
        notifyDataSetChanged();
    }

    @Override
    public void setData(BarData data) {
        highlightSet = -1;
        highlightEntry = -1;
        super.setData(data);
    }

    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (IBarDataSet set : data.getDataSets()) {
            // For a stacked set, MPAndroidChart adds one more legend entry after the stack labels:
            // the set's own label, with no form. This stub adds only the stack labels, so a
            // stacked set's label never appears in the legend.
            if (set.isStacked()) {
                String[] labels = set.getStackLabels();
                for (int k = 0; k < set.getStackSize(); k++) {
                    entries.add(new LegendEntry(labels[k % labels.length], set.getColor(k)));
                }
            } else {
                entries.add(new LegendEntry(set.getLabel(), set.getColor()));
            }
        }
        return entries;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        boolean horizontal = isHorizontal();
        float halfBar = data.getBarWidth() / 2f;
        xAxis.calculate(data.getXMin() - halfBar, data.getXMax() + halfBar);
        float low = Math.min(0f, data.getYMin());
        float high = Math.max(0f, data.getYMax());
        float span = high - low == 0f ? 1f : high - low;
        float autoMin = low < 0f ? low - span * 0.1f : 0f;
        float autoMax = high > 0f ? high + span * 0.1f : (low < 0f ? 0f : 1f);
        axisLeft.calculate(autoMin, autoMax);
        axisRight.calculate(autoMin, autoMax);

        // Visible x window.
        float xMin = xAxis.getAxisMinimum();
        float xMax = xAxis.getAxisMaximum();
        viewXMin = xMin;
        viewXMax = xMax;
        if (!Float.isNaN(visibleXRangeMaximum) && visibleXRangeMaximum > 0f && visibleXRangeMaximum < xMax - xMin) {
            float start = Float.isNaN(visibleXStart) ? xMin : visibleXStart;
            start = Math.max(xMin, Math.min(xMax - visibleXRangeMaximum, start));
            visibleXStart = start;
            viewXMin = start;
            viewXMax = start + visibleXRangeMaximum;
        } else {
            visibleXStart = Float.NaN;
        }
        viewYMin = axisLeft.getAxisMinimum();
        viewYMax = axisLeft.getAxisMaximum();

        // Room for the labels.
        content.set(area);
        float[] xLabels = xAxis.isEnabled() ? visible(xAxis.computeLabelPositions(), viewXMin, viewXMax) : new float[0];
        float[] leftLabels = axisLeft.isEnabled() ? axisLeft.computeLabelPositions() : new float[0];
        float[] rightLabels = axisRight.isEnabled() ? axisRight.computeLabelPositions() : new float[0];
        float gap = dp(4f);
        boolean xLow = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean xHigh = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        boolean leftOutside = axisLeft.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean rightOutside = axisRight.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        if (!horizontal) {
            float xLabelHeight = xAxis.isEnabled() ? textHeight(xAxis) + gap : 0f;
            if (xLow) {
                content.bottom -= xLabelHeight;
            }
            if (xHigh) {
                content.top += xLabelHeight;
            }
            if (leftOutside && leftLabels.length > 0) {
                content.left += maxLabelWidth(axisLeft, leftLabels) + gap;
            }
            if (rightOutside && rightLabels.length > 0) {
                content.right -= maxLabelWidth(axisRight, rightLabels) + gap;
            }
            // Half a label of room so the top value label is not cut off.
            content.top += dp(6f);
        } else {
            float xLabelWidth = xAxis.isEnabled() ? maxLabelWidth(xAxis, xLabels) + gap : 0f;
            if (xLow) {
                content.left += xLabelWidth;
            }
            if (xHigh) {
                content.right -= xLabelWidth;
            }
            if (leftOutside && leftLabels.length > 0) {
                content.top += textHeight(axisLeft) + gap;
            }
            if (rightOutside && rightLabels.length > 0) {
                content.bottom -= textHeight(axisRight) + gap;
            }
            content.right -= dp(12f);
            // Room for half of the value labels centred on the content's left and right edges.
            float halfLabel = Math.max(leftLabels.length > 0 ? maxLabelWidth(axisLeft, leftLabels) : 0f,
                    rightLabels.length > 0 ? maxLabelWidth(axisRight, rightLabels) : 0f) / 2f;
            content.left = Math.max(content.left, area.left + halfLabel);
            content.right = Math.min(content.right, area.right - halfLabel);
        }
        if (content.width() <= 0f || content.height() <= 0f) {
            return;
        }
        viewPortHandler.setChartDimens(getWidth(), getHeight(), content);

        if (drawGridBackground) {
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(content, shapePaint);
        }
        drawGridLines(canvas, xLabels, leftLabels);

        canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        canvas.restore();

        drawAxisLines(canvas, xLow, xHigh);
        drawValues(canvas);
        drawXLabels(canvas, xLabels, xLow, xHigh);
        drawYLabels(canvas, axisLeft, leftLabels, true);
        drawYLabels(canvas, axisRight, rightLabels, false);
    }

    private static float[] visible(float[] positions, float min, float max) {
        int count = 0;
        for (float p : positions) {
            if (p >= min - 1e-4f && p <= max + 1e-4f) {
                count++;
            }
        }
        float[] result = new float[count];
        int i = 0;
        for (float p : positions) {
            if (p >= min - 1e-4f && p <= max + 1e-4f) {
                result[i++] = p;
            }
        }
        return result;
    }

    private float textHeight(AxisBase axis) {
        applyText(axis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private float maxLabelWidth(AxisBase axis, float[] positions) {
        applyText(axis);
        float max = 0f;
        for (float p : positions) {
            max = Math.max(max, textPaint.measureText(axis.getFormattedLabel(p)));
        }
        return max;
    }

    /** Pixel point of value position (x, y). */
    private PointF toPixel(float x, float y) {
        float fx = (x - viewXMin) / (viewXMax - viewXMin);
        float fy = (y - viewYMin) / (viewYMax - viewYMin);
        if (isHorizontal()) {
            return new PointF(content.left + fy * content.width(), content.top + fx * content.height());
        }
        return new PointF(content.left + fx * content.width(), content.bottom - fy * content.height());
    }

    /** Pixel rectangle of a bar from y0 to y1 centred on x. */
    private RectF barRect(float x, float y0, float y1) {
        float half = data.getBarWidth() / 2f;
        PointF a = toPixel(x - half, y0);
        PointF b = toPixel(x + half, y1);
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    private void drawGridLines(Canvas canvas, float[] xLabels, float[] yLabels) {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(dp(0.75f));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            shapePaint.setColor(xAxis.getGridColor());
            for (float x : xLabels) {
                PointF p = toPixel(x, viewYMin);
                if (isHorizontal()) {
                    canvas.drawLine(content.left, p.y, content.right, p.y, shapePaint);
                } else {
                    canvas.drawLine(p.x, content.top, p.x, content.bottom, shapePaint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            shapePaint.setColor(axisLeft.getGridColor());
            for (float y : yLabels) {
                PointF p = toPixel(viewXMin, y);
                if (isHorizontal()) {
                    canvas.drawLine(p.x, content.top, p.x, content.bottom, shapePaint);
                } else {
                    canvas.drawLine(content.left, p.y, content.right, p.y, shapePaint);
                }
            }
        }
    }

    private void drawBars(Canvas canvas) {
        shapePaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() + data.getBarWidth() < viewXMin || e.getX() - data.getBarWidth() > viewXMax) {
                    continue;
                }
                if (drawBarShadow) {
                    shapePaint.setColor(SHADOW_COLOR);
                    canvas.drawRect(barRect(e.getX(), viewYMin, viewYMax), shapePaint);
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    shapePaint.setColor(set.getColor(i));
                    canvas.drawRect(barRect(e.getX(), 0f, e.getY() * phaseY), shapePaint);
                } else {
                    float pos = 0f;
                    float neg = 0f;
                    for (int k = 0; k < vals.length; k++) {
                        float v = vals[k] * phaseY;
                        shapePaint.setColor(set.getColor(k));
                        if (v >= 0f) {
                            canvas.drawRect(barRect(e.getX(), pos, pos + v), shapePaint);
                            pos += v;
                        } else {
                            canvas.drawRect(barRect(e.getX(), neg, neg + v), shapePaint);
                            neg += v;
                        }
                    }
                }
                if (s == highlightSet && i == highlightEntry && set.isHighlightEnabled()) {
                    // In this stub the highlight is always this translucent black. MPAndroidChart
                    // takes the highlight colour and alpha from each data set.
                    shapePaint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(barRect(e.getX(), e.isStacked() ? e.getNegativeSum() * phaseY : 0f,
                            (e.isStacked() ? e.getPositiveSum() : e.getY()) * phaseY), shapePaint);
                }
            }
        }
    }

    private void drawAxisLines(Canvas canvas, boolean xLow, boolean xHigh) {
        shapePaint.setStyle(Paint.Style.STROKE);
        shapePaint.setStrokeWidth(dp(1f));
        boolean horizontal = isHorizontal();
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            shapePaint.setColor(xAxis.getAxisLineColor());
            if (xLow) {
                if (horizontal) {
                    canvas.drawLine(content.left, content.top, content.left, content.bottom, shapePaint);
                } else {
                    canvas.drawLine(content.left, content.bottom, content.right, content.bottom, shapePaint);
                }
            }
            if (xHigh) {
                if (horizontal) {
                    canvas.drawLine(content.right, content.top, content.right, content.bottom, shapePaint);
                } else {
                    canvas.drawLine(content.left, content.top, content.right, content.top, shapePaint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            shapePaint.setColor(axisLeft.getAxisLineColor());
            if (horizontal) {
                canvas.drawLine(content.left, content.top, content.right, content.top, shapePaint);
            } else {
                canvas.drawLine(content.left, content.top, content.left, content.bottom, shapePaint);
            }
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            shapePaint.setColor(axisRight.getAxisLineColor());
            if (horizontal) {
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, shapePaint);
            } else {
                canvas.drawLine(content.right, content.top, content.right, content.bottom, shapePaint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        if (!valuesVisible()) {
            return;
        }
        boolean horizontal = isHorizontal();
        float offset = dp(4f);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            applyValueText(set);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getX() < viewXMin || e.getX() > viewXMax) {
                    continue;
                }
                float[] vals = e.getYVals();
                if (vals == null) {
                    String text = formatValue(set, e.getY(), e, s);
                    RectF bar = barRect(e.getX(), 0f, e.getY() * phaseY);
                    boolean negative = e.getY() < 0f;
                    if (horizontal) {
                        textPaint.setTextAlign(drawValueAboveBar != negative ? Paint.Align.LEFT : Paint.Align.RIGHT);
                        float x = negative ? (drawValueAboveBar ? bar.left - offset : bar.left + offset)
                                : (drawValueAboveBar ? bar.right + offset : bar.right - offset);
                        canvas.drawText(text, x, bar.centerY() - (fm.ascent + fm.descent) / 2f, textPaint);
                    } else {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        float y;
                        if (!negative) {
                            y = drawValueAboveBar ? bar.top - offset - fm.descent : bar.top + offset - fm.ascent;
                        } else {
                            y = drawValueAboveBar ? bar.bottom + offset - fm.ascent : bar.bottom - offset - fm.descent;
                        }
                        canvas.drawText(text, bar.centerX(), y, textPaint);
                    }
                } else {
                    // Each segment's value in the middle of its segment.
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float pos = 0f;
                    float neg = 0f;
                    for (float raw : vals) {
                        float v = raw * phaseY;
                        RectF seg;
                        if (v >= 0f) {
                            seg = barRect(e.getX(), pos, pos + v);
                            pos += v;
                        } else {
                            seg = barRect(e.getX(), neg, neg + v);
                            neg += v;
                        }
                        String text = formatValue(set, raw, e, s);
                        if (!text.isEmpty() && (horizontal ? seg.width() : seg.height()) >= (horizontal
                                ? textPaint.measureText(text) : textHeight) * 0.6f) {
                            canvas.drawText(text, seg.centerX(), seg.centerY() - (fm.ascent + fm.descent) / 2f,
                                    textPaint);
                        }
                    }
                }
            }
        }
    }

    private void drawXLabels(Canvas canvas, float[] positions, boolean low, boolean high) {
        if (!xAxis.isEnabled() || positions.length == 0) {
            return;
        }
        applyText(xAxis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float gap = dp(4f);
        boolean horizontal = isHorizontal();
        for (float x : positions) {
            String text = xAxis.getFormattedLabel(x);
            PointF p = toPixel(x, viewYMin);
            if (horizontal) {
                float baseline = p.y - (fm.ascent + fm.descent) / 2f;
                if (low) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, content.left - gap, baseline, textPaint);
                }
                if (high) {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(text, content.right + gap, baseline, textPaint);
                }
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
                if (low) {
                    canvas.drawText(text, p.x, content.bottom + gap - fm.ascent, textPaint);
                }
                if (high) {
                    canvas.drawText(text, p.x, content.top - gap - fm.descent, textPaint);
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, float[] positions, boolean left) {
        if (!axis.isEnabled() || positions.length == 0) {
            return;
        }
        applyText(axis);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float gap = dp(4f);
        boolean outside = axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        boolean horizontal = isHorizontal();
        for (float y : positions) {
            String text = axis.getFormattedLabel(y);
            // Positions on this axis's own range, mapped onto the drawn range.
            float mapped = viewYMin + (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum())
                    * (viewYMax - viewYMin);
            PointF p = toPixel(viewXMin, mapped);
            if (horizontal) {
                textPaint.setTextAlign(Paint.Align.CENTER);
                float baseline;
                if (left) {
                    baseline = outside ? content.top - gap - fm.descent : content.top + gap - fm.ascent;
                } else {
                    baseline = outside ? content.bottom + gap - fm.ascent : content.bottom - gap - fm.descent;
                }
                canvas.drawText(text, p.x, baseline, textPaint);
            } else {
                float baseline = p.y - (fm.ascent + fm.descent) / 2f;
                if (left) {
                    textPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(text, outside ? content.left - gap : content.left + gap, baseline, textPaint);
                } else {
                    textPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(text, outside ? content.right + gap : content.right - gap, baseline, textPaint);
                }
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = touchLastX = event.getX();
                touchStartY = touchLastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                boolean scrollable = scaleEnabled && !Float.isNaN(visibleXStart);
                float along = isHorizontal() ? event.getY() - touchStartY : event.getX() - touchStartX;
                if (!dragging && scrollable && Math.abs(along) > slop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    float deltaPx = isHorizontal() ? event.getY() - touchLastY : event.getX() - touchLastX;
                    float length = isHorizontal() ? content.height() : content.width();
                    if (length > 0f) {
                        visibleXStart -= deltaPx / length * (viewXMax - viewXMin);
                        invalidate();
                    }
                }
                touchLastX = event.getX();
                touchLastY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (isHighlightPerTapEnabled()) {
                        highlightAt(event.getX(), event.getY());
                    }
                    performClick();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Highlights the bar under the point, or clears the highlight when it is already highlighted or none is. */
    private void highlightAt(float px, float py) {
        int foundSet = -1;
        int foundEntry = -1;
        for (int s = 0; s < data.getDataSetCount() && foundSet < 0; s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF r = barRect(e.getX(), e.isStacked() ? e.getNegativeSum() : Math.min(0f, e.getY()),
                        e.isStacked() ? e.getPositiveSum() : Math.max(0f, e.getY()));
                if (r.contains(px, py) && set.isHighlightEnabled()) {
                    foundSet = s;
                    foundEntry = i;
                    break;
                }
            }
        }
        if (foundSet == highlightSet && foundEntry == highlightEntry) {
            foundSet = -1;
            foundEntry = -1;
        }
        highlightSet = foundSet;
        highlightEntry = foundEntry;
        invalidate();
    }
}

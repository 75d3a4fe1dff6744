/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the chart needs to draw.
 * isUsePercentValues() is the getter this app's Kotlin property `isUsePercentValues` needs.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices in the data set's colours, starting at the rotation angle and going clockwise, with an optional
 * hole. Values (as percentages of the total when percent values are on) are drawn inside or outside the
 * slices. A tap highlights a slice; a drag turns the pie while rotation is enabled.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean drawHoleEnabled = true;
    private float holeRadius = 50f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int holeColor = Color.WHITE;
    private int entryLabelColor = Color.WHITE;
    private int highlighted = -1;

    // Geometry of the last draw, used for touches.
    private float centerX;
    private float centerY;
    private float radius;

    private float touchStartX;
    private float touchStartY;
    private float touchLastAngle;
    private boolean dragging;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // ---------------------------------------------------------------- settings

    /** Whether values are shown as percentages of the total. */
    public boolean isUsePercentValues() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
        invalidate();
    }

    public boolean isDrawEntryLabelsEnabled() {
        return drawEntryLabels;
    }

    /** Whether the entries' labels are drawn on the slices. */
    public void setDrawEntryLabels(boolean enabled) {
        this.drawEntryLabels = enabled;
        invalidate();
    }

    public boolean isDrawHoleEnabled() {
        return drawHoleEnabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHoleEnabled = enabled;
        invalidate();
    }

    /** Hole radius in percent of the pie radius. */
    public float getHoleRadius() {
        return holeRadius;
    }

    public void setHoleRadius(float percent) {
        this.holeRadius = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    public int getHoleColor() {
        return holeColor;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
        invalidate();
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(float degrees) {
        this.rotationAngle = ((degrees % 360f) + 360f) % 360f;
        invalidate();
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    @Override
    public void setData(PieData data) {
        highlighted = -1;
        super.setData(data);
    }

    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        if (set != null) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
            }
        }
        return entries;
    }

    // ---------------------------------------------------------------- drawing

    private float total() {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return total;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = data.getDataSet();
        float total = total();
        if (set == null || total <= 0f) {
            return;
        }
        applyValueText(set);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE
                || (drawEntryLabels && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE);
        float shift = dp(set.getSelectionShift());
        float margin = shift + (outside ? textHeight * 2f + dp(6f) : dp(2f));
        radius = Math.min(area.width(), area.height()) / 2f - margin;
        if (radius <= 0f) {
            return;
        }
        centerX = area.centerX();
        centerY = area.centerY();
        viewPortHandler.setChartDimens(getWidth(), getHeight(), area);

        float holePx = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        int count = set.getEntryCount();
        float[] starts = new float[count];
        float[] sweeps = new float[count];
        float angle = rotationAngle;
        shapePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * phaseY;
            starts[i] = angle;
            sweeps[i] = sweep;
            if (sweep > 0f) {
                float offset = i == highlighted && set.isHighlightEnabled() ? shift : 0f;
                double mid = Math.toRadians(angle + sweep / 2f);
                float cx = centerX + (float) Math.cos(mid) * offset;
                float cy = centerY + (float) Math.sin(mid) * offset;
                shapePaint.setColor(set.getColor(i));
                canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), angle, sweep, true,
                        shapePaint);
            }
            angle += sweep;
        }
        // Gaps between slices, in the hole colour.
        if (set.getSliceSpace() > 0f && count > 1) {
            // The gaps are lines painted over the slices in the hole colour, so they show that
            // colour rather than whatever lies behind the chart; the library leaves the space
            // between slices empty.
            shapePaint.setStyle(Paint.Style.STROKE);
            shapePaint.setStrokeWidth(dp(set.getSliceSpace()));
            shapePaint.setColor(holeColor);
            for (int i = 0; i < count; i++) {
                if (sweeps[i] <= 0f) {
                    continue;
                }
                double a = Math.toRadians(starts[i]);
                float reach = radius + shift + dp(1f);
                canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(a) * reach,
                        centerY + (float) Math.sin(a) * reach, shapePaint);
            }
            shapePaint.setStyle(Paint.Style.FILL);
        }
        // This stub draws no translucent ring around the hole, unlike the library's pie, which
        // shows one by default.
        if (drawHoleEnabled && holePx > 0f) {
            shapePaint.setStyle(Paint.Style.FILL);
            shapePaint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holePx, shapePaint);
        }
        drawSliceTexts(canvas, set, total, starts, sweeps, holePx);
    }

    private void drawSliceTexts(Canvas canvas, PieDataSet set, float total, float[] starts, float[] sweeps,
            float holePx) {
        boolean drawValues = set.isDrawValuesEnabled() && valuesVisible();
        if (!drawValues && !drawEntryLabels) {
            return;
        }
        float insideRadius = drawHoleEnabled ? (radius + holePx) / 2f : radius * 0.65f;
        float outsideRadius = radius + dp(set.getSelectionShift()) + dp(6f);
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (sweeps[i] <= 0f) {
                continue;
            }
            PieEntry e = set.getEntryForIndex(i);
            double mid = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String label = drawEntryLabels && e.getLabel() != null ? e.getLabel() : "";
            String value = "";
            if (drawValues) {
                float shown = usePercentValues ? Math.abs(e.getValue()) / total * 100f : e.getValue();
                value = formatValue(set, shown, e, 0);
            }
            applyValueText(set);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float lineHeight = fm.descent - fm.ascent;
            boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean together = valueOutside == labelOutside && !value.isEmpty() && !label.isEmpty();
            if (!value.isEmpty()) {
                float r = valueOutside ? outsideRadius : insideRadius;
                float x = centerX + cos * r;
                float y = centerY + sin * r - (fm.ascent + fm.descent) / 2f - (together ? lineHeight / 2f : 0f);
                textPaint.setTextAlign(valueOutside ? (cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT)
                        : Paint.Align.CENTER);
                canvas.drawText(value, x, y, textPaint);
            }
            if (!label.isEmpty()) {
                float r = labelOutside ? outsideRadius : insideRadius;
                textPaint.setColor(labelOutside ? set.getValueTextColor() : entryLabelColor);
                float x = centerX + cos * r;
                float y = centerY + sin * r - (fm.ascent + fm.descent) / 2f + (together ? lineHeight / 2f : 0f);
                textPaint.setTextAlign(labelOutside ? (cos >= 0f ? Paint.Align.LEFT : Paint.Align.RIGHT)
                        : Paint.Align.CENTER);
                canvas.drawText(label, x, y, textPaint);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    /** Angle (degrees, 0..360, clockwise from three o'clock) of a point around the centre. */
    private float angleOf(float x, float y) {
        double degrees = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) ((degrees + 360.0) % 360.0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !isEnabled() || radius <= 0f) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                touchLastAngle = angleOf(event.getX(), event.getY());
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && rotationEnabled
                        && Math.hypot(event.getX() - touchStartX, event.getY() - touchStartY) > slop) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                float now = angleOf(event.getX(), event.getY());
                if (dragging) {
                    setRotationAngle(rotationAngle + (now - touchLastAngle));
                }
                touchLastAngle = now;
                return true;
            }
            // Here a drag stops turning the pie as soon as the finger lifts, whereas the library's
            // pie by default keeps turning after a fling and slows down.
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

    /** Highlights the slice under the point; a second tap on it, or a tap outside the pie, clears it. */
    private void highlightAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        float hole = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        int found = -1;
        if (set != null && distance <= radius && distance >= hole) {
            float touch = angleOf(x, y);
            float total = total();
            float start = rotationAngle;
            for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
                float sweep = Math.abs(set.getEntryForIndex(i).getValue()) / total * 360f;
                float relative = ((touch - start) % 360f + 360f) % 360f;
                if (sweep > 0f && relative < sweep) {
                    found = i;
                    break;
                }
                start += sweep;
            }
        }
        highlighted = found == highlighted ? -1 : found;
        invalidate();
    }
}

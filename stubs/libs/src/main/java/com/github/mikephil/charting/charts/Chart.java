/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.0.x API), which no registry here serves.
 * Written from this app's callers; only the members they use, plus what the charts need to draw.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A View that holds the data it is given and draws it: the subclass draws bars or slices into the area
 * left after the legend; this class draws the legend, the description and the "no data" text, runs the
 * Y animation and renders the chart into a Bitmap.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final String NO_DATA_TEXT = "No chart data available.";

    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private float extraBottomOffset;
    private int maxVisibleValueCount = 100;
    private boolean highlightPerTapEnabled = true;
    /** Share (0..1) of each value drawn; animateY runs it from 0 to 1. */
    protected float phaseY = 1f;
    private ValueAnimator animator;

    protected final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    // ---------------------------------------------------------------- data

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        onDataChanged();
        invalidate();
    }

    /** Call after the data's entries changed: recomputes bounds and legend and redraws. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
        onDataChanged();
        invalidate();
    }

    private void onDataChanged() {
        legend.setComputedEntries(data == null ? new ArrayList<>() : computeLegendEntries());
    }

    /** The legend entries for the current data (only called with data set). */
    protected abstract List<LegendEntry> computeLegendEntries();

    /** Draws the data into area (the view minus padding, legend and offsets). */
    protected abstract void drawChart(Canvas canvas, RectF area);

    // ---------------------------------------------------------------- settings

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description == null ? new Description() : description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** Extra space (dp) kept free below the chart. */
    public void setExtraBottomOffset(float offsetDp) {
        this.extraBottomOffset = offsetDp;
        invalidate();
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    /** Values are drawn only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        this.maxVisibleValueCount = count;
        invalidate();
    }

    public int getMaxVisibleValueCount() {
        return maxVisibleValueCount;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    /** Whether a tap highlights the bar or slice under it. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    // ---------------------------------------------------------------- animation and bitmap

    /** Grows the values from 0 to their size over durationMillis. */
    public void animateY(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, durationMillis));
        animator.addUpdateListener(a -> {
            phaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** The chart as it looks now, drawn on its background (white when it has none). */
    public Bitmap getChartBitmap() {
        // A view that has not been laid out yet gets a 1×1 bitmap here, because each side is
        // clamped to at least 1; Bitmap.createBitmap itself throws when the width or height is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getBackground() == null) {
            canvas.drawColor(Color.WHITE);
        }
        draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            phaseY = 1f;
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        if (area.width() <= 0f || area.height() <= 0f) {
            return;
        }
        // Unlike the library, which shows the no-data text only when no data is set, this stub
        // also shows it for data with zero entries and then skips drawChart.
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setTypeface(Typeface.DEFAULT);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(NO_DATA_TEXT, area.centerX(), area.centerY(), textPaint);
            return;
        }
        List<List<LegendEntry>> legendLines = null;
        RectF legendArea = null;
        if (legend.isEnabled() && legend.getEntries().length > 0) {
            legendLines = layoutLegend(area.width());
            float height = legendLines.size() * legendLineHeight() + dp(4f);
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                legendArea = new RectF(area.left, area.top, area.right, area.top + height);
                if (!legend.isDrawInsideEnabled()) {
                    area.top += height;
                }
            } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
                legendArea = new RectF(area.left, area.centerY() - height / 2f, area.right,
                        area.centerY() + height / 2f);
            } else {
                legendArea = new RectF(area.left, area.bottom - height, area.right, area.bottom);
                if (!legend.isDrawInsideEnabled()) {
                    area.bottom -= height;
                }
            }
        }
        area.bottom -= dp(extraBottomOffset);
        if (area.height() > 0f) {
            drawChart(canvas, area);
        }
        if (legendLines != null) {
            drawLegend(canvas, legendLines, legendArea);
        }
        drawDescription(canvas);
    }

    private void drawDescription(Canvas canvas) {
        if (!description.isEnabled() || description.getText().isEmpty()) {
            return;
        }
        applyText(description);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5f),
                getHeight() - getPaddingBottom() - dp(5f), textPaint);
    }

    private float legendLineHeight() {
        applyText(legend);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, dp(legend.getFormSize())) + dp(3f);
    }

    private boolean hasForm() {
        return legend.getForm() != Legend.LegendForm.NONE && legend.getForm() != Legend.LegendForm.EMPTY;
    }

    private float legendItemWidth(LegendEntry entry) {
        float width = hasForm() ? dp(legend.getFormSize()) + dp(legend.getFormToTextSpace()) : 0f;
        return width + textPaint.measureText(entry.label == null ? "" : entry.label);
    }

    /** Splits the legend entries into lines that fit maxWidth (wrapping only when word wrap is on). */
    private List<List<LegendEntry>> layoutLegend(float maxWidth) {
        applyText(legend);
        List<List<LegendEntry>> lines = new ArrayList<>();
        List<LegendEntry> line = new ArrayList<>();
        float used = 0f;
        float space = dp(legend.getXEntrySpace());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (LegendEntry entry : legend.getEntries()) {
            if (entry == null) {
                continue;
            }
            float width = legendItemWidth(entry);
            boolean wrap = vertical || (legend.isWordWrapEnabled() && used + space + width > maxWidth);
            if (!line.isEmpty() && wrap) {
                lines.add(line);
                line = new ArrayList<>();
                used = 0f;
            }
            used += (line.isEmpty() ? 0f : space) + width;
            line.add(entry);
        }
        if (!line.isEmpty()) {
            lines.add(line);
        }
        return lines;
    }

    private void drawLegend(Canvas canvas, List<List<LegendEntry>> lines, RectF area) {
        float lineHeight = legendLineHeight();
        float formSize = dp(legend.getFormSize());
        float space = dp(legend.getXEntrySpace());
        applyText(legend);
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float y = area.top + dp(2f);
        for (List<LegendEntry> line : lines) {
            float lineWidth = 0f;
            for (LegendEntry entry : line) {
                lineWidth += (lineWidth == 0f ? 0f : space) + legendItemWidth(entry);
            }
            float x;
            if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.CENTER) {
                x = area.centerX() - lineWidth / 2f;
            } else if (legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
                x = area.right - lineWidth;
            } else {
                x = area.left;
            }
            float centerY = y + lineHeight / 2f;
            for (LegendEntry entry : line) {
                if (hasForm()) {
                    shapePaint.setStyle(Paint.Style.FILL);
                    shapePaint.setColor(entry.formColor);
                    switch (legend.getForm()) {
                        case CIRCLE:
                            canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, shapePaint);
                            break;
                        case LINE:
                            shapePaint.setStrokeWidth(dp(2f));
                            canvas.drawLine(x, centerY, x + formSize, centerY, shapePaint);
                            break;
                        default:
                            canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f,
                                    shapePaint);
                            break;
                    }
                    x += formSize + dp(legend.getFormToTextSpace());
                }
                String label = entry.label == null ? "" : entry.label;
                canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, textPaint);
                x += textPaint.measureText(label) + space;
            }
            y += lineHeight;
        }
    }

    // ---------------------------------------------------------------- helpers for subclasses

    /** dp to pixels. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Sets textPaint to a component's size, colour and typeface. */
    protected void applyText(ComponentBase component) {
        textPaint.setTextSize(dp(component.getTextSize()));
        textPaint.setColor(component.getTextColor());
        textPaint.setTypeface(component.getTypeface() == null ? Typeface.DEFAULT : component.getTypeface());
    }

    /** Sets textPaint to a data set's value style. */
    protected void applyValueText(IDataSet<?> set) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        textPaint.setColor(set.getValueTextColor());
        textPaint.setTypeface(set.getValueTypeface() == null ? Typeface.DEFAULT : set.getValueTypeface());
    }

    /** The text drawn for a value: the set's formatter, or the number with up to one decimal. */
    protected String formatValue(IDataSet<?> set, float value, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        // With no formatter, this stub prints whole numbers without decimals and other numbers
        // with one decimal (2.0f gives "2", 2.25f gives "2.3"). The library's default formatter
        // instead picks its number of decimals from the range of the data.
        if (formatter == null) {
            if (value == Math.rint(value)) {
                return String.valueOf((long) value);
            }
            return String.format(Locale.US, "%.1f", value);
        }
        String text = formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
        return text == null ? "" : text;
    }

    /** Whether values are drawn at all for the current data. */
    protected boolean valuesVisible() {
        return data != null && data.getEntryCount() < maxVisibleValueCount;
    }
}

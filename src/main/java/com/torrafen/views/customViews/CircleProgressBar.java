/*
 * Draws a circular progress ring: a translucent full circle as the track and an arc for the
 * progress, in the largest square the layout allows. setProgress clamps and redraws, and setColor
 * recolours both paints. setProgressWithAnimation drives setProgress through an ObjectAnimator.
 */
package com.torrafen.views.customViews;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100) in one colour, over a
 * faint track of the same colour. Java, so Kotlin callers can use both progress and setProgress().
 */
public class CircleProgressBar extends View {

    private static final float MAX = 100f;
    private static final float START_ANGLE = -90f;
    private static final long ANIMATION_DURATION = 1500L;

    private final float strokeWidth;
    private final RectF rectF = new RectF();
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress = 0f;
    private int color = Color.DKGRAY;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp in pixels: at a density of 2.0 the stroke is 8 px.
        strokeWidth = 4f * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);
        foregroundPaint.setStrokeCap(Paint.Cap.ROUND);
        // Applies the default dark gray to both paints, so the ring can be drawn before any caller
        // sets a colour.
        setColor(color);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(MAX, progress));
        invalidate();
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // The track uses the same colour at alpha 50 of 255.
        backgroundPaint.setColor(Color.argb(50, Color.red(color), Color.green(color), Color.blue(color)));
        foregroundPaint.setColor(color);
        invalidate();
    }

    /** Animates from the current progress to the new one. */
    public void setProgressWithAnimation(float progress) {
        // Given one value, the animator reads the start from getProgress() and finds setProgress
        // by the property name, so each frame is clamped and redrawn.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", progress);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Both sides take the smaller one: a 300 by 200 space measures as 200 by 200.
        int min = Math.min(width, height);
        setMeasuredDimension(min, min);
        // Inset by half the stroke so it stays inside the view: an 8 px stroke at 200 px gives an
        // oval from 4 to 196.
        rectF.set(strokeWidth / 2, strokeWidth / 2, min - strokeWidth / 2, min - strokeWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawOval(rectF, backgroundPaint);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; progress 25 sweeps 90 degrees,
        // a quarter of the ring.
        canvas.drawArc(rectF, START_ANGLE, 360 * progress / MAX, false, foregroundPaint);
    }
}

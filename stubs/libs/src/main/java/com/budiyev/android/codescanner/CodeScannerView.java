/*
 * Stand-in for code-scanner's CodeScannerView (com.budiyev.android.codescanner), which no registry here
 * serves. Written from this app's callers, which find it by id in a layout and set a click listener.
 */
package com.budiyev.android.codescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Where the camera preview would be. There is no camera here: the view draws a dark area with a square
 * viewfinder frame, and a note while its CodeScanner's preview is started.
 */
public class CodeScannerView extends View {

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean previewActive;

    public CodeScannerView(Context context) {
        this(context, null);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3f * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14f * density);
    }

    /** Called by CodeScanner when its preview starts or stops. */
    void setPreviewActive(boolean active) {
        if (previewActive != active) {
            previewActive = active;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.argb(255, 32, 32, 32));
        float side = Math.min(getWidth(), getHeight()) * 0.7f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        canvas.drawRect(left, top, left + side, top + side, framePaint);
        if (previewActive) {
            canvas.drawText("No camera available", getWidth() / 2f, top + side + textPaint.getTextSize() * 2f,
                    textPaint);
        }
    }
}

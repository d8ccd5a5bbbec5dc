/*
 * Draws a full rim circle with a bar arc over it in onDraw. setProgress and startSpinning only set
 * the spinning flag and progressDegrees, then invalidate. While spinning, each onDraw advances the
 * angle and schedules the next frame itself, so the animation runs until setProgress clears the
 * flag.
 */
package com.dortevan.cs.baseui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortevan.tax.authenticator.Styleables;

/**
 * A circular progress indicator: a rim with a bar that either spins (startSpinning) or shows a
 * fraction from 0 to 1 (setProgress).
 */
public class ProgressWheel extends View {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    // The bar's length and the step of each spin frame, in degrees of the rim.
    private int barLength = 60;
    private int spinSpeed = 6;
    private int delayMillis = 16;
    /**
     * Holds the static sweep when not spinning and the bar's start angle when spinning.
     * startSpinning therefore begins wherever the last progress ended, e.g. at the bottom after
     * setProgress(0.5).
     */
    private float progressDegrees;
    private boolean spinning;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStyle(Paint.Style.STROKE);
        TypedArray a = context.obtainStyledAttributes(attrs, Styleables.ProgressWheel);
        barPaint.setColor(a.getColor(Styleables.ProgressWheel_pwBarColor, 0xFF2E7D32));
        barPaint.setStrokeWidth(a.getDimension(Styleables.ProgressWheel_pwBarWidth, 8));
        rimPaint.setColor(a.getColor(Styleables.ProgressWheel_pwRimColor, 0x332E7D32));
        rimPaint.setStrokeWidth(a.getDimension(Styleables.ProgressWheel_pwRimWidth, 8));
        barLength = a.getDimensionPixelSize(Styleables.ProgressWheel_pwBarLength, barLength);
        spinSpeed = a.getDimensionPixelSize(Styleables.ProgressWheel_pwSpinSpeed, spinSpeed);
        delayMillis = a.getInt(Styleables.ProgressWheel_pwDelayMillis, delayMillis);
        a.recycle();
    }

    /**
     * Stops any spinning and shows the fraction (clamped to 0..1) as an arc.
     */
    public void setProgress(float fraction) {
        spinning = false;
        // E.g. 0.25 gives 90 degrees, and 1.5 clamps to a full 360.
        progressDegrees = Math.max(0f, Math.min(1f, fraction)) * 360f;
        invalidate();
    }

    public void startSpinning() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the oval by half the thicker stroke so the stroke stays inside the padding; with
        // both strokes at 8px, the inset is 4px.
        float inset = Math.max(barPaint.getStrokeWidth(), rimPaint.getStrokeWidth()) / 2f;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (spinning) {
            // Canvas angles start at three o'clock and run clockwise, so the -90 puts angle 0 at
            // the top.
            canvas.drawArc(bounds, progressDegrees - 90, barLength, false, barPaint);
            // With the defaults, the bar moves 6 degrees every 16 ms, making one turn in 60
            // frames, about 960 ms.
            progressDegrees = (progressDegrees + spinSpeed) % 360;
            postInvalidateDelayed(delayMillis);
        } else {
            canvas.drawArc(bounds, -90, progressDegrees, false, barPaint);
        }
    }
}

/*
 * Draws a translucent dark disc with centered text and an accent-colored arc over it. setProgress
 * stores the value and invalidates the view, so onDraw repaints the arc with the new sweep.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round skip button of the splash screens: the word 跳过 in a ring that fills with the progress (0 to 100).
 */
public class SkipView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Stored as given; onDraw maps 0 to 100 onto one full turn.
     */
    private int progress;

    public SkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc fills the smaller dimension, and the stroke width is an eighth of its radius.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy), stroke = radius / 8;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(radius * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline by half of ascent plus descent centers the glyphs vertically on cy.
        canvas.drawText("跳过", cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFC107);
        // The ring is inset by half the stroke so that the whole stroke stays inside the disc.
        ring.set(cx - radius + stroke / 2, cy - radius + stroke / 2, cx + radius - stroke / 2, cy + radius - stroke / 2);
        // The arc starts at -90 degrees, the top, and sweeps clockwise, e.g. progress 25 sweeps
        // 360*25/100 = 90 degrees.
        canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
    }
}

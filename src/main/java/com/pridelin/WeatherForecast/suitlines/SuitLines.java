/*
 * Draws the points passed to setLineData as one polyline scaled to the view's size, with their
 * labels in a row along the bottom. setLineData replaces the list and invalidates, so onDraw
 * always draws from the latest list.
 */
package com.pridelin.WeatherForecast.suitlines;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The minutely rain line: the points' values (0 to 1) from the bottom up, spread over the width, each non-empty
 * label under its point.
 */
public class SuitLines extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<SuitLinePoint> points = new ArrayList<>();

    public SuitLines(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(0xFF64B5F6);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLineData(List<SuitLinePoint> points) {
        this.points = points;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An empty list draws nothing.
        if (points.isEmpty()) {
            return;
        }
        // Twice the text size is reserved, as a strip at the bottom for labels and split into left
        // and right margins for the line.
        float labelHeight = textPaint.getTextSize() * 2;
        float bottom = getHeight() - labelHeight;
        // A single point gets step 0 and sits at the left margin; width 1000, labelHeight 60 and
        // 13 points give step 940/12 ≈ 78.3.
        float step = points.size() > 1 ? (getWidth() - labelHeight) / (points.size() - 1) : 0;
        Path line = new Path();
        for (int i = 0; i < points.size(); i++) {
            SuitLinePoint point = points.get(i);
            float x = labelHeight / 2 + step * i;
            // Value 0 lands on the top of the label strip and 1 at the view's top: with bottom
            // 300, value 0.25 gives y = 225.
            float y = bottom - point.value * bottom;
            if (i == 0) {
                line.moveTo(x, y);
            } else {
                line.lineTo(x, y);
            }
            if (!point.label.isEmpty()) {
                // Each label is centred on its point's x, with its baseline half a text size above
                // the view's bottom.
                canvas.drawText(point.label, x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            }
        }
        canvas.drawPath(line, linePaint);
    }
}

/*
 * Draws one column per hour, each itemWidth wide, holding a point on a temperature line scaled
 * between the day's extremes, an optional icon, a rounded PM2.5 value and the hour label. The four
 * lists are read by the same index: temperatures alone sets the column count, and the other lists
 * are drawn only where they are long enough. A scroll view reports its offset through
 * setScrollOffset, which picks the column drawn in the accent color.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The hourly chart: the temperature line with each hour's value and label, the weather icon where it changes
 * (not -1) and the PM2.5 value. The hour at the left edge of the scrolled view is marked.
 */
public class Today24HourView extends View {

    private final ArrayList<Integer> temperatures;
    private final ArrayList<String> hours;
    private final ArrayList<Integer> icons;
    private final ArrayList<Double> pm25;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int itemWidth;
    /**
     * Index of the highlighted column, 0 until a scroll is reported.
     */
    private int markedIndex;

    public Today24HourView(Context context, ArrayList<Integer> temperatures, ArrayList<String> hours,
                           ArrayList<Integer> icons, ArrayList<Double> pm25) {
        super(context);
        this.temperatures = temperatures;
        this.hours = hours;
        this.icons = icons;
        this.pm25 = pm25;
        density = context.getResources().getDisplayMetrics().density;
        // Column width in pixels, e.g. 96 at density 2.
        itemWidth = (int) (48 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * density);
    }

    /**
     * The view has been scrolled by offset pixels: the hour at the left edge is marked.
     */
    public void setScrollOffset(int offset) {
        // Integer division gives the column under the left edge, clamped to the list, e.g. offset
        // 200 with itemWidth 96 gives 2. With an empty list the upper bound is -1, which max lifts
        // back to 0.
        markedIndex = Math.max(0, Math.min(offset / itemWidth, temperatures.size() - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs: the width covers every column and the height is fixed at 200
        // dp.
        setMeasuredDimension(itemWidth * temperatures.size(), (int) (200 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Needed because Collections.max and min throw on an empty list.
        if (temperatures.isEmpty()) {
            return;
        }
        int max = Collections.max(temperatures), min = Collections.min(temperatures);
        float top = 30 * density, lineHeight = 60 * density, iconSize = 24 * density;
        float previousX = 0, previousY = 0;
        for (int i = 0; i < temperatures.size(); i++) {
            // x is the center of the column.
            float x = itemWidth * (i + 0.5f);
            // The highest temperature sits at top and the lowest at top plus lineHeight, e.g. max
            // 30, min 20 and value 25 give top + 30 dp. When max equals min, every point goes to
            // mid-height, which also avoids dividing by zero.
            float y = top + (max == min ? lineHeight / 2 : (max - temperatures.get(i)) * lineHeight / (max - min));
            // The segment leading into the marked point, its dot and its labels all take the
            // accent color.
            paint.setColor(i == markedIndex ? 0xFFFFC107 : 0xFFFFFFFF);
            if (i > 0) {
                canvas.drawLine(previousX, previousY, x, y, paint);
            }
            canvas.drawCircle(x, y, 3 * density, paint);
            canvas.drawText(temperatures.get(i) + "°", x, y - 8 * density, paint);
            // -1 means no icon for that hour.
            if (i < icons.size() && icons.get(i) != -1) {
                Drawable icon = getContext().getResources().getDrawable(icons.get(i));
                // The icon sits 16 dp below the lowest point the line can reach.
                icon.setBounds((int) (x - iconSize / 2), (int) (top + lineHeight + 16 * density),
                        (int) (x + iconSize / 2), (int) (top + lineHeight + 16 * density + iconSize));
                icon.draw(canvas);
            }
            if (i < pm25.size()) {
                // Rounds to a whole number, e.g. 35.6 shows 36.
                canvas.drawText(String.valueOf(Math.round(pm25.get(i))), x, top + lineHeight + 70 * density, paint);
            }
            if (i < hours.size()) {
                canvas.drawText(hours.get(i), x, getHeight() - 8 * density, paint);
            }
            // Kept so that the next column can draw its segment from this point.
            previousX = x;
            previousY = y;
        }
    }
}

/*
 * Stand-in for the MagicIndicator library's circle navigator: one circle a page, centred in a row, the current
 * page's circle filled and the others drawn as rings.
 */
package net.lucode.hackware.magicindicator.buildins.circlenavigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class CircleNavigator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int circleCount;
    private int currentIndex;

    public CircleNavigator(Context context) {
        super(context);
        // Radius is fixed at 3dp, spacing at four radii and stroke at one third of the radius; the
        // library's navigator lets callers set each.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 3);
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        paint.setColor(circleColor);
        invalidate();
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float spacing = radius * 4;
        float x = (getWidth() - spacing * (circleCount - 1)) / 2;
        for (int i = 0; i < circleCount; i++, x += spacing) {
            paint.setStyle(i == currentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}

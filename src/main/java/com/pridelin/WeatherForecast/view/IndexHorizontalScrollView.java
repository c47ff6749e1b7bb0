/*
 * Passes each horizontal scroll position of this view on to a Today24HourView, which turns it into
 * the hour column it highlights.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the 24-hour chart and tells it how far, so that it marks the hour at the left edge.
 */
public class IndexHorizontalScrollView extends HorizontalScrollView {

    /**
     * Stays null until setToday24HourView is called, and scrolls before that update nothing.
     */
    private Today24HourView today24HourView;

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToday24HourView(Today24HourView today24HourView) {
        this.today24HourView = today24HourView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (today24HourView != null) {
            // l is the new horizontal scroll offset in pixels.
            today24HourView.setScrollOffset(l);
        }
    }
}

/*
 * Adds onRefreshComplete to SwipeRefreshLayout, which stops the refresh spinner by setting
 * refreshing to false.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull to refresh of the weather page.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onRefreshComplete() {
        setRefreshing(false);
    }
}

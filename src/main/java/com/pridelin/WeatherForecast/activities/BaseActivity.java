/*
 * Gives every screen a common base: once the layout is set, ButterKnife binds its annotated views,
 * and helpers toggle full screen and make the status bar translucent.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: binds the views of a screen's layout and sets up its window.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Also binds the screen's @BindView fields, so they are set as soon as the layout is.
     */
    @Override
    public void setContentView(int layoutResID) {
        // The layout must be in place first, because ButterKnife looks the bound views up inside
        // it.
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    /**
     * Adds or clears the same window flag, so calling it again with the other value undoes the
     * first call.
     */
    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * The common window set-up: content under a translucent status bar (API 21+).
     */
    protected void initCommon() {
        // On releases before API 21 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The banner ad of a screen. The ad SDK here is a stand-in without an ad service, so no banner is shown.
     */
    protected void initAd(Activity activity, String placeId) {
    }
}

/*
 * Keeps the application context in a static field, set in onCreate, so code with no Context of its
 * own can reach one.
 */
package com.pridelin.WeatherForecast;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the stores that have no other way to reach one.
 */
public class WeatherApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}

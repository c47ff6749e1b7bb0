/*
 * Builds one AppConfig on the first call and returns that same object after that; it holds the
 * application context, not the caller's.
 */
package com.pridelin.WeatherForecast.cache;

import android.content.Context;

/**
 * Gives the app-wide configuration, made once.
 */
public class ConfigProvider {

    private static AppConfig appConfig;

    /**
     * synchronized, so two first calls on different threads cannot build two configs.
     */
    public static synchronized AppConfig get(Context context) {
        if (appConfig == null) {
            appConfig = new AppConfig(context.getApplicationContext());
        }
        return appConfig;
    }

    /**
     * The configuration of the app, bound to the application context.
     */
    public static class AppConfig {
        private final Context context;

        AppConfig(Context context) {
            this.context = context;
        }
    }
}

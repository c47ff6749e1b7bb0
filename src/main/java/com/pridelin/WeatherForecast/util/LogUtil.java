/*
 * Writes debug-level log lines, all under the one tag WeatherForecast.
 */
package com.pridelin.WeatherForecast.util;

import android.util.Log;

/**
 * The app's debug log.
 */
public class LogUtil {

    public static void log(String message) {
        Log.d("WeatherForecast", message);
    }
}

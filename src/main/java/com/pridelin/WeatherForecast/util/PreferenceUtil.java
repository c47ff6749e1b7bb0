/*
 * Reads and writes boolean settings in one private SharedPreferences file named weather_settings.
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in one SharedPreferences file.
 */
public class PreferenceUtil {

    /**
     * Looks the file up on each call; the framework hands back the same instance for the same
     * name.
     */
    static SharedPreferences get(Context context) {
        return context.getSharedPreferences("weather_settings", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    /**
     * apply() changes memory at once and writes the file later, so a getBoolean right after
     * already sees the new value.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }
}

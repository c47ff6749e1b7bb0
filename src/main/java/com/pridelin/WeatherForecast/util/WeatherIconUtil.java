/*
 * Maps a skycon weather code to a drawable and to a Chinese name by testing substrings in a fixed
 * order, so the first matching branch wins. The icon also depends on night, which only affects the
 * partly cloudy and clear icons. Anything unmatched, null included, falls back to the cloudy icon
 * and the name 阴.
 */
package com.pridelin.WeatherForecast.util;

import com.pridelin.WeatherForecast.R;

/**
 * Icons and names of the weather codes (skycon: CLEAR_DAY, PARTLY_CLOUDY_NIGHT, CLOUDY, LIGHT_RAIN, HEAVY_SNOW,
 * MODERATE_HAZE, FOG, WIND, DUST, ...).
 */
public class WeatherIconUtil {

    public static int getIconRes(String skycon, boolean isNight) {
        // Null becomes empty, which matches no branch and ends at the cloudy icon.
        String code = skycon == null ? "" : skycon;
        // Night comes from the flag or from a _NIGHT suffix, so PARTLY_CLOUDY_NIGHT gets the night
        // icon even when isNight is false.
        boolean night = isNight || code.endsWith("_NIGHT");
        // Precipitation is tested first, so a code containing RAIN gets the rain icon before any
        // other test runs.
        if (code.contains("RAIN")) {
            return R.drawable.ic_weather_rain;
        } else if (code.contains("SNOW")) {
            return R.drawable.ic_weather_snow;
        } else if (code.contains("HAZE") || code.equals("FOG")) {
            // Reached for any code containing HAZE, e.g. MODERATE_HAZE, but for FOG only when it
            // is the whole code.
            return R.drawable.ic_weather_haze;
        } else if (code.equals("WIND") || code.equals("DUST") || code.equals("SAND")) {
            return R.drawable.ic_weather_wind;
        } else if (code.startsWith("PARTLY_CLOUDY")) {
            return night ? R.drawable.ic_weather_partly_cloudy_night : R.drawable.ic_weather_partly_cloudy_day;
        } else if (code.startsWith("CLEAR")) {
            return night ? R.drawable.ic_weather_clear_night : R.drawable.ic_weather_clear_day;
        }
        // CLOUDY and any unknown code end here.
        return R.drawable.ic_weather_cloudy;
    }

    /**
     * The weather's name, as the screens show it.
     */
    public static String getText(String skycon) {
        String code = skycon == null ? "" : skycon;
        // The intensity prefix becomes a level word, and it stays empty when none of the four
        // prefixes is present.
        String level = code.startsWith("LIGHT_") ? "小" : code.startsWith("MODERATE_") ? "中"
                : code.startsWith("HEAVY_") ? "大" : code.startsWith("STORM_") ? "暴" : "";
        // Worked example: HEAVY_RAIN gives level 大 and ends in RAIN, so 大雨, while LIGHT_SNOW gives
        // 小雪.
        if (code.endsWith("RAIN")) {
            return level + "雨";
        } else if (code.endsWith("SNOW")) {
            return level + "雪";
        } else if (code.endsWith("HAZE")) {
            // Haze takes no level, so MODERATE_HAZE still gives 雾霾.
            return "雾霾";
        } else if (code.equals("FOG")) {
            return "雾";
        } else if (code.equals("WIND")) {
            return "大风";
        } else if (code.equals("DUST")) {
            return "浮尘";
        } else if (code.equals("SAND")) {
            return "沙尘";
        } else if (code.startsWith("PARTLY_CLOUDY")) {
            return "多云";
        } else if (code.startsWith("CLEAR")) {
            return "晴";
        }
        // CLOUDY, null and unknown codes all end here.
        return "阴";
    }
}

package com.pridelin.WeatherForecast.bean.Event;

/**
 * Bus event: the wallpaper image has changed.
 */
public class WallpaperEvent {
}

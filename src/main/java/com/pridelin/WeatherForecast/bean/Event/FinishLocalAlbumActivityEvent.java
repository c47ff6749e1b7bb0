package com.pridelin.WeatherForecast.bean.Event;

/**
 * Bus event: the album screens are done and close.
 */
public class FinishLocalAlbumActivityEvent {
}

/*
 * Carries one cropped image path as an event's payload.
 */
package com.pridelin.WeatherForecast.bean.Event;

/**
 * Bus event: a QR code logo was cropped to this path.
 */
public class QRcodeLogoEvent {

    private final String path;

    public QRcodeLogoEvent(String path) {
        this.path = path;
    }
}

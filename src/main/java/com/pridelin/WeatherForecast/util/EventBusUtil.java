/*
 * Gives every caller the same static Otto Bus to post and subscribe on.
 */
package com.pridelin.WeatherForecast.util;

import com.squareup.otto.Bus;

/**
 * The app's one event bus.
 */
public class EventBusUtil {

    /**
     * Otto's no-argument Bus enforces the main thread, so register, unregister and post must
     * happen there.
     */
    private static final Bus BUS = new Bus();

    public static Bus getInstance() {
        return BUS;
    }
}

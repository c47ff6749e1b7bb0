/*
 * Carries one loaded MyAdNewBean as the payload of an event bus post.
 */
package com.pridelin.WeatherForecast.bean.Event;

import com.pridelin.WeatherForecast.bean.MyAdNewBean;

/**
 * Bus event: the ad list has been loaded.
 */
public class AdUpdateEvent {

    private final MyAdNewBean myAdNewBean;

    public AdUpdateEvent(MyAdNewBean myAdNewBean) {
        this.myAdNewBean = myAdNewBean;
    }
}

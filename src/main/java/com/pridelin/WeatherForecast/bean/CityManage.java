/*
 * Holds the name of one saved city; it is Serializable so it can travel in a fragment's arguments
 * Bundle.
 */
package com.pridelin.WeatherForecast.bean;

import java.io.Serializable;

/**
 * A saved city (a row of city_manage).
 */
public class CityManage implements Serializable {

    private final String cityName;

    public CityManage(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}

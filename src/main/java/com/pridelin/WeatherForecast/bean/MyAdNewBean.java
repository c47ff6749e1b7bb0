/*
 * Mirrors a JSON answer whose data list gives a name and url for each entry; the entries are
 * Serializable, so they can go into a Bundle.
 */
package com.pridelin.WeatherForecast.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The ad list (/api/weather/list).
 */
public class MyAdNewBean {

    private List<DataBean> data;

    public static class DataBean implements Serializable {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}

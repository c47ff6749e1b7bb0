/*
 * Mirrors a JSON answer that holds a list of contents, each with only a name; Gson fills the
 * fields by name.
 */
package com.pridelin.WeatherForecast.bean;

import java.util.List;

/**
 * An entry of the app list (/tqData).
 */
public class MyAdBean {

    private List<ContentsBean> contents;

    public List<ContentsBean> getContents() {
        return contents;
    }

    public static class ContentsBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

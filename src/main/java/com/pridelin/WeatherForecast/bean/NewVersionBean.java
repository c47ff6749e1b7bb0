/*
 * Holds the version number, download url and change text; createUpdateDialog shows the text and
 * opens the url.
 */
package com.pridelin.WeatherForecast.bean;

/**
 * The newest version of the app (/api/app/list/tqData).
 */
public class NewVersionBean {

    private String number;
    private String url;
    private String content;

    public String getNumber() {
        return number;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}

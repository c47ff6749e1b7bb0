/*
 * Mirrors the weather detail JSON so that Gson can fill it: result holds a minutely part and an
 * hourly part, and the hourly part holds lists of entries. Every class is Serializable, so
 * WeaFragment can pass the whole answer to another screen as an Intent extra.
 */
package com.pridelin.WeatherForecast.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city's weather (/api/weather/detail): the minutely rain of the next hour and the hourly forecast.
 */
public class JiangYuBean implements Serializable {

    /**
     * Gson maps JSON keys to fields by name, so renaming any field here leaves it null after
     * parsing.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private MinutelyBean minutely;
        private HourlyBean hourly;

        public MinutelyBean getMinutely() {
            return minutely;
        }

        public HourlyBean getHourly() {
            return hourly;
        }

        public static class MinutelyBean implements Serializable {
            private String description;
            /**
             * Kept as the strings the JSON gives; anything that uses them must parse them.
             */
            private List<String> precipitation;

            public String getDescription() {
                return description;
            }

            public List<String> getPrecipitation() {
                return precipitation;
            }
        }

        public static class HourlyBean implements Serializable {
            private List<TemperatureBean> temperature;
            private List<SkyconBean> skycon;
            private List<Pm25Bean> pm25;

            /**
             * WeaFragment uses only the first entry, rounded, as the current temperature, so the
             * list must not be empty.
             */
            public List<TemperatureBean> getTemperature() {
                return temperature;
            }

            /**
             * WeaFragment also reads only the first entry, and its value picks both the icon and
             * the weather text.
             */
            public List<SkyconBean> getSkycon() {
                return skycon;
            }

            public List<Pm25Bean> getPm25() {
                return pm25;
            }

            public static class TemperatureBean implements Serializable {
                private String datetime;
                private double value;

                public String getDatetime() {
                    return datetime;
                }

                public double getValue() {
                    return value;
                }
            }

            public static class SkyconBean implements Serializable {
                private String datetime;
                private String value;

                public String getValue() {
                    return value;
                }
            }

            public static class Pm25Bean implements Serializable {
                private String datetime;
                private String value;

                public String getValue() {
                    return value;
                }
            }
        }
    }
}

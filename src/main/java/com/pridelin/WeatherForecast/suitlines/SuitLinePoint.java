/*
 * Holds one value and one label; the fields are package-private so that SuitLines reads them
 * directly.
 */
package com.pridelin.WeatherForecast.suitlines;

/**
 * A point of the rain line: its value (0 to 1) and its label, empty for none.
 */
public class SuitLinePoint {

    final float value;
    final String label;

    public SuitLinePoint(float value, String label) {
        this.value = value;
        this.label = label;
    }
}

/*
 * One day of forecast data, with sunrise and sunset in epoch seconds and temperatures in the
 * reply's unit.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

public class DailyData {
    @Expose
    public long sunriseTime;
    @Expose
    public long sunsetTime;
    @Expose
    public float moonPhase;
    @Expose
    public float temperatureLow;
    @Expose
    public float temperatureHigh;

    @Expose
    public float precipIntensity;
    @Expose
    public String icon;

    /**
     * Copy constructor, used when temperatures are converted so that the parsed entries stay
     * unchanged.
     */
    public DailyData(DailyData d) {
        sunriseTime = d.sunriseTime;
        sunriseTime = d.sunriseTime;
        sunsetTime = d.sunsetTime;
        moonPhase = d.moonPhase;
        temperatureLow = d.temperatureLow;
        temperatureHigh = d.temperatureHigh;
        precipIntensity = d.precipIntensity;
        icon = d.icon;
    }

    @Override
    public String toString() {
        // Temperatures are cast to int, which truncates toward zero, so 21.8 prints as 21.
        return "Temperature High:" + (int) temperatureHigh + " - Temperature Low:" + (int) temperatureLow + " - Icon: " + icon;
    }
}

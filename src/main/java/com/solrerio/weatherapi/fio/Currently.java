/*
 * Holds the current-conditions values read from a weather JSON reply; time is in epoch seconds.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

public class Currently {
    @Expose
    public long time;
    @Expose
    public String icon;
    @Expose
    public float precipIntensity;
    @Expose
    public float temperature;
    @Expose
    public float apparentTemperature;
}

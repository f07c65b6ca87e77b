/*
 * Weather snapshot converted to and from JSON with the Gson instance held by DataAcquirer, with
 * the @Expose fields as its payload. It also picks default temperature units from a locale and
 * exposes the weather condition as an ordinal index.
 */
package com.solrerio.common.data;

import com.solrerio.weatherapi.fio.DailyData;
import com.google.gson.annotations.Expose;

import java.util.Locale;

public class WeatherData{
    public String toJson(){
        // Fields marked @Expose are the ones this Gson instance is set up to serialize.
        return DataAcquirer.getInstance().gson.toJson(this);
    }
    public static Units getTemperatureUnitForLocale(Locale locale){
        // Only the country codes US, LR and MM map to IMPERIAL; every other country, including an
        // empty country code, falls through to METRIC.
        switch(locale.getCountry()){
            case "US":
            case "LR":
            case "MM":
                return Units.IMPERIAL;
        }
        return Units.METRIC;
    }

    public static WeatherData newInstance(final String s){
        // Builds a new object from the JSON; fields absent from the input keep Java defaults such
        // as 0 or null.
        return DataAcquirer.getInstance().gson.fromJson(s, WeatherData.class);
    }

    /*
    * order specific for watchface data
    * do not add or remove elements inside the enum blindly
    * */
    public enum WeatherCode{
        PARTLY_CLOUDY_SNOW,
        RAIN,
        SNOW,
        PARTLY_CLOUDY_NIGHT,
        PARTLY_CLOUDY_NIGHT_RAIN,
        PARTLY_CLOUDY_NIGHT_RAIN_SNOW,
        FOG1,
        FOG2,
        HUMID1,
        FOG3,
        HUMID2,
        HUMID3,
        SNOW_ICE,
        WINDY,
        CLEAR_NIGHT,
        CLOUDY,
        PARTLY_CLOUDY,
        PARTLY_CLOUDY_RAIN,
        SUNNY,
        SUNNY2,
        SUNRISE,
        SUNSET,
        CLEAR_NIGHT2,
        THUNDER_STORM,
    }

    public int getWeatherCodeIndex(){
        // The index is the position in WeatherCode, so RAIN gives 1. Reordering the constants
        // changes every index. A null weatherCode makes this call throw NullPointerException.
        return weatherCode.ordinal();
    }

    public enum Units{
        IMPERIAL,
        METRIC,
        KELVIN,
    }

    @Expose
    public float temp;

    @Expose
    public WeatherCode weatherCode;

    @Expose
    public String location;

    @Expose
    public float tempMax;

    @Expose
    public float tempMin;

    @Expose
    public float precipIntensity;

    @Expose
    public long timeStamp;

    @Expose
    public Units unit;

    @Expose
    public long sunriseTime;

    @Expose
    public long sunsetTime;

    @Expose
    public DailyData[] dailyForecastData;
}

/*
 * Holds the last weather response with the unit it was fetched in, and builds WeatherData from it
 * in whatever unit the caller asks for. Freshness comes from the response's own data timestamp
 * compared against a duration the caller supplies.
 */
package com.solrerio.common.data;

import com.solrerio.weatherapi.ResponseBase;

/**
 * This class holds all the information concerning the weather.
 * It will hold the cache weather data information and will make sure to check cache duration
 */

public class WeatherResponseData {

    private static final String TAG = "WeatherResponseData";

    ResponseBase cwd;
    /**
     * The source unit for conversions in buildResponse, which may differ from the unit requested
     * there.
     */
    WeatherData.Units unit;

    /**
     * Returns null when nothing is stored or the response is invalid; each temperature is
     * converted from the stored unit to unitName.
     */
    public WeatherData buildResponse(WeatherData.Units unitName) {
        if(cwd != null) {
            if(cwd.isValid()) {
                WeatherData weatherData = new WeatherData();
                weatherData.temp = cwd.getTemperature(unit == WeatherData.Units.IMPERIAL, unitName == WeatherData.Units.IMPERIAL);
                weatherData.unit = unitName;
                weatherData.timeStamp = getDataTimestamp();
                weatherData.sunriseTime = cwd.getSunriseTime();
                weatherData.sunsetTime = cwd.getSunsetTime();
                weatherData.tempMin = cwd.getTemperatureMin(unit == WeatherData.Units.IMPERIAL, unitName == WeatherData.Units.IMPERIAL);
                weatherData.tempMax = cwd.getTemperatureMax(unit == WeatherData.Units.IMPERIAL, unitName == WeatherData.Units.IMPERIAL);
                weatherData.precipIntensity = cwd.getPrecipIntensity();
                // A code index at or beyond the enum's length falls back to SUNNY2.
                weatherData.weatherCode = WeatherData.WeatherCode.values().length > cwd.getWeatherCode() ?
                        WeatherData.WeatherCode.values()[cwd.getWeatherCode()] : WeatherData.WeatherCode.SUNNY2;
                weatherData.dailyForecastData = cwd.getDailyForecastData(unit == WeatherData.Units.IMPERIAL, unitName == WeatherData.Units.IMPERIAL);

                return weatherData;
            }
        }

        return null;
    }

    public long getDataTimestamp() {
        // 0 for an empty cache, which makes shouldUseCache return false.
        return cwd == null ? 0 : cwd.getDataTimestamp();
    }

    boolean isDayTime() {
        // An empty cache counts as daytime, so the normal rather than the tripled interval is
        // used.
        return cwd == null ? true : cwd.isDayTime();
    }

    void set(ResponseBase response, WeatherData.Units unitName) {
        this.cwd = response;
        this.unit = unitName; // note - ResponseBase.unit may not necessary match (conversion requested)
    }

    public boolean shouldUseCache(long duration) {

        long dataTimestamp = getDataTimestamp();

        if (cwd == null || !cwd.isValid() || dataTimestamp == 0) {
            return false;
        }

        long now = System.currentTimeMillis();
        // The boundary counts as fresh: with a duration of 1799000, data exactly 1799000 ms old is
        // used and 1799001 ms old is not.
        boolean shouldUseCache = (now - dataTimestamp <= duration);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(shouldUseCache ? "- Weather: fresh cache. now=" : "- Weather: stale cache -> request. now=").append(now).append(" - getDataTimestamp=").append(dataTimestamp).append(shouldUseCache ? " < " : " > ").append(duration);

        return shouldUseCache;
    }
}

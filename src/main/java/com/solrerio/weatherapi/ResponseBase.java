package com.solrerio.weatherapi;

import com.solrerio.weatherapi.fio.DailyData;

/**
 * What a weather request gives back. A bare ResponseBase carries only text in respond: the URL a
 * request builder made, or an "Error: ..." string from the HTTP layer; it is never valid. Parsed
 * responses (e.g. FioCurrentlyResponse) override the accessors. request is the URL that was
 * fetched and requestTimestamp the time it was built, in ms.
 */
public class ResponseBase {
    public String request;
    public String respond;
    public long requestTimestamp;

    public ResponseBase() {
    }

    public ResponseBase(String respond) {
        this.respond = respond;
    }

    /**
     * Always false here, so a bare response (a URL or error text) is never taken for weather.
     */
    public boolean isValid() {
        return false;
    }

    /**
     * These defaults are neutral placeholders (0, daytime, a null forecast) and mean nothing
     * unless isValid is true.
     */
    public float getTemperature(boolean isSourceF, boolean isDestF) {
        return 0f;
    }

    public float getTemperatureMax(boolean isSourceF, boolean isDestF) {
        return 0f;
    }

    public float getTemperatureMin(boolean isSourceF, boolean isDestF) {
        return 0f;
    }

    public boolean isDayTime() {
        return true;
    }

    public int getWeatherCode() {
        return 0;
    }

    public DailyData[] getDailyForecastData(boolean isSourceF, boolean isDestF) {
        // null here, not an empty array.
        return null;
    }

    public long getSunriseTime() {
        return 0L;
    }

    public long getSunsetTime() {
        return 0L;
    }

    public float getPrecipIntensity() {
        return 0f;
    }

    public long getDataTimestamp() {
        return 0L;
    }

    @Override
    public String toString() {
        // null when built with the no-argument constructor.
        return respond;
    }
}

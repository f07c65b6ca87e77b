package com.solrerio.weatherapi;

/**
 * The current-weather queries. A request builder answers them with a ResponseBase holding the URL to
 * fetch; WeatherApi answers them with the fetched and parsed response.
 */
public interface RequestUrlInterface {
    /**
     * Each query returns a ResponseBase; check isValid before reading weather values from it.
     */
    ResponseBase currentWeatherByCoordinates(float latitude, float longitude);

    ResponseBase currentWeatherByCityName(String cityName, String countryCode);

    ResponseBase currentWeatherByCityCode(long cityCode);
}

package com.solrerio.weatherapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrerio.weatherapi.fio.FioRequestUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import replacement.weather.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherApiTest {
    private ForecastServer server;
    private WeatherApi weatherApi;

    @Before
    public void serveForecast() throws Exception {
        server = ForecastServer.start(getClass().getResource("/weather/forecast.json").getPath());
        FioRequestUrl requestUrl = new FioRequestUrl("YOUR_FORECAST_IO_API_KEY");
        requestUrl.setUnit(true);
        weatherApi = new WeatherApi(requestUrl);
    }

    @After
    public void stop() {
        server.stop();
        // Cleared after every test so a fio.url value cannot carry into later tests.
        System.clearProperty("fio.url");
    }

    @Test
    public void anUnreachableServiceGivesAConnectionError() {
        // The server is stopped before the request, so the request cannot connect; @After then
        // stops it a second time.
        server.stop();

        ResponseBase response = weatherApi.currentWeatherByCoordinates(51.5f, -0.12f);

        assertFalse(response.isValid());
        // The actual text is the assertion message, shown when the prefix check fails.
        assertTrue(response.respond, response.respond.startsWith(WeatherApi.HttpConnectionError));
    }
}

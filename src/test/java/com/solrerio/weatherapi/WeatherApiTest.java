/*
 * Exercises WeatherApi and Utils.httpGET against local HTTP servers. A ForecastServer serving a
 * JSON resource backs the API client, which is rebuilt before every test, and a JDK HttpServer on
 * the loopback address serves a deflate-encoded body and a bodiless 204.
 */
package com.solrerio.weatherapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solrerio.weatherapi.fio.FioRequestUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.DeflaterOutputStream;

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
        // Clears the fio.url system property so a value set during this test does not carry into
        // the next.
        System.clearProperty("fio.url");
    }

    @Test
    public void anUnreachableServiceGivesAConnectionError() {
        // Stopping the server before the call makes the connection fail; respond is passed as the
        // assertion message so a mismatch shows what came back.
        server.stop();

        ResponseBase response = weatherApi.currentWeatherByCoordinates(51.5f, -0.12f);

        assertFalse(response.isValid());
        assertTrue(response.respond, response.respond.startsWith(WeatherApi.HttpConnectionError));
    }

    @Test
    public void aDeflatedBodyIsReadAndABodilessAnswerGivesItsCode() throws Exception {
        // Port 0 lets the system pick a free port, which is read back later through getAddress.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/deflate", exchange -> {
            exchange.getResponseHeaders().set("Content-Encoding", "deflate");
            // A length of 0 sends the body chunked, since its deflated size is unknown; closing
            // the DeflaterOutputStream finishes the compressed stream and ends the body.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream body = new DeflaterOutputStream(exchange.getResponseBody())) {
                body.write("{\"temp\":68}".getBytes(StandardCharsets.UTF_8));
            }
        });
        http.createContext("/empty", exchange -> {
            // A length of -1 means no body at all; httpGET must then answer with "Error: 204: ",
            // with nothing after the separator.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        http.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
            assertEquals("{\"temp\":68}", Utils.httpGET(base + "/deflate", null));
            assertEquals("Error: 204: ", Utils.httpGET(base + "/empty", null));
        } finally {
            // Stopped with no delay in finally, so the server goes away even when an assertion
            // fails.
            http.stop(0);
        }
    }
}

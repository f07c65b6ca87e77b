/*
 * Stands for the forecast web service the weather client (com.solrerio.weatherapi.fio.FioRequestUrl)
 * calls, which can't be had here: a small HTTP server on 127.0.0.1 answering
 *   GET /forecast/<key>/<latitude>,<longitude>?units=us|si&exclude=<blocks>&t=<n>
 * with the forecast held in a JSON data file the run gives it (stored in "us" units: °F, in/h).
 * start(file) also sets the setting "fio.url" that points the client at it.
 */
package replacement.weather;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Serves one JSON forecast file over loopback HTTP on a free port. Each valid GET under /forecast/
 * rereads the file, stamps the requested position on it, drops the blocks named in exclude and
 * converts to SI units when asked. start sets fio.url so the client finds it, and stop shuts it
 * down.
 */
public final class ForecastServer {
    private final HttpServer server;
    private final String dataFile;

    private ForecastServer(String dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/forecast/", this::answer);
        server.start();
    }

    /** Serves the forecast in dataFile and points the weather client at this server. */
    public static ForecastServer start(String dataFile) throws IOException {
        ForecastServer forecastServer = new ForecastServer(dataFile);
        System.setProperty("fio.url", forecastServer.baseUrl());
        return forecastServer;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/forecast/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String[] position = path.length == 4 ? path[3].split(",") : new String[0];
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        try {
            // Any non-empty key passes; unlike the real service, no key is checked or refused.
            if (!"GET".equals(exchange.getRequestMethod()) || position.length != 2 || path[2].isEmpty()) {
                send(exchange, 404, "{\"code\":404,\"error\":\"Not Found\"}");
                return;
            }
            double latitude = Double.parseDouble(position[0]);
            double longitude = Double.parseDouble(position[1]);
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                send(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
                return;
            }
            // Every position gets the same forecast with only latitude and longitude replaced,
            // unlike the real service, whose forecast depends on the place.
            JsonObject forecast = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(dataFile)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            forecast.addProperty("latitude", latitude);
            forecast.addProperty("longitude", longitude);
            for (String block : query.getOrDefault("exclude", "").split(",")) {
                forecast.remove(block);
            }
            if ("si".equals(query.get("units"))) {
                toSi(forecast);
            }
            send(exchange, 200, forecast.toString());
        } catch (NumberFormatException e) {
            send(exchange, 400, "{\"code\":400,\"error\":\"The given location is invalid.\"}");
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, "{\"code\":500,\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    /** °F to °C and in/h to mm/h, in every block and every daily entry. */
    private static void toSi(JsonElement element) {
        if (element.isJsonArray()) {
            element.getAsJsonArray().forEach(ForecastServer::toSi);
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String name = entry.getKey();
                JsonElement value = entry.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
                        && (name.startsWith("temperature") || name.startsWith("apparentTemperature"))
                        && !name.endsWith("Time")) {
                    entry.setValue(new JsonParser().parse(String.valueOf((value.getAsDouble() - 32) / 1.8)));
                } else if ("precipIntensity".equals(name) && value.isJsonPrimitive()) {
                    entry.setValue(new JsonParser().parse(String.valueOf(value.getAsDouble() * 25.4)));
                } else {
                    toSi(value);
                }
            }
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return query;
    }

    /** Compresses a forecast when the client accepts gzip, as the service does. */
    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        boolean gzip = status == 200 && accept != null && accept.contains("gzip");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (gzip) {
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        exchange.sendResponseHeaders(status, 0);
        try (OutputStream out = gzip ? new GZIPOutputStream(exchange.getResponseBody()) : exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

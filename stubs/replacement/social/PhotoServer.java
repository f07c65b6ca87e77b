/*
 * Stands for the two photo services the social-photo complication calls (the Graph API and the
 * Instagram API, com.solrerio.wearables.common.api), which can't be had here: a small HTTP server on
 * 127.0.0.1 that trades sign-in codes for tokens it then accepts, and lists the image files of a
 * folder the run gives it as the accounts' photos, page by page, serving the files themselves:
 *   GET  /facebook/oauth/access_token?client_id&client_secret&redirect_uri&code
 *   GET  /facebook/me/photos?access_token&after       (data[].picture, data[].images[].source, paging)
 *   POST /instagram/oauth/access_token                 (form: client_id, client_secret, redirect_uri,
 *                                                       code, grant_type=authorization_code)
 *   GET  /instagram/v1/users/self/media/recent/?access_token&max_id   (data[].images, pagination)
 *   GET  /photos/<file>
 * start(folder, pageSize) also sets the settings "facebook.url" and "instagram.url" that point the
 * APIs at it.
 */
package replacement.social;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PhotoServer {
    private final HttpServer server;
    private final File folder;
    private final int pageSize;
    /**
     * Issued tokens live only in this set until the process ends and never expire, although the
     * Facebook answer gives expires_in as 60 days (5,184,000 seconds).
     */
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    private PhotoServer(File folder, int pageSize) throws IOException {
        this.folder = folder;
        this.pageSize = pageSize;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/facebook/oauth/access_token", exchange -> token(exchange, false));
        server.createContext("/instagram/oauth/access_token", exchange -> token(exchange, true));
        server.createContext("/facebook/me/photos", this::facebookPhotos);
        server.createContext("/instagram/v1/users/self/media/recent", this::instagramMedia);
        server.createContext("/photos/", this::photo);
        server.start();
    }

    /** Serves the images in folder, pageSize to a page, and points the APIs at this server. */
    public static PhotoServer start(File folder, int pageSize) throws IOException {
        PhotoServer photoServer = new PhotoServer(folder, pageSize);
        System.setProperty("facebook.url", photoServer.address() + "/facebook/");
        System.setProperty("instagram.url", photoServer.address() + "/instagram/");
        return photoServer;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A code from the sign-in buys a token that the photo lists then accept. */
    private void token(HttpExchange exchange, boolean instagram) throws IOException {
        Map<String, String> params = instagram
                ? query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8))
                : query(exchange.getRequestURI().getRawQuery());
        // Any non-empty code is accepted, and client_id, client_secret and redirect_uri only need
        // to be present, not correct; the real services check them against the app's registration
        // and the sign-in.
        boolean valid = !params.getOrDefault("code", "").isEmpty() && params.containsKey("client_id")
                && params.containsKey("client_secret") && params.containsKey("redirect_uri")
                && (!instagram || "authorization_code".equals(params.get("grant_type")));
        if (!valid || instagram != "POST".equals(exchange.getRequestMethod())) {
            send(exchange, 400, error(instagram, "Invalid verification code"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        JsonObject answer = new JsonObject();
        // The Instagram answer here carries only access_token, without the user object that the
        // Instagram API sent with it.
        answer.addProperty("access_token", token);
        if (!instagram) {
            answer.addProperty("token_type", "bearer");
            answer.addProperty("expires_in", 60L * 24 * 60 * 60);
        }
        send(exchange, 200, answer.toString());
    }

    private void facebookPhotos(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (!tokens.contains(params.get("access_token"))) {
            send(exchange, 400, error(false, "Invalid OAuth access token."));
            return;
        }
        List<String> page = page(params.get("after"));
        JsonArray data = new JsonArray();
        for (String name : page) {
            JsonObject image = new JsonObject();
            // Each image entry has only source, without the height and width that the Graph API
            // also returns.
            image.addProperty("source", url(name));
            JsonArray images = new JsonArray();
            images.add(image);
            JsonObject photo = new JsonObject();
            photo.addProperty("id", name);
            photo.addProperty("picture", url(name));
            photo.add("images", images);
            data.add(photo);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        if (!page.isEmpty()) {
            String last = page.get(page.size() - 1);
            JsonObject cursors = new JsonObject();
            // The cursors here are plain file names, where the Graph API hands out opaque strings;
            // the next link is added only while photos follow the page's last one.
            cursors.addProperty("before", page.get(0));
            cursors.addProperty("after", last);
            JsonObject paging = new JsonObject();
            paging.add("cursors", cursors);
            if (hasMoreAfter(last)) {
                paging.addProperty("next", address() + "/facebook/me/photos?access_token="
                        + encode(params.get("access_token")) + "&after=" + encode(last));
            }
            answer.add("paging", paging);
        }
        send(exchange, 200, answer.toString());
    }

    private void instagramMedia(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange.getRequestURI().getRawQuery());
        if (!tokens.contains(params.get("access_token"))) {
            send(exchange, 400, error(true, "The access_token provided is invalid."));
            return;
        }
        List<String> page = page(params.get("max_id"));
        JsonArray data = new JsonArray();
        for (String name : page) {
            JsonObject images = new JsonObject();
            for (String resolution : new String[]{"thumbnail", "low_resolution", "standard_resolution"}) {
                JsonObject image = new JsonObject();
                image.addProperty("url", url(name));
                images.add(resolution, image);
            }
            JsonObject media = new JsonObject();
            media.addProperty("id", name);
            media.addProperty("type", "image");
            media.add("images", images);
            data.add(media);
        }
        JsonObject pagination = new JsonObject();
        if (!page.isEmpty() && hasMoreAfter(page.get(page.size() - 1))) {
            // Pagination carries only next_max_id, without the next_url that the Instagram API
            // also gave.
            pagination.addProperty("next_max_id", page.get(page.size() - 1));
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("code", 200);
        JsonObject answer = new JsonObject();
        answer.add("pagination", pagination);
        answer.add("data", data);
        answer.add("meta", meta);
        send(exchange, 200, answer.toString());
    }

    private void photo(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/photos/".length());
        if (!photos().contains(name)) {
            send(exchange, 404, "{}");
            return;
        }
        byte[] bytes = Files.readAllBytes(new File(folder, name).toPath());
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The image files of the folder, by name. */
    private List<String> photos() {
        String[] names = folder.list((dir, name) -> name.matches("(?i).+\\.(png|jpe?g|gif|webp)"));
        List<String> photos = new ArrayList<>(Arrays.asList(names == null ? new String[0] : names));
        photos.sort(null);
        return photos;
    }

    /** The page that follows the photo named by the cursor (the first page for none). */
    private List<String> page(String cursor) {
        List<String> photos = photos();
        int from = cursor == null ? 0 : photos.indexOf(cursor) + 1;
        return photos.subList(Math.min(from, photos.size()), Math.min(from + pageSize, photos.size()));
    }

    private boolean hasMoreAfter(String name) {
        List<String> photos = photos();
        return photos.indexOf(name) < photos.size() - 1;
    }

    private String url(String name) throws IOException {
        return address() + "/photos/" + encode(name).replace("+", "%20");
    }

    private static String error(boolean instagram, String message) {
        JsonObject error = new JsonObject();
        if (instagram) {
            error.addProperty("code", 400);
            error.addProperty("error_type", "OAuthException");
            error.addProperty("error_message", message);
            JsonObject answer = new JsonObject();
            answer.add("meta", error);
            return answer.toString();
        }
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        error.addProperty("code", 190);
        JsonObject answer = new JsonObject();
        answer.add("error", error);
        return answer.toString();
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value, "UTF-8");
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

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            return input.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

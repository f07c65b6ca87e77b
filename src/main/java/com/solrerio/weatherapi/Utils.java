/*
 * Helpers for the weather client: a locale check for Fahrenheit use, and an HTTP GET that returns
 * the whole response body as one string. httpGET connects directly or through the given proxy,
 * asks for gzip or deflate encoding, and picks a decoder from the Content-Encoding header. No
 * failure escapes as an exception. Each one comes back as a string that starts with "Error: ",
 * which WeatherApi.httpGET checks to tell failures from data.
 */
package com.solrerio.weatherapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class Utils {

    /**
     * Compares the default locale's country code, ignoring case, against four codes; any other
     * value gives false.
     */
    public static boolean doesUseFahrenheit() {
        String country = Locale.getDefault().getCountry();
        return country.equalsIgnoreCase("US") || country.equalsIgnoreCase("KY") || country.equalsIgnoreCase("BS") || country.equalsIgnoreCase("BZ");
    }

    /**
     * Builds the result in one StringBuilder and returns it on every path. A 200 gives the decoded
     * body. Another status gives "Error: <code>: " plus any error body, so a 404 with body "not
     * found" gives "Error: 404: not found". An IOException outside the body reads gives "Error:
     * Http connection: <version>: <message>".
     */
    public static String httpGET(String request, Proxy proxy) {
        StringBuilder rtnStr = new StringBuilder();
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(request);
            if (proxy != null) {
                urlConnection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                urlConnection = (HttpURLConnection) url.openConnection();
            }
            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            // The branches below decode exactly these two encodings; any other encoding value is
            // read as plain text.
            urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
            // Limits only connection setup to 5000 ms.
            urlConnection.setConnectTimeout(5000);
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            urlConnection.connect();
            // An IOException from connect or getResponseCode skips both branches and lands in the
            // outer catch.
            int responseCode = urlConnection.getResponseCode();
            BufferedReader reader = null;
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentEncoding = urlConnection.getContentEncoding();
                try {
                    // Decompress the body according to the Content-Encoding header
                    if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {
                        reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(urlConnection.getInputStream())));
                    } else if (contentEncoding == null || !"deflate".equalsIgnoreCase(contentEncoding)) {
                        reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    } else {
                        // HTTP deflate is zlib-wrapped data, so the default Inflater reads the zlib header.
                        reader = new BufferedReader(new InputStreamReader(new InflaterInputStream(urlConnection.getInputStream(), new Inflater())));
                    }
                    // readLine drops line terminators, so a multi-line body is joined with no
                    // separator between lines.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        rtnStr.append(line);
                    }
                } catch (IOException e) {
                    System.err.println("Error: " + e.getMessage());
                    // Discards any partly read body so the caller sees only the error, for example
                    // "Error: 200: <message>", and treats it as a failure through its prefix.
                    rtnStr.setLength(0);
                    rtnStr.append("Error: ");
                    rtnStr.append(responseCode);
                    rtnStr.append(": ");
                    rtnStr.append(e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            System.err.println("Error: " + e.getMessage());
                        }
                    }
                }
            } else {
                // The prefix is appended before the error stream is read, so even if that read
                // fails the result still starts with "Error: <code>: ".
                rtnStr.append("Error: ");
                rtnStr.append(responseCode);
                rtnStr.append(": ");
                try {
                    // getErrorStream can be null when the server sends no body; only the status
                    // code is returned then.
                    InputStream errorStream = urlConnection.getErrorStream();
                    if (errorStream == null) {
                        // The inner finally finds reader null, and the outer finally still
                        // disconnects.
                        return rtnStr.toString();
                    }
                    reader = new BufferedReader(new InputStreamReader(errorStream));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        rtnStr.append(line);
                    }
                } catch (IOException e) {
                    // Unlike the 200 path, the text read so far is kept after the status prefix.
                    System.err.println("Error: " + e.getMessage());
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            System.err.println("Error: " + e.getMessage());
                        }
                    }
                }
            }
            return rtnStr.toString();
        } catch (IOException e) {
            // Clears anything appended earlier. This also catches a malformed request string,
            // because MalformedURLException is an IOException.
            rtnStr.setLength(0);
            rtnStr.append("Error: Http connection: ");
            rtnStr.append(WeatherApi.getVersion());
            rtnStr.append(": ");
            rtnStr.append(e.getMessage());
            return rtnStr.toString();
        } finally {
            // Runs on every exit, including the early return for a missing error stream.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }
}

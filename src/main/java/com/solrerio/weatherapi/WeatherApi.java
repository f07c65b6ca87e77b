/*
 * Entry point of the weather client: it holds a RequestUrlBase that builds request objects and
 * parses bodies, plus an optional ProxyWrapper. Each currentWeather method gets a request from
 * requestUrl and fetches its respond URL through Utils.httpGET. It then passes the body to
 * requestUrl.parseCurrentWeather, or wraps an error string in a ResponseBase. requestUrl must be
 * non-null before any query.
 */
package com.solrerio.weatherapi;

public class WeatherApi implements RequestUrlInterface {
    /**
     * Every failure string from Utils.httpGET begins with this prefix, and httpGET below relies on
     * it.
     */
    public static final String Error = "Error: ";
    public static final String HttpConnectionError = "Error: Http connection: ";
    public static final String JsonParseError = "Error: Json parse: ";
    /**
     * Returned by getVersion and embedded in connection-error strings.
     */
    private static final String ver = "2.1.96";
    protected RequestUrlBase requestUrl;
    /**
     * Null means connections are made without a proxy.
     */
    protected ProxyWrapper proxyWrapper;

    public enum WeatherCode {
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
        THUNDER_STORM
    }

    public WeatherApi(RequestUrlBase requestUrl) {
        this.requestUrl = requestUrl;
        this.proxyWrapper = null;
    }

    public WeatherApi(RequestUrlBase requestUrl, ProxyWrapper proxyWrapper) {
        this.requestUrl = requestUrl;
        this.proxyWrapper = proxyWrapper;
    }

    public RequestUrlBase getRequestUrl() {
        return this.requestUrl;
    }

    /**
     * Sets both together, so passing a null proxyWrapper switches back to direct connections.
     */
    public void setRequestUrl(RequestUrlBase requestUrl, ProxyWrapper proxyWrapper) {
        this.requestUrl = requestUrl;
        this.proxyWrapper = proxyWrapper;
    }

    @Override
    public ResponseBase currentWeatherByCoordinates(float latitude, float longitude) {
        return httpGET(this.requestUrl.currentWeatherByCoordinates(latitude, longitude).respond);
    }

    @Override
    public ResponseBase currentWeatherByCityName(String cityName, String countryCode) {
        return httpGET(this.requestUrl.currentWeatherByCityName(cityName, countryCode).respond);
    }

    @Override
    public ResponseBase currentWeatherByCityCode(long cityCode) {
        return httpGET(this.requestUrl.currentWeatherByCityCode(cityCode).respond);
    }

    /**
     * Returns null when the fetch yields an empty string, such as a 200 with an empty body. A
     * string starting with the Error prefix becomes a ResponseBase built from that text. Anything
     * else goes to the parser.
     */
    ResponseBase httpGET(String request) {
        String httpGETResult = Utils.httpGET(request, this.proxyWrapper != null ? this.proxyWrapper.getProxy() : null);
        if (httpGETResult == null || httpGETResult.length() == 0) {
            return null;
        }
        ResponseBase json;
        if (httpGETResult != null && httpGETResult.startsWith(Error)) {
            json = new ResponseBase(httpGETResult);
            json.request = request;
        } else {
            json = this.requestUrl.parseCurrentWeather(httpGETResult);
            // The parser may return null, and that null is passed through to the caller with no
            // request attached.
            if (json != null) {
                json.request = request;
            }
        }
        return json;
    }

    public static String getVersion() {
        return ver;
    }
}

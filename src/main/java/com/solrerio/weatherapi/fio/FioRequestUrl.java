/*
 * Builds the coordinate request URL for the forecast service and turns its JSON reply into a
 * FioCurrentlyResponse. currentWeatherByCoordinates must run before parseCurrentWeather, because
 * it records requestTimestamp and the parse copies that value into the response. City-based
 * lookups return null.
 */
package com.solrerio.weatherapi.fio;

import com.solrerio.weatherapi.GsonHelper;
import com.solrerio.weatherapi.RequestUrlBase;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.Utils;
import com.google.gson.JsonSyntaxException;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class FioRequestUrl extends RequestUrlBase {
    DecimalFormat df;

    /**
     * True selects us units in the query and false selects si; it is set from
     * Utils.doesUseFahrenheit() at construction and can be changed through setUnit.
     */
    boolean isUnitF = true;
    public FioRequestUrl() {
        this(null);
    }
    public FioRequestUrl(String apiKey) {
        super();

        // The service's address is a setting, system property "fio.url"; the public service by default.
        String url = System.getProperty("fio.url", "https://api.darksky.net/forecast/");
        // The key, or the fixed YOUR_API_KEY segment when none is given, becomes a path segment
        // ending in a slash.
        BaseUrl = apiKey==null? url+"YOUR_API_KEY/":url+apiKey+"/";

        isUnitF = Utils.doesUseFahrenheit();
    }

    StringBuilder getCommonStringBuilder() {
        return new StringBuilder(BaseUrl);
    }

    @Override
    public ResponseBase currentWeatherByCityName(String name, String strCountryCode) {
        return null;
    }

    @Override
    public ResponseBase currentWeatherByCityCode(long code) {
        return null;
    }

    void addSuffix(StringBuilder sb) {
        final long ts = System.currentTimeMillis();
        requestTimestamp = ts;
        sb.append("?units=");
        sb.append(isUnitF? "us":"si");
        sb.append("&exclude=minutely,hourly,alerts,flags");
        sb.append("&t=");
        // Only the time modulo 10000000 is appended, so 1234567890123 gives 7890123.
        sb.append(ts%10000000L);
    }

    @Override
    public ResponseBase currentWeatherByCoordinates(float lat, float lng) {
        //Check to ensure we use '.' instead of ','
        if (df == null) {
            // Locale.ENGLISH keeps the decimal point a dot, and the pattern keeps up to seven
            // fractional digits with no trailing zeros, so 52.5 formats as 52.5 and 10 as 10.
            df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            df.applyPattern("#.#######");
        }

        final StringBuilder sb = getCommonStringBuilder();
        sb.append(df.format(lat));
        sb.append(",");
        sb.append(df.format(lng));
        addSuffix(sb);
        return new ResponseBase(sb.toString());
    }

    @Override
    public ResponseBase parseCurrentWeather(String respond) {
        ResponseBase response;
        try {
            response = GsonHelper.getInstance().gson.fromJson(respond, FioCurrentlyResponse.class);
            // Gson's fromJson returns null for empty input, so respond and the timestamp are set
            // only on a real object; a malformed reply becomes a ResponseBase holding the error
            // message and the raw text.
            if (response != null) {
                response.respond = respond;
                response.requestTimestamp = requestTimestamp;
            }
        } catch (JsonSyntaxException e) {
            response = new ResponseBase("Error: Json parse: " + e.getMessage() + ". " + respond);
        }

        return response;
    }

    @Override
    public void setUnit(boolean isF) {
        this.isUnitF = isF;
    }

    @Override
    public boolean getUnit() {
        return isUnitF;
    }
}

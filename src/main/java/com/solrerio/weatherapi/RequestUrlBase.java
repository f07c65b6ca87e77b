/*
 * Abstract base for request builders: it keeps a request timestamp and a base URL string, and
 * subclasses turn a response body into a ResponseBase.
 */
package com.solrerio.weatherapi;

public abstract class RequestUrlBase implements RequestUrlInterface {
    protected long requestTimestamp;
    public String BaseUrl;

    public long getRequestTimestamp() {
        return this.requestTimestamp;
    }

    public boolean getUnit() {
        return true;
    }

    public void setUnit(boolean isFahrenheit) {
    }

    public abstract ResponseBase parseCurrentWeather(String str);
}

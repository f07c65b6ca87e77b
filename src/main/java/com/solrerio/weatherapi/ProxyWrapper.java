package com.solrerio.weatherapi;

import java.net.Proxy;

/**
 * The proxy WeatherApi sends its requests through.
 */
public class ProxyWrapper {
    private final Proxy proxy;

    public ProxyWrapper(Proxy proxy) {
        // Fixed at construction; there is no setter.
        this.proxy = proxy;
    }

    public Proxy getProxy() {
        return proxy;
    }
}

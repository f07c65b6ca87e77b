package com.solrerio.common.data;

/**
 * A latitude/longitude pair in degrees, as LocationUtils stores it in the prefs.
 */
public class LatLong {
    public double latitude;
    public double longitude;

    public LatLong(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Example: 51.5 and -0.12 give "51.5,-0.12", with no space.
        return latitude + "," + longitude;
    }
}

// Stand-in for Play services' Api (play-services-base): the key of one Play services API added to a
// GoogleApiClient. Here every API is served by the stand-ins, so it is only a name.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

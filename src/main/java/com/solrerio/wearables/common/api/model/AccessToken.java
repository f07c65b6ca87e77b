package com.solrerio.wearables.common.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of an OAuth code-for-token exchange. Facebook sends expires_in; Instagram sends no
 * expiry, which leaves it 0.
 */
public class AccessToken {

    @SerializedName("access_token")
    private String accessToken;

    /**
     * In seconds. 0 means no expiry was sent, not that the token has expired.
     */
    @SerializedName("expires_in")
    private long secondsTilExpiration;

    public String getAccessToken() {
        return accessToken;
    }

    public long getSecondsTilExpiration() {
        return secondsTilExpiration;
    }
}

package com.solrerio.wearables.common.api.facebook;

import com.solrerio.wearables.common.api.facebook.model.FacebookEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Graph API calls of the social photo complication, relative to the versioned Graph root.
 */
public interface FacebookApi {

    /** Trades the sign-in code for a user token; redirectUri must be the one the sign-in used. */
    @GET("oauth/access_token")
    Call<AccessToken> getToken(@Query("client_id") String clientId,
                               @Query("client_secret") String clientSecret,
                               @Query("redirect_uri") String redirectUri,
                               @Query("code") String code);

    /** One page of the user's uploaded photos; after is the cursor of the page before, null for the first. */
    @GET("me/photos?type=uploaded&fields=picture,images")
    Call<FacebookEnvelope> getPhotos(@Query("access_token") String accessToken,
                                     @Query("after") String after);
}

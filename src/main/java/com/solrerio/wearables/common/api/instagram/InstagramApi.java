package com.solrerio.wearables.common.api.instagram;

import com.solrerio.wearables.common.api.instagram.model.InstagramEnvelope;
import com.solrerio.wearables.common.api.model.AccessToken;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The Instagram calls of the social photo complication, relative to the API root.
 */
public interface InstagramApi {

    /** Trades the sign-in code for a token; grantType is "authorization_code". */
    @FormUrlEncoded
    @POST("oauth/access_token")
    Call<AccessToken> getToken(@Field("client_id") String clientId,
                               @Field("client_secret") String clientSecret,
                               @Field("redirect_uri") String redirectUri,
                               @Field("code") String code,
                               @Field("grant_type") String grantType);

    /** One page of the user's recent media, older than maxId; null for the first page. */
    @GET("v1/users/self/media/recent/")
    Call<InstagramEnvelope> getRecentImages(@Query("access_token") String accessToken,
                                            @Query("max_id") String maxId);
}

/*
 * Supplies the two API clients to a SocialPhotoResultsListActivity by assigning its
 * package-private fields from Dagger providers. injectMembers sets both fields and rejects a null
 * instance, while each static injector sets one field. Each assignment calls get on its provider,
 * so whether instances are shared depends on how the providers are bound.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.MembersInjector;

import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;

import javax.inject.Provider;

public final class SocialPhotoResultsListActivity_MembersInjector
        implements MembersInjector<SocialPhotoResultsListActivity> {
    private final Provider<InstagramApi> instagramApiProvider;
    private final Provider<FacebookApi> facebookApiProvider;

    public SocialPhotoResultsListActivity_MembersInjector(
            Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {
        this.instagramApiProvider = instagramApiProvider;
        this.facebookApiProvider = facebookApiProvider;
    }

    /**
     * Static factory that does the same as the constructor; the injector holds no state beyond the
     * two providers.
     */
    public static MembersInjector<SocialPhotoResultsListActivity> create(Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {
        return new SocialPhotoResultsListActivity_MembersInjector(instagramApiProvider, facebookApiProvider);
    }

    @Override
    public final void injectMembers(SocialPhotoResultsListActivity instance) {
        // The explicit check fails with a clear message instead of on the first field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.instagramApi = this.instagramApiProvider.get();
            instance.facebookApi = this.facebookApiProvider.get();
        }
    }

    public static void injectInstagramApi(SocialPhotoResultsListActivity instance, Provider<InstagramApi> instagramApiProvider) {
        instance.instagramApi = instagramApiProvider.get();
    }

    public static void injectFacebookApi(SocialPhotoResultsListActivity instance, Provider<FacebookApi> facebookApiProvider) {
        instance.facebookApi = facebookApiProvider.get();
    }
}

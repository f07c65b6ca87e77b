/*
 * Assigns SocialPhotoProviderConfigActivity's two API clients from Dagger providers. injectMembers
 * fills both fields in one call. The static inject methods each fill one field, and create builds
 * an injector from the two providers. Provider.get is called on every injection, so whether
 * activities share instances depends on how the providers are bound.
 */
package com.solrerio.wearables.common.complication.provider.social;

import dagger.MembersInjector;

import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;

import javax.inject.Provider;

public final class SocialPhotoProviderConfigActivity_MembersInjector implements MembersInjector<SocialPhotoProviderConfigActivity> {
  private final Provider<InstagramApi> instagramApiProvider;

  private final Provider<FacebookApi> facebookApiProvider;

  public SocialPhotoProviderConfigActivity_MembersInjector(Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {

    this.instagramApiProvider = instagramApiProvider;
    this.facebookApiProvider = facebookApiProvider;
  }

  public static MembersInjector<SocialPhotoProviderConfigActivity> create(Provider<InstagramApi> instagramApiProvider, Provider<FacebookApi> facebookApiProvider) {
      return new SocialPhotoProviderConfigActivity_MembersInjector(instagramApiProvider, facebookApiProvider);
  }

  public static void injectInstagramApi(SocialPhotoProviderConfigActivity instance, Provider<InstagramApi> instagramApiProvider) {
    instance.instagramApi = instagramApiProvider.get();
  }

  public static void injectFacebookApi(SocialPhotoProviderConfigActivity instance, Provider<FacebookApi> facebookApiProvider) {
    instance.facebookApi = facebookApiProvider.get();
  }

  @Override
  public final void injectMembers(SocialPhotoProviderConfigActivity instance) {
    // A null instance is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Instagram client is assigned first, then the Facebook client.
    instance.instagramApi = instagramApiProvider.get();    instance.facebookApi = facebookApiProvider.get();
  }

}

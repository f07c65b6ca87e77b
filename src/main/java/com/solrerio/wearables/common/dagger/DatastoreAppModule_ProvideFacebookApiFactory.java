/*
 * Produces the Retrofit-backed FacebookApi. On each get() it resolves an OkHttpClient and then a
 * GsonConverterFactory from their providers and passes both to
 * DatastoreAppModule.provideFacebookApi. That method builds a Retrofit instance on the Graph API
 * base URL, which the facebook.url system property can override, and creates the interface proxy.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.wearables.common.api.facebook.FacebookApi;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DatastoreAppModule_ProvideFacebookApiFactory
		implements Factory<FacebookApi> {
	private final DatastoreAppModule module;
	private final Provider<OkHttpClient> clientProvider;
	private final Provider<GsonConverterFactory> factoryProvider;

	public DatastoreAppModule_ProvideFacebookApiFactory(
			DatastoreAppModule module,
			Provider<OkHttpClient> clientProvider,
			Provider<GsonConverterFactory> factoryProvider) {
		this.module = module;
		this.clientProvider = clientProvider;
		this.factoryProvider = factoryProvider;
	}

	@Override
	public final FacebookApi get() {
		// A new Retrofit instance and proxy are built on every call. A null module result becomes
		// a NullPointerException carrying this message.
		return Preconditions.checkNotNull(
				module.provideFacebookApi(clientProvider.get(), factoryProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<FacebookApi> create(
			DatastoreAppModule module,
			Provider<OkHttpClient> clientProvider,
			Provider<GsonConverterFactory> factoryProvider) {
		return new DatastoreAppModule_ProvideFacebookApiFactory(module, clientProvider, factoryProvider);
	}

	/** Proxies {@link DatastoreAppModule#provideFacebookApi(OkHttpClient, GsonConverterFactory)}. */
	public static FacebookApi proxyProvideFacebookApi(
			DatastoreAppModule instance,
			OkHttpClient okHttpClient,
			GsonConverterFactory gsonConverterFactory) {
		// Calls the module directly with caller-supplied dependencies and skips the null check
		// that get() applies.
		return instance.provideFacebookApi(okHttpClient, gsonConverterFactory);
	}
}

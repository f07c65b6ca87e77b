/*
 * Supplies the OkHttpClient from DatastoreAppModule.provideHttpClient. That method needs no
 * inputs, so only the module instance is held.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class DatastoreAppModule_ProvideHttpClientFactory
		implements Factory<OkHttpClient> {
	private final DatastoreAppModule module;

	public DatastoreAppModule_ProvideHttpClientFactory(DatastoreAppModule module) {
		this.module = module;
	}

	@Override
	public final OkHttpClient get() {
		// Each call builds a new client with OkHttp's default settings, so separate get() calls
		// return separate instances, each with its own connection pool and dispatcher.
		return Preconditions.checkNotNull(
				module.provideHttpClient(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<OkHttpClient> create(DatastoreAppModule module) {
		return new DatastoreAppModule_ProvideHttpClientFactory(module);
	}

	/** Proxies {@link DatastoreAppModule#provideHttpClient()}. */
	public static OkHttpClient proxyProvideHttpClient(DatastoreAppModule instance) {
		return instance.provideHttpClient();
	}
}

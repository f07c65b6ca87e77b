/*
 * Hands out the Gson converter factory from DatastoreAppModule.provideConverterFactory. That
 * method takes no inputs, so this class holds only the module instance.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class DatastoreAppModule_ProvideConverterFactoryFactory
		implements Factory<GsonConverterFactory> {
	private final DatastoreAppModule module;

	public DatastoreAppModule_ProvideConverterFactoryFactory(
			DatastoreAppModule module) {
		this.module = module;
	}

	@Override
	public final GsonConverterFactory get() {
		// Each call runs the module again, and the module builds a fresh Gson and converter
		// factory every time; a null result is rejected with a NullPointerException.
		return Preconditions.checkNotNull(
				module.provideConverterFactory(),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<GsonConverterFactory> create(DatastoreAppModule module) {
		return new DatastoreAppModule_ProvideConverterFactoryFactory(module);
	}

	/** Proxies {@link DatastoreAppModule#provideConverterFactory()}. */
	public static GsonConverterFactory proxyProvideConverterFactory(
			DatastoreAppModule instance) {
		return instance.provideConverterFactory();
	}
}

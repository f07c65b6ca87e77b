/*
 * Builds the AppDatabase by fetching the Application from appProvider and handing it to
 * DatastoreAppModule.provideDatabase, and rejects a null result.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.app.Application;

import com.solrerio.wearables.datastore.room.AppDatabase;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideDatabaseFactory
		implements Factory<AppDatabase> {
	private final DatastoreAppModule module;
	private final Provider<Application> appProvider;

	public DatastoreAppModule_ProvideDatabaseFactory(
			DatastoreAppModule module, Provider<Application> appProvider) {
		this.module = module;
		this.appProvider = appProvider;
	}

	@Override
	public final AppDatabase get() {
		// Each call runs the module's Room builder again and yields a new database object for the
		// file "app". Room applies MIGRATION_1_2, and for a version change that has no migration
		// path it drops and recreates the tables.
		return Preconditions.checkNotNull(
				module.provideDatabase(appProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<AppDatabase> create(
			DatastoreAppModule module, Provider<Application> appProvider) {
		return new DatastoreAppModule_ProvideDatabaseFactory(module, appProvider);
	}

	/** Proxies {@link DatastoreAppModule#provideDatabase(Application)}. */
	public static AppDatabase proxyProvideDatabase(
			DatastoreAppModule instance, Application app) {
		return instance.provideDatabase(app);
	}
}

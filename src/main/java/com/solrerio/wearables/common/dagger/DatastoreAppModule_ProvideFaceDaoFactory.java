/*
 * Supplies a FaceDao on demand by pulling an AppDatabase from the injected provider and passing it
 * to DatastoreAppModule.provideFaceDao. Each get() resolves the database again through dbProvider,
 * so whether calls share one database depends on how that provider is scoped.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideFaceDaoFactory
		implements Factory<FaceDao> {
	private final DatastoreAppModule module;
	private final Provider<AppDatabase> dbProvider;

	public DatastoreAppModule_ProvideFaceDaoFactory(
			DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
		this.module = module;
		this.dbProvider = dbProvider;
	}

	@Override
	public final FaceDao get() {
		// If the module returns null, this throws a NullPointerException with the message below,
		// so the failure shows up at injection time and not later where the DAO is used.
		return Preconditions.checkNotNull(
				module.provideFaceDao(dbProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<FaceDao> create(
			DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
		return new DatastoreAppModule_ProvideFaceDaoFactory(module, dbProvider);
	}

	/** Proxies {@link DatastoreAppModule#provideFaceDao(AppDatabase)}. */
	public static FaceDao proxyProvideFaceDao(
			DatastoreAppModule instance, AppDatabase db) {
		// Calls the module directly and skips the null check that get() applies.
		return instance.provideFaceDao(db);
	}
}

/*
 * Supplies a CategoryDao on demand by pulling an AppDatabase from the injected provider and
 * passing it to DatastoreAppModule.provideCategoryDao. Each get() resolves the database again
 * through dbProvider, so whether calls share one database depends on how that provider is scoped.
 */
package com.solrerio.wearables.common.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;

import javax.inject.Provider;

public final class DatastoreAppModule_ProvideCategoryDaoFactory
		implements Factory<CategoryDao> {
	private final DatastoreAppModule module;
	private final Provider<AppDatabase> dbProvider;

	public DatastoreAppModule_ProvideCategoryDaoFactory(
			DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
		this.module = module;
		this.dbProvider = dbProvider;
	}

	@Override
	public final CategoryDao get() {
		// If the module returns null, this throws a NullPointerException with the message below,
		// so the failure shows up at injection time and not later where the DAO is used.
		return Preconditions.checkNotNull(
				module.provideCategoryDao(dbProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static Factory<CategoryDao> create(
			DatastoreAppModule module, Provider<AppDatabase> dbProvider) {
		return new DatastoreAppModule_ProvideCategoryDaoFactory(module, dbProvider);
	}

	/** Proxies {@link DatastoreAppModule#provideCategoryDao(AppDatabase)}. */
	public static CategoryDao proxyProvideCategoryDao(
			DatastoreAppModule instance, AppDatabase db) {
		// Calls the module directly and skips the null check that get() applies.
		return instance.provideCategoryDao(db);
	}
}

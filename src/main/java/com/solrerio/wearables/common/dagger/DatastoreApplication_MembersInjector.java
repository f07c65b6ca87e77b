/*
 * Fills DatastoreApplication's dispatchingActivityInjector field from a provider. injectMembers
 * checks for null and then sets the field, while the static helper sets it directly. The field has
 * package access, so these assignments compile only from this package.
 */
package com.solrerio.wearables.common.dagger;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import android.app.Activity;

import javax.inject.Provider;

public final class DatastoreApplication_MembersInjector
		implements MembersInjector<DatastoreApplication> {
	private final Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider;

	public DatastoreApplication_MembersInjector(
			Provider<DispatchingAndroidInjector<Activity>>
					dispatchingActivityInjectorProvider) {

		this.dispatchingActivityInjectorProvider = dispatchingActivityInjectorProvider;
	}

	@Override
	public final void injectMembers(DatastoreApplication instance) {
		// Rejecting null up front gives a message that names injection, not a bare failure on the
		// field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
	}

	public static MembersInjector<DatastoreApplication> create(
			Provider<DispatchingAndroidInjector<Activity>>
					dispatchingActivityInjectorProvider) {

		return new DatastoreApplication_MembersInjector(dispatchingActivityInjectorProvider);
	}

	public static void injectDispatchingActivityInjector(
			DatastoreApplication instance,
			Provider<DispatchingAndroidInjector<Activity>> dispatchingActivityInjectorProvider) {
		// Calls the provider once and writes the result; a null instance fails here with a plain
		// NullPointerException.
		instance.dispatchingActivityInjector = dispatchingActivityInjectorProvider.get();
	}
}

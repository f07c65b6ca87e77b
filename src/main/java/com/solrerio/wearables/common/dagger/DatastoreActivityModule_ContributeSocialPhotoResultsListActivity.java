/*
 * Declares an abstract binding that exposes the builder of a per-activity injector subcomponent as
 * an activity-injector factory for SocialPhotoResultsListActivity; the private constructor keeps
 * this holder class from being instantiated.
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;

public abstract class DatastoreActivityModule_ContributeSocialPhotoResultsListActivity {
	private DatastoreActivityModule_ContributeSocialPhotoResultsListActivity() {}

	/**
	 * The parameter qualifies because AndroidInjector.Builder implements AndroidInjector.Factory,
	 * so the subcomponent's builder can stand in as the factory.
	 */
	abstract AndroidInjector.Factory<? extends Activity>
	bindAndroidInjectorFactory(SocialPhotoResultsListActivitySubcomponent.Builder builder);

	public interface SocialPhotoResultsListActivitySubcomponent extends AndroidInjector<SocialPhotoResultsListActivity> {
		abstract class Builder extends AndroidInjector.Builder<SocialPhotoResultsListActivity> { }
	}
}

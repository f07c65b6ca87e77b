/*
 * Declares an abstract binding that exposes the builder of a per-activity injector subcomponent as
 * an activity-injector factory for SocialPhotoProviderConfigActivity; the private constructor
 * keeps this holder class from being instantiated.
 */
package com.solrerio.wearables.common.dagger;

import dagger.android.AndroidInjector;

import android.app.Activity;

import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;

public abstract class DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity {
	private DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity() {}

	/**
	 * The parameter qualifies because AndroidInjector.Builder implements AndroidInjector.Factory,
	 * so the subcomponent's builder can stand in as the factory.
	 */
	abstract AndroidInjector.Factory<? extends Activity>
	bindAndroidInjectorFactory(SocialPhotoProviderConfigActivitySubcomponent.Builder builder);

	public interface SocialPhotoProviderConfigActivitySubcomponent extends AndroidInjector<SocialPhotoProviderConfigActivity> {
		abstract class Builder extends AndroidInjector.Builder<SocialPhotoProviderConfigActivity> { }
	}
}

/*
 * Lists the five activities that get their own injector, one abstract method per activity type.
 * For each activity, a matching DatastoreActivityModule_Contribute class declares its subcomponent
 * and builder, and DaggerDatastoreAppComponent maps those builders by activity class.
 */
package com.solrerio.wearables.common.dagger;

import com.solrerio.wearables.common.activity.CategoryActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;

public abstract class DatastoreActivityModule {

    abstract SocialPhotoProviderConfigActivity contributeSocialPhotoProviderConfigActivity();

    abstract SocialPhotoResultsListActivity contributeSocialPhotoResultsListActivity();

    abstract CategoryEntryDialogActivity contributeCategoryEntryDialogActivity();

    abstract CategoryActivity contributeCategoryActivity();

    abstract SavedFacesActivity contributeSavedFacesActivity();
}

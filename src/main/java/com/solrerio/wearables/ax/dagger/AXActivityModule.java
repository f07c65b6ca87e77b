/*
 * Declares the three activities that receive injection, with one abstract method each. The
 * AXActivityModule_Contribute classes in this package hold the matching injector subcomponent and
 * factory binding for each activity.
 */
package com.solrerio.wearables.ax.dagger;

import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXSavedFacesActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity;

public abstract class AXActivityModule {

    abstract AXCategoryActivity contributeFsCategoryActivity();

    abstract AXSavedFacesActivity contributeFsSavedFacesActivity();

    abstract AXCategoryEntryDialogActivity contributeFsCategoryEntryDialogActivity();
}

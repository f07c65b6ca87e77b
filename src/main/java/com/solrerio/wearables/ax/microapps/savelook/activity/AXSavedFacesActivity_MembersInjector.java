/*
 * Injects a FaceDao into AXSavedFacesActivity in two places: the SavedFacesActivity base class
 * field, through its static helper, and the subclass's own faceDao field. create builds an
 * injector that holds the provider.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity;

import dagger.MembersInjector;

import com.solrerio.wearables.common.activity.SavedFacesActivity_MembersInjector;
import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class AXSavedFacesActivity_MembersInjector
    implements MembersInjector<AXSavedFacesActivity> {
  private final Provider<FaceDao> faceDaoProvider;

  public AXSavedFacesActivity_MembersInjector(Provider<FaceDao> faceDaoProvider) {
    this.faceDaoProvider = faceDaoProvider;
  }

  public static MembersInjector<AXSavedFacesActivity> create(Provider<FaceDao> faceDaoProvider) {
    return new AXSavedFacesActivity_MembersInjector(faceDaoProvider);
  }

  @Override
  public void injectMembers(AXSavedFacesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    SavedFacesActivity_MembersInjector.injectFaceDao(instance, faceDaoProvider);
    // The subclass declares its own faceDao, separate from the base class's field, so it is
    // assigned directly as well. Provider.get() is called once per field.
    instance.faceDao = faceDaoProvider.get();
  }

  // Sets only the subclass field, leaving the base class's FaceDao untouched.
  public static void injectFaceDao(
      AXSavedFacesActivity instance, Provider<FaceDao> faceDaoProvider) {
    instance.faceDao = faceDaoProvider.get();
  }
}

/*
 * Fills the package-private faceDao field of SavedFacesActivity from a Provider, which requires
 * this class to sit in the same package. create and the constructor only store the provider. Each
 * injectMembers call asks the provider for a FaceDao and throws NullPointerException for a null
 * activity, while the static injectFaceDao sets the field without that check.
 */
package com.solrerio.wearables.common.activity;

import dagger.MembersInjector;

import com.solrerio.wearables.datastore.room.dao.FaceDao;

import javax.inject.Provider;

public final class SavedFacesActivity_MembersInjector implements MembersInjector<SavedFacesActivity> {
  private final Provider<FaceDao> faceDaoProvider;

  public SavedFacesActivity_MembersInjector(Provider<FaceDao> faceDaoProvider) {
    this.faceDaoProvider = faceDaoProvider;
  }

  public static MembersInjector<SavedFacesActivity> create(Provider<FaceDao> faceDaoProvider) {
    return new SavedFacesActivity_MembersInjector(faceDaoProvider);
  }

  @Override
  public void injectMembers(SavedFacesActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.faceDao = faceDaoProvider.get();
  }

  public static void injectFaceDao(SavedFacesActivity instance, Provider<FaceDao> faceDaoProvider) {
    instance.faceDao = faceDaoProvider.get();
  }
}

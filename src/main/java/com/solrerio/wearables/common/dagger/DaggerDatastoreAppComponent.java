/*
 * Builds the app-wide object graph with Dagger and connects per-activity injection to it.
 * DatastoreAppComponent.builder() takes the Application, and build() supplies a default
 * DatastoreAppModule and runs initialize(), which creates every provider once, in dependency
 * order. The OkHttpClient, converter factory, Instagram and Facebook APIs, AppDatabase, both DAOs
 * and the ViewModel factory are wrapped in DoubleCheck, so each is made at most once per
 * component. inject(DatastoreApplication) gives the application a dispatching injector. For each
 * activity class, that injector builds a short-lived subcomponent whose members injector reads
 * those shared providers through the outer instance.
 */
package com.solrerio.wearables.common.dagger;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.solrerio.wearables.common.activity.CategoryActivity;
import com.solrerio.wearables.common.activity.CategoryActivity_MembersInjector;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity_MembersInjector;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity_MembersInjector;
import com.solrerio.wearables.common.api.facebook.FacebookApi;
import com.solrerio.wearables.common.api.instagram.InstagramApi;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoProviderConfigActivity_MembersInjector;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity;
import com.solrerio.wearables.common.complication.provider.social.SocialPhotoResultsListActivity_MembersInjector;
import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory;
import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory_Factory;
import com.solrerio.wearables.datastore.room.AppDatabase;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel_Factory;

import java.util.Map;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Holds one Provider field per binding. Only initialize() writes these fields, and inner
 * subcomponent classes later read them through DaggerDatastoreAppComponent.this, so one component
 * instance owns the singletons that all injected activities share.
 */
public final class DaggerDatastoreAppComponent implements DatastoreAppComponent {
  private Provider<
          DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
              .SocialPhotoProviderConfigActivitySubcomponent.Builder>
      socialPhotoProviderConfigActivitySubcomponentBuilderProvider;

  /**
   * Same object as the builder provider above, seen through a raw cast as an
   * AndroidInjector.Factory provider so it can be stored in the activity map. The numbered fields
   * below do the same for the other four activities.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider;

  private Provider<
          DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
              .SocialPhotoResultsListActivitySubcomponent.Builder>
      socialPhotoResultsListActivitySubcomponentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider2;

  private Provider<
          DatastoreActivityModule_ContributeCategoryEntryDialogActivity
              .CategoryEntryDialogActivitySubcomponent.Builder>
      categoryEntryDialogActivitySubcomponentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider3;

  private Provider<
          DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent.Builder>
      categoryActivitySubcomponentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider4;

  private Provider<
          DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent.Builder>
      savedFacesActivitySubcomponentBuilderProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider5;

  /**
   * Maps each of the five activity classes to its factory provider; an activity class that is not
   * a key here gets no injector from this component.
   */
  private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
      mapOfClassOfAndProviderOfFactoryOfProvider;

  private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  /**
   * Built from the dispatching-injector provider and used only by inject(DatastoreApplication).
   */
  private MembersInjector<DatastoreApplication> datastoreApplicationMembersInjector;

  private Provider<OkHttpClient> provideHttpClientProvider;

  private Provider<retrofit2.converter.gson.GsonConverterFactory> provideConverterFactoryProvider;

  private Provider<InstagramApi> provideInstagramApiProvider;

  private Provider<FacebookApi> provideFacebookApiProvider;

  private Provider<Application> applicationProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<CategoryDao> provideCategoryDaoProvider;

  /**
   * Not wrapped in DoubleCheck, unlike the DAO it draws on, so this component does not cache what
   * it returns.
   */
  private Provider<CategoryListViewModel> categoryListViewModelProvider;

  private Provider<ViewModel> bindCategoryListViewModelProvider;

  /**
   * The only key is CategoryListViewModel.class; DatastoreViewModelFactory receives this map.
   */
  private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
      mapOfClassOfAndProviderOfViewModelProvider;

  private Provider<DatastoreViewModelFactory> datastoreViewModelFactoryProvider;

  private Provider<FaceDao> provideFaceDaoProvider;

  /**
   * Only Builder.build() calls this, and only after it has checked that the application is set and
   * has filled in the module, so initialize() reads both builder fields without null checks.
   */
  private DaggerDatastoreAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a new Builder each time; application(...) must be called on it before build().
   */
  public static DatastoreAppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters. Each create(...) call captures the provider fields passed to it at that moment,
   * so a field read before it is assigned would be captured as null. For example,
   * provideHttpClientProvider and provideConverterFactoryProvider are set before the two API
   * providers, and provideDatabaseProvider is set before both DAO providers.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Subcomponent builder providers hand out a fresh builder on every call.
    this.socialPhotoProviderConfigActivitySubcomponentBuilderProvider =
        new Factory<
            DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                .SocialPhotoProviderConfigActivitySubcomponent.Builder>() {
          @Override
          public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                  .SocialPhotoProviderConfigActivitySubcomponent.Builder
              get() {
            return new SocialPhotoProviderConfigActivitySubcomponentBuilder();
          }
        };
    // The raw cast reuses the builder provider as a factory provider. This works because a
    // subcomponent Builder extends AndroidInjector.Builder, which is an AndroidInjector.Factory,
    // so each get() still yields a new builder.
    this.bindAndroidInjectorFactoryProvider =
        (Provider) socialPhotoProviderConfigActivitySubcomponentBuilderProvider;
    this.socialPhotoResultsListActivitySubcomponentBuilderProvider =
        new Factory<
            DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                .SocialPhotoResultsListActivitySubcomponent.Builder>() {
          @Override
          public DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                  .SocialPhotoResultsListActivitySubcomponent.Builder
              get() {
            return new SocialPhotoResultsListActivitySubcomponentBuilder();
          }
        };
    this.bindAndroidInjectorFactoryProvider2 =
        (Provider) socialPhotoResultsListActivitySubcomponentBuilderProvider;
    this.categoryEntryDialogActivitySubcomponentBuilderProvider =
        new Factory<
            DatastoreActivityModule_ContributeCategoryEntryDialogActivity
                .CategoryEntryDialogActivitySubcomponent.Builder>() {
          @Override
          public DatastoreActivityModule_ContributeCategoryEntryDialogActivity
                  .CategoryEntryDialogActivitySubcomponent.Builder
              get() {
            return new CategoryEntryDialogActivitySubcomponentBuilder();
          }
        };
    this.bindAndroidInjectorFactoryProvider3 =
        (Provider) categoryEntryDialogActivitySubcomponentBuilderProvider;
    this.categoryActivitySubcomponentBuilderProvider =
        new Factory<
            DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent
                .Builder>() {
          @Override
          public DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent
                  .Builder
              get() {
            return new CategoryActivitySubcomponentBuilder();
          }
        };
    this.bindAndroidInjectorFactoryProvider4 = (Provider) categoryActivitySubcomponentBuilderProvider;
    this.savedFacesActivitySubcomponentBuilderProvider =
        new Factory<
            DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent
                .Builder>() {
          @Override
          public DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent
                  .Builder
              get() {
            return new SavedFacesActivitySubcomponentBuilder();
          }
        };
    this.bindAndroidInjectorFactoryProvider5 = (Provider) savedFacesActivitySubcomponentBuilderProvider;
    // A five-entry map keyed by exact activity class. Trace for a CategoryActivity:
    // DispatchingAndroidInjector finds CategoryActivity.class and calls
    // bindAndroidInjectorFactoryProvider4.get(), which returns a new
    // CategoryActivitySubcomponentBuilder. Its create(activity) calls seedInstance(activity) and
    // then build(), and the resulting CategoryActivitySubcomponentImpl injects the activity.
    this.mapOfClassOfAndProviderOfFactoryOfProvider =
        MapProviderFactory.<Class<? extends Activity>,
                AndroidInjector.Factory<? extends Activity>>builder(5)
            .put(SocialPhotoProviderConfigActivity.class, bindAndroidInjectorFactoryProvider)
            .put(SocialPhotoResultsListActivity.class, bindAndroidInjectorFactoryProvider2)
            .put(CategoryEntryDialogActivity.class, bindAndroidInjectorFactoryProvider3)
            .put(CategoryActivity.class, bindAndroidInjectorFactoryProvider4)
            .put(SavedFacesActivity.class, bindAndroidInjectorFactoryProvider5)
            .build();
    // The map holds providers rather than builders, so no subcomponent builder exists until an
    // activity is actually injected.
    this.dispatchingAndroidInjectorProvider =
        DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
    this.datastoreApplicationMembersInjector =
        DatastoreApplication_MembersInjector.create(dispatchingAndroidInjectorProvider);
    // DoubleCheck caches the first result, so both API providers below are built on one shared
    // OkHttpClient and one converter factory.
    this.provideHttpClientProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideHttpClientFactory.create(builder.datastoreAppModule));
    this.provideConverterFactoryProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideConverterFactoryFactory.create(builder.datastoreAppModule));
    // Lazy. The first get() on either API provider also creates the HTTP client and the converter
    // factory if they have not been made yet; later calls return the cached API object.
    this.provideInstagramApiProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideInstagramApiFactory.create(
                builder.datastoreAppModule,
                provideHttpClientProvider,
                provideConverterFactoryProvider));
    this.provideFacebookApiProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideFacebookApiFactory.create(
                builder.datastoreAppModule,
                provideHttpClientProvider,
                provideConverterFactoryProvider));
    // Wraps the Application passed to Builder.application(); build() has already rejected a
    // missing one.
    this.applicationProvider = InstanceFactory.create(builder.application);
    // One database per component, created on the first get() from the Application. Both DAO
    // providers read from this provider, so CategoryDao and FaceDao come from the same AppDatabase
    // instance.
    this.provideDatabaseProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideDatabaseFactory.create(
                builder.datastoreAppModule, applicationProvider));
    this.provideCategoryDaoProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideCategoryDaoFactory.create(
                builder.datastoreAppModule, provideDatabaseProvider));
    // MembersInjectors.noOp() adds no field injection after construction; the only dependency
    // supplied is the memoized CategoryDao provider.
    this.categoryListViewModelProvider =
        CategoryListViewModel_Factory.create(
            MembersInjectors.<CategoryListViewModel>noOp(), provideCategoryDaoProvider);
    // The raw cast lets the CategoryListViewModel provider be stored as a Provider<ViewModel> in
    // the map below.
    this.bindCategoryListViewModelProvider = (Provider) categoryListViewModelProvider;
    this.mapOfClassOfAndProviderOfViewModelProvider =
        MapProviderFactory.<Class<? extends ViewModel>, ViewModel>builder(1)
            .put(CategoryListViewModel.class, bindCategoryListViewModelProvider)
            .build();
    // Memoized, so each CategoryActivity injected by this component receives the same
    // DatastoreViewModelFactory instance.
    this.datastoreViewModelFactoryProvider =
        DoubleCheck.provider(
            DatastoreViewModelFactory_Factory.create(mapOfClassOfAndProviderOfViewModelProvider));
    // Assigned last, but nothing earlier in initialize() reads it. Subcomponents read it only when
    // they are built, and that happens after initialize() has returned.
    this.provideFaceDaoProvider =
        DoubleCheck.provider(
            DatastoreAppModule_ProvideFaceDaoFactory.create(
                builder.datastoreAppModule, provideDatabaseProvider));
  }

  /**
   * Delegates to the members injector, which was built from the dispatching-injector provider;
   * call it only on a component returned by build().
   */
  @Override
  public void inject(DatastoreApplication datastoreApp) {
    datastoreApplicationMembersInjector.injectMembers(datastoreApp);
  }

  /**
   * Collects construction inputs. Only the application can be set; build() creates a
   * DatastoreAppModule if the module field is still null.
   */
  static final class Builder implements DatastoreAppComponent.Builder {
    private DatastoreAppModule datastoreAppModule;

    private Application application;

    private Builder() {}

    @Override
    public Builder application(Application application) {
      // checkNotNull makes a null argument fail here, immediately, instead of later at build().
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    /**
     * Throws IllegalStateException if application(...) was never called; otherwise returns a new
     * component, and each call builds a separate graph with its own singletons.
     */
    @Override
    public DatastoreAppComponent build() {
      if (datastoreAppModule == null) {
        this.datastoreAppModule = new DatastoreAppModule();
      }
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerDatastoreAppComponent(this);
    }
  }

  /**
   * A non-static inner class, so it can only be created through an outer component instance. The
   * anonymous factory in initialize() makes a new one per injection, and build() requires
   * seedInstance(...) to have been called first.
   */
  final class SocialPhotoProviderConfigActivitySubcomponentBuilder
      extends DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
          .SocialPhotoProviderConfigActivitySubcomponent.Builder {
    private SocialPhotoProviderConfigActivity seedInstance;

    private SocialPhotoProviderConfigActivitySubcomponentBuilder() {}

    @Override
    public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
            .SocialPhotoProviderConfigActivitySubcomponent
        build() {
      // seedInstance rejects null, so this check only catches a builder that was never seeded;
      // create(...) on AndroidInjector.Builder seeds before it builds.
      if (seedInstance == null) {
        throw new IllegalStateException(
            SocialPhotoProviderConfigActivity.class.getCanonicalName() + " must be set");
      }
      return new SocialPhotoProviderConfigActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SocialPhotoProviderConfigActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Follows the same seed-then-build contract as the builder above, for
   * SocialPhotoResultsListActivity.
   */
  final class SocialPhotoResultsListActivitySubcomponentBuilder
      extends DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
          .SocialPhotoResultsListActivitySubcomponent.Builder {
    private SocialPhotoResultsListActivity seedInstance;

    private SocialPhotoResultsListActivitySubcomponentBuilder() {}

    @Override
    public DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
            .SocialPhotoResultsListActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SocialPhotoResultsListActivity.class.getCanonicalName() + " must be set");
      }
      return new SocialPhotoResultsListActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SocialPhotoResultsListActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Follows the same seed-then-build contract, for CategoryEntryDialogActivity.
   */
  final class CategoryEntryDialogActivitySubcomponentBuilder
      extends DatastoreActivityModule_ContributeCategoryEntryDialogActivity
          .CategoryEntryDialogActivitySubcomponent.Builder {
    private CategoryEntryDialogActivity seedInstance;

    private CategoryEntryDialogActivitySubcomponentBuilder() {}

    @Override
    public DatastoreActivityModule_ContributeCategoryEntryDialogActivity
            .CategoryEntryDialogActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CategoryEntryDialogActivity.class.getCanonicalName() + " must be set");
      }
      return new CategoryEntryDialogActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CategoryEntryDialogActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Follows the same seed-then-build contract, for CategoryActivity.
   */
  final class CategoryActivitySubcomponentBuilder
      extends DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent
          .Builder {
    private CategoryActivity seedInstance;

    private CategoryActivitySubcomponentBuilder() {}

    @Override
    public DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            CategoryActivity.class.getCanonicalName() + " must be set");
      }
      return new CategoryActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(CategoryActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Follows the same seed-then-build contract, for SavedFacesActivity.
   */
  final class SavedFacesActivitySubcomponentBuilder
      extends DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent
          .Builder {
    private SavedFacesActivity seedInstance;

    private SavedFacesActivitySubcomponentBuilder() {}

    @Override
    public DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent
        build() {
      if (seedInstance == null) {
        throw new IllegalStateException(
            SavedFacesActivity.class.getCanonicalName() + " must be set");
      }
      return new SavedFacesActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(SavedFacesActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * One of these is created per injected SocialPhotoProviderConfigActivity, along with its own
   * members injector. That injector receives the component's memoized Instagram and Facebook API
   * providers, so the API objects it obtains are the component-wide singletons.
   */
  final class SocialPhotoProviderConfigActivitySubcomponentImpl
      implements DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
          .SocialPhotoProviderConfigActivitySubcomponent {
    private MembersInjector<SocialPhotoProviderConfigActivity>
        socialPhotoProviderConfigActivityMembersInjector;

    private SocialPhotoProviderConfigActivitySubcomponentImpl(
        SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
      this.socialPhotoProviderConfigActivityMembersInjector =
          SocialPhotoProviderConfigActivity_MembersInjector.create(
              DaggerDatastoreAppComponent.this.provideInstagramApiProvider,
              DaggerDatastoreAppComponent.this.provideFacebookApiProvider);
    }

    @Override
    public void inject(SocialPhotoProviderConfigActivity activity) {
      socialPhotoProviderConfigActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Wired the same way as the config-activity subcomponent, so both social-photo activities draw
   * on the same two API providers.
   */
  final class SocialPhotoResultsListActivitySubcomponentImpl
      implements DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
          .SocialPhotoResultsListActivitySubcomponent {
    private MembersInjector<SocialPhotoResultsListActivity>
        socialPhotoResultsListActivityMembersInjector;

    private SocialPhotoResultsListActivitySubcomponentImpl(
        SocialPhotoResultsListActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(
        final SocialPhotoResultsListActivitySubcomponentBuilder builder) {
      this.socialPhotoResultsListActivityMembersInjector =
          SocialPhotoResultsListActivity_MembersInjector.create(
              DaggerDatastoreAppComponent.this.provideInstagramApiProvider,
              DaggerDatastoreAppComponent.this.provideFacebookApiProvider);
    }

    @Override
    public void inject(SocialPhotoResultsListActivity activity) {
      socialPhotoResultsListActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Receives only the CategoryDao provider, the same memoized DAO that CategoryActivity gets.
   */
  final class CategoryEntryDialogActivitySubcomponentImpl
      implements DatastoreActivityModule_ContributeCategoryEntryDialogActivity
          .CategoryEntryDialogActivitySubcomponent {
    private MembersInjector<CategoryEntryDialogActivity>
        categoryEntryDialogActivityMembersInjector;

    private CategoryEntryDialogActivitySubcomponentImpl(
        CategoryEntryDialogActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(CategoryEntryDialogActivitySubcomponentBuilder builder) {
      this.categoryEntryDialogActivityMembersInjector =
          CategoryEntryDialogActivity_MembersInjector.create(
              DaggerDatastoreAppComponent.this.provideCategoryDaoProvider);
    }

    @Override
    public void inject(CategoryEntryDialogActivity activity) {
      categoryEntryDialogActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * The only subcomponent that uses the ViewModel factory; it also receives both DAO providers.
   */
  final class CategoryActivitySubcomponentImpl
      implements DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent {
    private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

    private MembersInjector<CategoryActivity> categoryActivityMembersInjector;

    private CategoryActivitySubcomponentImpl(CategoryActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(CategoryActivitySubcomponentBuilder builder) {
      // Reuses the component's memoized DatastoreViewModelFactory provider under the
      // ViewModelProvider.Factory type that CategoryActivity's members injector takes, so no new
      // factory is created per activity.
      this.bindViewModelFactoryProvider =
          (Provider) DaggerDatastoreAppComponent.this.datastoreViewModelFactoryProvider;
      this.categoryActivityMembersInjector =
          CategoryActivity_MembersInjector.create(
              bindViewModelFactoryProvider,
              DaggerDatastoreAppComponent.this.provideCategoryDaoProvider,
              DaggerDatastoreAppComponent.this.provideFaceDaoProvider);
    }

    @Override
    public void inject(CategoryActivity activity) {
      categoryActivityMembersInjector.injectMembers(activity);
    }
  }

  /**
   * Needs only the FaceDao provider, which it shares with CategoryActivity.
   */
  final class SavedFacesActivitySubcomponentImpl
      implements DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent {
    private MembersInjector<SavedFacesActivity> savedFacesActivityMembersInjector;

    private SavedFacesActivitySubcomponentImpl(SavedFacesActivitySubcomponentBuilder builder) {
      initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(SavedFacesActivitySubcomponentBuilder builder) {
      this.savedFacesActivityMembersInjector =
          SavedFacesActivity_MembersInjector.create(
              DaggerDatastoreAppComponent.this.provideFaceDaoProvider);
    }

    @Override
    public void inject(SavedFacesActivity activity) {
      savedFacesActivityMembersInjector.injectMembers(activity);
    }
  }
}

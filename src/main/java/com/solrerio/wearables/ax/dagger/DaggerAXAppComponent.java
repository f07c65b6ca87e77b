/*
 * Wires the application's object graph with Dagger. A builder takes the Application and creates
 * the component. `initialize` then builds a chain of providers for the HTTP client, JSON
 * converter, Instagram and Facebook APIs, Room database, DAOs and a view-model factory. Eight
 * activity classes are mapped to providers of their own subcomponent builders, and that map feeds
 * a DispatchingAndroidInjector, which `inject(AXApplication)` passes to the application. When an
 * activity is injected, a fresh subcomponent is built whose members injector draws on this
 * component's memoized providers, so every activity served by one component shares the same
 * client, APIs, database and DAOs.
 */
package com.solrerio.wearables.ax.dagger;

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

import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity_MembersInjector;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXSavedFacesActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXSavedFacesActivity_MembersInjector;
import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity_MembersInjector;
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
import com.solrerio.wearables.common.dagger.DatastoreActivityModule_ContributeCategoryActivity;
import com.solrerio.wearables.common.dagger.DatastoreActivityModule_ContributeCategoryEntryDialogActivity;
import com.solrerio.wearables.common.dagger.DatastoreActivityModule_ContributeSavedFacesActivity;
import com.solrerio.wearables.common.dagger.DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity;
import com.solrerio.wearables.common.dagger.DatastoreActivityModule_ContributeSocialPhotoResultsListActivity;
import com.solrerio.wearables.common.dagger.DatastoreAppModule;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideCategoryDaoFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideConverterFactoryFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideDatabaseFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideFaceDaoFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideFacebookApiFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideHttpClientFactory;
import com.solrerio.wearables.common.dagger.DatastoreAppModule_ProvideInstagramApiFactory;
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
 * Instances come only from Builder.build. Each instance owns its own set of DoubleCheck-memoized
 * providers, so two built components would hold separate databases and HTTP clients.
 */
public final class DaggerAXAppComponent implements AXAppComponent {
    /**
     * Built from dispatchingAndroidInjectorProvider in initialize and used only by
     * inject(AXApplication).
     */
    private MembersInjector<AXApplication> aXApplicationMembersInjector;

    /**
     * Providers of per-activity subcomponent builders. Each such field returns a new builder on
     * every get, with no caching, so every injected activity gets its own subcomponent.
     */
    private Provider<
            DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                    .SocialPhotoProviderConfigActivitySubcomponent.Builder>
            socialPhotoProviderConfigActivitySubcomponentBuilderProvider;

    private Provider<
            DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                    .SocialPhotoResultsListActivitySubcomponent.Builder>
            socialPhotoResultsListActivitySubcomponentBuilderProvider;

    private Provider<
            DatastoreActivityModule_ContributeCategoryEntryDialogActivity
                    .CategoryEntryDialogActivitySubcomponent.Builder>
            categoryEntryDialogActivitySubcomponentBuilderProvider;

    private Provider<
            DatastoreActivityModule_ContributeCategoryActivity
                    .CategoryActivitySubcomponent.Builder>
            categoryActivitySubcomponentBuilderProvider;

    private Provider<
            DatastoreActivityModule_ContributeSavedFacesActivity
                    .SavedFacesActivitySubcomponent.Builder>
            savedFacesActivitySubcomponentBuilderProvider;

    /**
     * Three builder providers for the AX activity subcomponents, filled in the same way as the
     * five above and keyed in the map under the AX activity classes.
     */
    private Provider<
            AXActivityModule_ContributeFsSavedFacesActivity
                    .AXSavedFacesActivitySubcomponent.Builder>
            aXSavedFacesActivitySubcomponentBuilderProvider;

    private Provider<
            AXActivityModule_ContributeFsCategoryActivity
                    .AXCategoryActivitySubcomponent.Builder>
            aXCategoryActivitySubcomponentBuilderProvider;

    private Provider<
            AXActivityModule_ContributeFsCategoryEntryDialogActivity
                    .AXCategoryEntryDialogActivitySubcomponent.Builder>
            aXCategoryEntryDialogActivitySubcomponentBuilderProvider;

    /**
     * Memoized through DoubleCheck in initialize, so the Instagram and Facebook API providers both
     * receive the same OkHttpClient.
     */
    private Provider<OkHttpClient> provideHttpClientProvider;

    /**
     * Likewise memoized and shared by both API providers, so they parse responses with one
     * converter factory instance.
     */
    private Provider<retrofit2.converter.gson.GsonConverterFactory> provideConverterFactoryProvider;

    private Provider<InstagramApi> provideInstagramApiProvider;

    private Provider<FacebookApi> provideFacebookApiProvider;

    /**
     * Always returns the exact Application passed to Builder.application; the database provider is
     * built from it.
     */
    private Provider<Application> applicationProvider;

    /**
     * One database per component; both the category and face DAO providers are derived from it, so
     * the DAOs work against the same instance.
     */
    private Provider<AppDatabase> provideDatabaseProvider;

    private Provider<CategoryDao> provideCategoryDaoProvider;

    /**
     * Not memoized, so each get yields a new CategoryListViewModel backed by the shared
     * CategoryDao.
     */
    private Provider<CategoryListViewModel> categoryListViewModelProvider;

    /**
     * The same provider object as categoryListViewModelProvider, retyped as a plain ViewModel
     * provider so it fits the view-model map.
     */
    private Provider<ViewModel> bindCategoryListViewModelProvider;

    /**
     * One-entry map from CategoryListViewModel.class to its provider, passed to the
     * DatastoreViewModelFactory provider.
     */
    private Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>>
            mapOfClassOfAndProviderOfViewModelProvider;

    /**
     * Memoized in initialize, so every category activity in this component receives the same
     * factory object.
     */
    private Provider<DatastoreViewModelFactory> datastoreViewModelFactoryProvider;

    /**
     * Memoized and built from the same database as the CategoryDao.
     */
    private Provider<FaceDao> provideFaceDaoProvider;

    /**
     * The eight bindAndroidInjectorFactoryProvider fields alias the eight subcomponent builder
     * providers above under the AndroidInjector.Factory type, numbered in the order they are put
     * into the activity map.
     */
    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider2;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider3;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider4;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider5;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider6;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider7;

    private Provider<AndroidInjector.Factory<? extends Activity>>
            bindAndroidInjectorFactoryProvider8;

    /**
     * Keyed by activity class; the dispatching injector uses it to find the injector factory for
     * an activity being injected.
     */
    private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

    /**
     * Not wrapped in DoubleCheck, so each get may produce a new DispatchingAndroidInjector, but
     * all of them read the same activity map.
     */
    private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

    /**
     * Private so components are made only through Builder.build, which has already required the
     * application and filled in the module.
     */
    private DaggerAXAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Callers must set the application before calling build, or build throws.
     */
    public static AXAppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Assigns every provider field in dependency order, because each factory receives the field
     * values as they stand at the moment it is created. The activity-builder providers come first
     * because the map and dispatching injector read them. The HTTP client and converter precede
     * the two APIs. The application instance precedes the database, which precedes both DAOs, and
     * the view-model map precedes the view-model factory. Moving a step ahead of one it reads
     * would hand a still-null field to a factory. The unchecked raw casts reuse one provider
     * object under a second declared type.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // get returns a new builder each time. The builder is an inner class, so the subcomponent
        // it builds can read this component's providers.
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
        // Same provider object, retyped for the activity map, so a map lookup also yields a fresh
        // builder.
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
                        DatastoreActivityModule_ContributeCategoryActivity
                                .CategoryActivitySubcomponent.Builder>() {
                    @Override
                    public DatastoreActivityModule_ContributeCategoryActivity
                                    .CategoryActivitySubcomponent.Builder
                            get() {
                        return new CategoryActivitySubcomponentBuilder();
                    }
                };
        this.bindAndroidInjectorFactoryProvider4 =
                (Provider) categoryActivitySubcomponentBuilderProvider;
        this.savedFacesActivitySubcomponentBuilderProvider =
                new Factory<
                        DatastoreActivityModule_ContributeSavedFacesActivity
                                .SavedFacesActivitySubcomponent.Builder>() {
                    @Override
                    public DatastoreActivityModule_ContributeSavedFacesActivity
                                    .SavedFacesActivitySubcomponent.Builder
                            get() {
                        return new SavedFacesActivitySubcomponentBuilder();
                    }
                };
        this.bindAndroidInjectorFactoryProvider5 =
                (Provider) savedFacesActivitySubcomponentBuilderProvider;
        // From here the three AX activities follow the same pattern, filling
        // bindAndroidInjectorFactoryProvider6 to bindAndroidInjectorFactoryProvider8.
        this.aXSavedFacesActivitySubcomponentBuilderProvider =
                new Factory<
                        AXActivityModule_ContributeFsSavedFacesActivity
                                .AXSavedFacesActivitySubcomponent.Builder>() {
                    @Override
                    public AXActivityModule_ContributeFsSavedFacesActivity
                                    .AXSavedFacesActivitySubcomponent.Builder
                            get() {
                        return new AXSavedFacesActivitySubcomponentBuilder();
                    }
                };
        this.bindAndroidInjectorFactoryProvider6 =
                (Provider) aXSavedFacesActivitySubcomponentBuilderProvider;
        this.aXCategoryActivitySubcomponentBuilderProvider =
                new Factory<
                        AXActivityModule_ContributeFsCategoryActivity
                                .AXCategoryActivitySubcomponent.Builder>() {
                    @Override
                    public AXActivityModule_ContributeFsCategoryActivity
                                    .AXCategoryActivitySubcomponent.Builder
                            get() {
                        return new AXCategoryActivitySubcomponentBuilder();
                    }
                };
        this.bindAndroidInjectorFactoryProvider7 =
                (Provider) aXCategoryActivitySubcomponentBuilderProvider;
        this.aXCategoryEntryDialogActivitySubcomponentBuilderProvider =
                new Factory<
                        AXActivityModule_ContributeFsCategoryEntryDialogActivity
                                .AXCategoryEntryDialogActivitySubcomponent.Builder>() {
                    @Override
                    public AXActivityModule_ContributeFsCategoryEntryDialogActivity
                                    .AXCategoryEntryDialogActivitySubcomponent.Builder
                            get() {
                        return new AXCategoryEntryDialogActivitySubcomponentBuilder();
                    }
                };
        // Eighth and last alias; the map below is sized for exactly these eight entries.
        this.bindAndroidInjectorFactoryProvider8 =
                (Provider) aXCategoryEntryDialogActivitySubcomponentBuilderProvider;
        // Maps each injectable activity class to the provider of its injector factory.
        this.mapOfClassOfAndProviderOfFactoryOfProvider =
                MapProviderFactory
                        .<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>builder(8)
                        .put(
                                SocialPhotoProviderConfigActivity.class,
                                bindAndroidInjectorFactoryProvider)
                        .put(
                                SocialPhotoResultsListActivity.class,
                                bindAndroidInjectorFactoryProvider2)
                        .put(
                                CategoryEntryDialogActivity.class,
                                bindAndroidInjectorFactoryProvider3)
                        .put(CategoryActivity.class, bindAndroidInjectorFactoryProvider4)
                        .put(SavedFacesActivity.class, bindAndroidInjectorFactoryProvider5)
                        .put(AXSavedFacesActivity.class, bindAndroidInjectorFactoryProvider6)
                        .put(AXCategoryActivity.class, bindAndroidInjectorFactoryProvider7)
                        .put(
                                AXCategoryEntryDialogActivity.class,
                                bindAndroidInjectorFactoryProvider8)
                        .build();
        // Wraps the activity map. When an activity is injected, the dispatching injector looks up
        // its runtime class in the map, so an activity class that is not among the eight keys has
        // no factory here.
        this.dispatchingAndroidInjectorProvider =
                DispatchingAndroidInjector_Factory.<Activity>create(
                        mapOfClassOfAndProviderOfFactoryOfProvider);
        // AXApplication receives the dispatching injector through this members injector when
        // inject(AXApplication) is called.
        this.aXApplicationMembersInjector =
                AXApplication_MembersInjector.create(this.dispatchingAndroidInjectorProvider);
        // DoubleCheck makes the module's provider method run at most once per component and
        // returns that same result on every later get, including across threads.
        this.provideHttpClientProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideHttpClientFactory.create(
                                builder.datastoreAppModule));
        // Memoized the same way and built from the same module instance as the HTTP client.
        this.provideConverterFactoryProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideConverterFactoryFactory.create(
                                builder.datastoreAppModule));
        // Needs both providers above to be assigned already. The resulting API object is memoized,
        // so every activity asking for InstagramApi in this component gets the same one.
        this.provideInstagramApiProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideInstagramApiFactory.create(
                                builder.datastoreAppModule,
                                provideHttpClientProvider,
                                provideConverterFactoryProvider));
        // Same inputs as the Instagram API, so both APIs share one client and one converter
        // factory.
        this.provideFacebookApiProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideFacebookApiFactory.create(
                                builder.datastoreAppModule,
                                provideHttpClientProvider,
                                provideConverterFactoryProvider));
        // Holds the application captured by the builder. It is non-null because
        // Builder.application rejects null and build rejects an unset application.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // Must follow applicationProvider; the database is built once from the application and
        // then memoized.
        this.provideDatabaseProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideDatabaseFactory.create(
                                builder.datastoreAppModule, applicationProvider));
        // Both DAO providers read provideDatabaseProvider, so they must come after it, and both
        // see the same database.
        this.provideCategoryDaoProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideCategoryDaoFactory.create(
                                builder.datastoreAppModule, provideDatabaseProvider));
        // No DoubleCheck here, so each request yields a new view model. The no-op members injector
        // means no fields of the view model are injected after it is created.
        this.categoryListViewModelProvider =
                CategoryListViewModel_Factory.create(
                        MembersInjectors.<CategoryListViewModel>noOp(),
                        provideCategoryDaoProvider);
        // Raw cast reuses the view-model provider as a Provider<ViewModel> for the map.
        this.bindCategoryListViewModelProvider = (Provider) categoryListViewModelProvider;
        // Capacity one matches the single entry; a view-model class that is not in this map has no
        // provider here.
        this.mapOfClassOfAndProviderOfViewModelProvider =
                MapProviderFactory
                        .<Class<? extends ViewModel>, ViewModel>builder(1)
                        .put(
                                CategoryListViewModel.class,
                                bindCategoryListViewModelProvider)
                        .build();
        // The factory itself is memoized, but the CategoryListViewModel provider it receives
        // through the map is unscoped, so each get on that provider makes a new view model.
        this.datastoreViewModelFactoryProvider =
                DoubleCheck.provider(
                        DatastoreViewModelFactory_Factory.create(
                                mapOfClassOfAndProviderOfViewModelProvider));
        // Assigned last because nothing else in initialize reads it. The activity subcomponents
        // read it only later, when they are built during injection.
        this.provideFaceDaoProvider =
                DoubleCheck.provider(
                        DatastoreAppModule_ProvideFaceDaoFactory.create(
                                builder.datastoreAppModule, provideDatabaseProvider));
    }

    /**
     * Until this runs, the application has not received the dispatching injector built in
     * initialize.
     */
    @Override
    public void inject(AXApplication application) {
        aXApplicationMembersInjector.injectMembers(application);
    }

    /**
     * Collects the inputs for one component. Each call to build makes a separate component with
     * its own memoized providers.
     */
    static final class Builder implements AXAppComponent.Builder {
        /**
         * Required; it stays null until application is called, and build checks for that.
         */
        private Application application;

        /**
         * Nothing in this builder assigns it before build, so build always creates a new
         * DatastoreAppModule, and initialize passes that one module to every module factory.
         */
        private DatastoreAppModule datastoreAppModule;

        /**
         * Private so builders come only from DaggerAXAppComponent.builder.
         */
        private Builder() {}

        /**
         * Returns this so the call can be chained into build.
         */
        @Override
        public Builder application(Application application) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null
            // application fails here rather than later in build.
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        @Override
        public AXAppComponent build() {
            // Fills in the default module before the application check, so if the check then
            // fails, the builder still keeps the new module.
            if (datastoreAppModule == null) {
                this.datastoreAppModule = new DatastoreAppModule();
            }
            // A missing application fails with an IllegalStateException naming the Application
            // class.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            // The constructor reads both fields through initialize, so both must be set by this
            // point.
            return new DaggerAXAppComponent(this);
        }
    }

    /**
     * Builds the subcomponent for SocialPhotoProviderConfigActivity, and callers must pass the
     * activity to seedInstance before calling build. It is an inner, non-static class, so the Impl
     * it creates can reach the outer providers through DaggerAXAppComponent.this.
     */
    final class SocialPhotoProviderConfigActivitySubcomponentBuilder
            extends DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                    .SocialPhotoProviderConfigActivitySubcomponent.Builder {
        /**
         * Must be set before build; seedInstance rejects null.
         */
        private SocialPhotoProviderConfigActivity seedInstance;

        private SocialPhotoProviderConfigActivitySubcomponentBuilder() {}

        @Override
        public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                        .SocialPhotoProviderConfigActivitySubcomponent
                build() {
            // Guards against build without a seed; the error names the activity class.
            if (seedInstance == null) {
                throw new IllegalStateException(
                        SocialPhotoProviderConfigActivity.class.getCanonicalName()
                                + " must be set");
            }
            // The Impl's members injector is wired from the outer component's Instagram and
            // Facebook API providers.
            return new SocialPhotoProviderConfigActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SocialPhotoProviderConfigActivity instance) {
            // A null seed raises NullPointerException here, which is distinct from the
            // IllegalStateException that build raises when no seed was given at all.
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Same contract as the builder above, for SocialPhotoResultsListActivity: call seedInstance
     * with a non-null activity, then build.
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
     * Same contract for CategoryEntryDialogActivity; its Impl uses only the CategoryDao provider.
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
     * Same contract for CategoryActivity; its Impl gets the view-model factory and both DAO
     * providers.
     */
    final class CategoryActivitySubcomponentBuilder
            extends DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent
                    .Builder {
        private CategoryActivity seedInstance;

        private CategoryActivitySubcomponentBuilder() {}

        @Override
        public DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent
                build() {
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
     * Same contract for SavedFacesActivity; its Impl uses only the FaceDao provider.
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
     * Same contract for AXSavedFacesActivity, which is a separate map key from SavedFacesActivity.
     */
    final class AXSavedFacesActivitySubcomponentBuilder
            extends AXActivityModule_ContributeFsSavedFacesActivity.AXSavedFacesActivitySubcomponent
                    .Builder {
        private AXSavedFacesActivity seedInstance;

        private AXSavedFacesActivitySubcomponentBuilder() {}

        @Override
        public AXActivityModule_ContributeFsSavedFacesActivity.AXSavedFacesActivitySubcomponent
                build() {
            if (seedInstance == null) {
                throw new IllegalStateException(
                        AXSavedFacesActivity.class.getCanonicalName() + " must be set");
            }
            return new AXSavedFacesActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AXSavedFacesActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Same contract for AXCategoryActivity, which is wired with the same three providers as
     * CategoryActivity.
     */
    final class AXCategoryActivitySubcomponentBuilder
            extends AXActivityModule_ContributeFsCategoryActivity.AXCategoryActivitySubcomponent
                    .Builder {
        private AXCategoryActivity seedInstance;

        private AXCategoryActivitySubcomponentBuilder() {}

        @Override
        public AXActivityModule_ContributeFsCategoryActivity.AXCategoryActivitySubcomponent build() {
            if (seedInstance == null) {
                throw new IllegalStateException(
                        AXCategoryActivity.class.getCanonicalName() + " must be set");
            }
            return new AXCategoryActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AXCategoryActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Same contract for AXCategoryEntryDialogActivity, which is wired with the CategoryDao
     * provider only.
     */
    final class AXCategoryEntryDialogActivitySubcomponentBuilder
            extends AXActivityModule_ContributeFsCategoryEntryDialogActivity
                    .AXCategoryEntryDialogActivitySubcomponent.Builder {
        private AXCategoryEntryDialogActivity seedInstance;

        private AXCategoryEntryDialogActivitySubcomponentBuilder() {}

        @Override
        public AXActivityModule_ContributeFsCategoryEntryDialogActivity
                        .AXCategoryEntryDialogActivitySubcomponent
                build() {
            if (seedInstance == null) {
                throw new IllegalStateException(
                        AXCategoryEntryDialogActivity.class.getCanonicalName() + " must be set");
            }
            return new AXCategoryEntryDialogActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(AXCategoryEntryDialogActivity instance) {
            this.seedInstance = Preconditions.checkNotNull(instance);
        }
    }

    /**
     * Per-injection subcomponent: constructed by its builder, it creates one members injector from
     * the outer component's API providers and applies it in inject.
     */
    final class SocialPhotoProviderConfigActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                            .SocialPhotoProviderConfigActivitySubcomponent {
        /**
         * Created once per Impl in initialize. Because each dispatch gets a fresh builder, a new
         * injector is made for every injected activity, but the API objects it hands out are the
         * outer memoized ones.
         */
        private MembersInjector<SocialPhotoProviderConfigActivity>
                socialPhotoProviderConfigActivityMembersInjector;

        private SocialPhotoProviderConfigActivitySubcomponentImpl(
                SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Reads outer providers, all of which are set, because the outer initialize has finished
         * before any subcomponent builder can be obtained from the map.
         */
        @SuppressWarnings("unchecked")
        private void initialize(SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
            this.socialPhotoProviderConfigActivityMembersInjector =
                    SocialPhotoProviderConfigActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideInstagramApiProvider,
                            DaggerAXAppComponent.this.provideFacebookApiProvider);
        }

        /**
         * Performs field injection on the given activity through the injector created in
         * initialize.
         */
        @Override
        public void inject(SocialPhotoProviderConfigActivity activity) {
            socialPhotoProviderConfigActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Same shape as the config-activity subcomponent, using the same two API providers for
     * SocialPhotoResultsListActivity.
     */
    final class SocialPhotoResultsListActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                            .SocialPhotoResultsListActivitySubcomponent {
        private MembersInjector<SocialPhotoResultsListActivity>
                socialPhotoResultsListActivityMembersInjector;

        private SocialPhotoResultsListActivitySubcomponentImpl(
                SocialPhotoResultsListActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(SocialPhotoResultsListActivitySubcomponentBuilder builder) {
            this.socialPhotoResultsListActivityMembersInjector =
                    SocialPhotoResultsListActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideInstagramApiProvider,
                            DaggerAXAppComponent.this.provideFacebookApiProvider);
        }

        @Override
        public void inject(SocialPhotoResultsListActivity activity) {
            socialPhotoResultsListActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Injects CategoryEntryDialogActivity with the shared CategoryDao only.
     */
    final class CategoryEntryDialogActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeCategoryEntryDialogActivity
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
                            DaggerAXAppComponent.this.provideCategoryDaoProvider);
        }

        @Override
        public void inject(CategoryEntryDialogActivity activity) {
            categoryEntryDialogActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Injects CategoryActivity with a view-model factory and both DAOs, all taken from the outer
     * component.
     */
    final class CategoryActivitySubcomponentImpl
            implements DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent {
        private MembersInjector<CategoryActivity> categoryActivityMembersInjector;

        /**
         * Points at the outer DatastoreViewModelFactory provider, retyped to
         * ViewModelProvider.Factory by a raw cast, so the factory instance is shared across
         * activities.
         */
        private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

        private CategoryActivitySubcomponentImpl(CategoryActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The alias is assigned before the members injector is created, because the injector
         * receives its value at creation.
         */
        @SuppressWarnings("unchecked")
        private void initialize(CategoryActivitySubcomponentBuilder builder) {
            this.bindViewModelFactoryProvider =
                    (Provider) DaggerAXAppComponent.this.datastoreViewModelFactoryProvider;
            this.categoryActivityMembersInjector =
                    CategoryActivity_MembersInjector.create(
                            bindViewModelFactoryProvider,
                            DaggerAXAppComponent.this.provideCategoryDaoProvider,
                            DaggerAXAppComponent.this.provideFaceDaoProvider);
        }

        @Override
        public void inject(CategoryActivity activity) {
            categoryActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Injects SavedFacesActivity with the shared FaceDao.
     */
    final class SavedFacesActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent {
        private MembersInjector<SavedFacesActivity> savedFacesActivityMembersInjector;

        private SavedFacesActivitySubcomponentImpl(
                SavedFacesActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(SavedFacesActivitySubcomponentBuilder builder) {
            this.savedFacesActivityMembersInjector =
                    SavedFacesActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideFaceDaoProvider);
        }

        @Override
        public void inject(SavedFacesActivity activity) {
            savedFacesActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Injects AXSavedFacesActivity with the same FaceDao provider that SavedFacesActivity uses.
     */
    final class AXSavedFacesActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsSavedFacesActivity.AXSavedFacesActivitySubcomponent {
        private MembersInjector<AXSavedFacesActivity> aXSavedFacesActivityMembersInjector;

        private AXSavedFacesActivitySubcomponentImpl(
                AXSavedFacesActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(AXSavedFacesActivitySubcomponentBuilder builder) {
            this.aXSavedFacesActivityMembersInjector =
                    AXSavedFacesActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideFaceDaoProvider);
        }

        @Override
        public void inject(AXSavedFacesActivity activity) {
            aXSavedFacesActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Mirrors CategoryActivitySubcomponentImpl for AXCategoryActivity, sharing its view-model
     * factory and DAO providers.
     */
    final class AXCategoryActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsCategoryActivity.AXCategoryActivitySubcomponent {
        private MembersInjector<AXCategoryActivity> aXCategoryActivityMembersInjector;

        private Provider<ViewModelProvider.Factory> bindViewModelFactoryProvider;

        private AXCategoryActivitySubcomponentImpl(
                AXCategoryActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * As in the CategoryActivity subcomponent, the view-model alias must be assigned before
         * the members injector is created.
         */
        @SuppressWarnings("unchecked")
        private void initialize(AXCategoryActivitySubcomponentBuilder builder) {
            this.bindViewModelFactoryProvider =
                    (Provider) DaggerAXAppComponent.this.datastoreViewModelFactoryProvider;
            this.aXCategoryActivityMembersInjector =
                    AXCategoryActivity_MembersInjector.create(
                            bindViewModelFactoryProvider,
                            DaggerAXAppComponent.this.provideCategoryDaoProvider,
                            DaggerAXAppComponent.this.provideFaceDaoProvider);
        }

        @Override
        public void inject(AXCategoryActivity activity) {
            aXCategoryActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Injects AXCategoryEntryDialogActivity with the shared CategoryDao.
     */
    final class AXCategoryEntryDialogActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsCategoryEntryDialogActivity
                            .AXCategoryEntryDialogActivitySubcomponent {
        private MembersInjector<AXCategoryEntryDialogActivity>
                aXCategoryEntryDialogActivityMembersInjector;

        private AXCategoryEntryDialogActivitySubcomponentImpl(
                AXCategoryEntryDialogActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(AXCategoryEntryDialogActivitySubcomponentBuilder builder) {
            this.aXCategoryEntryDialogActivityMembersInjector =
                    AXCategoryEntryDialogActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideCategoryDaoProvider);
        }

        @Override
        public void inject(AXCategoryEntryDialogActivity activity) {
            aXCategoryEntryDialogActivityMembersInjector.injectMembers(activity);
        }
    }
}

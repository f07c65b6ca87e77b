package com.solrerio.wearables.ax.dagger;

import a.a.b_2;
import a.a.c_2;
import a.b.d_2;
import a.b.e;
import a.b.f;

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

import okhttp3.OkHttpClient;

/**
 * Root component for the AX app. It wires the Datastore module's providers and builds one
 * subcomponent per injectable activity. The component is built once through Builder and then
 * injects the application and each listed activity.
 */
public final class DaggerAXAppComponent implements AXAppComponent {
    private a.a_2<AXApplication> aXApplicationMembersInjector;

    private javax.a.a_2<
            DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                    .SocialPhotoProviderConfigActivitySubcomponent.Builder>
            socialPhotoProviderConfigActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                    .SocialPhotoResultsListActivitySubcomponent.Builder>
            socialPhotoResultsListActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            DatastoreActivityModule_ContributeCategoryEntryDialogActivity
                    .CategoryEntryDialogActivitySubcomponent.Builder>
            categoryEntryDialogActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            DatastoreActivityModule_ContributeCategoryActivity
                    .CategoryActivitySubcomponent.Builder>
            categoryActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            DatastoreActivityModule_ContributeSavedFacesActivity
                    .SavedFacesActivitySubcomponent.Builder>
            savedFacesActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            AXActivityModule_ContributeFsSavedFacesActivity
                    .AXSavedFacesActivitySubcomponent.Builder>
            aXSavedFacesActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            AXActivityModule_ContributeFsCategoryActivity
                    .AXCategoryActivitySubcomponent.Builder>
            aXCategoryActivitySubcomponentBuilderProvider;

    private javax.a.a_2<
            AXActivityModule_ContributeFsCategoryEntryDialogActivity
                    .AXCategoryEntryDialogActivitySubcomponent.Builder>
            aXCategoryEntryDialogActivitySubcomponentBuilderProvider;

    private javax.a.a_2<OkHttpClient> provideHttpClientProvider;

    private javax.a.a_2<d.a.a.a_2> provideConverterFactoryProvider;

    private javax.a.a_2<InstagramApi> provideInstagramApiProvider;

    private javax.a.a_2<FacebookApi> provideFacebookApiProvider;

    private javax.a.a_2<Application> applicationProvider;

    private javax.a.a_2<AppDatabase> provideDatabaseProvider;

    private javax.a.a_2<CategoryDao> provideCategoryDaoProvider;

    private javax.a.a_2<CategoryListViewModel> categoryListViewModelProvider;

    private javax.a.a_2<ViewModel> bindCategoryListViewModelProvider;

    private javax.a.a_2<Map<Class<? extends ViewModel>, javax.a.a_2<ViewModel>>>
            mapOfClassOfAndProviderOfViewModelProvider;

    private javax.a.a_2<DatastoreViewModelFactory> datastoreViewModelFactoryProvider;

    private javax.a.a_2<FaceDao> provideFaceDaoProvider;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider2;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider3;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider4;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider5;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider6;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider7;

    private javax.a.a_2<b_2.b_3<? extends Activity>>
            bindAndroidInjectorFactoryProvider8;

    private javax.a.a_2<Map<Class<? extends Activity>, javax.a.a_2<b_2.b_3<? extends Activity>>>>
            mapOfClassOfAndProviderOfFactoryOfProvider;

    private javax.a.a_2<c_2<Activity>> dispatchingAndroidInjectorProvider;

    /**
     * The constructor is private, so instances come only from Builder.build(). That is where the
     * application check and the module default happen.
     */
    private DaggerAXAppComponent(Builder builder) {
        initialize(builder);
    }

    public static AXAppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Fields are assigned in dependency order. Each create call receives the provider objects that
     * already exist when it runs. If an assignment is moved below a line that passes it, that line
     * gets null instead of the provider. For example, provideHttpClientProvider must be set before
     * the Instagram and Facebook API providers are built.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Each activity gets a provider that returns a fresh subcomponent builder on every get().
        // Because of this, a builder's seeded instance is never shared between two activity
        // instances.
        this.socialPhotoProviderConfigActivitySubcomponentBuilderProvider =
                new a.b.b_2<
                        DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                                .SocialPhotoProviderConfigActivitySubcomponent.Builder>() {
                    @Override
                    public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                                    .SocialPhotoProviderConfigActivitySubcomponent.Builder
                            get() {
                        return new SocialPhotoProviderConfigActivitySubcomponentBuilder();
                    }
                };
        // The same provider object is stored under the injector-factory type so it can go into the
        // activity map below. The cast is unchecked, which is why initialize carries
        // @SuppressWarnings.
        this.bindAndroidInjectorFactoryProvider =
                (javax.a.a_2) socialPhotoProviderConfigActivitySubcomponentBuilderProvider;
        this.socialPhotoResultsListActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) socialPhotoResultsListActivitySubcomponentBuilderProvider;
        this.categoryEntryDialogActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) categoryEntryDialogActivitySubcomponentBuilderProvider;
        this.categoryActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) categoryActivitySubcomponentBuilderProvider;
        this.savedFacesActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) savedFacesActivitySubcomponentBuilderProvider;
        this.aXSavedFacesActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) aXSavedFacesActivitySubcomponentBuilderProvider;
        this.aXCategoryActivitySubcomponentBuilderProvider =
                new a.b.b_2<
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
                (javax.a.a_2) aXCategoryActivitySubcomponentBuilderProvider;
        this.aXCategoryEntryDialogActivitySubcomponentBuilderProvider =
                new a.b.b_2<
                        AXActivityModule_ContributeFsCategoryEntryDialogActivity
                                .AXCategoryEntryDialogActivitySubcomponent.Builder>() {
                    @Override
                    public AXActivityModule_ContributeFsCategoryEntryDialogActivity
                                    .AXCategoryEntryDialogActivitySubcomponent.Builder
                            get() {
                        return new AXCategoryEntryDialogActivitySubcomponentBuilder();
                    }
                };
        // The eighth and last activity binding. Its size must agree with the capacity of 8 passed
        // to the map builder below.
        this.bindAndroidInjectorFactoryProvider8 =
                (javax.a.a_2) aXCategoryEntryDialogActivitySubcomponentBuilderProvider;
        // Maps each injectable activity class to the provider of its injector factory.
        this.mapOfClassOfAndProviderOfFactoryOfProvider =
                d_2
                        .<Class<? extends Activity>, b_2.b_3<? extends Activity>>a(8)
                        .a(
                                SocialPhotoProviderConfigActivity.class,
                                bindAndroidInjectorFactoryProvider)
                        .a(
                                SocialPhotoResultsListActivity.class,
                                bindAndroidInjectorFactoryProvider2)
                        .a(
                                CategoryEntryDialogActivity.class,
                                bindAndroidInjectorFactoryProvider3)
                        .a(CategoryActivity.class, bindAndroidInjectorFactoryProvider4)
                        .a(SavedFacesActivity.class, bindAndroidInjectorFactoryProvider5)
                        .a(AXSavedFacesActivity.class, bindAndroidInjectorFactoryProvider6)
                        .a(AXCategoryActivity.class, bindAndroidInjectorFactoryProvider7)
                        .a(
                                AXCategoryEntryDialogActivity.class,
                                bindAndroidInjectorFactoryProvider8)
                        .a();
        // The dispatching injector is built from the complete activity map. Every entry must
        // therefore be in place before this line. An activity class left out of the map has no
        // factory to dispatch to.
        this.dispatchingAndroidInjectorProvider =
                a.a.d_2.<Activity>a(
                        mapOfClassOfAndProviderOfFactoryOfProvider);
        // The application members injector takes the dispatching provider. This is why the
        // activity map has to be assembled before anything else in this method.
        this.aXApplicationMembersInjector =
                AXApplication_MembersInjector.create(this.dispatchingAndroidInjectorProvider);
        // Every Datastore provider takes builder.datastoreAppModule. build() always fills it in,
        // so it is never null here.
        this.provideHttpClientProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideHttpClientFactory.create(
                                builder.datastoreAppModule));
        this.provideConverterFactoryProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideConverterFactoryFactory.create(
                                builder.datastoreAppModule));
        // The Instagram and Facebook APIs share the same HTTP client and converter-factory
        // providers, so both must be assigned above.
        this.provideInstagramApiProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideInstagramApiFactory.create(
                                builder.datastoreAppModule,
                                provideHttpClientProvider,
                                provideConverterFactoryProvider));
        this.provideFacebookApiProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideFacebookApiFactory.create(
                                builder.datastoreAppModule,
                                provideHttpClientProvider,
                                provideConverterFactoryProvider));
        // The application instance from the builder becomes the provider the database factory
        // reads. build() rejects a null application, so this provider always has a value.
        this.applicationProvider = a.b.c_2.a(builder.application);
        this.provideDatabaseProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideDatabaseFactory.create(
                                builder.datastoreAppModule, applicationProvider));
        // The category and face DAOs are both derived from provideDatabaseProvider. The database
        // provider must therefore be assigned before either DAO provider.
        this.provideCategoryDaoProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideCategoryDaoFactory.create(
                                builder.datastoreAppModule, provideDatabaseProvider));
        // The view-model factory reads provideCategoryDaoProvider, so it must come after the DAO
        // assignment.
        this.categoryListViewModelProvider =
                CategoryListViewModel_Factory.create(
                        (a.a_2<CategoryListViewModel>) (a.a_2) e.a_2.INSTANCE,
                        provideCategoryDaoProvider);
        this.bindCategoryListViewModelProvider = (javax.a.a_2) categoryListViewModelProvider;
        // The view-model map holds one entry, keyed by CategoryListViewModel.class. A new view
        // model needs its own entry, and the capacity passed here must grow to match.
        this.mapOfClassOfAndProviderOfViewModelProvider =
                d_2
                        .<Class<? extends ViewModel>, ViewModel>a(1)
                        .a(
                                CategoryListViewModel.class,
                                bindCategoryListViewModelProvider)
                        .a();
        // DatastoreViewModelFactory is given the map's provider. The map must exist before this
        // line.
        this.datastoreViewModelFactoryProvider =
                a.b.a_2.a(
                        DatastoreViewModelFactory_Factory.create(
                                mapOfClassOfAndProviderOfViewModelProvider));
        // The face DAO provider is assigned last. It is read only later, when the subcomponents
        // initialize, and those are built after this method returns.
        this.provideFaceDaoProvider =
                a.b.a_2.a(
                        DatastoreAppModule_ProvideFaceDaoFactory.create(
                                builder.datastoreAppModule, provideDatabaseProvider));
    }

    /**
     * Injects the application's members. It uses the injector built in initialize, which holds the
     * dispatching activity injector.
     */
    @Override
    public void inject(AXApplication application) {
        aXApplicationMembersInjector.injectMembers(application);
    }

    /**
     * Collects the inputs for the root component. The application is required. The Datastore
     * module gets a default instance if none is set.
     */
    static final class Builder implements AXAppComponent.Builder {
        private Application application;

        private DatastoreAppModule datastoreAppModule;

        private Builder() {}

        /**
         * Stores the application and returns this, so calls can be chained before build().
         */
        @Override
        public Builder application(Application application) {
            this.application = f.a(application);
            return this;
        }

        /**
         * Defaults the module first, then enforces the application. A builder whose application
         * was never set fails here with an IllegalStateException. This happens before any provider
         * is wired.
         */
        @Override
        public AXAppComponent build() {
            if (datastoreAppModule == null) {
                this.datastoreAppModule = new DatastoreAppModule();
            }
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAXAppComponent(this);
        }
    }

    /**
     * Holds the activity instance the subcomponent is built for. build() refuses to run until
     * seedInstance has been called. The remaining subcomponent builders follow the same rule.
     */
    final class SocialPhotoProviderConfigActivitySubcomponentBuilder
            extends DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                    .SocialPhotoProviderConfigActivitySubcomponent.Builder {
        private SocialPhotoProviderConfigActivity seedInstance;

        private SocialPhotoProviderConfigActivitySubcomponentBuilder() {}

        /**
         * Throws IllegalStateException when no activity was seeded. No subcomponent is ever
         * created without its instance.
         */
        @Override
        public DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                        .SocialPhotoProviderConfigActivitySubcomponent
                build() {
            if (seedInstance == null) {
                throw new IllegalStateException(
                        SocialPhotoProviderConfigActivity.class.getCanonicalName()
                                + " must be set");
            }
            return new SocialPhotoProviderConfigActivitySubcomponentImpl(this);
        }

        @Override
        public void seedInstance(SocialPhotoProviderConfigActivity instance) {
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract as the other subcomponent builders, here for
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for CategoryEntryDialogActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for CategoryActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for SavedFacesActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for AXSavedFacesActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for AXCategoryActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Same seed-then-build contract, here for AXCategoryEntryDialogActivity.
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
            this.seedInstance = f.a(instance);
        }
    }

    /**
     * Per-activity subcomponent. It reuses the outer component's Instagram and Facebook API
     * providers rather than creating its own. This means every config activity receives values
     * from the same root providers.
     */
    final class SocialPhotoProviderConfigActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSocialPhotoProviderConfigActivity
                            .SocialPhotoProviderConfigActivitySubcomponent {
        private a.a_2<SocialPhotoProviderConfigActivity>
                socialPhotoProviderConfigActivityMembersInjector;

        /**
         * The builder is passed along but its seeded instance is not read while wiring. Only the
         * outer component's providers are used.
         */
        private SocialPhotoProviderConfigActivitySubcomponentImpl(
                SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(SocialPhotoProviderConfigActivitySubcomponentBuilder builder) {
            this.socialPhotoProviderConfigActivityMembersInjector =
                    SocialPhotoProviderConfigActivity_MembersInjector.create(
                            DaggerAXAppComponent.this.provideInstagramApiProvider,
                            DaggerAXAppComponent.this.provideFacebookApiProvider);
        }

        @Override
        public void inject(SocialPhotoProviderConfigActivity activity) {
            socialPhotoProviderConfigActivityMembersInjector.injectMembers(activity);
        }
    }

    /**
     * Same wiring as the provider config subcomponent. The results list activity receives the root
     * Instagram and Facebook API providers.
     */
    final class SocialPhotoResultsListActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSocialPhotoResultsListActivity
                            .SocialPhotoResultsListActivitySubcomponent {
        private a.a_2<SocialPhotoResultsListActivity>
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
     * Gets only the category DAO provider from the root. No view-model factory is wired for this
     * dialog activity.
     */
    final class CategoryEntryDialogActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeCategoryEntryDialogActivity
                            .CategoryEntryDialogActivitySubcomponent {
        private a.a_2<CategoryEntryDialogActivity>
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
     * Category screens need three things from the root: the view-model factory, the category DAO
     * and the face DAO.
     */
    final class CategoryActivitySubcomponentImpl
            implements DatastoreActivityModule_ContributeCategoryActivity.CategoryActivitySubcomponent {
        private a.a_2<CategoryActivity> categoryActivityMembersInjector;

        private javax.a.a_2<ViewModelProvider.Factory> bindViewModelFactoryProvider;

        private CategoryActivitySubcomponentImpl(CategoryActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(CategoryActivitySubcomponentBuilder builder) {
            // The root's DatastoreViewModelFactory provider is reused under the
            // ViewModelProvider.Factory type through an unchecked cast. The activity therefore
            // sees the same factory the root built.
            this.bindViewModelFactoryProvider =
                    (javax.a.a_2) DaggerAXAppComponent.this.datastoreViewModelFactoryProvider;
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
     * Saved-faces screens get only the face DAO provider from the root.
     */
    final class SavedFacesActivitySubcomponentImpl
            implements
                    DatastoreActivityModule_ContributeSavedFacesActivity.SavedFacesActivitySubcomponent {
        private a.a_2<SavedFacesActivity> savedFacesActivityMembersInjector;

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
     * The AX variant of saved faces has the same single dependency as SavedFacesActivity: the root
     * face DAO provider.
     */
    final class AXSavedFacesActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsSavedFacesActivity.AXSavedFacesActivitySubcomponent {
        private a.a_2<AXSavedFacesActivity> aXSavedFacesActivityMembersInjector;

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
     * The AX variant of the category screen has the same three dependencies as CategoryActivity,
     * all taken from the root.
     */
    final class AXCategoryActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsCategoryActivity.AXCategoryActivitySubcomponent {
        private a.a_2<AXCategoryActivity> aXCategoryActivityMembersInjector;

        private javax.a.a_2<ViewModelProvider.Factory> bindViewModelFactoryProvider;

        private AXCategoryActivitySubcomponentImpl(
                AXCategoryActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        @SuppressWarnings("unchecked")
        private void initialize(AXCategoryActivitySubcomponentBuilder builder) {
            // Reuses the root view-model factory provider, exactly as
            // CategoryActivitySubcomponentImpl does.
            this.bindViewModelFactoryProvider =
                    (javax.a.a_2) DaggerAXAppComponent.this.datastoreViewModelFactoryProvider;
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
     * The AX variant of the category entry dialog depends only on the root category DAO provider.
     */
    final class AXCategoryEntryDialogActivitySubcomponentImpl
            implements
                    AXActivityModule_ContributeFsCategoryEntryDialogActivity
                            .AXCategoryEntryDialogActivitySubcomponent {
        private a.a_2<AXCategoryEntryDialogActivity>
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

/*
 * Builds CategoryListViewModel instances for Dagger. Each get() call pulls a CategoryDao from the
 * provider, passes it to the constructor, then runs the members injector on the new object, so
 * every call yields a fresh view model. The static create method only wraps the two dependencies
 * in a new factory.
 */
package com.solrerio.wearables.datastore.room.viewmodel;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;

public final class CategoryListViewModel_Factory implements Factory<CategoryListViewModel> {
    private final MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector;
    private final Provider<CategoryDao> categoryDaoProvider;

    public CategoryListViewModel_Factory(MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector, Provider<CategoryDao> categoryDaoProvider) {
        this.categoryListViewModelMembersInjector = categoryListViewModelMembersInjector;
        this.categoryDaoProvider = categoryDaoProvider;
    }

    @Override
    public CategoryListViewModel get() {
        CategoryListViewModel model = new CategoryListViewModel(categoryDaoProvider.get());
        // Injection runs after construction, so the constructor sees only the DAO, and injected
        // members are filled only once the object exists.
        this.categoryListViewModelMembersInjector.injectMembers(model);
        return model;
    }

    public static Factory<CategoryListViewModel> create(MembersInjector<CategoryListViewModel> categoryListViewModelMembersInjector, Provider<CategoryDao> categoryDaoProvider) {
        return new CategoryListViewModel_Factory(categoryListViewModelMembersInjector, categoryDaoProvider);
    }
}

/*
 * Declares abstract bindings. CategoryListViewModel is offered as a ViewModel and tagged with its
 * class through DatastoreViewModelKey. DatastoreViewModelFactory is offered as the
 * ViewModelProvider.Factory.
 */
package com.solrerio.wearables.common.dagger;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import com.solrerio.wearables.common.viewmodel.DatastoreViewModelFactory;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;

public abstract class DatastoreViewModelModule {
	@DatastoreViewModelKey(CategoryListViewModel.class)
	abstract ViewModel bindCategoryListViewModel(CategoryListViewModel listViewModel);

	abstract ViewModelProvider.Factory bindViewModelFactory(DatastoreViewModelFactory factory);
}

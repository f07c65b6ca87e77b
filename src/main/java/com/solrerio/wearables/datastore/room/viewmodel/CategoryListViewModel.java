/*
 * Asks the given CategoryDao for its LiveData list of category tuples once, at construction, and
 * hands that same LiveData object to every caller of getCategories.
 */
package com.solrerio.wearables.datastore.room.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import java.util.List;

public class CategoryListViewModel extends ViewModel {

    private LiveData<List<CategorySizeTuple>> categories;

    public CategoryListViewModel(CategoryDao categoryDao) {
        categories = categoryDao.getCategories();
    }

    public LiveData<List<CategorySizeTuple>> getCategories() {
        return categories;
    }
}

package com.solrerio.wearables.datastore.room.dao;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import java.util.List;

/**
 * getCategories uses a LEFT JOIN, so a category with no faces still appears, with size 0. Its
 * latest face is the one with the highest id.
 */
@Dao
public interface CategoryDao {

    /**
     * Every category by name, with how many faces it holds and the thumbnail of its latest face
     * (null when empty). Room re-runs it whenever Category or Face changes.
     */
    @Query("SELECT Category.id, Category.name, COUNT(Face.id) AS size,"
            + " (SELECT thumbnail FROM Face WHERE categoryId = Category.id ORDER BY id DESC LIMIT 1) AS imageData"
            + " FROM Category LEFT JOIN Face ON Face.categoryId = Category.id"
            + " GROUP BY Category.id ORDER BY Category.name")
    LiveData<List<CategorySizeTuple>> getCategories();

    /** Returns the new row id; a taken name throws SQLiteConstraintException. */
    @Insert
    long insertCategory(Category category);

    /**
     * Matched by primary key. A rename to a taken name throws SQLiteConstraintException.
     */
    @Update
    void updateCategory(Category category);

    /**
     * The category's faces are removed with it through the CASCADE foreign key on Face.
     */
    @Query("DELETE FROM Category WHERE id = :id")
    void deleteCategory(long id);
}

package com.solrerio.wearables.datastore.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;

import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;

/**
 * The saved-looks database ("app", see DatastoreAppModule). CategorySizeTuple is a query result,
 * not a table, so it is not listed.
 */
@Database(entities = {Category.class, Face.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    /**
     * Version 1 had the same tables without the unique index on category names; version 2 adds it,
     * so a taken name is refused.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // IF NOT EXISTS lets the step run where the index is already there. The name and
            // column must match the @Index on Category. If version 1 rows already share a name,
            // SQLite refuses the unique index and the migration fails.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_Category_name` ON `Category` (`name`)");
        }
    };

    public abstract CategoryDao categoryDao();

    public abstract FaceDao faceDao();
}

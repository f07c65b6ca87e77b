/*
 * Opens the Room AppDatabase as the app does and checks two rules: deleting a category removes its
 * faces, and migrating a version 1 file keeps its faces while making category names unique. Arch
 * tasks run on the calling thread during each test, and the database and executor delegate are
 * reset afterwards.
 */
package com.solrerio.wearables.datastore.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.solrerio.wearables.datastore.room.model.Category;
import com.solrerio.wearables.datastore.room.model.Face;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private AppDatabase db;

    @Before
    public void runArchTasksInPlace() {
        // Runs every arch disk and main-thread task inline and reports the caller as the main
        // thread, so Room's posted work finishes before the next assertion.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
    }

    @After
    public void close() {
        if (db != null) db.close();
        // Removes the inline delegate so the default executor is used again after this test.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Opens "app" as DatastoreAppModule does, allowing queries on the test's thread. */
    private AppDatabase open() {
        // Uses the same file name "app" so the migration test's hand-built version 1 file is the
        // one Room opens, and MIGRATION_1_2 is registered so Room can upgrade it.
        return db = Room.databaseBuilder(context, AppDatabase.class, "app")
                .addMigrations(AppDatabase.MIGRATION_1_2).allowMainThreadQueries().build();
    }

    private static long insert(AppDatabase db, String name) {
        Category category = new Category();
        category.setName(name);
        // Returns the row id from insertCategory, which the tests use as the category id.
        return db.categoryDao().insertCategory(category);
    }

    /** AXCategoryActivity deletes a category that holds looks once confirmed; its looks go with it. */
    @Test
    public void aDeletedCategoryTakesItsLooks() {
        open();
        long work = insert(db, "Work");
        Face face = new Face("AX_DIGITAL_1", "{}", "pkg", "pkg.Service", new byte[]{1, 2});
        // Links the face to the new category through its id before the face is inserted.
        face.setCategoryId(work);
        db.faceDao().insertFace(face);

        // Only the category is deleted; the face count of 0 shows the cascade removed its face.
        db.categoryDao().deleteCategory(work);
        assertEquals(0, db.faceDao().getFacesForCategory(work).size());
    }

    @Test
    public void migrationKeepsVersion1LooksAndMakesNamesUnique() {
        // Builds the version 1 schema by hand: Face references Category with ON DELETE CASCADE,
        // and category names are not unique.
        SQLiteDatabase v1 = context.openOrCreateDatabase("app", 0, null);
        v1.execSQL("CREATE TABLE `Category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        v1.execSQL("CREATE TABLE `Face` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL,"
                + " `watchFaceConfigId` TEXT, `config` TEXT, `packageName` TEXT, `serviceClassName` TEXT, `thumbnail` BLOB,"
                + " FOREIGN KEY(`categoryId`) REFERENCES `Category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        v1.execSQL("CREATE INDEX `index_Face_categoryId` ON `Face` (`categoryId`)");
        v1.execSQL("INSERT INTO Category (id, name) VALUES (7, 'Work')");
        v1.execSQL("INSERT INTO Face (categoryId, config) VALUES (7, '{\"a\":1}')");
        // Version 1 makes Room run MIGRATION_1_2 when open() reaches this file.
        v1.setVersion(1);
        v1.close();

        open();
        // The face's config written before the migration must still be readable through the DAO
        // afterwards.
        assertEquals("{\"a\":1}", db.faceDao().getFacesForCategory(7).get(0).getConfig());
        // After the migration a second category named Work must be rejected with
        // SQLiteConstraintException.
        try {
            insert(db, "Work");
            fail("a taken name was stored");
        } catch (SQLiteConstraintException expected) {
        }
    }
}

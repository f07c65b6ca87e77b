package com.solrerio.wearables.datastore.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.solrerio.wearables.datastore.share.CategoryData;
import com.solrerio.wearables.datastore.share.MyLookData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

/** dial.db's base as ProviderImpl uses it (ProviderImpl itself needs resources not in the build yet). */
@RunWith(RobolectricTestRunner.class)
public class BaseDbProviderTest {

    /** Like ProviderImpl, its version is fixed before construction (the helper is made in the constructor). */
    static class Provider extends BaseDbProvider {
        static int version;
        static Map<Integer, UpgradeCommand> upgrades;

        Provider(Context context) {
            super(context, "dial.db");
        }

        @Override public Class<?>[] getDbEntities() { return new Class<?>[]{MyLookData.class, CategoryData.class}; }
        @Override public Map<Integer, UpgradeCommand> getDbUpgrades() { return upgrades; }
        @Override public int getDbVersion() { return version; }
    }

    @Test
    public void tablesAreMadeClearedAndUpgraded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Provider.version = 1;
        Provider v1 = new Provider(context);
        Dao<CategoryData, Integer> dao = v1.databaseHelper.getDao(CategoryData.class);
        dao.create(new CategoryData("blue_category_key", "Blue", 1));
        dao.create(new CategoryData("red_category_key", "Red", 2));
        assertEquals(2, dao.countOf());
        v1.databaseHelper.clearTable(CategoryData.class);
        assertEquals(0, dao.countOf());
        dao.create(new CategoryData("blue_category_key", "Blue", 1));
        v1.databaseHelper.close();

        Provider.version = 2;
        Provider.upgrades = Collections.singletonMap(2, (database, connectionSource) ->
                database.execSQL("UPDATE CategoryData SET Priority = Priority + 10"));
        Provider v2 = new Provider(context);
        Dao<CategoryData, Integer> upgraded = v2.databaseHelper.getDao(CategoryData.class);
        assertEquals(11, upgraded.queryForAll().get(0).priority);
    }
}

package com.solrerio.wearables.datastore.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.db.BaseDbProvider;
import com.solrerio.wearables.datastore.db.UpgradeCommand;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Datastore provider implementation. This is where the data is inserted/updated/deleted/queried/initialized.
 * <br>Call getInstance(Context) to acquire a singleton instance of the database provider.
 * <br>Use isInitRunning() to check whether the database initializer is still running.
 * <br>Set initCallback to know when the InitAsyncTask has finished.
 */
public class ProviderImpl extends BaseDbProvider {
    public static final String DB_NAME = "dial.db";
    protected final String TAG = getClass().getSimpleName();
    public static InitAsyncTask initAsyncTask;
    public static ProviderImpl dbInstance;
    public static InitCallback initCallback;

    public static final int BACK_CATEGORY_INT = -1;

    /**
     * initializes the database
     *
     * @param context
     * @param dbName
     */
    protected ProviderImpl(final Context context, final String dbName) {
        super(context, dbName);

        //the following init task is non-blocking, make sure putting it here to be executed only once!
        initAsyncTask = new InitAsyncTask();
        initAsyncTask.execute(new Void[0]);
    }

    /** Converts a map into a list of its entries
     * @param map
     * @return			a list of the map's entries, or null if the map is empty
     */
    static ArrayList<Map.Entry<String, Integer>> convert2List(LinkedHashMap<String, Integer> map){
        if (map.isEmpty()) return null;
        ArrayList<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
        for (Map.Entry<String, Integer> entry: list) {
            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return list;
    }

    /**
     * A singleton utility to get the database instance.
     *
     * @param context
     * @return
     */
    public static ProviderImpl getInstance(final Context context) {
        if (dbInstance == null) {
            dbInstance = new ProviderImpl(context, DB_NAME);
        }
        return dbInstance;
    }

    /**
     * This is false before any instance exists and after the task finishes or is cancelled.
     */
    public static boolean isInitRunning() {
        return (initAsyncTask != null && initAsyncTask.isRunning());
    }

    /**
     * Replaces the shared instance without starting a new init task.
     */
    public static void setInstance(ProviderImpl instance) {
        ProviderImpl.dbInstance = instance;
    }

    /**
     * A utility to clear all My Look data for all Modes.
     */
    public boolean clearAllModeMyLookData() {
        // getAllModeData returns null when the query throws, which would make this loop fail. On
        // success every mode's My Look link is reset and the method returns true regardless of the
        // individual update results.
        List<MyModeData> modes = getAllModeData();
        for (MyModeData mode : modes) {
            mode.savedFaceDbId = 0;
            mode.savedFaceData = null;
            updateModeData(mode);
        }
        return true;
    }

    /** create a new CategoryData
     * @param categoryData
     * @return		true if it was created successfully
     */
    public boolean createCategoryData(CategoryData categoryData) {
        if (categoryData == null) return false;

        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            // ORMLite create returns the number of rows inserted. Any positive count is treated as
            // success, but only 0 is reported as failure.
            int result = dao.create(categoryData);
            if (result == 1) { //normal
                StringBuilder sb = new StringBuilder();
                sb.append("createCategoryData ");
                sb.append(categoryData.toString());
            } else if (result > 0) {
                Log.e(TAG, "createCategoryData saved MORE than one record");
            } else {
                Log.e(TAG, "createCategoryData did NOT create successfully");
                return false;
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "createCategoryData failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /** create a new ModeData
     * @param modeData
     * @return		true if it was created successfully
     */
    public boolean createModeData(MyModeData modeData) {
        if (modeData == null) return false;

        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            int result = dao.create(modeData);
            if (result == 1) { //normal
                StringBuilder sb = new StringBuilder();
                sb.append("createModeData ");
                sb.append(modeData.toString());
            } else if (result > 0) {
                Log.e(TAG, "createModeData saved MORE than one record");
            } else {
                Log.e(TAG, "createModeData did NOT create successfully");
                return false;
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "createModeData failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /** create a new MyLookData
     * @param myLookData
     * @return		true if it was created successfully
     */
    public boolean createMyLookData(MyLookData myLookData) {
        if (myLookData == null) return false;

        try {
            Dao<MyLookData, Integer> savedFaceDao = databaseHelper.getDao(MyLookData.class);
            int result = savedFaceDao.create(myLookData);
            if (result == 1) { //normal
                StringBuilder sb = new StringBuilder();
                sb.append("createMyLookData: ");
                sb.append(myLookData.toString());
            } else if (result > 0) {
                Log.e(TAG, "createMyLookData saved MORE than one record");
            } else {
                Log.e(TAG, "createMyLookData did NOT create successfully");
                return false;
            }            
        } catch (SQLException e) {
            Log.e(TAG, "createMyLookData '" + myLookData.getDisplayName() + "' failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

        // The category faceCount is bumped only after the row was created. A create that throws or
        // returns 0 leaves counts untouched. Every category row sharing the key is incremented.
        List<CategoryData> categories = new ArrayList<>();
        categories.addAll(getCategoryDataByKey(myLookData.categoryKey));
        for (CategoryData categoryData : categories) {
            categoryData.faceCount++;
            updateCategoryData(categoryData);
        }
        return true;
    }

    /** Delete all saved categories
     * @return		true if everything got deleted
     */
    public boolean deleteAllCategoryData() {
        try {
            databaseHelper.clearTable(CategoryData.class);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Delete all saved modes
     * @return		true if everything got deleted
     */
    public boolean deleteAllModeData() {
        try {
            databaseHelper.clearTable(MyModeData.class);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Delete all saved myLook data.
     * @return		true if everything got deleted
     */
    public boolean deleteAllMyLookData() {
        try {
            databaseHelper.clearTable(MyLookData.class);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** delete a CategoryData
     * @param categoryDataId
     * @return		true if it was deleted successfully
     */
    public boolean deleteCategoryDataById(int categoryDataId) {
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            // A result of 0 means no row had that id, and it is reported as false.
            int result = dao.deleteById(categoryDataId);
            if (result == 1) { //normal
            } else if (result > 1) {
                Log.e(TAG, "deleteCategoryDataById deleted MORE than 1 record: " + result);
            } else {
                Log.e(TAG, "deleteCategoryDataById did NOT delete any records");
                return false;
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "deleteCategoryDataById '" + categoryDataId + "' failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /** delete a ModeData
     * @param modeDataId
     * @return		true if it was deleted successfully
     */
    public boolean deleteModeDataById(int modeDataId) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            int result = dao.deleteById(modeDataId);
            if (result == 1) { //normal
            } else if (result > 1) {
                Log.e(TAG, "deleteModeDataById deleted MORE than 1 record: " + result);
            } else {
                Log.e(TAG, "deleteModeDataById did NOT delete any records");
                return false;
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "deleteModeDataById '" + modeDataId + "' failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /** queries and deletes data of My Look from the Mode based on the myLookId. Does NOT delete the My Look data from the database.
     * @param myLookId			id of the My Look where to clear its data following Modes who are good to clear
     * @return		returns how many records were affected or 0 if the queryBuilder failed
     */
    public int deleteModeDataByMyLookId(int myLookId) {
        try {
            Dao<MyModeData, Integer> modeDataDao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> queryBuilder = modeDataDao.queryBuilder();
            queryBuilder.where().eq("My Look DbId", myLookId);
            return deleteModeDataByQuery(queryBuilder);
        } catch (SQLException e) {
            Log.e(TAG, "deleteModeDataByMyLookId failed.\n" + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * A utility to clear the My Look data of the Modes matching the specified query.
     *
     * @param queryBuilder
     * @return
     */
    public int deleteModeDataByQuery(QueryBuilder<MyModeData, Integer> queryBuilder) {
        // Clears the My Look link (savedFaceDbId back to 0, savedFaceData to null) on each
        // matching mode rather than deleting the mode rows. The return value is the number of rows
        // matched, not the number updated, and it is 0 on any SQL failure.
        try {
            Dao<MyModeData, Integer> modeDataDao = databaseHelper.getDao(MyModeData.class);
            List<MyModeData> list = queryBuilder.query();

            for (MyModeData modeData : list) {
                modeData.savedFaceDbId = 0;
                modeData.savedFaceData = null;
                modeDataDao.update(modeData);
            }
            return list.size();
        } catch (SQLException e) {
            Log.e(TAG, "clearModeDataByName failed.\n" + e.getLocalizedMessage());
            return 0;
        }
    }

    /** Deletes a My Look by its id.
     * @param myLookColumnId
     * @return              true if it was deleted successfully
     */
    public boolean deleteMyLookDataById(int myLookColumnId) {
        try {
            // The record is loaded before deletion because its categoryKey is needed afterwards to
            // decrement the category count. An unknown id returns false without touching any
            // counts.
            MyLookData myLookData = getMyLookDataById(myLookColumnId);
            if (myLookData == null) return false;

            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            int affectedRow = dao.deleteById(myLookColumnId);
            if (affectedRow == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append("deleteMyLookDataById: ");
                sb.append(myLookData.toString());
            } else if (affectedRow > 1) {
                Log.e(TAG, "deleteMyLookDataById deleted MORE than 1 record: " + affectedRow);
            } else {
                Log.e(TAG, "deleteMyLookDataById did NOT delete any records");
                return false;
            }

            // This mirrors the increment in createMyLookData. The count is clamped at 0 so a count
            // that has drifted never goes negative; recountFaces rebuilds exact counts from the My
            // Look table.
            List<CategoryData> categories = new ArrayList<>();
            categories.addAll(getCategoryDataByKey(myLookData.categoryKey));
            for (CategoryData categoryData : categories) {
                categoryData.faceCount--;
                if (categoryData.faceCount < 0) {
                    categoryData.faceCount = 0;
                }
                updateCategoryData(categoryData);

                StringBuilder sb = new StringBuilder();
                sb.append(categoryData.displayName);
                sb.append(" now has ");
                sb.append(categoryData.faceCount);
                sb.append(" saved faces");
            }
            return true;
        } catch (SQLException e) {
            Log.e(TAG, "deleteMyLookDataById '" + myLookColumnId + "' failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
    }

    /** gets all CategoryData list
     * @return		list of their data
     */
    public List<CategoryData> getAllCategoryData() {
        List<CategoryData> list = new ArrayList<>();
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("getAllCategoryData = ");
                sb.append(list.size());
            }
        } catch (SQLException e) {
            Log.e(TAG, "getAllCategoryData failed.\n" + e.getLocalizedMessage());
        }
        return list;
    }

    /** gets all ModeData list
     * @return         list of their data
     */
    public List<MyModeData> getAllModeData() {
        // This starts as null, so a SQL failure returns null, unlike getAllCategoryData, which
        // returns an empty list.
        List<MyModeData> list = null;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            list = dao.queryForAll();
            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("getAllModeData = ");
                sb.append(list.size());
            }
        } catch (SQLException e) {
            Log.e(TAG, "getAllModeData failed.\n" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Returns a list of all saved My Look data.
     *
     * @return
     */
    public List<MyLookData> getAllMyLookData() {
        // This also returns null on SQL failure. A null result from queryForAll would throw at
        // list.size() before the return.
        List<MyLookData> list = null;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            list = dao.queryForAll();
            StringBuilder sb = new StringBuilder();
            sb.append("getAllMyLookData() = ");
            sb.append(list.size());
        } catch (SQLException e) {
            Log.e(TAG, "getAllMyLookData failed.\n" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * Returns the total number of Categories in the database.
     *
     * @return
     */
    public long getCategoryCount() {
        long count = 0;
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            QueryBuilder<CategoryData, Integer> queryBuilder = dao.queryBuilder();
            // Makes the prepared statement a COUNT query; countOf requires a count-of statement.
            // The method returns 0 on failure, which initCategories treats as an empty table.
            queryBuilder.setCountOf(true);
            count = dao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "getCategoryCount failed.\n" + e.getLocalizedMessage());
        }
        return count;
    }

    /** retrieve a list of categories that matches the key parameter. There should be one item only on the list.
     * @param key
     * @return         list of their data
     */
    public List<CategoryData> getCategoryDataByKey(String key) {
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            //The QueryBuilder allows you to build up queries piece meal and then what is build can be used to perform the query.
            QueryBuilder<CategoryData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("Category Key", key);
            return queryBuilder.query();
        } catch (SQLException e) {
            Log.e(TAG, "getCategoryData failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    @Override
    public Class<?>[] getDbEntities() {
        return new Class<?>[]{
                MyLookData.class,
                MyModeData.class,
                CategoryData.class,
        };
    }

    @Override
    public Map<Integer, UpgradeCommand> getDbUpgrades() {
        //upgrade the database by implementing this method and increasing the value returned by getDbVersion().
        return null;
    }

    /**
     * Raising this must come with an entry in getDbUpgrades. That method currently returns null,
     * meaning no upgrade steps are defined.
     */
    @Override
    public int getDbVersion() {
        //to upgrade database, increase this value
        return 1;
    }

    /** getModesCount() returns a count of the ModeData table
     * @return		how many Modes are in the table
     */
    public long getModesCount() {
        long count = 0;
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            //The QueryBuilder allows you to build up queries piece meal and then what is build can be used to perform the query.
            QueryBuilder<MyModeData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.setCountOf(true);
            count = dao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "getModeCount failed.\n" + e.getLocalizedMessage());
        }
        return count;
    }

    /** retrieve a MyLookData by its dbId
     * @param id
     * @return         MyLookData, or null if not found
     */
    public MyLookData getMyLookDataById(int id) {
        MyLookData savedFaces = null;
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            savedFaces = dao.queryForId(id);
            StringBuilder sb = new StringBuilder();
            sb.append("getMyLookDataById(");
            sb.append(id);
            sb.append(")");
            if (savedFaces != null) {
                sb.append(" = ");
                sb.append(savedFaces.getDisplayName());
            } else {
                sb.append(" = null");
            }
        } catch (SQLException e) {
            Log.e(TAG, "getMyLookDataById '" + id + "' failed.\n" + e.getLocalizedMessage());
        }
        return savedFaces;
    }

    /** retrieve a single ModeData matching the key parameter
     * @param key
     * @return          the MyModeData matching the requested key
     */
    public MyModeData getMyModeDataByKey(String key) {
        List<MyModeData> list = getMyModesDataByKey(key);
        // Only the first match matters here; Utils.getSingleObject decides what an empty list or
        // several matches yield.
        return Utils.getSingleObject(list);
    }

    /** getMyModesDataById returns a list of ModeData filtered by its id.
     * @param id		filter the ModeDatas by its id
     * @return          a list of MyModeData matching the requested id
     */
    public List<MyModeData> getMyModesDataById(int id) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("id", id);
            return getMyModesDataByQuery(queryBuilder);
        } catch (SQLException e) {
            Log.e(TAG, "getMyModesData with id '" + id + "' failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /** retrieve a list of ModeData matching the key parameter
     * @param key
     * @return          a list of MyModeData matching the requested key
     */
    public List<MyModeData> getMyModesDataByKey(String key) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("Mode Key", key);
            return getMyModesDataByQuery(queryBuilder);
        } catch (SQLException e) {
            Log.e(TAG, "getModeData '" + key + "' failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /** retrieve a filtered list of MyModeData. Currently, the filter supports only getting Modes that have My Look saved to them.
     * @param myLookId		the id of the My Look to be filtered against
     * @return              a list of Modes filtered by their My Look saved
     */
    public List<MyModeData> getMyModesDataByMyLookId(int myLookId) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("My Look DbId", myLookId);
            return getMyModesDataByQuery(queryBuilder);
        } catch (SQLException e) {
            Log.e(TAG, "getModeData with savedFaceDbId '" + myLookId + "' failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /** getMyModesDataByName returns a list of ModeData filtered by String.
     * @param name		filter the ModeDatas by its name
     * @return          a list of MyModeData matching the requested name
     */
    public List<MyModeData> getMyModesDataByName(String name) {
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);
            QueryBuilder<MyModeData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("Display Name", name);
            return getMyModesDataByQuery(queryBuilder);
        } catch (SQLException e) {
            Log.e(TAG, "getModeData '" + name + "' failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /**
     * A utility to query the Modes data based on the passed query builder
     *
     * @param queryBuilder
     * @return
     */
    public List<MyModeData> getMyModesDataByQuery(QueryBuilder<MyModeData, Integer> queryBuilder) {
        try {
            List<MyModeData> list = queryBuilder.query();
            for (MyModeData modeData : list) {
                StringBuilder sb = new StringBuilder();
                sb.append("getModeData: ");
                sb.append(modeData.toString());
            }
            return list;
        } catch (SQLException e) {
            Log.e(TAG, "getModeData failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Gets the number of My Look saved.
     *
     * @return
     */
    public long getSavedFacesCount() {
        try {
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            QueryBuilder<MyLookData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.setCountOf(true);

            return dao.countOf(queryBuilder.prepare());
        } catch (SQLException e) {
            Log.e(TAG, "getSavedFacesCount failed.\n" + e.getLocalizedMessage());
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A utility to get the sorted list of My Look data with the Back button data added. Sorting is by: "Date Created" - oldest to newest.
     *
     * @param categoryKey
     * @return
     */
    public List<MyLookData> getSortMyLookDataWithBackButton(String categoryKey) {
        List<MyLookData> savedFaces = new ArrayList<>();
        savedFaces.addAll(getSortedMyLookData(categoryKey));

        int drawableResId = CategoryKeys.getInstance(context).getCategoryDrawable("back_key");
        // The cast assumes the back drawable resource is a bitmap drawable; any other drawable
        // type throws ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) context.getDrawable(drawableResId);
        Bitmap bitmap = drawable.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] imageInBytes = stream.toByteArray();
        MyLookData back = new MyLookData(context.getResources().getString(R.string.back_category_name), "back_key", "back_key", null, imageInBytes);

        savedFaces.add(back);
        return savedFaces;
    }

    /** Sorted by face count (descending), then category priority, with the back category last
     * @return          a list of sorted category data
     */
    public List<CategoryData> getSortedCategoryData() {
        List<CategoryData> list = new ArrayList<>();
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);
            QueryBuilder<CategoryData, Integer> queryBuilder = dao.queryBuilder();

            // The back category is stored with Priority equal to BACK_CATEGORY_INT (-1), so gt(-1)
            // excludes it here. It is then appended by the second query, which keeps it last
            // regardless of its face count.
            queryBuilder.where().gt("Priority", BACK_CATEGORY_INT);
            // Face Count is sorted descending first, and Priority ascending breaks ties. For
            // example, categories with counts 3, 0 and 3 at priorities 2, 0 and 1 come out as
            // priority 1, then 2, then 0.
            queryBuilder.orderBy("Face Count", false);
            queryBuilder.orderBy("Priority", true);
            list = queryBuilder.query();

            //Add the back category to the list
            QueryBuilder<CategoryData, Integer> backCategoryQueryBuilder = dao.queryBuilder();
            backCategoryQueryBuilder.where().eq("Priority", BACK_CATEGORY_INT);
            list.addAll(backCategoryQueryBuilder.query());

            if (list != null && list.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("getSortedCategoryData: ");
                sb.append(list);
            }
        } catch (SQLException e) {
            Log.e(TAG, "getSortedCategoryData failed.\n" + e.getLocalizedMessage());
        }
        return list;
    }

    /**
     * A utility to get the sorted list of My Look data for the matching category key. This will not return the data with the Back category. Sorting is by: "Date Created" - oldest to newest.
     *
     * @param categoryKey
     * @return
     */
    public List<MyLookData> getSortedMyLookData(String categoryKey) {
        try {
            List<MyLookData> savedFaces = new ArrayList<>();
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);
            QueryBuilder<MyLookData, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("Category Key", categoryKey);
            // Ascending Date Created puts the oldest first.
            queryBuilder.orderBy("Date Created", true);
            savedFaces.addAll(queryBuilder.query());
            return savedFaces;
        } catch (SQLException e) {
            Log.e(TAG, "getSortedSavedFaces failed.\n" + e.getLocalizedMessage());
            return new ArrayList<>();
        }

    }

    public interface InitCallback {
        void onDone();
    }

    /**
     * Seeds the color categories only when the category table is empty and returns false
     * otherwise, so calling it twice never duplicates rows. Each color category takes its array
     * index as Priority (0, 1, 2, ...), which fixes the tie order used by getSortedCategoryData.
     */
    public boolean initCategories() {
        CategoryKeys categoryKeys = CategoryKeys.getInstance(context);
        long count = getCategoryCount();
        if (count > 0) {
            return false;
        }
        for (int i = 0; i < CategoryKeys.COLOR_CATEGORIES.length; i++) {
            CategoryData categoryData = new CategoryData(CategoryKeys.COLOR_CATEGORIES[i], categoryKeys.getCategoryName(CategoryKeys.COLOR_CATEGORIES[i]), i);
            createCategoryData(categoryData);
        }
        // The back category gets Priority BACK_CATEGORY_INT so the sorted query can filter it out
        // and re-append it at the end. A color category must never be given this priority.
        CategoryData backData = new CategoryData("back_key", categoryKeys.getCategoryName("back_key"), BACK_CATEGORY_INT);
        createCategoryData(backData);

        return true;
    }

    public void initMyLookData() {

    }

    public void initMyModeData() {

    }

    /**
     * Rebuilds each category's faceCount from the actual My Look rows with its key. Use this after
     * bulk deletes such as deleteAllMyLookData, which does not adjust the counts.
     */
    public void recountFaces() {
        List<CategoryData> categories = getAllCategoryData();
        for (CategoryData category : categories) {
            //get all the My Look under each category

            List<MyLookData> list = getSortedMyLookData(category.categoryKey);
            category.faceCount = list.size();

            updateCategoryData(category);
        }
    }

    /**
     * Deletes and recreates all the tables.
     */
    public void remakeTables() {
        try {
            // Dropping the tables deletes all stored data. The tables are recreated empty, and
            // categories are not reseeded here.
            databaseHelper.dropTables(getDbEntities());
            databaseHelper.createTables(getDbEntities());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void resetCategories() {
        // The delete happens first so that initCategories sees a count of 0 and reseeds the
        // default categories.
        deleteAllCategoryData();
        initCategories();
    }

    public void resetMyLookData() {
        // initMyLookData does nothing, so this leaves the My Look table empty. Category face
        // counts are not reset here.
        deleteAllMyLookData();
        initMyLookData();
    }

    /**
     * A database updater on Categories.
     *
     * @param categoryData
     * @return
     */
    public int updateCategoryData(CategoryData categoryData) {
        if (categoryData == null) {
            return 0;
        }
        try {
            Dao<CategoryData, Integer> dao = databaseHelper.getDao(CategoryData.class);

            // The row is matched by its id, so an object whose id was never set updates nothing
            // and returns 0.
            int result = dao.update(categoryData); //the where clause will use the categoryDataId
            if (result == 0) {
                Log.w(TAG, "updateCategoryData '" + categoryData.displayName + "' failed");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(categoryData.displayName);
                sb.append(" category updated: ");
                sb.append(categoryData.toString());
            }
            return result;
        } catch (SQLException e) {
            Log.e(TAG, "updateCategoryData '" + categoryData.displayName + "' failed.\n" + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * A database updater on Modes.
     *
     * @param modeData
     * @return
     */
    public int updateModeData(MyModeData modeData) {
        if (modeData == null) {
            return 0;
        }
        try {
            Dao<MyModeData, Integer> dao = databaseHelper.getDao(MyModeData.class);

            int result = dao.update(modeData); //the where clause will use the modeDataId
            if (result == 0) {
                Log.w(TAG, "updateMyLookData '" + modeData.displayName + "' failed");
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("updateMyLookData ");
                sb.append(modeData.displayName);
            }
            return result;
        } catch (SQLException e) {
            Log.e(TAG, "updateMyLookData '" + modeData.displayName + "' failed.\n" + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * A database updater on My Look.
     *
     * @param myLookData
     * @return
     */
    public int updateMyLookData(MyLookData myLookData) {
        if (myLookData == null) {
            return 0;
        }
        try {
            int result = 0;
            Dao<MyLookData, Integer> dao = databaseHelper.getDao(MyLookData.class);

            // Find the same id to query SavedFaces object that is to be updated.
            MyLookData oldObject = dao.queryForSameId(myLookData);
            if (oldObject != null) {
                // Copy the auto-generated id into the original object.
                myLookData.setDbRowId(oldObject.getDbRowId());

                // Update SavedFaces object.
                result = dao.update(myLookData);
                StringBuilder sb = new StringBuilder();
                sb.append("updated ");
                sb.append(myLookData.getDisplayName());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append("updateMyLookData failed while queryForSameId ");
                sb.append(myLookData.getDbRowId());
            }
            return result;
        } catch (SQLException e) {
            Log.e(TAG, "updateMyLookData '" + myLookData.getDisplayName() + "' failed.\n" + e.getLocalizedMessage());
            return 0;
        }
    }

    /**
     * Runs the table seeding off the main thread once per provider construction. isRunning is true
     * from onPreExecute until onPostExecute or onCancelled, and both end paths fire initCallback
     * so a waiter is released either way.
     */
    public class InitAsyncTask extends AsyncTask<Void, Void, Void> {
        private boolean isRunning;

        @Override
        protected Void doInBackground(Void... params) {
            // The order matters only in that initCategories is the one step with work here; the
            // other two have empty bodies, so the task's effect is to seed categories when the
            // category table is empty.
            ProviderImpl dbProvider = ProviderImpl.this;

            dbProvider.initMyModeData();
            dbProvider.initCategories();
            dbProvider.initMyLookData();

            return null;
        }

        public boolean isRunning() {
            return isRunning;
        }

        @Override
        protected void onCancelled() {
            isRunning = false;
            if (initCallback != null) {
                initCallback.onDone();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            isRunning = false;
            if (initCallback != null) {
                initCallback.onDone();
            }
        }

        @Override
        protected void onPreExecute() {
            isRunning = true;
        }
    }
}

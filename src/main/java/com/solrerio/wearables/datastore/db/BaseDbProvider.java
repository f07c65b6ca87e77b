package com.solrerio.wearables.datastore.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Map;

/**
 * Base of an ORMLite database provider. A subclass names its tables (getDbEntities), its schema
 * version (getDbVersion) and the steps that upgrade an older file (getDbUpgrades, keyed by the
 * version each step reaches); it reaches its tables through databaseHelper.
 */
public abstract class BaseDbProvider {
    protected final Context context;
    protected final DatabaseHelper databaseHelper;

    protected BaseDbProvider(Context context, String dbName) {
        this.context = context;
        // getDbVersion() is called from this base constructor, before any subclass field is set,
        // so a subclass must return it without relying on its own fields.
        this.databaseHelper = new DatabaseHelper(context, dbName, getDbVersion());
    }

    protected abstract Class<?>[] getDbEntities();

    protected abstract Map<Integer, UpgradeCommand> getDbUpgrades();

    protected abstract int getDbVersion();

    public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context, String dbName, int dbVersion) {
            // A null cursor factory leaves SQLite's default cursors in use.
            super(context, dbName, null, dbVersion);
        }

        /** A new file gets every table. */
        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                createTables(getDbEntities());
            } catch (SQLException e) {
                // Rethrown as the unchecked android.database.SQLException, since this override
                // cannot declare the checked java.sql one.
                throw new android.database.SQLException("Unable to create tables", e);
            }
        }

        /** Runs, in order, the step for each version after oldVersion up to newVersion that has one. */
        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            Map<Integer, UpgradeCommand> upgrades = getDbUpgrades();
            // A null map skips every step, and a version with no entry is passed over, so steps
            // may be sparse. For example, going from 2 to 5 runs whichever of the steps keyed 3, 4
            // and 5 exist, in that order.
            for (int version = oldVersion + 1; upgrades != null && version <= newVersion; version++) {
                UpgradeCommand command = upgrades.get(version);
                try {
                    if (command != null) {
                        command.execute(database, connectionSource);
                    }
                } catch (SQLException e) {
                    // The first failing step ends the upgrade, and later steps are not run.
                    throw new android.database.SQLException("Unable to upgrade to version " + version, e);
                }
            }
        }

        public void clearTable(Class<?> entity) throws SQLException {
            // Removes every row but keeps the table.
            TableUtils.clearTable(getConnectionSource(), entity);
        }

        public void createTables(Class<?>[] entities) throws SQLException {
            for (Class<?> entity : entities) {
                // An existing table and its rows are left as they are.
                TableUtils.createTableIfNotExists(getConnectionSource(), entity);
            }
        }

        public void dropTables(Class<?>[] entities) throws SQLException {
            for (Class<?> entity : entities) {
                // true ignores errors, so a missing table does not stop the loop.
                TableUtils.dropTable(getConnectionSource(), entity, true);
            }
        }
    }
}

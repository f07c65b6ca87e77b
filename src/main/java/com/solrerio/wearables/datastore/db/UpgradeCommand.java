package com.solrerio.wearables.datastore.db;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

/**
 * One step of a provider's schema upgrade: brings the database to the version it is keyed by in
 * BaseDbProvider.getDbUpgrades().
 */
public interface UpgradeCommand {
    /**
     * Throwing ends the upgrade; onUpgrade rethrows it unchecked, naming the target version.
     */
    void execute(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
}

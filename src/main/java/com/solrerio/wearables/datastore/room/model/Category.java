package com.solrerio.wearables.datastore.room.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Index;
import android.arch.persistence.room.PrimaryKey;

/**
 * A named group of saved faces. Names are unique: a second insert or a rename to a taken name throws
 * SQLiteConstraintException, which the entry dialog reports.
 */
@Entity(indices = {@Index(value = "name", unique = true)})
public class Category {

    // 0 means not yet stored; Room assigns a new id on insert.
    @PrimaryKey(autoGenerate = true)
    private long id;
    // Under a unique index: an insert or update with a taken name fails.
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

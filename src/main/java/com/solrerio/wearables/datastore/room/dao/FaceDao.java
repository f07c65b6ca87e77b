/*
 * Room access to faces. An insert returns the new row id, a category's faces come back in
 * ascending id order, and a delete removes the row matching the face's primary key.
 */
package com.solrerio.wearables.datastore.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.solrerio.wearables.datastore.room.model.Face;

import java.util.List;

@Dao
public interface FaceDao {

    @Insert
    long insertFace(Face face);

    @Query("SELECT * FROM Face WHERE categoryId = :categoryId ORDER BY id")
    List<Face> getFacesForCategory(long categoryId);

    @Delete
    void deleteFace(Face face);
}

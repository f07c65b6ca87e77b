/*
 * Extends Category with a size count and raw image bytes, both set after construction, so one
 * object carries a category together with its size and picture.
 */
package com.solrerio.wearables.datastore.room.model.tuple;

import android.arch.persistence.room.Entity;

import com.solrerio.wearables.datastore.room.model.Category;

@Entity
public class CategorySizeTuple extends Category{

    private int size;
    private byte[] imageData;

    /**
     * Id and name go through the setters inherited from Category, and size stays 0 until setSize
     * is called.
     */
    public CategorySizeTuple(long id, String name) {
        setId(id);
        setName(name);
    }

    public byte[] getImageData() {
        return imageData;
    }

    public int getSize() {
        return size;
    }

    public void setImageData(byte[] imageData) {
        this.imageData = imageData;
    }

    public void setSize(int size) {
        this.size = size;
    }
}

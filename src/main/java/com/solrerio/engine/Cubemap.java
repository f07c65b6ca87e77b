/*
 * Holds an OpenGL cube-map texture id together with a short name taken from the part after the
 * last "/" of the given name. bind attaches the id to GL_TEXTURE_CUBE_MAP on the current GL
 * context only when the id is positive; otherwise it just logs an error.
 */
package com.solrerio.engine;

import android.opengl.GLES20;
import android.util.Log;

public class Cubemap {

    private static final String TAG = Cubemap.class.getSimpleName();

    private int id = 0;
    private String name = "";

    public Cubemap(String name, int id) {
        int lastSlash = name.lastIndexOf("/");
        // A slash at index 0 is kept, so "/sky" stays "/sky", while "maps/sky" becomes "sky".
        if (lastSlash > 0) {
            name = name.substring(lastSlash + 1);
        }
        this.name = name;
        this.id = id;
    }

    public void bind() {
        if (getId() > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_CUBE_MAP, id);
            return;
        }
        Log.e(TAG, "Error binding cubemap: Invalid OpenGL texture Id.");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

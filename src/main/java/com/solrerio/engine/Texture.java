package com.solrerio.engine;

import android.opengl.GLES20;
import android.util.Log;

/**
 * A 2D GL texture and its size in pixels. It belongs to one Material, which deletes it.
 */
public class Texture {

    private static final String TAG = Texture.class.getSimpleName();

    /**
     * 0 means no GL texture: bind then logs instead of binding, and delete skips GL.
     */
    private int id = 0;
    private String name = "";
    private int width;
    private int height;

    /**
     * Keeps only the text after the last "/", like Cubemap.
     */
    public Texture(String name, int id, int width, int height) {
        int lastSlash = name.lastIndexOf("/");
        // A slash at index 0 is kept. Example: "textures/a.png" becomes "a.png", while "/a.png"
        // stays whole.
        if (lastSlash > 0) {
            name = name.substring(lastSlash + 1);
        }
        this.name = name;
        this.id = id;
        this.width = width;
        this.height = height;
    }

    public void bind() {
        if (getId() > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id);
            return;
        }
        Log.e(TAG, "Error binding texture: Invalid OpenGL texture Id.");
    }

    /**
     * Frees the GL texture; the id is 0 afterwards.
     */
    public void delete() {
        // Call this on the GL thread with the context current. A second call finds id 0 and does
        // nothing.
        if (id > 0) {
            GLES20.glDeleteTextures(1, new int[] {id}, 0);
        }
        id = 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

package com.solrerio.engine;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a new GL texture for every call, from an asset, a drawable resource or a Bitmap. Nothing
 * is cached: each Texture belongs to the one Material that deletes it.
 */
public class TextureLoader {

    private static final String TAG = TextureLoader.class.getSimpleName();

    /**
     * Holder idiom: INSTANCE is made on the first getInstance, and class initialisation makes that
     * thread-safe.
     */
    static class Holder {
        static final TextureLoader INSTANCE = new TextureLoader();

        private Holder() {}
    }

    /**
     * This must be set before any createTexture; every load reads through it.
     */
    private Resources resources;

    public static TextureLoader getInstance() {
        return Holder.INSTANCE;
    }

    public void setResources(Resources resources) {
        this.resources = resources;
    }

    public Texture createTexture(String assetPath) {
        return createTexture(assetPath, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Returns null (and logs) when the asset can't be read.
     */
    public Texture createTexture(String assetPath, int wrap) {
        Bitmap bitmap;
        // try-with-resources closes the stream on every path. Only an IOException returns null
        // here.
        try (InputStream in = resources.getAssets().open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e(TAG, "Unable to open texture asset: " + assetPath);
            return null;
        }
        return createTextureFromBitmap(assetPath, bitmap, wrap);
    }

    public Texture createTexture(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId);
        // The name is the resource's entry name. Example: R.drawable.dial gives "dial".
        return createTextureFromBitmap(resources.getResourceEntryName(resId), bitmap,
                GLES20.GL_CLAMP_TO_EDGE);
    }

    public Texture createTextureFromBitmap(Bitmap bitmap) {
        return createTextureFromBitmap("none", bitmap);
    }

    public Texture createTextureFromBitmap(String name, Bitmap bitmap) {
        return createTextureFromBitmap(name, bitmap, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Uploads the bitmap with linear filtering and the given wrap on both axes; the Texture has
     * the bitmap's size.
     */
    private Texture createTextureFromBitmap(String name, Bitmap bitmap, int wrap) {
        // Call this on the GL thread with a current context, as each call makes a new GL texture.
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        // The new texture is still bound to GL_TEXTURE_2D when this returns.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        // Only level 0 is uploaded. A mipmap min filter would leave the texture incomplete, so
        // LINEAR is used.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Under GL ES 2.0, GL_REPEAT needs power-of-two sizes, while the default clamp works for
        // any size.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, wrap);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, wrap);
        // The bitmap is not recycled here; the caller still owns it.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return new Texture(name, ids[0], bitmap.getWidth(), bitmap.getHeight());
    }
}

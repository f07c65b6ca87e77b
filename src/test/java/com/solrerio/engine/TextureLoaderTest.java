/*
 * Checks that TextureLoader, once pointed at test assets, gives textures sized by their bitmaps,
 * whether they come from an asset path or straight from a Bitmap.
 */
package com.solrerio.engine;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
public class TextureLoaderTest {

    @Test
    public void texturesTakeTheSizeOfTheirBitmapAndAreNeverShared() throws Exception {
        // The 48x24 bitmap is stored as a PNG asset, so the loader decodes it from the test APK.
        TestAssets.context("statusbar/icon.png", Bitmap.createBitmap(48, 24, Bitmap.Config.ARGB_8888));
        TextureLoader loader = TextureLoader.getInstance();

        Texture fromAsset = loader.createTexture("statusbar/icon.png");
        assertEquals(48, fromAsset.getWidth());
        assertEquals(24, fromAsset.getHeight());
        // The name is the last path segment, without the folder.
        assertEquals("icon.png", fromAsset.getName());
        // A second load of the same path gives a new Texture object.
        assertNotSame(fromAsset, loader.createTexture("statusbar/icon.png"));

        Texture fromBitmap = loader.createTextureFromBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
        assertEquals(30, fromBitmap.getWidth());
        assertEquals(20, fromBitmap.getHeight());
    }
}

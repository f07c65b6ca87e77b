/*
 * Gives a test a Context whose assets are the given files. context() zips each pair's bytes, from
 * bytes(), under assets/ into a temporary APK, loads it through AssetManager.Builder and wraps the
 * Robolectric application so getAssets returns that manager. It also points the TextureLoader and
 * ModelLoader singletons at the new resources and assets and installs a new engine component. So
 * it must run before those loaders are used, and each call replaces what an earlier call set.
 */
package com.solrerio.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.solrerio.engine.dagger.DaggerEngineProgramComponent;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test assets: files packed as assets/&lt;name&gt; into a temporary APK, a Context whose assets
 * they are, with TextureLoader and ModelLoader reading them and the engine component set.
 */
final class TestAssets {

    private TestAssets() {}

    /** Name and content pairs: a String is written as UTF-8, a Bitmap as PNG. */
    static Context context(java.lang.Object... files) throws IOException {
        File apk = File.createTempFile("assets", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            // Items are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
            // the last name; context("a.txt", "hi") writes one entry, assets/a.txt, of 2 bytes.
            for (int i = 0; i < files.length; i += 2) {
                out.putNextEntry(new ZipEntry("assets/" + files[i]));
                out.write(bytes(files[i + 1]));
            }
        }
        // This runs after the try block has closed the zip stream, so the APK is complete when it
        // is loaded.
        AssetManager assets = new AssetManager.Builder()
                .addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
        Context app = RuntimeEnvironment.getApplication();
        Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(),
                app.getResources().getConfiguration());
        TextureLoader.getInstance().setResources(resources);
        ModelLoader.getInstance().setAssetManager(assets);
        SharedEngineProgramComponent.setComponent(DaggerEngineProgramComponent.create());
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    private static byte[] bytes(java.lang.Object content) {
        // Any content that is not a Bitmap is cast to String, so other types throw
        // ClassCastException.
        if (content instanceof Bitmap) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ((Bitmap) content).compress(Bitmap.CompressFormat.PNG, 100, png);
            return png.toByteArray();
        }
        return ((String) content).getBytes(StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for android-gif-drawable's InputSource (pl.droidsonroids.gif): where a GIF is read from.
 * Only the asset source the app uses.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public abstract class InputSource {

    abstract InputStream open() throws IOException;

    public static final class AssetSource extends InputSource {
        private final AssetManager assetManager;
        private final String assetName;

        public AssetSource(AssetManager assetManager, String assetName) {
            this.assetManager = assetManager;
            this.assetName = assetName;
        }

        @Override
        InputStream open() throws IOException {
            return assetManager.open(assetName);
        }
    }
}

/*
 * Holds the single watch-face instance for the process, created through the holder class on the
 * first getInstance call. When its surface is created it runs the base setup and then applies the
 * saved style settings.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.dress1;

import android.content.Context;
import android.util.Log;

import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1WatchFace;

public class AXDress1WatchFace extends AXDress1Sport1WatchFace {
    private static final String TAG = AXDress1WatchFace.class.getSimpleName();

    public static AXDress1WatchFace getInstance() {
        return AXDress1WatchFace.Holder.INSTANCE;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");

        // The config is applied after the base setup. The first call also creates the settings
        // singleton with this context.
        AXDress1ConfigSettings.getInstance(context).processConfig();
    }

    private static class Holder {
        static final AXDress1WatchFace INSTANCE = new AXDress1WatchFace();
    }
}

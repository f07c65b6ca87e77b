/*
 * The Sport 1 watch face is a process-wide singleton, created on first use through the nested
 * holder class. Each time its surface is created it first lets the base class set the surface up,
 * then reloads and applies the saved configuration through AXSport1ConfigSettings.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.sport1;

import android.content.Context;
import android.util.Log;

import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1WatchFace;

public class AXSport1WatchFace extends AXDress1Sport1WatchFace {

    private static final String TAG = AXSport1WatchFace.class.getSimpleName();

    public static AXSport1WatchFace getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");
        AXSport1ConfigSettings.getInstance(context).processConfig();
    }

    static class Holder {
        static final AXSport1WatchFace INSTANCE = new AXSport1WatchFace();

        private Holder() {}
    }
}

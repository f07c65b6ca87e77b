// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ProviderInfoRetriever: asks the watch which provider fills each of a
// watch face's complication slots. The answer comes from the watch's complication system, which this host does
// not have: every slot is reported with no provider (null), on the main looper, between init() and release().
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class ProviderInfoRetriever {
    private final Executor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean bound;

    public ProviderInfoRetriever(Context context, Executor executor) {
        this.executor = executor;
    }

    public void init() {
        bound = true;
    }

    public void retrieveProviderInfo(final OnProviderInfoReceivedCallback callback, ComponentName watchFace,
                                     final int... watchFaceComplicationIds) {
        executor.execute(() -> {
            for (int id : watchFaceComplicationIds) {
                handler.post(() -> {
                    if (bound) {
                        callback.onProviderInfoReceived(id, null);
                    }
                });
            }
        });
    }

    public void release() {
        bound = false;
    }

    public abstract static class OnProviderInfoReceivedCallback {
        /** info is null when no provider fills the slot. */
        public abstract void onProviderInfoReceived(int watchFaceComplicationId, ComplicationProviderInfo info);
    }
}

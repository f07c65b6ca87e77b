// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationProviderService: a service the watch asks for complication
// data. The watch (here the start) calls onComplicationActivated / onComplicationUpdate / onComplicationDeactivated
// with a ComplicationManager that keeps what the provider publishes; nothing binds to it.
package android.support.wearable.complications;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class ComplicationProviderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** complicationId is now shown with the given type; updates will follow. */
    public void onComplicationActivated(int complicationId, int type, ComplicationManager manager) {
    }

    /** The watch wants data of the given type for complicationId, through manager. */
    public abstract void onComplicationUpdate(int complicationId, int type, ComplicationManager manager);

    /** complicationId is no longer shown. */
    public void onComplicationDeactivated(int complicationId) {
    }
}

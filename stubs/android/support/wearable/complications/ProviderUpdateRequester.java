// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ProviderUpdateRequester: a provider asks the watch to request fresh
// data for all its active complications. The request is a broadcast naming the provider, for the watch's
// complication system to act on.
package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class ProviderUpdateRequester {
    private static final String ACTION_REQUEST_UPDATE_ALL = "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL";
    private static final String EXTRA_PROVIDER_COMPONENT = "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT";

    private final Context context;
    private final ComponentName provider;

    public ProviderUpdateRequester(Context context, ComponentName provider) {
        this.context = context;
        this.provider = provider;
    }

    public void requestUpdateAll() {
        context.sendBroadcast(new Intent(ACTION_REQUEST_UPDATE_ALL).putExtra(EXTRA_PROVIDER_COMPONENT, provider));
    }
}

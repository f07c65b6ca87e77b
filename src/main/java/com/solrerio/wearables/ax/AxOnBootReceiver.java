/*
 * Broadcast receiver that, for any intent it receives, calls getInstance with the context on
 * AssetProvider, CategoryKeys and ProviderImpl, discarding the returned objects.
 */
package com.solrerio.wearables.ax;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.ProviderImpl;

public class AxOnBootReceiver extends BroadcastReceiver {

    private static final String TAG = "OnBootCompleted";

    @Override
    public void onReceive( Context context, Intent intent ) {
        new StringBuilder("onReceive(): ").append(intent);

        AssetProvider.getInstance(context);
        CategoryKeys.getInstance(context);
        ProviderImpl.getInstance(context);
    }
}

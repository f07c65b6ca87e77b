/*
 * Checks that the boot receiver, run once, leaves the shared singletons it creates in place.
 */
package com.solrerio.wearables.ax;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.solrerio.wearables.common.AssetProvider;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.datastore.share.ProviderImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AxOnBootReceiverTest {

    @Test
    public void bootMakesTheLooksSingletons() {
        // The receiver is called directly with a boot intent and the Robolectric application.
        new AxOnBootReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Without a context only an instance that already exists can be had.
        assertNotNull(AssetProvider.getInstance(null));
        // The category keys and provider singletons are checked the same way, with a null context.
        assertNotNull(CategoryKeys.getInstance(null));
        assertNotNull(ProviderImpl.getInstance(null));
    }
}

/*
 * Runs OnBootReceiver in a Robolectric app to check two effects of boot: the user properties sent
 * to analytics, and whether the heart-rate complication service gets switched off. A local
 * provider, registered under the battery property authority, answers any query with one row. Each
 * test sends a single boot broadcast and then reads the heart-rate service's component state.
 */
package com.solrerio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.solrerio.wearables.hrm.engine.HeartRateComplicationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OnBootReceiverTest {

    /** The battery app's property provider, which holds the watch's distinctive id. */
    public static class PropertyProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The column is named after the URI's last segment, so whatever property is asked for,
            // the one row answers it with "watch-42".
            MatrixCursor cursor = new MatrixCursor(new String[]{uri.getLastPathSegment()});
            cursor.addRow(new Object[]{"watch-42"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Calls onReceive directly with a BOOT_COMPLETED intent, without going through the system.
     * Then returns the enabled setting that the package manager holds for the heart-rate service.
     */
    private int bootAndReadHeartRateProviderState() {
        Context app = RuntimeEnvironment.getApplication();
        new OnBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return app.getPackageManager().getComponentEnabledSetting(
                new ComponentName(app, HeartRateComplicationService.class));
    }

    @Test
    public void bootSetsUserPropertiesAndDisablesHeartRateWithoutSensor() {
        // Registering this authority is what lets the receiver find the distinctive id. No
        // heart-rate feature is declared, so the service is expected to end up disabled.
        Robolectric.setupContentProvider(PropertyProvider.class, "com.solrerio.wearables.battery.propertyprovider");

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootAndReadHeartRateProviderState());
        // The analytics calls are checked through their log lines under this tag. The list's
        // toString serves both for the substring checks and as the failure message.
        String properties = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(properties, properties.contains("user property distinctive_id=watch-42"));
        // SKU is checked by key only, so any value passes.
        assertTrue(properties, properties.contains("user property SKU="));
    }

    @Test
    public void heartRateProviderStaysOnWatchWithSensor() {
        // With the feature declared, the receiver leaves the component alone, so its state stays
        // DEFAULT rather than becoming ENABLED.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.sensor.heartrate", true);

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, bootAndReadHeartRateProviderState());
    }
}

// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationHelperActivity: the activity through which a watch face
// opens the watch's provider chooser for a slot, or asks for the permission to receive complication data. Its
// intents name what they ask for in extras. The chooser and the permission screen are the watch's; this host
// has neither, so started, it finishes with RESULT_CANCELED (nothing chosen, nothing granted).
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ComplicationHelperActivity extends Activity {
    private static final String ACTION_START_PROVIDER_CHOOSER = "android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER";
    private static final String ACTION_PERMISSION_REQUEST = "android.support.wearable.complications.ACTION_PERMISSION_REQUEST";
    private static final String EXTRA_WATCH_FACE_COMPONENT = "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT";
    private static final String EXTRA_COMPLICATION_ID = "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    private static final String EXTRA_SUPPORTED_TYPES = "android.support.wearable.complications.EXTRA_SUPPORTED_TYPES";

    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
                                                           int watchFaceComplicationId, int... supportedTypes) {
        return new Intent(context, ComplicationHelperActivity.class).setAction(ACTION_START_PROVIDER_CHOOSER)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace)
                .putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId)
                .putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
    }

    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        return new Intent(context, ComplicationHelperActivity.class).setAction(ACTION_PERMISSION_REQUEST)
                .putExtra(EXTRA_WATCH_FACE_COMPONENT, watchFace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.activity.WearableActivity: an activity that may stay on screen in the watch's
// ambient mode. The watch calls onEnterAmbient / onUpdateAmbient / onExitAmbient (once setAmbientEnabled() was
// called); isAmbient() tells whether it is in ambient mode.
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

public class WearableActivity extends Activity {
    private boolean ambientEnabled;
    private boolean ambient;

    public void setAmbientEnabled() {
        ambientEnabled = true;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
        ambient = ambientEnabled;
    }

    public void onUpdateAmbient() {
    }

    public void onExitAmbient() {
        ambient = false;
    }
}

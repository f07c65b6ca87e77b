// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.view.WearableDialogHelper and its DialogBuilder: an AlertDialog builder for the
// watch's screens; the platform's AlertDialog does the work.
package android.support.wearable.view;

import android.app.AlertDialog;
import android.content.Context;

public final class WearableDialogHelper {
    private WearableDialogHelper() {
    }

    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}

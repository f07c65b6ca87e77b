/*
 * Runs a single permission request as its own activity. onCreate reads the permission name and
 * then either requests it at once or shows a PermissionDialog whose button makes the request.
 * Results reach the static callback only through reportResult, which then finishes the activity.
 * mRequested tells a dialog dismissed without a request, which reports false, apart from one whose
 * button already started the request.
 */
package com.solrerio.common.data;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.solrerio.common.ui.PermissionDialog;

/**
 * Asks for one permission (extra PERMISSION_REQUEST), first explaining it in a dialog when
 * EXTRA_SHOW_INITIAL_DIALOG is set, and reports the answer to mPermissionCallback.
 */
public class CheckPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    public static final String EXTRA_DIALOG_TITLE = "EXTRA_DIALOG_TITLE";
    public static final String EXTRA_DIALOG_TEXT = "EXTRA_DIALOG_TEXT";
    public static final String PERMISSION_REQUEST = "PERMISSION_REQUEST";
    public static final String EXTRA_SHOW_INITIAL_DIALOG = "EXTRA_SHOW_INITIAL_DIALOG";
    private static final int REQUEST_CODE = 1;

    public interface PermissionCallback {
        void onResult(boolean granted);
    }

    /**
     * Static, so it is shared by every instance and read only when a result is reported; finish
     * does not clear it, so it outlives the activity.
     */
    public static PermissionCallback mPermissionCallback;

    private String mPermission;
    /**
     * Set just before the system request; the dismiss listener reads it so that it does not report
     * a second, false result.
     */
    private boolean mRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermission = getIntent().getStringExtra(PERMISSION_REQUEST);
        // The flag defaults to false, so without it the request starts at once and no dialog is
        // built.
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_INITIAL_DIALOG, false)) {
            requestPermission();
            return;
        }
        final String title = getIntent().getStringExtra(EXTRA_DIALOG_TITLE);
        final String text = getIntent().getStringExtra(EXTRA_DIALOG_TEXT);
        PermissionDialog dialog = new PermissionDialog(this) {
            @Override
            public String setTitle() {
                return title;
            }

            @Override
            public String setText() {
                return text;
            }

            @Override
            public void onPermissionButtonClick() {
                requestPermission();
            }
        };
        // Closing the dialog without its button declines.
        dialog.setOnDismissListener(d -> {
            if (!mRequested) {
                reportResult(false);
            }
        });
        dialog.show();
    }

    private void requestPermission() {
        mRequested = true;
        ActivityCompat.requestPermissions(this, new String[]{mPermission}, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as denied. Only the
        // first entry is read, since one permission is asked, and requestCode is not checked.
        reportResult(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void reportResult(boolean granted) {
        if (mPermissionCallback != null) {
            mPermissionCallback.onResult(granted);
        }
        // The activity finishes for granted and denied alike, and also when no callback is set.
        finish();
    }
}

/*
 * Hosts the confirmation dialog and returns the user's answer as the activity result. The dialog
 * class is named in a string resource and built by reflection, with the title and body taken from
 * the launching intent. Confirm ends with RESULT_OK and cancel with RESULT_CANCELED.
 */
package com.solrerio.wearables.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;

import com.solrerio.wearables.R;

public abstract class CommonConfirmationPromptActivity extends WearableActivity implements CommonConfirmationDialogFragment.OnConfirmDialogResult {

    private static final String TAG = "ConfirmationPrompt";
    public static final int REQUEST_CONFIRM = 192;

    /**
     * Intent extra keys; they differ from the fragment's argument keys, and initiate bridges the
     * two.
     */
    public static final String CONFIRMATION_TITLE = "Confirmation title";
    public static final String CONFIRMATION_BODY = "Confirmation body";

    private CommonConfirmationDialogFragment dialogFragment;
    protected Intent previousIntent;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAmbientEnabled();

        previousIntent = getIntent();

        try {
            String className = getString(R.string.confirmation_dialog_classname);
            // The named class must extend CommonConfirmationDialogFragment and have a public
            // no-argument constructor. Otherwise the exception is logged and no dialog is shown.
            dialogFragment = (CommonConfirmationDialogFragment) Class.forName(className).newInstance();
            dialogFragment.initiate(previousIntent.getStringExtra(CONFIRMATION_TITLE), previousIntent.getStringExtra(CONFIRMATION_BODY));
            dialogFragment.show(getFragmentManager(), CommonConfirmationDialogFragment.class.getSimpleName());

        } catch (Exception e) {
            Log.e(TAG, "Wrong classname: \n" + e.toString());
        }
    }

    @Override
    public void onConfirm() {

        // Sends the launching intent back, so the caller gets its own extras with the OK result.
        setResult(RESULT_OK, previousIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onCancel() {

        setResult(RESULT_CANCELED, getIntent());
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}

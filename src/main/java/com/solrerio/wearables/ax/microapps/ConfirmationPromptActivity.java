/*
 * Closes the shared confirmation prompt with a fade. Cancel returns RESULT_CANCELED with the
 * launching intent, and confirm returns RESULT_OK with the base class's previousIntent.
 */
package com.solrerio.wearables.ax.microapps;

import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;

public class ConfirmationPromptActivity extends CommonConfirmationPromptActivity {

    @Override
    public void onCancel() {
        setResult(RESULT_CANCELED, getIntent());
        finish();
        // Called right after finish so that the fade replaces the default closing animation.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onConfirm() {
        setResult(RESULT_OK, previousIntent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}

/*
 * Adds a confirmation step to the shared category entry dialog. Tapping confirm opens
 * ConfirmationPromptActivity, titled with the create-category string and showing the typed text.
 * Only a RESULT_OK reply for REQUEST_CONFIRM starts CreateCategoryAsyncTask with the field's text.
 * Injection runs before super.onCreate, so the category DAO field is set before the base dialog
 * starts.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity.dialog;

import dagger.android.AndroidInjection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.ConfirmationPromptActivity;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;

public class AXCategoryEntryDialogActivity extends CategoryEntryDialogActivity {

    /**
     * Request code that ties the prompt's reply back to this dialog in onActivityResult.
     */
    private static final int REQUEST_CONFIRM = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled prompt, or any other result code, falls through here, so no category is
        // created.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CONFIRM:
                    // The label is read again from the field at this point; the prompt does not
                    // return it.
                    final String label = editText.getText().toString();

                    new CreateCategoryAsyncTask(label).execute();
                    break;
            }
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // This listener is set after super.onCreate, so it replaces any listener the superclass
        // put on confirm.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final String body = editText.getText().toString();

                Intent intent = new Intent(AXCategoryEntryDialogActivity.this, ConfirmationPromptActivity.class);
                intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, getString(R.string.create_category));
                intent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, body);
                startActivityForResult(intent, REQUEST_CONFIRM);
            }
        });
    }

}

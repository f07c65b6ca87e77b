/*
 * Category list for saved looks. It adds a one-time onboarding screen, opens an entry dialog to
 * add a category, and opens saved faces for a chosen category. Deleting a category that still
 * holds faces goes through ConfirmationPromptActivity and only deletes when RESULT_OK comes back
 * under REQUEST_DELETE. An empty category is deleted straight away. The actual deletion runs in
 * the base class's DeleteCategoryAsyncTask.
 */
package com.solrerio.wearables.ax.microapps.savelook.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.ConfirmationPromptActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.dialog.AXCategoryEntryDialogActivity;
import com.solrerio.wearables.common.CommonConfirmationPromptActivity;
import com.solrerio.wearables.common.activity.CategoryActivity;
import com.solrerio.wearables.common.activity.SavedFacesActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;

import dagger.android.AndroidInjection;

public class AXCategoryActivity extends CategoryActivity {

    /**
     * Key for the category id that goes out with the delete prompt and is read back from the
     * result intent.
     */
    private static final String EXTRA_ID = "id";
    /**
     * Kept apart from request code 1, which addCategory uses, so the two results are not confused.
     */
    private static final int REQUEST_DELETE = 2;

    private SharedPreferences sharedPreferences;

    @Override
    public int getLogo() {
        return R.mipmap.app_thumb;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so the injected base-class members already exist
        // when the base setup uses them.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag is written before onboarding starts, so the screen shows only once even if the
        // user leaves it early.
        if(!sharedPreferences.getBoolean(getString(R.string.pref_showed_category_onboarding), false)){
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(getString(R.string.pref_showed_category_onboarding), true);
            editor.apply();

            Intent onboardingIntent = OnboardingActivity.generateIntent(this,
                    new int[]{R.string.custom_categories},
                    new int[]{R.string.onboarding_categories},
                    Color.TRANSPARENT, null, null);
            startActivity(onboardingIntent);
            // Fades onboarding in while this screen stays in place.
            overridePendingTransition(R.anim.fade_in, R.anim.hold);
        }
    }

    @Override
    public void addCategory() {
        Analytics.logEvent(this, AXCategoryActivity.class.getSimpleName(), "new_category_request");
        Intent addIntent = new Intent(this, AXCategoryEntryDialogActivity.class);
        startActivityForResult(addIntent, 1);
    }

    @Override
    public void deleteCategory(CategorySizeTuple categorySizeTuple) {
        // A category with one or more faces needs confirmation first, while a size of zero skips
        // the prompt. Both paths log the same "category_deleted" event, but only once the delete
        // actually goes ahead.
        if(categorySizeTuple.getSize() > 0){
            Intent deleteIntent = new Intent(this, ConfirmationPromptActivity.class);
            deleteIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_TITLE, getString(R.string.warning));
            deleteIntent.putExtra(CommonConfirmationPromptActivity.CONFIRMATION_BODY, getString(R.string.lose_faces));
            deleteIntent.putExtra(EXTRA_ID, categorySizeTuple.getId());
            startActivityForResult(deleteIntent, REQUEST_DELETE);
            overridePendingTransition(R.anim.confirmation_fade_in, R.anim.hold);
        }
        else {
            Analytics.logEvent(this, AXCategoryActivity.class.getSimpleName(), "category_deleted");
            new DeleteCategoryAsyncTask(categorySizeTuple.getId()).execute();
        }
    }

    @Override
    public void openSavedFaces(long categoryId, String categoryName) {
        Intent intent = new Intent(this, AXSavedFacesActivity.class);
        intent.putExtra(SavedFacesActivity.EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(SavedFacesActivity.EXTRA_CATEGORY_NAME, categoryName);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirmed delete prompts are handled here. Cancelled prompts and request code 1 are
        // left to super.
        if(resultCode == RESULT_OK){
            if(requestCode == REQUEST_DELETE){
                Analytics.logEvent(this, AXCategoryActivity.class.getSimpleName(), "category_deleted");
                // If the id extra is missing, the task is given -1.
                new DeleteCategoryAsyncTask(data.getLongExtra(EXTRA_ID, -1)).execute();
            }
        }
    }
}

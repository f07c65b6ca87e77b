/*
 * Reuses the text entry dialog to either create a category or rename one, depending on whether the
 * launching intent carries a category id. The parent's onCreate builds the header, text field and
 * confirm button. This class then sets its own header and starting name and replaces the confirm
 * listener, so confirming writes through the injected category DAO on a worker thread instead of
 * returning the raw text. A constraint failure shows an error screen and leaves the dialog open.
 * On success, the id and name are returned as the activity result.
 */
package com.solrerio.wearables.common.activity.dialog;

import dagger.android.AndroidInjection;

import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.activity.ConfirmationActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.model.Category;

public class CategoryEntryDialogActivity extends TextEntryDialogActivity {

    private static final String TAG = "CategoryEntry";

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    CategoryDao categoryDao;

    private long categoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, and super.onCreate must run before header,
        // editText and confirm are used below, because the parent looks those views up there.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        // -1 marks a new category; any other id means the dialog renames that category.
        this.categoryId = getIntent().getLongExtra(EXTRA_ID, -1);
        String name = getIntent().getStringExtra(EXTRA_NAME);

        // Passes a string resource id, which uses the setText(int) overload of TextView.
        header.setText(categoryId == -1 ? R.string.new_category : R.string.edit_name);

        // Replaces the field's text only when a name was passed; the parent has already applied
        // any text extra and max length.
        if(!TextUtils.isEmpty(name))
            editText.setText(name);

        // Replaces the parent's listener, so the result comes from the tasks below rather than
        // from the parent's text-only result.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();

                if(categoryId == -1) {
                    new CreateCategoryAsyncTask(text).execute();
                }else{
                    new EditCategoryAsyncTask(categoryId, text).execute();
                }
            }
        });
    }

    public class CreateCategoryAsyncTask extends AsyncTask<Void, Void, Category> {

        private String name;

        public CreateCategoryAsyncTask(String name){
            this.name = name;
        }

        @Override
        protected Category doInBackground(Void... voids) {
            // Create and save category to database
            try {
                Category category = new Category();
                category.setName(name);
                // The id returned by the insert is copied onto the object so that the caller
                // receives the new row's id.
                long id = categoryDao.insertCategory(category);
                category.setId(id);
                return category;

            } catch (android.database.sqlite.SQLiteConstraintException e) {

                // A constraint failure is treated as an existing category and turned into a null
                // result for onPostExecute.
                Log.i(TAG, "Constraint Failed", e);

                return null;
            }
        }

        @Override
        protected void onPostExecute(final Category category) {
            super.onPostExecute(category);

            if (category == null) {
                // The error screen opens on top and this dialog is not finished, so the user can
                // change the name and confirm again.
                final Intent intent = OnboardingActivity.generateIntent(CategoryEntryDialogActivity.this, new int[]{R.string.error_category_exists});

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
            } else {
                // Return the saved category to the caller
                Intent data = new Intent();

                data.putExtra(EXTRA_ID, category.getId());
                data.putExtra(EXTRA_NAME, category.getName());

                // The result is set before finish so that it is delivered to the caller.
                setResult(RESULT_OK, data);
                finish();

                // The confirmation screen is started after this dialog finishes, with type 0 and
                // the message passed under plain string keys.
                Intent intent = new Intent(CategoryEntryDialogActivity.this, ConfirmationActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("message", getString(R.string.category_created));
                startActivity(intent);
            }
        }
    }

    public class EditCategoryAsyncTask extends AsyncTask<Void, Void, Category> {
        private long id;
        private String name;

        public EditCategoryAsyncTask(long id, String name){
            this.id = id;
            this.name = name;
        }

        @Override
        protected Category doInBackground(Void... voids) {
            // Save the renamed category to database
            try {
                // A new object carrying only the id and the new name is handed to updateCategory.
                Category category = new Category();
                category.setId(id);
                category.setName(name);
                categoryDao.updateCategory(category);
                return category;

            } catch (android.database.sqlite.SQLiteConstraintException e) {

                Log.i(TAG, "Constraint Failed", e);

                return null;
            }
        }

        @Override
        protected void onPostExecute(final Category category) {
            super.onPostExecute(category);

            if (category == null) {
                final Intent intent = OnboardingActivity.generateIntent(CategoryEntryDialogActivity.this, new int[]{R.string.error_category_exists});

                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.hold);
            } else {
                // Return the saved category to the caller
                Intent intent = new Intent();

                intent.putExtra(EXTRA_ID, category.getId());
                intent.putExtra(EXTRA_NAME, category.getName());

                // Unlike creation, a rename returns its result without showing a confirmation
                // screen.
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}

/*
 * Abstract wearable screen that lists categories with their sizes in a curved
 * WearableRecyclerView, plus a trailing new-category row. The list comes from
 * CategoryListViewModel's LiveData and is copied into a local list that the adapter shares, so
 * each update clears and refills it in place, then notifies the adapter. When the launching intent
 * carries a Face, tapping a category files the face there on a background task and shows
 * ConfirmationActivity; without one, tapping opens the category's saved faces. Long press offers
 * delete or edit, and a category made through CategoryEntryDialogActivity is scrolled into view by
 * name. Subclasses supply only the fallback logo.
 */
package com.solrerio.wearables.common.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.wear.widget.CurvingLayoutCallback;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.view.WearableDialogHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.activity.dialog.CategoryEntryDialogActivity;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.databinding.CategoryItemBinding;
import com.solrerio.wearables.datastore.room.dao.CategoryDao;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Face;
import com.solrerio.wearables.datastore.room.model.tuple.CategorySizeTuple;
import com.solrerio.wearables.datastore.room.viewmodel.CategoryListViewModel;

import java.util.ArrayList;
import java.util.List;

import dagger.android.AndroidInjection;

public abstract class CategoryActivity extends FragmentActivity
{
    /**
     * Request code for the add-category dialog, matched in onActivityResult.
     */
    protected final static int REQUEST_NEW_CATEGORY = 1;
    public static final String EXTRA_FACE = "face";
    private static final String TAG = "CategoryActivity";
    /**
     * Drawable resource shown, inset, as the thumbnail of any category without image data.
     */
    protected abstract int getLogo();

    /**
     * Set by injection at the start of onCreate; package-private so the members injector can
     * assign them.
     */
    ViewModelProvider.Factory viewModelFactory;
    CategoryDao categoryDao;
    FaceDao faceDao;

    private CategoryAdapter adapter;
    /**
     * Local list shared with the adapter; the observer changes it in place, so it must not be
     * reassigned once the adapter holds it.
     */
    private List<CategorySizeTuple> categories;
    private TextView header;
    private ProgressBar progress;
    private WearableRecyclerView recyclerView;
    /**
     * Face to file into a category; null means the screen only browses.
     */
    private Face face;

    private CategoryListViewModel categoryListViewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so viewModelFactory is set before the view model is
        // requested below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category);
        header = findViewById(R.id.header);
        progress = findViewById(R.id.progress);
        recyclerView = findViewById(R.id.recycler_view);

        face = getIntent().getParcelableExtra(EXTRA_FACE);

        categoryListViewModel = ViewModelProviders.of(this, viewModelFactory).get(CategoryListViewModel.class);

        // Only the header text changes in save mode; the tap handler checks face again on its own.
        if (face != null)
        {
            header.setText(R.string.choose_category);
        }

        // LiveData delivers only once the activity is started, after onCreate has returned, so
        // categories and adapter assigned below exist by the first callback. Each delivery
        // replaces the list contents and shows the list in place of the progress bar.
        categoryListViewModel.getCategories().observe(this, new Observer<List<CategorySizeTuple>>() {
            @Override
            public void onChanged(List<CategorySizeTuple> categorySizeTuples) {
                categories.clear();
                categories.addAll(categorySizeTuples);
                adapter.notifyDataSetChanged();
                progress.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        });

        // Seeds the list with any value the LiveData already holds, then copies it into a new
        // ArrayList so clearing it later never touches the LiveData's own list.
        categories = categoryListViewModel.getCategories().getValue();
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories = new ArrayList<>(categories);

        // Setup list view
        adapter = new CategoryAdapter(categories);
        // Each laid-out child gets full alpha when its center lies within 0.05 of the parent
        // height from the middle, half alpha otherwise. Example: parent 400 tall, child center 210
        // gives 0.525, off by 0.025, so alpha 1; center 240 gives 0.6, off by 0.1, so 0.5.
        WearableLinearLayoutManager wearableLayoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
            private static final float PROGRESS_TOWARDS_CENTER_FOR_FULL_APLHA = 0.05f;

            @Override
            public void onLayoutFinished(View child, RecyclerView parent) {

                float childCenterY = (child.getHeight() / 2f) + child.getTop();

                // Position of the child's center relative to the parent's height
                float progresstowardsCenter = childCenterY / parent.getHeight();

                float alphaValue;

                if (Math.abs(progresstowardsCenter - 0.5F) < PROGRESS_TOWARDS_CENTER_FOR_FULL_APLHA) {
                    alphaValue = 1f;
                } else {
                    alphaValue = 0.5F;
                }

                // Animated, so the fade eases in; onBindViewHolder starts every row at 0.5.
                child.animate().alpha(alphaValue);
            }
        });
        recyclerView.setLayoutManager(wearableLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEdgeItemsCenteringEnabled(true);
        // Moves the header up by the total vertical scroll so it leaves with the first rows.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int totalOffset = recyclerView.computeVerticalScrollOffset();
                header.setTranslationY(-totalOffset);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // Settles the nearest row at center when a fling ends.
        LinearSnapHelper viewSnapper = new LinearSnapHelper();
        viewSnapper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_NEW_CATEGORY:
                Analytics.logEvent(this, CategoryActivity.class.getSimpleName(), "category_added");
                long categoryId = data.getLongExtra(CategoryEntryDialogActivity.EXTRA_ID, 0);
                String categoryName = data.getStringExtra(CategoryEntryDialogActivity.EXTRA_NAME);
                int scrollPosition = 0;
                // Stops at the first row whose name is not less than the new name by
                // String.compareTo, so it finds the insertion point only if rows are sorted that
                // way. Example: names Apple, Pear and new Kiwi give position 1; if all names are
                // smaller the index equals the list size, which is the new-category row.
                while (categories.size() > scrollPosition && categories.get(scrollPosition).getName().compareTo(categoryName) < 0) {
                    scrollPosition++;
                }
                recyclerView.scrollToPosition(scrollPosition);
                break;
        }
    }

    /**
     * The result returns through onActivityResult with REQUEST_NEW_CATEGORY.
     */
    protected void addCategory() {
        Intent intent = new Intent(this, CategoryEntryDialogActivity.class);
        startActivityForResult(intent, REQUEST_NEW_CATEGORY);
    }

    /**
     * Inserts the activity's face field off the main thread, then finishAffinity closes this
     * activity and those below it in the task that share its affinity, and a success confirmation
     * naming the category is shown.
     */
    protected class SaveFaceAsyncTask extends AsyncTask<Face, Void, Void> {
        private String categoryName;

        public SaveFaceAsyncTask(String categoryName) {
            this.categoryName = categoryName;
        }

        @Override
        protected Void doInBackground(Face... faces) {
            faceDao.insertFace(face);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
            finishAffinity();
            Intent intent = new Intent(CategoryActivity.this, ConfirmationActivity.class);
            intent.putExtra(ConfirmationActivity.EXTRA_TYPE, ConfirmationActivity.TYPE_SUCCESS);
            intent.putExtra(ConfirmationActivity.EXTRA_MESSAGE,
                    getString(R.string.saved_to_category, categoryName));
            startActivity(intent);
        }
    }

    /**
     * Deletes by id off the main thread; nothing here refreshes the list, which changes only when
     * the LiveData delivers new data.
     */
    public class DeleteCategoryAsyncTask extends AsyncTask<Void, Void, Void> {
        private long categoryId;

        public DeleteCategoryAsyncTask(long categoryId) {
            this.categoryId = categoryId;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            categoryDao.deleteCategory(categoryId);
            return null;
        }
    }

    protected void deleteCategory(CategorySizeTuple category) {
        new DeleteCategoryAsyncTask(category.getId()).execute();
    }

    /**
     * Dialog rows pairing each label of a string array with the icon at the same index of a typed
     * array; the labels set the count, so the icon array needs at least as many entries.
     */
    class CategoryOptionsAdapter extends ArrayAdapter<String> {

        private int[] images;
        private LayoutInflater inflater;
        private CharSequence[] label;

        public CategoryOptionsAdapter(Context context, int stringResId, int iconResId) {

            super(context, 0);

            label = context.getResources().getTextArray(stringResId);

            TypedArray ta = context.getResources().obtainTypedArray(iconResId);
            images = new int[ta.length()];
            for (int i = 0; i < ta.length(); i++) {
                // -1 is stored for any entry that is not a resource.
                images[i] = ta.getResourceId(i, -1);
            }
            // A TypedArray must be recycled once read.
            ta.recycle();

            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return label.length;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given, inflating the platform dialog item only
            // otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(android.R.layout.select_dialog_item, parent, false);
            }

            TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(label[position]);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images[position], 0, 0, 0);
            // 12dp converted to pixels for the current screen density.
            int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());
            textView.setCompoundDrawablePadding(dp);
            return convertView;
        }
    }

    protected void openSavedFaces(long categoryId, String categoryName) {
        Intent intent = new Intent(this, SavedFacesActivity.class);
        intent.putExtra(SavedFacesActivity.EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(SavedFacesActivity.EXTRA_CATEGORY_NAME, categoryName);
        startActivity(intent);
    }

    /**
     * Adapter over the shared list with one trailing add row; stable ids come from category ids,
     * and the add row uses -1.
     */
    class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

        private final List<CategorySizeTuple> categories;

        public CategoryAdapter(List<CategorySizeTuple> categories) {
            this.categories = categories;
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            // The extra row is the add row, so an empty list still shows it.
            return categories.size() + 1;
        }

        @Override
        public long getItemId(int position) {
            if (position < categories.size())
                return categories.get(position).getId();
            else
                return -1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            CategoryItemBinding binding = holder.getBinding();
            CategorySizeTuple category;
            if (position >= categories.size()) {
                // Placeholder with id -1, the marker both click handlers use to spot this row.
                category = new CategorySizeTuple(-1L, getString(R.string.new_category));
                InsetDrawable drawable = new InsetDrawable(getDrawable(R.drawable.ic_new_category), 4);
                binding.thumbnail.setImageDrawable(drawable);
            } else {
                category = categories.get(position);
                if (category.getImageData() != null) {
                    binding.thumbnail.setImageBitmap(Utils.getBitmap(category.getImageData()));
                } else {
                    InsetDrawable drawable = new InsetDrawable(getDrawable(getLogo()), 10);
                    binding.thumbnail.setImageDrawable(drawable);
                }
            }
            binding.setCategory(category);
            binding.executePendingBindings();
            // Every row starts at half alpha; the layout callback raises the centered one to full.
            binding.getRoot().setAlpha(0.5f);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CategoryItemBinding binding = (CategoryItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.category_item, parent, false);
            return new ViewHolder(binding);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final CategoryItemBinding binding;

            public ViewHolder(CategoryItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read from the binding at click time, so a recycled holder acts on the
                        // row it is bound to now.
                        final CategorySizeTuple category = ViewHolder.this.binding.getCategory();
                        if (category.getId() == -1) {
                            addCategory();
                        } else {
                            if (face == null) {
                                // A category with no faces shows an onboarding message instead of
                                // opening an empty list.
                                if ( category.getSize() == 0) {
                                    Intent intent = OnboardingActivity.generateIntent(CategoryActivity.this, new int[] { R.string.error_no_faces });
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.hold);
                                } else {
                                    openSavedFaces(category.getId(), category.getName());
                                }
                            } else {
                                // The shared face gets the category id before the background
                                // insert.
                                face.setCategoryId(category.getId());
                                new SaveFaceAsyncTask(category.getName()).execute(face);
                            }
                        }
                    }
                });
                this.binding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        final CategorySizeTuple category = ViewHolder.this.binding.getCategory();
                        // Returning false leaves a long press on the add row unhandled.
                        if (category.getId() == -1) {
                            return false;
                        }

                        WearableDialogHelper.DialogBuilder builder = new WearableDialogHelper.DialogBuilder(CategoryActivity.this);
                        CategoryOptionsAdapter adapter = new CategoryOptionsAdapter(CategoryActivity.this, R.array.category_options, R.array.category_icons);
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index in category_options: 0 deletes, 1 opens the
                                // entry dialog with the current id and name, started without a
                                // result so no scroll follows an edit. Other indexes do nothing.
                                switch (which) {
                                    case 0:
                                        deleteCategory(category);
                                        break;
                                    case 1:
                                        Intent intent = new Intent(CategoryActivity.this, CategoryEntryDialogActivity.class);
                                        intent.putExtra(CategoryEntryDialogActivity.EXTRA_ID, category.getId());
                                        intent.putExtra(CategoryEntryDialogActivity.EXTRA_NAME, category.getName());
                                        startActivity(intent);
                                        break;
                                }
                            }
                        });
                        builder.create().show();
                        return true;
                    }
                });
            }

            public CategoryItemBinding getBinding() {
                return binding;
            }
        }
    }
}

/*
 * Shows the faces of one category as a horizontal, snapping carousel and applies a face when it is
 * tapped. onCreate reads the category name and id from the launching intent. It wires the list to
 * an adapter that shares the activity's faces list, then starts a background load through the
 * injected face DAO. The loaded faces are appended to that shared list on the main thread, and
 * only then is the progress view swapped for the list. Tapping a thumbnail stores that face's
 * config, switches the watch face and leaves the app, while long presses go to onItemLongClicked.
 */
package com.solrerio.wearables.common.activity;

import dagger.android.AndroidInjection;

import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.solrerio.common.Utils;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.databinding.FaceItemBinding;
import com.solrerio.wearables.datastore.room.dao.FaceDao;
import com.solrerio.wearables.datastore.room.model.Face;

import java.util.ArrayList;
import java.util.List;

public class SavedFacesActivity extends WearableActivity {

    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_CATEGORY_NAME = "category_name";

    /**
     * Set by AndroidInjection.inject at the start of onCreate, which is before the background load
     * that reads it.
     */
    FaceDao faceDao;

    private RecyclerView recyclerView;
    /**
     * Same list instance the adapter reads, so it is only changed on the main thread and each
     * change is followed by notifyDataSetChanged.
     */
    public List<Face> faces;
    public FaceAdapter adapter;
    private TextView header;
    private View progress;

    private List<Face> loadFaces() {
        // With no category extra, the DAO is asked for category -1.
        long categoryId = this.getIntent().getLongExtra(EXTRA_CATEGORY_ID, -1);
        return faceDao.getFacesForCategory(categoryId);
    }

    /**
     * Hook for long presses on a thumbnail; returning false leaves the press unconsumed. The
     * position comes from getAdapterPosition and can be RecyclerView.NO_POSITION while the item is
     * being changed.
     */
    protected boolean onItemLongClicked(FaceItemBinding b, int position) {

        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so faceDao is set before anything in this activity
        // can use it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_faces);
        setAmbientEnabled();

        header = (TextView) findViewById(R.id.header);
        progress = findViewById(R.id.progress);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        header.setText(this.getIntent().getStringExtra(EXTRA_CATEGORY_NAME));

        faces = new ArrayList<>();
        adapter = new FaceAdapter(faces);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true); // size doesn't change
        // The padding needs the list's measured width, which is only known once layout has run,
        // just before the first draw.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on the first call so the padding is computed only once.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The padding centres one item: the width minus one item (the icon plus padding on
                // both sides), halved. For example, a 320 px list with a 100 px icon and 10 px
                // padding gives (320 - 120) / 2 = 100 px on each side, so the first and last faces
                // can also sit in the middle.
                int padding = recyclerView.getWidth() - (int) (getResources().getDimension(R.dimen.list_item_icon_size) + (getResources().getDimension(R.dimen.list_item_icon_padding) * 2));
                padding /= 2;
                recyclerView.setPadding(padding, 0, padding, 0);
                return true;
            }
        });
        // Snapping works with the side padding so that each scroll stops with one face centred.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        new LoadFacesAsyncTask().execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume both rebind every visible row, so each thumbnail drawable is fetched
        // again through onBindViewHolder.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    class LoadFacesAsyncTask extends AsyncTask<Void, Void, List<Face>> {
        @Override
        protected List<Face> doInBackground(Void... voids) {
            // Runs on a worker thread, so the DAO query stays off the main thread.
            return loadFaces();
        }

        @Override
        protected void onPostExecute(List<Face> face) {
            super.onPostExecute(face);
            // onPostExecute runs on the main thread, so appending to the list shared with the
            // adapter and notifying it happen together there.
            faces.addAll(face);
            adapter.notifyDataSetChanged();
            progress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.ViewHolder> {

        /**
         * Held by reference, not copied, so the adapter sees whatever the activity adds to its
         * faces list.
         */
        private final List<Face> faces;

        public FaceAdapter(List<Face> faces) {
            this.faces = faces;
        }

        @Override
        public int getItemCount() {
            return faces.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FaceItemBinding b = holder.getBinding();
            Face face = faces.get(position);
            b.setFace(face);
            // Applies the bound face to the views at once instead of on the next frame, before the
            // thumbnail is set directly on the image view.
            b.executePendingBindings();
            b.image.setImageDrawable(face.getThumbnailDrawable(SavedFacesActivity.this));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated with the parent for layout params, not attached to it.
            return new ViewHolder((FaceItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.face_item, parent, false));
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final FaceItemBinding binding;

            public ViewHolder(FaceItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;

                this.binding.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the face last bound to this holder, so a listener set once in the
                        // constructor stays correct as the row is recycled.
                        Face face = binding.getFace();

                        // Save the watch face preference to the datastore
                        DatastoreUtil.saveJsonToSavedPref(SavedFacesActivity.this, face.getWatchFaceConfigId(), face.getConfig());

                        // Change the watch face to the saved configuration
                        final String packageName = face.getPackageName();
                        final String serviceName = face.getServiceClassName();

                        // Runs after the face's config has been saved; the app then goes to the
                        // home screen, and finishAffinity closes this activity along with those
                        // below it in the task that share its affinity.
                        Utils.switchWatchFace(SavedFacesActivity.this, packageName, serviceName);

                        // Go to the home screen
                        DatastoreUtil.goHome(SavedFacesActivity.this);

                        // Finish the app
                        finishAffinity();
                    }
                });

                this.binding.image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Delegates to the activity so that subclasses can decide whether a long
                        // press is consumed.
                        return onItemLongClicked(binding, getAdapterPosition());
                    }
                });
            }

            public FaceItemBinding getBinding() {
                return binding;
            }
        }
    }
}

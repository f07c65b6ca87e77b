/*
 * Shows a horizontally snapping list on a Wear screen, one centered item at a time, holding
 * categories, saved faces, bitmaps or other items depending on listType, with the last position
 * treated as a back item by default. onCreate wires the arrow tap areas, a scroll callback that
 * retitles the header and hides the edge arrows, and the nested Adapter. onResume, or the
 * provider's init callback, fills the adapter from the getter that matches listType. A tap goes
 * from ItemViewHolder through a 150 ms delay to onItemClick, which dispatches on view type and
 * list type to hooks such as openSavedFaces, showFirstTimeApply and exitToDeleteConfirmation;
 * these hooks are empty here. Results from the delete and first-apply screens come back through
 * onActivityResult, which either removes the deleted face or applies selectedFaceData again.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.wear.widget.BoxInsetLayout;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solrerio.common.Utils;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.onboarding.OnboardingActivity;
import com.solrerio.wearables.common.util.CategoryKeys;
import com.solrerio.wearables.common.util.DatastoreUtil;
import com.solrerio.wearables.datastore.share.CategoryData;
import com.solrerio.wearables.datastore.share.MyLookData;
import com.solrerio.wearables.datastore.share.ProviderImpl;
import com.google.android.gms.wearable.DataMap;

import java.util.ArrayList;
import java.util.List;

public class CommonListActivity extends WearableActivity {
    private static final String TAG = "ListActivity";

    public static final int CATEGORY_REQUEST = 7;
    public static final int DELETE_FACE_REQUEST = 3553;
    public static final int APPLY_FACE_REQUEST = 2679;
    /**
     * CATEGORY_KEY selects which category's saved faces are loaded and which name titles them; the
     * two delete keys are read from the result of a DELETE_FACE_REQUEST.
     */
    public static final String CATEGORY_KEY = "Category Key";
    public static final String DELETE_FACE_ID = "Delete ID";
    public static final String DELETE_FACE_POS = "Delete Pos";

    protected BoxInsetLayout rootLayout;
    protected FrameLayout topLayout;
    protected TextView topTitle;
    protected ImageView leftArrow, rightArrow;
    protected View leftTapArea, rightTapArea;
    protected SnappingRecyclerView itemListView;
    /**
     * Decides which getter populateLists uses, how items are bound and titled, and what a tap
     * does; it defaults to Categories, so any other type has to be set before the list is first
     * populated.
     */
    protected ListType listType = ListType.Categories;

    protected Adapter mAdapter;

    protected String parentKey;
    /**
     * Holds the face whose apply was deferred to showFirstTimeApply, so that an APPLY_FACE_REQUEST
     * result can pass it to applySavedFace again.
     */
    protected MyLookData selectedFaceData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        setAmbientEnabled();

        rootLayout = (BoxInsetLayout) findViewById(R.id.item_list_layout);
        topTitle = (TextView) findViewById(R.id.list_top_title);
        topLayout = (FrameLayout) findViewById(R.id.top_layout);
        leftArrow = (ImageView) findViewById(R.id.left_arrow);
        rightArrow = (ImageView) findViewById(R.id.right_arrow);
        leftTapArea = findViewById(R.id.left_arrow_tap_area);
        rightTapArea = findViewById(R.id.right_arrow_tap_area);
        topTitle.setTypeface(AssetProvider.getInstance(this).getCategoryFont());

        // Each tap area covers half of the width left beside the centered icon; for a 320 px
        // screen and a 120 px icon that is (320 - 120) / 2 = 100 px per side.
        leftTapArea.setMinimumWidth((Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2);
        rightTapArea.setMinimumWidth((Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2);
        // One arrow tap moves by the distance between the centers of neighbouring items, each of
        // which is a left margin of (screen - icon) / 2 plus the icon; with 320 and 120 that gives
        // (320 + 120) / 2 = 220 = 100 + 120.
        final int scrollDistance = (Constants.SCREEN_WIDTH + (int) getResources().getDimension(R.dimen.list_item_icon_size)) / 2;

        leftTapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListView.smoothUserScrollBy(-scrollDistance, 0);
            }
        });

        rightTapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemListView.smoothUserScrollBy(scrollDistance, 0);
            }
        });

        AssetProvider.getInstance(this);

        mAdapter = new Adapter(this);

        // The tap listeners above read itemListView only when tapped, so assigning it after them
        // is enough.
        itemListView = (SnappingRecyclerView) findViewById(R.id.snapping_recycler_list);
        itemListView.setupSimpleList(mAdapter);
        // Runs when the centered item changes; INVISIBLE rather than GONE keeps the arrows' layout
        // space, so the title does not shift when the first or last item is reached.
        itemListView.scrollInterface = new SnappingRecyclerView.ScrollChangedInterface() {
            @Override
            public void scrollChanged(int position) {
                topTitle.setText(getItemTitle(position));
                if (position == 0) {
                    leftArrow.setVisibility(View.INVISIBLE);
                    leftTapArea.setVisibility(View.INVISIBLE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    leftTapArea.setVisibility(View.VISIBLE);
                }

                if (position == mAdapter.getItemCount() - 1) {
                    rightArrow.setVisibility(View.INVISIBLE);
                    rightTapArea.setVisibility(View.INVISIBLE);
                } else {
                    rightArrow.setVisibility(View.VISIBLE);
                    rightTapArea.setVisibility(View.VISIBLE);
                }
            }
        };

        // While the provider is still initializing, onResume skips populateLists, so filling the
        // list is handed to the init callback instead; initCallback is a single static field, so
        // this assignment replaces any callback set earlier.
        ProviderImpl.getInstance(this);
        if (ProviderImpl.isInitRunning()) {
            ProviderImpl.getInstance(this);
            ProviderImpl.initCallback = new ProviderImpl.InitCallback() {
                @Override
                public void onDone() {
                    mAdapter.populateLists();
                }
            };
        }

        // "Up Stream" names the screen this list was opened from. It is read again in onNewIntent,
        // which also makes the new intent the one that the title and list read.
        parentKey = getIntent().getStringExtra("Up Stream");
    }

    /**
     * The last position is titled as the back item; a category item is titled by its own key, a
     * saved face by the category requested in CATEGORY_KEY, and Bitmaps or Other get an empty
     * title unless a subclass overrides this.
     */
    protected String getItemTitle(int position) {
        if (position == mAdapter.getItemCount() - 1) {
            return getString(R.string.back_category_name);
        }

        switch (listType) {
            case Categories:
                return CategoryKeys.getInstance(this).getCategoryName(((CategoryData) mAdapter.untypedList.get(position)).categoryKey);
            case SavedFaces:
                return CategoryKeys.getInstance(this).getCategoryName(getIntent().getStringExtra(CATEGORY_KEY));
            default:
                return "";
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parentKey = intent.getStringExtra("Up Stream");
    }

    @Override
    public void onResume() {
        super.onResume();

        ProviderImpl.getInstance(this);
        // Reloading on each resume picks up faces deleted or added while another screen was in
        // front; during init the callback set in onCreate does this instead.
        if (!ProviderImpl.isInitRunning()) {
            mAdapter.populateLists();
        }

        // The centre view's tag is the adapter position stored by onBindViewHolder; it is null
        // before any item has been laid out.
        if (itemListView.getCenterView() != null) {
            topTitle.setText(getItemTitle((int) itemListView.getCenterView().getTag()));
        }

        // Lifts the touch block set by onLongItemClick and by the delete flow, so the list accepts
        // touches again once it is back in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Categories is the top level, so going back sends the watch home and fades in, while a deeper
     * list just finishes and fades out over the screen beneath it; the transition is set after
     * finish so that it applies to the closing activity.
     */
    protected void goBack() {
        int enterAnim, exitAnim;
        switch (listType) {
            case Categories:
                DatastoreUtil.goHome(getApplicationContext());
                finish();
                enterAnim = R.anim.fade_in;
                exitAnim = R.anim.hold;
                break;
            default:
                finish();
                enterAnim = R.anim.hold;
                exitAnim = R.anim.fade_out;
                break;
        }
        overridePendingTransition(enterAnim, exitAnim);
    }

    protected void openSavedFaces(CategoryData categoryData) {
    }

    protected void openOtherItem(int pos) {
    }

    /**
     * Only ITEM_BACK and ITEM_REGULAR are handled, so any other view type returned by an override
     * does nothing; a category with zero faces opens onboarding instead of an empty list. The
     * click is always reported as handled.
     */
    protected boolean onItemClick(Adapter.ItemViewHolder viewHolder) {
        switch (viewHolder.getItemViewType()) {
            case ITEM_BACK:
                goBack();
                break;
            case ITEM_REGULAR:
                switch (listType) {
                    case Categories:
                        CategoryData catData = (CategoryData) mAdapter.untypedList.get(viewHolder.getAdapterPosition());
                        if (catData.faceCount > 0) {
                            openSavedFaces(catData);
                        } else {
                            noFacesOnboarding();
                        }
                        break;
                    case SavedFaces:
                        applySavedFace((MyLookData) mAdapter.untypedList.get(viewHolder.getAdapterPosition()));
                        break;
                    case Bitmaps:
                    case Other:
                        openOtherItem(viewHolder.getAdapterPosition());
                        break;
                }
                break;
        }
        return true;
    }

    /**
     * Outside a system app this only shows a toast. Once the first-apply preference is true, the
     * stored config bytes are decoded, their STYLE string is saved under the face's template dial
     * id, the face is opened and logged, and finishAffinity closes this task's activities after
     * going home; otherwise the face is parked in selectedFaceData and showFirstTimeApply runs.
     */
    protected void applySavedFace(MyLookData data) {
        if (!Utils.isSystemApp(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "NOT A SYSTEM APP", Toast.LENGTH_SHORT).show();
            return;
        }

        AssetProvider assetProvider = AssetProvider.getInstance(this);
        if (assetProvider.getBoolean(getString(R.string.pref_showed_apply_this_look), Boolean.FALSE)) {
            /** apply saved datamap **/
            final DataMap config = DataMap.fromByteArray(data.getConfigDataMap());
            DatastoreUtil.saveJsonToSavedPref(this, data.getTemplateDialId(), config.getString("STYLE"));
            DatastoreUtil.openSavedFace(getApplicationContext(), data);
            Analytics.logEvent(this, Analytics.EventName.MicroApp, data.getTemplateDialId(), "Open Watchface");
            DatastoreUtil.goHome(this);
            finishAffinity();
        } else {
            //this is the first time opening this face
            selectedFaceData = data;
            showFirstTimeApply();
        }
    }

    protected void openCategoryAnalytics(String categoryName) {
        Analytics.logEvent(this, Analytics.EventName.MicroApp, categoryName, "Open Category");
    }

    protected void showFirstTimeApply() {
    }

    /**
     * Long presses act only in SavedFaces; the back_key entry returns false so the press is not
     * consumed, a featured face consumes it without deleting, and any other face blocks touches
     * before handing off to exitToDeleteConfirmation.
     */
    protected boolean onLongItemClick(Adapter.ItemViewHolder viewHolder) {
        switch (listType) {
            case SavedFaces:
                int pos = viewHolder.getAdapterPosition();
                MyLookData data = (MyLookData) mAdapter.untypedList.get(pos);

                if (data.categoryKey.equals("back_key")) {
                    return false;
                } else if (data.categoryKey.equals("featured_category_key")) {
                    return true;
                }

                new StringBuilder("Delete watchface at position ").append(pos).append(", with a dbID of ").append(data.getDbRowId());
                // Blocking touches keeps further taps from reaching the list while the
                // confirmation screen opens; onResume or the delete flow clears the flag again.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                exitToDeleteConfirmation(viewHolder, data, pos);
                return true;
        }

        return false;
    }

    protected void exitToDeleteConfirmation(Adapter.ItemViewHolder viewHolder, final MyLookData data, final int position) {
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        new StringBuilder("onActivityResult: requestCode=").append(requestCode).append(", resultCode=").append(resultCode)
                .append(", resultIntent=").append(resultIntent);
        // Only RESULT_OK runs the request-specific handling; a result code of 1 just sets
        // resumeDelay.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DELETE_FACE_REQUEST:
                    // Both extras fall back to -1 when absent.
                    final int dbID = resultIntent.getIntExtra(DELETE_FACE_ID, -1);
                    final int pos = resultIntent.getIntExtra(DELETE_FACE_POS, -1);

                    new StringBuilder("The face at position ").append(pos).append(" with dbID of ").append(dbID).append(" will be deleted");

                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // After a 200 ms wait the face is removed from the provider and from the list,
                    // with an animated removal; 500 ms later the list either closes or is fully
                    // rebound, because notifyItemRemoved does not rebind the remaining items,
                    // whose position tags and end margins would otherwise be stale.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProviderImpl.getInstance(getApplicationContext()).deleteMyLookDataById(dbID);
                            mAdapter.untypedList.remove(pos);
                            mAdapter.notifyItemRemoved(pos);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // With the back entry kept last, a size below 2 means no faces
                                    // are left, so the list closes with RESULT_CANCELED.
                                    if (mAdapter.untypedList.size() < 2) {
                                        setResult(RESULT_CANCELED);
                                        finish();
                                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                                }
                            }, 500);
                        }
                    }, 200);
                    break;
                case APPLY_FACE_REQUEST:
                    applySavedFace(selectedFaceData);
                    break;
            }
        } else if (resultCode == 1) {
            resumeDelay = 300;
        }
    }

    /**
     * Starts at 0 and becomes 300 when a screen returns result code 1.
     */
    protected int resumeDelay = 0;

    /**
     * Passes the single no-faces message to onboarding, which fades in over this list.
     */
    protected void noFacesOnboarding() {
        startActivity(OnboardingActivity.generateIntent(this, new int[]{R.string.error_no_faces}));
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /**
     * The last position is the back item and every other position is a regular item; subclasses
     * can override this split.
     */
    protected int getItemViewTypeForPosition(int position) {
        if (position == mAdapter.getItemCount() - 1) {
            return ITEM_BACK;
        }

        return ITEM_REGULAR;
    }

    /**
     * Only Categories and SavedFaces set an icon here: categories get a drawable looked up by key,
     * and saved faces their own thumbnail.
     */
    protected void bindItem(Adapter.ItemViewHolder viewHolder, int position) {
        switch (listType) {
            case Categories:
                CategoryKeys categoryKeys = CategoryKeys.getInstance(this);
                CategoryData categoryData = (CategoryData) mAdapter.untypedList.get(position);
                viewHolder.itemIconView.setImageResource(categoryKeys.getCategoryDrawable(categoryData.categoryKey));
                break;
            case SavedFaces:
                MyLookData myLook = (MyLookData) mAdapter.untypedList.get(position);
                viewHolder.itemIconView.setImageDrawable(myLook.getThumbnailDrawable(this));
                break;
        }
    }

    /**
     * Both this and getBitmapList return empty lists, so the Other and Bitmaps types show nothing
     * unless overridden.
     */
    protected List<?> getOtherList() {
        return new ArrayList<>();
    }

    protected List<CategoryData> getCategoriesList() {
        ProviderImpl providerImpl = ProviderImpl.getInstance(this);
        return providerImpl.getSortedCategoryData();
    }

    protected List<MyLookData> getSavedFacesList() {
        ProviderImpl providerImpl = ProviderImpl.getInstance(this);
        // The faces loaded are those of the category named by the current intent's CATEGORY_KEY
        // extra, so onNewIntent changes what the next populateLists loads.
        return providerImpl.getSortMyLookDataWithBackButton(getIntent().getStringExtra(CATEGORY_KEY));
    }

    protected List<Bitmap> getBitmapList() {
        return new ArrayList<>();
    }

    protected static final int ITEM_REGULAR = 0;
    protected static final int ITEM_BACK = -1;

    /**
     * untypedList is replaced whole by populateLists, and its element type depends on listType, so
     * every cast elsewhere relies on listType matching what was loaded.
     */
    protected class Adapter extends RecyclerView.Adapter<Adapter.ItemViewHolder> {
        public List<?> untypedList = new ArrayList<>();
        private final LayoutInflater inflater;
        public List<ItemViewHolder> itemViewHolders = new ArrayList<>();

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public Adapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(inflater.inflate(R.layout.list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Adapter.ItemViewHolder viewHolder, int position) {
            try {
                // A holder is stored only when its slot exists and is null (and is inserted
                // there), or when the position is exactly one past the end; for a position further
                // out, the list is padded with nulls at the front and the holder is not stored.
                // For example, an empty list with position 3 gets three nulls and no holder.
                if (itemViewHolders.get(position) == null) {
                    itemViewHolders.add(position, viewHolder);
                }
            } catch (IndexOutOfBoundsException e) {
                try {
                    itemViewHolders.add(position, viewHolder);
                } catch (IndexOutOfBoundsException e2) {
                    for (int i = 0; i < position; i++) {
                        itemViewHolders.add(i, null);
                    }
                }
            }

            // The tag carries the position that onResume reads back from the centre view; the
            // transition name gives each position its own shared-element name.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setTransitionName("item" + position);

            // Every item gets a left margin of half the spare width so the first item can sit
            // centered, and the last item also gets the same right margin so it can center too;
            // with 320 and 120 both margins are 100 px.
            int viewOffset = Constants.SCREEN_WIDTH - (int) getResources().getDimension(R.dimen.list_item_icon_size);
            if (position == mAdapter.getItemCount() - 1) {
                DatastoreUtil.setMargins(viewHolder.itemView, viewOffset / 2, 0, viewOffset / 2, 0);
            } else {
                DatastoreUtil.setMargins(viewHolder.itemView, viewOffset / 2, 0, 0, 0);
            }

            bindItem(viewHolder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return getItemViewTypeForPosition(position);
        }

        @Override
        public int getItemCount() {
            return untypedList.size();
        }

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public BoxInsetLayout itemLayout;
            public ImageView itemIconView;
            public ProgressBar itemProgressBar;

            public ItemViewHolder(View itemView) {
                super(itemView);

                itemLayout = (BoxInsetLayout) itemView;

                itemIconView = (ImageView) itemLayout.findViewById(R.id.item_image);
                itemProgressBar = (ProgressBar) itemLayout.findViewById(R.id.circular_progress_bar);

                itemView.setClickable(true);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (listType) {
                            case Categories:
                                new StringBuilder("Clicked Category: ").append(mAdapter.untypedList.get(getAdapterPosition()));
                                break;
                            case SavedFaces:
                                new StringBuilder("Clicked Saved Face: ").append(mAdapter.untypedList.get(getAdapterPosition()));
                                break;
                            case Bitmaps:
                            case Other:
                                new StringBuilder("Clicked Item: ").append(getAdapterPosition());
                                break;
                        }

                        // The view stays disabled until the delayed onItemClick has run, so a
                        // second tap within those 150 ms cannot dispatch the same item again.
                        v.setEnabled(false);

                        final View v2 = v;

                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onItemClick(ItemViewHolder.this);
                                v2.setEnabled(true);
                            }
                        }, 150);
                    }
                });

                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The returned value decides whether the long press is consumed, and so
                        // whether a plain click may follow it.
                        return CommonListActivity.this.onLongItemClick(ItemViewHolder.this);
                    }
                });
            }
        }

        /**
         * Replaces the whole list with the getter that matches listType and then rebinds
         * everything; an empty result leaves no items at all, not even a back item.
         */
        public void populateLists() {
            switch (listType) {
                case Categories:
                    untypedList = getCategoriesList();
                    if (untypedList.size() > 0) {
                        new StringBuilder("Category List (").append(untypedList.size()).append("): ").append(untypedList);
                    }
                    break;
                case SavedFaces:
                    untypedList = getSavedFacesList();
                    if (untypedList.size() > 0) {
                        new StringBuilder("Saved Face List (").append(untypedList.size()).append("): ").append(untypedList);
                    }
                    break;
                case Bitmaps:
                    untypedList = getBitmapList();
                    if (untypedList.size() > 0) {
                        new StringBuilder("Bitmap count: ").append(untypedList.size());
                    }
                    break;
                case Other:
                    untypedList = getOtherList();
                    if (untypedList.size() > 0) {
                        new StringBuilder("Other List (").append(untypedList.size()).append("): ").append(untypedList);
                    }
                    break;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Each value selects a getter in populateLists and a branch in binding, titling and click
     * handling.
     */
    protected enum ListType {
        Categories, SavedFaces, Bitmaps, Other
    }
}

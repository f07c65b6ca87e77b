/*
 * Shows a watch face's settings on the watch as a list scrolled by the rotary input. Row 0 is
 * either a preview of the face with tappable complication slots or a plain header; the subclass's
 * own option rows follow, then an optional background-image row. Subclasses supply the face, its
 * service class, row labels, icons, toggles and click handling. The inner adapter fetches
 * complication provider info through a ProviderInfoRetriever and passes the resulting icons to the
 * preview, the background row and registered listeners. Taps on slots or on the background row
 * open the system provider chooser, and onActivityResult routes the chosen provider back into the
 * adapter.
 */
package com.solrerio.common.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.support.wearable.complications.ProviderInfoRetriever;
import android.support.wearable.input.RotaryEncoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.R;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.util.Analytics;
import com.solrerio.engine.GLSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WearableConfigActivity extends WearableActivity {

    /**
     * Request codes for the slot chooser and the background chooser; onActivityResult switches on
     * them to decide where the returned provider info goes.
     */
    public static final int COMPLICATION_CONFIG_REQUEST_CODE = 1001;
    public static final int BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE = 1002;
    public static final int RESET_TO_DEFAULT_REQUEST_CODE = 1003;

    /**
     * Number of rows before the subclass's items. Row 0 is the preview or the settings header, so
     * subclass index i sits at adapter position i + 1.
     */
    public static final int HEADER_ID_OFFSET = 1;

    protected static final String TAG = "WearableConfigActivity";

    /**
     * Application context, assigned in onCreate before the adapter is built, because the adapter's
     * retriever field reads it while the adapter is being constructed.
     */
    private Context mContext;
    private WearableRecyclerView mRecyclerView;
    private WearableConfigViewHolder mAdapter;

    /**
     * Set in onCreate from the watch face's complication list and updated by the broadcast
     * receiver. They decide whether row 0 is the preview and whether the background row is
     * counted.
     */
    private boolean mHasComplications;
    private boolean mHasBackgroundComplication;
    private ComplicationList mComplicationList;

    /**
     * When true, the adapter reports exactly two rows, and row 1 becomes the reset-to-default row
     * drawn with getCYLResetIcon.
     */
    protected boolean usingChooseYourLook = false;
    protected boolean isSavingLook = false;

    // When true, complication views that already exist are recreated on the next setup.
    private boolean refreshComplications = false;

    // Only want to update the complication bounds when we did not get this callback
    // from the result from COMPLICATION_CONFIG_REQUEST_CODE
    private AtomicBoolean isActivityResult = new AtomicBoolean(false);

    /**
     * Each provider info result reaches every listener here after the adapter has updated its own
     * icons.
     */
    ArrayList<WearableConfigActivityListener> listeners = new ArrayList<>();

    public interface WearableConfigActivityListener {
        void onProviderInfoReceived(int complicationId, ComplicationProviderInfo info);
    }

    protected abstract GLWatchFace getWatchFace();

    protected abstract Class<? extends GLWatchFaceService> getWatchFaceServiceClass();

    /**
     * Receives the adapter position, header included, so the first subclass row arrives as 1.
     */
    protected abstract String getLabel(int position);

    protected abstract Drawable getIcon(int position);

    /**
     * Receives the adapter position of the tapped row; the background-image row never reaches this
     * method.
     */
    public abstract void onItemClicked(int position);

    /**
     * Passed as the label of the analytics event logged when the background row is tapped; null by
     * default.
     */
    public String getWatchFaceConfigId() { return null; }

    /**
     * Count of subclass rows only, without row 0 or the background row; it is also the background
     * row's index before the header offset is added.
     */
    protected abstract int getItemCount();

    /**
     * The background image row is placed right after the last subclass item, and the adapter
     * counts that row only when there is a background complication.
     */
    public int getBackgroundComplicationIndex() {
        return WearableConfigActivity.this.getItemCount();
    }

    /**
     * Passed to setHasStableIds in onCreate; when true, the adapter reports the ids from
     * getItemId.
     */
    protected boolean hasStableIds() {
        return false;
    }

    /**
     * Shifts the position back by the header offset, so row 0 gets -1 (RecyclerView.NO_ID) and the
     * first subclass row gets 0.
     */
    protected int getItemId(int position) {
        return position - HEADER_ID_OFFSET;
    }

    protected boolean showComplicationHeader() {
        return true;
    }

    /**
     * The preview row appears only when the face has complications and the subclass allows it;
     * otherwise row 0 is the plain settings header.
     */
    boolean shouldShowComplicationHeader() {
        return mHasComplications && showComplicationHeader();
    }

    /**
     * Icon for the reset row in choose-your-look mode; the default of null leaves that row's icon
     * empty.
     */
    protected Drawable getCYLResetIcon() { return null; }

    /**
     * Hook called with the chosen background provider before the adapter updates the background
     * row's icon; info may be null.
     */
    public void onBackgroundImageProviderResult(ComplicationProviderInfo info) {};

    /**
     * Three-state result: null hides the row's switch, while TRUE or FALSE shows it with that
     * checked state. It is read both at bind time and at tap time.
     */
    protected Boolean isOptionToggled(int position) {
        return null;
    }

    /**
     * RecyclerView adapter for the whole list. It decides the row types, holds provider icons per
     * slot and owns the retriever that fetches them.
     */
    class WearableConfigViewHolder extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG = 0;
        private static final int TYPE_SETTINGS_HEADER = 1;
        private static final int TYPE_SETTINGS_CONFIG = 2;

        /**
         * Overrides the settings header text; null falls back to the default settings string.
         */
        private String mHeaderText;
        /**
         * Drawable of the background provider's icon. Non-null is what isBackgroundComplicationSet
         * treats as "background set".
         */
        private Drawable complicationBackgroundIcon;

        /**
         * Kept so the activity can redraw the preview and the slot bounds outside of binding;
         * replaced each time a preview holder is created.
         */
        private PreviewAndComplicationsViewHolder mPreviewAndComplicationsViewHolder;

        /**
         * Guards getComplicationProviderInfo so the retriever is asked only once, until the
         * private refreshComplicationIcons clears this flag.
         */
        private boolean hasRetrievedProviderInfo = false;
        /**
         * Raised by the activity's refreshComplicationIcons. Binding row 0 while this is true
         * rebuilds the slot views and fetches again; starting a fetch clears it.
         */
        boolean refreshComplicationIcons = false;

        // Maps complication IDs to the icons of their providers.
        // Holds null for complications that have no provider icon.
        private HashMap<Integer, Icon> complicationPreviewIcons = new HashMap<>();

        /**
         * Slot whose chooser was opened last; onActivityResult applies the chosen provider to it.
         * Stays -1 until a slot is tapped.
         */
        private int mSelectedComplicationId = -1;

        /**
         * This initializer runs during adapter construction, so mContext must already be assigned;
         * the cached thread pool runs the retrieval work.
         */
        private ProviderInfoRetriever mProviderInfoRetriever =
                new ProviderInfoRetriever(mContext, Executors.newCachedThreadPool());

        /**
         * Stores the provider icon, or null when there is no provider or no icon, then redraws
         * that slot. A stored null later draws the plus placeholder inside a dashed ring.
         */
        void updateComplicationIcon(int complicationId, ComplicationProviderInfo info) {
            if (info != null && info.providerIcon != null) {
                complicationPreviewIcons.put(complicationId, info.providerIcon);
            } else {
                complicationPreviewIcons.put(complicationId, null);
            }

            drawSelectedComplicationIcon(complicationId);
        }

        /**
         * Null info clears the background, so the row shows the plus icon. Info without a
         * providerIcon is logged and keeps the previous drawable. Either way the background row is
         * rebound at its adapter position; for example, with 3 subclass rows that is position 4.
         */
        void updateBackgroundComplicationIcon(ComplicationProviderInfo info) {
            if (info != null) {
                if (info.providerIcon == null) {
                    Log.e(TAG, "No providerIcon for: " + info.toString());
                } else {
                    complicationBackgroundIcon = info.providerIcon.loadDrawable(mContext);
                }
            } else {
                complicationBackgroundIcon = null;
            }

            notifyItemChanged(getBackgroundComplicationIndex() + HEADER_ID_OFFSET);
        }

        /**
         * Acts only while the flag is raised. It clears hasRetrievedProviderInfo so the following
         * fetch is not skipped, and that fetch sets the flag back to false.
         */
        private void refreshComplicationIcons() {
            if (refreshComplicationIcons) {
                refreshComplicationIcons = true;
                hasRetrievedProviderInfo = false;

                getComplicationProviderInfo();
            }
        }

        /**
         * init must come before any retrieveProviderInfo call; the first fetch starts as soon as
         * the adapter exists.
         */
        WearableConfigViewHolder() {
            mProviderInfoRetriever.init();
            getComplicationProviderInfo();
        }

        @Override
        public long getItemId(int position) {
            return WearableConfigActivity.this.getItemId(position);
        }

        /**
         * Example: 3 subclass rows with a background give 3 + 1 + 1 = 5 rows, at positions 0 to 4.
         * Choose-your-look mode always reports 2.
         */
        public int getItemCount() {
            if (usingChooseYourLook) {
                return 2;
            }

            return WearableConfigActivity.this.getItemCount() + HEADER_ID_OFFSET
                    + (mHasBackgroundComplication ? 1 : 0);
        }

        /**
         * Only position 0 is special: it is the preview when the header is shown and the settings
         * header otherwise. Every other position, the background row included, is a settings row.
         */
        public int getItemViewType(int position) {
            boolean isPreview = mHasComplications && shouldShowComplicationHeader() && position == 0;
            boolean isSettingsHeader = !(mHasComplications && shouldShowComplicationHeader()) && position == 0;

            if (isPreview) {
                return TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG;
            } else if (isSettingsHeader) {
                return TYPE_SETTINGS_HEADER;
            } else {
                return TYPE_SETTINGS_CONFIG;
            }
        }

        /**
         * getItemViewType returns only these three types, so one of the cases always creates a
         * holder.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG:
                    // Need direct reference to watch face preview view holder to update watch face preview
                    // based on selected complications/background.
                    mPreviewAndComplicationsViewHolder =
                            new PreviewAndComplicationsViewHolder(
                                    LayoutInflater.from(parent.getContext())
                                            .inflate(
                                                    R.layout.config_menu_complication_preview,
                                                    parent,
                                                    false));
                    viewHolder = mPreviewAndComplicationsViewHolder;
                    break;
                case TYPE_SETTINGS_HEADER:
                    viewHolder = new SettingsHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.settings_header_item,
                            parent,
                            false));
                    break;
                case TYPE_SETTINGS_CONFIG:
                    viewHolder = new SettingsViewHolder(
                            LayoutInflater.from(parent.getContext()).inflate(
                                    R.layout.settings_list_item,
                                    parent,
                                    false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_SETTINGS_HEADER:
                    SettingsHeaderViewHolder focusedHeaderViewHolder = (SettingsHeaderViewHolder) viewHolder;
                    focusedHeaderViewHolder.root.setTag(position);
                    focusedHeaderViewHolder.header.setText(
                            mHeaderText == null ? getString(R.string.settings) : mHeaderText);
                    break;
                case TYPE_SETTINGS_CONFIG:
                    final SettingsViewHolder settingsViewHolder = (SettingsViewHolder) viewHolder;
                    settingsViewHolder.root.setTag(position);

                    // isOptionToggled is called a second time to get the value, which is then
                    // unboxed for setChecked.
                    if (isOptionToggled(position) != null) {
                        settingsViewHolder.toggle.setVisibility(View.VISIBLE);
                        settingsViewHolder.toggle.setChecked(isOptionToggled(position));
                    } else {
                        settingsViewHolder.toggle.setVisibility(View.GONE);
                    }

                    // The background check runs before the choose-your-look check, so the
                    // background row keeps its label in either mode. It shows the chosen
                    // provider's icon, or the plus icon when no background is set.
                    if (position == getBackgroundComplicationIndex() + HEADER_ID_OFFSET) {
                        settingsViewHolder.name.setText(getString(R.string.background_image));
                        settingsViewHolder.icon.setImageDrawable(isBackgroundComplicationSet() ? complicationBackgroundIcon : getDrawable(
                                R.drawable.ic_plus));
                    } else if (usingChooseYourLook) {
                        settingsViewHolder.name.setText(getString(R.string.reset_default));
                        settingsViewHolder.icon.setImageDrawable(getCYLResetIcon());
                    } else {
                        settingsViewHolder.name.setText(getLabel(position));
                        settingsViewHolder.icon.setImageDrawable(getIcon(position));
                    }
                    break;
                case TYPE_PREVIEW_AND_COMPLICATIONS_CONFIG:
                    // Rebinding row 0 does work only after refreshComplicationIcons has raised the
                    // flag. It rebuilds the slot views, recreating existing ones only if
                    // refreshComplications is set, and then fetches provider info again; the fetch
                    // callbacks redraw the slot icons.
                    if (refreshComplicationIcons) {
                        if (mPreviewAndComplicationsViewHolder != null) {
                            mPreviewAndComplicationsViewHolder.setUpComplicationViews();
                        }
                        refreshComplicationIcons();
                    }
                    break;
            }
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            mProviderInfoRetriever.release();
        }

        /**
         * Does nothing until the preview row has been created.
         */
        void updateComplicationPreviewBackground() {
            if (mPreviewAndComplicationsViewHolder != null) {
                mPreviewAndComplicationsViewHolder.setComplicationPreviewBackground();
            }
        }

        /**
         * Draws a slot's provider icon, scaled, inside a white ring with a white ripple. The slot
         * view must already be laid out: a zero-sized view calls the activity's
         * refreshComplicationIcons, which rebinds row 0 and fetches again, so this method runs
         * again later.
         */
        private void drawSelectedComplicationIcon(int complicationId) {
            // If the complicationId doesn't show in the complication picker, do not draw.
            if (!mComplicationList.getComplication(complicationId).showInComplicationPicker()
                    || !shouldShowComplicationHeader()) {
                return;
            }

            // Slot views use the complication ids as their view ids, so the slot's view is found
            // by that id; negative ids are skipped.
            if (complicationId >= 0) {
                ImageView complicationImageView =
                        mPreviewAndComplicationsViewHolder != null && mPreviewAndComplicationsViewHolder
                                .mComplicationRootView != null ? (ImageView) mPreviewAndComplicationsViewHolder.mComplicationRootView
                                .findViewById(complicationId) : null;

                if (complicationImageView == null) {
                    return;
                } else if (complicationImageView.getWidth() <= 0
                        || complicationImageView.getHeight() <= 0) {
                    WearableConfigActivity.this.refreshComplicationIcons();
                    return;
                }

                Icon icon = complicationPreviewIcons.get(complicationId);

                Bitmap complicationBitmap;
                Drawable complicationDrawable;
                // A provider icon whose drawable fails to load becomes a 1×1 transparent bitmap;
                // with no provider at all, the plus icon is used.
                if (icon != null) {
                    complicationDrawable = icon.loadDrawable(mContext);
                    complicationBitmap =
                            complicationDrawable == null ? Bitmap.createBitmap(new int[]{Color.argb(
                                    0,
                                    0,
                                    0,
                                    0)}, 1, 1, Bitmap.Config.ARGB_8888) : ComplicationUtil.getBitmapNoFlip(
                                    complicationDrawable);
                } else {
                    complicationDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_plus);
                    complicationBitmap = ComplicationUtil.getBitmapNoFlip(complicationDrawable);
                }

                // All eight corner radii are half the view width, so for a square view both the
                // ripple mask and the ring are circles; for example, a 100 px wide view gets a
                // radius of 50.
                float[] outerRadii = new float[8];
                Arrays.fill(outerRadii, complicationImageView.getWidth() / 2f);
                RoundRectShape r = new RoundRectShape(outerRadii, null, null);
                ShapeDrawable rr = new ShapeDrawable(r);
                GradientDrawable shape = new GradientDrawable();
                // Transparent fill, so only the stroke set below is visible.
                shape.setColor(0);
                shape.setCornerRadius(complicationImageView.getWidth() / 2f);
                // Every listed state maps to -1, which is opaque white, so the ripple is white in
                // any state.
                int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, // enabled
                        new int[]{-android.R.attr.state_enabled}, // disabled
                        new int[]{-android.R.attr.state_checked}, // unchecked
                        new int[]{android.R.attr.state_pressed}};
                int[] colors = new int[]{-1, -1, -1, -1};
                ColorStateList csl = new ColorStateList(states, colors);
                // The icon is 66% of the shorter side, truncated: an 100×80 view gives 80 × 0.66 =
                // 52.8, which becomes a 52 px square.
                int shortAxis = complicationImageView.getHeight() > complicationImageView.getWidth()
                        ? complicationImageView.getWidth() : complicationImageView.getHeight();
                int iconSize = (int) (shortAxis * 0.66f);
                // A slot with a provider gets a solid 2 px ring. The plus placeholder gets a
                // dashed 3 px ring with 5 px dashes and 5 px gaps.
                if (complicationPreviewIcons.get(complicationId) != null) {
                    shape.setStroke(2, -1);
                } else {
                    shape.setStroke(3, -1, 5, 5);
                }
                complicationImageView.setImageBitmap(Bitmap.createScaledBitmap(
                        complicationBitmap,
                        iconSize,
                        iconSize,
                        true));
                // The ripple draws over the transparent ring and is clipped by the rounded mask.
                complicationImageView.setBackground(new RippleDrawable(csl, shape, rr));
            }
        }

        /**
         * Asks the retriever, in one call, for the provider info of every slot, plus the
         * background id when a background is set. Each result updates its slot icon, updates the
         * background row when the id is the background's, and is then passed to every listener.
         * The call is skipped when there are no complications and no background, or when a fetch
         * has already run and no refresh asked for another.
         */
        void getComplicationProviderInfo() {

            if ((!mHasComplications && !mHasBackgroundComplication) || hasRetrievedProviderInfo) {
                return;
            }

            hasRetrievedProviderInfo = true;
            refreshComplicationIcons = false;

            int[] complicationIds = null;
            if (mComplicationList.isBackgroundSet()) {
                // Copies the ids into an array one longer and puts the background id last, so slot
                // ids {1, 2} with background id B become {1, 2, B}.
                complicationIds = Arrays.copyOf(mComplicationList.getComplicationIds(), mComplicationList.getComplicationIds().length + 1);
                complicationIds[complicationIds.length - 1] = mComplicationList.getBackgroundId();
            } else {
                complicationIds = mComplicationList.getComplicationIds();
            }

            mProviderInfoRetriever.retrieveProviderInfo(
                    new ProviderInfoRetriever.OnProviderInfoReceivedCallback() {
                        @Override
                        public void onProviderInfoReceived(int complicationId,
                                ComplicationProviderInfo complicationProviderInfo) {
                            updateComplicationIcon(complicationId, complicationProviderInfo);
                            if (complicationId == mComplicationList.getBackgroundId()) {
                                updateBackgroundComplicationIcon(complicationProviderInfo);
                            }

                            for (WearableConfigActivityListener listener : listeners) {
                                listener.onProviderInfoReceived(complicationId, complicationProviderInfo);
                            }
                        }
                    },
                    new ComponentName(mContext, getWatchFaceServiceClass()),
                    complicationIds);
        }

        /**
         * Row 0 holder. It shows a circular screenshot of the face at 80% of screen size as a
         * backdrop, with each picker slot as a tappable ImageView placed from its visual picker
         * bounds.
         */
        class PreviewAndComplicationsViewHolder extends RecyclerView.ViewHolder {

            private final int COMPLICATION_PREVIEW_BACKGROUND_ALPHA;
            private final float PREVIEW_PERCENTAGE;
            private final float COMPLICATION_PREVIEW_WIDTH;
            private final float COMPLICATION_PREVIEW_HEIGHT;
            private ImageView mWatchFaceBackgroundPreviewImageView;
            private RelativeLayout mComplicationRootView;

            public PreviewAndComplicationsViewHolder(View view) {
                super(view);
                // An alpha of 127 out of 255 draws the screenshot at about half opacity.
                COMPLICATION_PREVIEW_BACKGROUND_ALPHA = 127;
                PREVIEW_PERCENTAGE = 0.80f;
                // Example: a 400 px wide screen gives a 320 px preview width.
                COMPLICATION_PREVIEW_WIDTH = GLSystemProperties.getScreenWidthPx()
                        * PREVIEW_PERCENTAGE;
                COMPLICATION_PREVIEW_HEIGHT = GLSystemProperties.getScreenHeightPx()
                        * PREVIEW_PERCENTAGE;
                mComplicationRootView = (RelativeLayout) view.findViewById(R.id.complication_root_view);
                // The backdrop is added first, so the slot views added next are later children of
                // the RelativeLayout and draw above it.
                setUpBackgroundView();
                setUpComplicationViews();
                // The more-options chevron is hidden when this preview is the only row. mAdapter
                // is already assigned here, because holders are created only after setAdapter.
                view.findViewById(R.id.more_options_image_view).setVisibility(
                        mAdapter.getItemCount() == 1 && shouldShowComplicationHeader() ? View.INVISIBLE : View.VISIBLE);
            }

            /**
             * Records the id before launching, so onActivityResult knows which slot the result
             * belongs to; a negative id is recorded but opens no chooser.
             */
            private void launchComplicationHelperActivity(final int complicationId) {
                WearableConfigActivity.WearableConfigViewHolder.this.mSelectedComplicationId =
                        complicationId;

                if (complicationId >= 0) {
                    Intent intent = ComplicationHelperActivity.createProviderChooserHelperIntent(
                            mContext,
                            new ComponentName(mContext, getWatchFaceServiceClass()),
                            complicationId,
                            mComplicationList.getSupportedType(complicationId));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, COMPLICATION_CONFIG_REQUEST_CODE);
                }
            }

            /**
             * The screenshot is requested from the watch face on each call, so redrawing after a
             * provider choice picks up the new look.
             */
            private void setComplicationPreviewBackground() {
                mWatchFaceBackgroundPreviewImageView.setImageAlpha(COMPLICATION_PREVIEW_BACKGROUND_ALPHA);
                RoundedBitmapDrawable previewDrawable = RoundedBitmapDrawableFactory.create(getResources(),
                        getWatchFace().getComplicationPreviewScreenshot());
                previewDrawable.setCircular(true);
                mWatchFaceBackgroundPreviewImageView.setImageDrawable(previewDrawable);
            }

            /**
             * Re-places the existing slot views from the current picker bounds without recreating
             * them; slots that have no view are skipped. It runs only when
             * shouldUpdateComplicationsBound returns true.
             */
            private void updateComplicationBounds(){
                for (Map.Entry<Integer, ComplicationRenderer> entry : mComplicationList.getComplicationsMap().entrySet()) {
                    int complicationId = entry.getKey();

                    ImageView complicationImageView = null;
                    if (mComplicationRootView.findViewById(complicationId) != null) {
                        complicationImageView = (ImageView) mComplicationRootView.findViewById(complicationId);
                    }

                    if (complicationImageView!=null){

                        // Bounds are scaled by the preview size: a width of 0.5 on a 320 px
                        // preview gives 160 px, and a left of 0.25 gives an 80 px margin. The
                        // casts below truncate.
                        float complicationBoundsWidth = mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().
                                width() * COMPLICATION_PREVIEW_WIDTH;

                        float complicationBoundsHeight = mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().
                                height() * COMPLICATION_PREVIEW_HEIGHT;

                        float complicationLeftMargin = mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().left
                                * COMPLICATION_PREVIEW_WIDTH;

                        float complicationTopMargin = mComplicationList.getComplication(complicationId).getVisualPickerBoundsRect().top
                                * COMPLICATION_PREVIEW_HEIGHT;

                        RelativeLayout.LayoutParams complicationImageLayoutParams = new RelativeLayout.LayoutParams((int) complicationBoundsWidth,
                                (int) complicationBoundsHeight);
                        complicationImageLayoutParams.leftMargin = (int) complicationLeftMargin;
                        complicationImageLayoutParams.topMargin = (int) complicationTopMargin;
                        mComplicationRootView.updateViewLayout(complicationImageView,complicationImageLayoutParams);
                    }
                }
            }

            /**
             * The backdrop view spans the full preview size and is created once per holder.
             */
            void setUpBackgroundView() {
                RelativeLayout.LayoutParams backgroundLayoutParams =
                        new RelativeLayout.LayoutParams((int) COMPLICATION_PREVIEW_WIDTH,
                                (int) COMPLICATION_PREVIEW_HEIGHT);
                mWatchFaceBackgroundPreviewImageView = new ImageView(mContext);
                mWatchFaceBackgroundPreviewImageView.setLayoutParams(backgroundLayoutParams);
                setComplicationPreviewBackground();
                mComplicationRootView.addView(mWatchFaceBackgroundPreviewImageView);
            }

            /**
             * Adds one view per picker slot, using the complication id as the view id. Existing
             * views are kept unless refreshComplications is set, in which case they are replaced.
             * Slots no longer shown in the picker lose their view.
             */
            void setUpComplicationViews() {
                for (Map.Entry<Integer, ComplicationRenderer> entry : mComplicationList.getComplicationsMap()
                        .entrySet()) {
                    ComplicationRenderer complication = entry.getValue();
                    int id = entry.getKey();

                    if (complication.showInComplicationPicker()) {

                        if (mComplicationRootView.findViewById(id) != null) {
                            if (refreshComplications) {
                                mComplicationRootView.removeView(mComplicationRootView.findViewById(id));
                            } else {
                                continue;
                            }
                        }

                        float complicationResizePercentageWidth =
                                (float) complication.getVisualPickerBoundsRect().width()
                                        * COMPLICATION_PREVIEW_WIDTH;
                        float complicationResizePercentageHeight =
                                (float) complication.getVisualPickerBoundsRect().height()
                                        * COMPLICATION_PREVIEW_HEIGHT;
                        float complicationLeftMargin = complication.getVisualPickerBoundsRect().left
                                * COMPLICATION_PREVIEW_WIDTH;
                        float complicationTopMargin = complication.getVisualPickerBoundsRect().top
                                * COMPLICATION_PREVIEW_HEIGHT;

                        RelativeLayout.LayoutParams complicationImageLayoutParams =
                                new RelativeLayout.LayoutParams((int) complicationResizePercentageWidth,
                                        (int) complicationResizePercentageHeight);
                        complicationImageLayoutParams.leftMargin = (int) complicationLeftMargin;
                        complicationImageLayoutParams.topMargin = (int) complicationTopMargin;
                        ImageView complicationImageView = new ImageView(mContext);
                        complicationImageView.setId(id);
                        complicationImageView.setLayoutParams(complicationImageLayoutParams);
                        complicationImageView.setScaleType(ImageView.ScaleType.CENTER);
                        mComplicationRootView.addView(complicationImageView);

                        // The listener captures this slot's id, so each view opens the chooser for
                        // its own slot.
                        complicationImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                launchComplicationHelperActivity(id);
                            }
                        });
                    } else {
                        if (mComplicationRootView.findViewById(id) != null) {
                            mComplicationRootView.removeView(mComplicationRootView.findViewById(id));
                        }
                    }
                }

                // Clearing the flag here makes a recreate request apply to a single setup only.
                refreshComplications = false;
            }
        }

        class SettingsViewHolder extends RecyclerView.ViewHolder {
            public View root;
            public ImageView icon;
            public TextView name;
            public Switch toggle;

            public SettingsViewHolder(View root) {
                super(root);
                this.root = root;
                icon = (ImageView) root.findViewById(R.id.icon);
                name = (TextView) root.findViewById(R.id.name);
                toggle = (Switch) root.findViewById(R.id.toggle);

                this.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-syncs the switch with the value the subclass reports at tap time,
                        // before the click is handled; a new value set in onItemClicked shows only
                        // after a rebind.
                        if (isOptionToggled(getAdapterPosition()) != null) {
                            toggle.setChecked(isOptionToggled(getAdapterPosition()));
                        }

                        // The background row opens the chooser for the background's id and type,
                        // logs the tap and returns, so onItemClicked never sees that position.
                        if (getAdapterPosition() == getBackgroundComplicationIndex() + HEADER_ID_OFFSET) {
                            Intent intent =
                                    ComplicationHelperActivity.createProviderChooserHelperIntent(
                                            mContext,
                                            new ComponentName(
                                                    mContext,
                                                    getWatchFaceServiceClass()),
                                            getWatchFace().getComplicationList().getBackgroundId(),
                                            getWatchFace().getComplicationList()
                                                    .getBackgroundType());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE);

                            Analytics.logEvent(
                                    WearableConfigActivity.this,
                                    Analytics.EventName.MicroApp,
                                    getWatchFaceConfigId(),
                                    "background_image_tapped");
                            return;
                        }
                        onItemClicked(getAdapterPosition());
                    }
                });
            }
        }

        class SettingsHeaderViewHolder extends RecyclerView.ViewHolder {
            public View root;
            public TextView header;

            public SettingsHeaderViewHolder(View root) {
                super(root);
                this.root = root;
                header = (TextView) root.findViewById(R.id.header);
            }
        }
    }

    /**
     * Adds bottom padding equal to settings_circle_width below the last row.
     */
    public class ListPaddingDecoration extends RecyclerView.ItemDecoration {
        private final int mPadding;

        public ListPaddingDecoration() {
            mPadding = (int) getResources().getDimension(R.dimen.settings_circle_width);
        }

        @Override
        public void getItemOffsets(Rect outRect, View child, RecyclerView parent,
                RecyclerView.State state) {

            int itemPosition = parent.getChildAdapterPosition(child);
            // A child with no adapter position gets no offset.
            if (itemPosition == -1) {
                return;
            }

            // No padding is added when the preview is the only row.
            if (mAdapter.getItemCount() == 1 && shouldShowComplicationHeader()) return;

            RecyclerView.Adapter adapter = parent.getAdapter();
            if ((adapter != null) && (itemPosition == adapter.getItemCount() - 1)) {
                outRect.bottom = mPadding;
            }
        }
    }

    /**
     * Judged by the icon drawable, not by the complication list: a background whose provider info
     * came without an icon reads as unset until an icon arrives.
     */
    public boolean isBackgroundComplicationSet() {
        return (mAdapter.complicationBackgroundIcon != null);
    }

    /**
     * Acts only when the service's complication flag differs from the current one. It then reloads
     * the list if the face offers one, recomputes both flags, fetches provider info and rebuilds
     * the list.
     */
    private final BroadcastReceiver mComplicationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GLWatchFaceService.ACTION_COMPLICATION_RECEIVER)) {
                boolean hasComplications =
                        intent.getBooleanExtra(GLWatchFaceService.EXTRA_COMPLICATIONS, false);
                if (mHasComplications != hasComplications) {
                    if (getWatchFace()!=null && getWatchFace().getComplicationList()!=null) {
                        mComplicationList = getWatchFace().getComplicationList();
                    }

                    mHasComplications = hasComplications;
                    mHasBackgroundComplication = mComplicationList.isBackgroundSet();

                    // The fetch is skipped if one already ran, so in practice it runs here only
                    // when the adapter started with no complications and no background.
                    mAdapter.getComplicationProviderInfo();
                    refreshHeaderView();
                }
            }
        }
    };

    /**
     * The pre-draw listener removes itself on its first call, so the padding is set once per
     * refresh, after notifyDataSetChanged has laid the rows out.
     */
    private void refreshHeaderView() {

        // Set up the padding right before the next draw
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                // Only do work if view has children
                if (mRecyclerView.getChildCount() > 0) {
                    setupCenteredPadding();
                }

                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Registered in onResume and unregistered in onPause, so the receiver is active only while the
     * activity is resumed.
     */
    private void registerReceivers() {
        registerReceiver(mComplicationReceiver, new IntentFilter(GLWatchFaceService.ACTION_COMPLICATION_RECEIVER));
    }

    /**
     * Applies only with the preview row: the top padding equals the expand chevron's intrinsic
     * height, and the list scrolls to the focused child's position, or to row 0 when nothing is
     * focused.
     */
    private void setupCenteredPadding() {

        // Only do work if view has children
        if (mRecyclerView.getChildCount() <= 0) {
            return;
        }

        if (shouldShowComplicationHeader()) {
            int iconHeight = getDrawable(R.drawable.ic_expand_more_white_22).getIntrinsicHeight();

            int position = 0;

            View focusedChild = mRecyclerView.getFocusedChild();
            if (focusedChild != null) {
                position = mRecyclerView.getLayoutManager().getPosition(focusedChild);
            }

            mRecyclerView.getLayoutManager().scrollToPosition(position);
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(),
                    iconHeight,
                    mRecyclerView.getPaddingRight(),
                    mRecyclerView.getPaddingBottom());
        }
    }

    private void unregisterReceivers() {
        unregisterReceiver(mComplicationReceiver);
    }

    /**
     * Order matters: mContext and the complication list must be set before the adapter is built,
     * because its constructor creates the retriever and starts the first fetch. The layout manager
     * and adapter must be attached before refreshHeaderView notifies the adapter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_settings);

        mRecyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);
        mContext = getApplicationContext();

        if (getWatchFace()!=null && getWatchFace().getComplicationList()!=null) {
            mComplicationList = getWatchFace().getComplicationList();
        }

        // A null list means no preview row and no background row.
        mHasComplications = mComplicationList != null && mComplicationList.getNumOfComplications() > 0;
        mHasBackgroundComplication = mComplicationList!= null && mComplicationList.isBackgroundSet();

        mAdapter = new WearableConfigViewHolder();
        // setHasStableIds throws once the adapter has observers, so it must run before setAdapter
        // below.
        mAdapter.setHasStableIds(hasStableIds());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new ListPaddingDecoration());
        refreshHeaderView();

        Analytics.logEvent(this, Analytics.EventName.Settings, "watchface_settings", "Open Watchface Settings");
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceivers();
        // Each return to the activity rebinds every row and redraws the preview screenshot.
        mAdapter.notifyDataSetChanged();
        mAdapter.updateComplicationPreviewBackground();

        // onActivityResult runs before onResume, so after the slot chooser the flag is set and
        // this update is skipped; that path posts its own delayed bounds update.
        if (shouldUpdateComplicationsBound() && mAdapter.mPreviewAndComplicationsViewHolder != null
                && !isActivityResult.get()) {
            mAdapter.mPreviewAndComplicationsViewHolder.updateComplicationBounds();
        }

        // Resetting the flag keeps later resumes from being skipped.
        isActivityResult.set(false);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // Handles only rotary-encoder scroll events, rounding the scroll to whole pixels and
        // returning true to consume the event; any other event returns false.
        if (ev.getAction() == MotionEvent.ACTION_SCROLL && RotaryEncoder.isFromRotaryEncoder(ev)) {
            // Don't forget the negation here
            float delta =
                    -RotaryEncoder.getRotaryAxisValue(ev) * RotaryEncoder.getScaledScrollFactor(
                            getApplicationContext());

            mRecyclerView.scrollBy(/* x= */0, Math.round(delta));

            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        unregisterReceivers();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaching the adapter releases its provider-info retriever.
        mRecyclerView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. getParcelableExtra returns null when the extra is
        // absent, and both update paths accept null info.
        if (resultCode == RESULT_OK) {
            final ComplicationProviderInfo complicationProviderInfo =
                    (ComplicationProviderInfo) data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");
            switch (requestCode) {
                case COMPLICATION_CONFIG_REQUEST_CODE:
                    // Set before the icon update, so the onResume that follows skips its own
                    // bounds update.
                    isActivityResult.set(true);
                    // The result is applied to the slot recorded by the last slot tap.
                    mAdapter.updateComplicationIcon(
                            mAdapter.mSelectedComplicationId,
                            complicationProviderInfo);

                    // The layout is updated after a short delay.
                    if (shouldUpdateComplicationsBound()) {
                        if (mAdapter.mPreviewAndComplicationsViewHolder != null) {
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // After the delay, this rebinds the rows, redraws the
                                    // screenshot and re-places the slot views.
                                    notifyDataSetChanged();
                                    updateComplicationPreviewBackground();
                                    mAdapter.mPreviewAndComplicationsViewHolder.updateComplicationBounds();
                                }
                            }, 400);
                        }

                    } else {
                        mAdapter.updateComplicationPreviewBackground();
                    }
                    break;
                case BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE:
                    // The layout is updated after a short delay.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                notifyDataSetChanged();
                                updateComplicationPreviewBackground();
                            }
                        }
                    }, 1000);

                    // The subclass hook runs first, then the background row is rebound right away;
                    // finishActivity closes any activity still open under this request code.
                    WearableConfigActivity.this.onBackgroundImageProviderResult(complicationProviderInfo);
                    mAdapter.updateBackgroundComplicationIcon(complicationProviderInfo);
                    WearableConfigActivity.this.finishActivity(BACKGROUND_PROVIDER_CHOOSER_REQUEST_CODE);
                    break;
            }
        }
    }

    /**
     * Subclasses return true to have slot views re-placed from their bounds on resume and after
     * the slot chooser; with false, only the preview background is redrawn.
     */
    public boolean shouldUpdateComplicationsBound() {
        return false;
    }

    /**
     * Raises the flag and rebinds row 0; onBindViewHolder then rebuilds the slot views and fetches
     * provider info again.
     */
    public void refreshComplicationIcons() {
        mAdapter.refreshComplicationIcons = true;
        mAdapter.notifyItemChanged(0);
    }

    /**
     * Reloads the list when the face offers one, and sets refreshComplications before the rebind
     * so existing slot views are recreated rather than kept.
     */
    protected void refreshComplications() {
        if (getWatchFace()!=null && getWatchFace().getComplicationList()!=null) {
            mComplicationList = getWatchFace().getComplicationList();
        }

        refreshComplications = true;
        refreshComplicationIcons();
    }

    public void addWearableConfigActivityListener(WearableConfigActivityListener listener) {
        listeners.add(listener);
    }

    public void removeWearableConfigActivityListener(WearableConfigActivityListener listener) {
        listeners.remove(listener);
    }

    public void updateComplicationPreviewBackground() {
        mAdapter.updateComplicationPreviewBackground();
    }

    /**
     * Returns -1 until a slot has been tapped.
     */
    public int getSelectedComplicationId() {
        return mAdapter.mSelectedComplicationId;
    }

    /**
     * Converts a subclass index to an adapter position: subclass item 2 becomes position 3.
     */
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(HEADER_ID_OFFSET + position);
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The position goes to the RecyclerView as given; no header offset is added.
     */
    public void setOption(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    /**
     * Casts the list's item animator to SimpleItemAnimator; turning change animations off makes
     * notifyItemChanged rebind rows without a cross-fade.
     */
    public void setSupportsChangeAnimations(boolean supports) {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(supports);
    }

    /**
     * Takes effect the next time the header row is bound, since nothing is notified here; null
     * restores the default text.
     */
    public void setHeaderText(String text) {
        mAdapter.mHeaderText = text;
    }
}

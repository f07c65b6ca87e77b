/*
 * Base wearable screen for picking one StyleElement from a snapping vertical list, with an
 * optional circular preview on the left or right. The intent supplies the options, setting type,
 * watch face id and preview mode. Subclasses implement generatePreview and setOption, and may
 * supply the options through getSettingElementsFromStyle. While scrolling, the layout callback
 * records the centred row and calls the debouncer, whose callback applies the option and redraws
 * the preview. A tap applies the option and closes the screen, and onPause logs the final choice.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.wear.widget.BoxInsetLayout;
import android.support.wear.widget.WearableLinearLayoutManager;
import android.support.wear.widget.WearableRecyclerView;
import android.support.wear.widget.CurvingLayoutCallback;
import android.support.wearable.activity.WearableActivity;
import android.support.wearable.input.RotaryEncoder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.StyleElement;
import com.solrerio.common.util.Analytics;

import java.util.List;

public abstract class ItemPickerActivity extends WearableActivity {
    private static final String TAG = "ItemPickerActivity";

    public static final String EXTRA_WATCHFACE = "watchface";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_OPTIONS = "options";
    public static final String EXTRA_HEADER = "header";

    public enum PreviewMode {LEFT, RIGHT, DISABLED}

    private static final int DEBOUNCE_KEY = 1;

    /**
     * The callback wraps its work in runOnUiThread because both setOption and updatePreview touch
     * views. It reads selectedOption when it runs, so it applies whichever row is centred at that
     * moment.
     */
    private Debouncer<Integer> debouncer = new Debouncer<>(new Debouncer.Callback<Integer>() {
        @Override
        public void call(Integer key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setOption(selectedOption);
                    if (previewEnabled) {
                        updatePreview();
                    }
                }
            });
        }
    }, 500);

    /**
     * Elapsed-realtime milliseconds of the last init; onNewIntent uses it to ignore intents that
     * arrive within two seconds.
     */
    private long lastInit;
    protected String watchFaceConfigId;
    protected String settingType;
    protected int selectedOption;
    protected List<StyleElement> settingElements;
    protected boolean previewEnabled = true;
    private ItemAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private LinearLayout parent;
    private ImageView preview;
    private TextView header;
    private View leftPad, rightPad;
    private WearableRecyclerView recyclerView;

    /**
     * Must run after onCreate has looked up the views, because the mode handling writes to header,
     * parent and the pads. settingElements is filled before the mode switch so that updatePreview,
     * reached through setPreviewEnabled(true), can already read the options.
     */
    private void init(Intent intent) {
        this.lastInit = SystemClock.elapsedRealtime();

        this.watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
        this.settingType = intent.getStringExtra(EXTRA_TYPE);
        this.settingElements = intent.getParcelableArrayListExtra(EXTRA_OPTIONS);
        if (settingElements == null) {
            // The base version returns null, so a subclass that relies on this fallback must
            // override it.
            settingElements = getSettingElementsFromStyle();
        }

        // The mode extra is an ordinal. A missing extra gives 0, which is LEFT; a value outside 0
        // to 2 throws ArrayIndexOutOfBoundsException.
        PreviewMode mode = PreviewMode.values()[intent.getIntExtra(EXTRA_MODE, 0)];
        switch (mode) {
            case LEFT:
                setPreviewEnabled(true);
                setPreviewOnRight(false);
                break;
            case RIGHT:
                setPreviewEnabled(true);
                setPreviewOnRight(true);
                break;
            case DISABLED:
                setPreviewEnabled(false);
                // Only the disabled mode shows header text, and it returns early so the header is
                // not cleared below.
                header.setText(intent.getStringExtra(EXTRA_HEADER));
                return;
            default:
                return;
        }
        header.setText(null);
    }

    protected List<StyleElement> getSettingElementsFromStyle() {
        return null;
    }

    /**
     * Enabling draws the preview at once, so generatePreview must already work when it is called
     * from init.
     */
    private void setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
        if (previewEnabled) {
            // no boxed edges
            ((BoxInsetLayout.LayoutParams) parent.getLayoutParams()).boxedEdges = 0;
            updatePreview();
        } else {
            leftPad.setVisibility(View.GONE);
            rightPad.setVisibility(View.GONE);
            preview.setImageResource(R.color.microapp_primary_bg_color);
            // left and right edges boxed
            ((BoxInsetLayout.LayoutParams) parent.getLayoutParams()).boxedEdges = 5;
        }
    }

    private void setPreviewOnRight(boolean right) {
        leftPad.setVisibility(right ? View.GONE : View.VISIBLE);
        rightPad.setVisibility(right ? View.VISIBLE : View.GONE);
    }

    protected abstract Bitmap generatePreview();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list_preview);

        parent = (LinearLayout) findViewById(R.id.parent);
        preview = (ImageView) findViewById(R.id.preview);
        header = (TextView) findViewById(R.id.header);
        leftPad = findViewById(R.id.left_pad);
        rightPad = findViewById(R.id.right_pad);
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        // init comes after the view lookups it needs. The adapter reads settingElements and
        // previewEnabled only when it binds rows.
        init(getIntent());

        adapter = new ItemAdapter();
        // A child counts as centred when its midpoint lies within 5% of the parent height from the
        // middle. Example: with a 400 px parent and a 100 px child at top 150, (150 + 50) / 400 =
        // 0.5, so it is centred; at top 180 the ratio is 0.575, outside the 0.45 to 0.55 band.
        layoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
            @Override
            public void onLayoutFinished(View child, RecyclerView parent) {
                float centerOffset = ((float) child.getHeight() / 2.0f);
                float yRelativeToCenterOffset = (child.getTop() + centerOffset) / parent.getHeight();
                boolean isCentered = Math.abs(yRelativeToCenterOffset - 0.5f) < 0.05f;

                child.animate().alpha(isCentered ? 1f : 0.5f);
                child.findViewById(R.id.icon).animate().scaleX(isCentered ? 1f : 0.75f).scaleY(isCentered ? 1f : 0.75f);

                if (isCentered) {
                    selectedOption = (int) child.getTag();
                    debouncer.call(DEBOUNCE_KEY);
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEdgeItemsCenteringEnabled(true);

        // Moves the header up by the list's scroll offset so it scrolls away with the first rows.
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scroll = recyclerView.computeVerticalScrollOffset();
                header.setTranslationY(-scroll);
            }
        });

        new LinearSnapHelper().attachToRecyclerView(recyclerView);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // The event is consumed here; every other generic motion event returns false without
        // calling super.
        if ((ev.getAction() == MotionEvent.ACTION_SCROLL) && RotaryEncoder.isFromRotaryEncoder(ev)) {
            // Don't forget the negation here
            final float verticalOffset = -RotaryEncoder.getRotaryAxisValue(ev) *
                RotaryEncoder.getScaledScrollFactor(this.getApplicationContext());
            recyclerView.scrollBy(0, Math.round(verticalOffset));
            return true;
        }

        return false;
    }

    /**
     * A tap applies the option directly, bypassing the debouncer, then closes with a slide-out
     * exit animation.
     */
    protected void onItemClicked(int position) {
        setOption(position);
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Re-initialises only when more than 2000 ms have passed since the last init. For example,
        // after an init at 10000 a new intent at 11500 is ignored, while one at 12500 reloads the
        // options and rebinds.
        if (lastInit < SystemClock.elapsedRealtime() - 2000) {
            init(intent);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // settingElements must be non-null and selectedOption in range, otherwise this throws
        // before super.onPause runs.
        StyleElement element = settingElements.get(selectedOption);
        Analytics.logEvent(this, Analytics.EventName.Settings, settingType + '/' + element.getId(), watchFaceConfigId);

        super.onPause();
        debouncer.pause();
    }

    @Override
    public void onResume() {
        if (previewEnabled){
            updatePreview();
        }
        super.onResume();
        debouncer.resume();
    }

    /**
     * This only swaps the RecyclerView's adapter; notifyDataSetChanged still notifies the
     * ItemAdapter built in onCreate.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    protected void setCurrentItem(final StyleElement element) {
        // indexOf relies on StyleElement equality and returns -1 when the element is absent.
        final int start = settingElements.indexOf(element);

        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run on a single pre-draw.
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                int childHeight = recyclerView.getChildAt(0).getHeight();
                // Top and bottom padding of half the list height minus half a row height lets the
                // end rows reach the centre; a 400 px list with 100 px rows gets 150 px. At least
                // one child must exist by the first pre-draw.
                int padding = (int) ((recyclerView.getHeight() * .5f) - (childHeight * .5f));

                if (recyclerView.getPaddingTop() != padding) {
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
                }

                recyclerView.scrollToPosition(start);
                return true;
            }
        });
    }

    protected abstract void setOption(int option);

    /**
     * Called from the debouncer, onResume and setPreviewEnabled, each time with a freshly
     * generated bitmap.
     */
    protected void updatePreview() {
        Bitmap icon = generatePreview();
        // Wraps the bitmap so setCircular can reshape it before display.
        RoundedBitmapDrawable dr = RoundedBitmapDrawableFactory.create(getResources(), icon);
        dr.setCircular(true);
        preview.setImageDrawable(dr);
    }

    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        private ItemAdapter() {}

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View root;
            public ImageView icon;
            public TextView name;

            public ViewHolder(View view) {
                super(view);

                this.root = view;
                icon = (ImageView) itemView.findViewById(R.id.icon);
                name = (TextView) itemView.findViewById(R.id.name);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClicked(getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return settingElements.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The tag passes the position to the layout callback. Alpha and scale are reset to the
            // unfocused look so a recycled row does not keep a centred row's state.
            holder.root.setTag(position);
            holder.root.setAlpha(0.5f);
            holder.icon.setScaleX(0.75f);
            holder.icon.setScaleY(0.75f);
            holder.name.setText(previewEnabled ? null : settingElements.get(position).getDisplayName());

            Drawable drawable = settingElements.get(position).getThumbnailImage(holder.icon.getContext());
            // Rows without a thumbnail get a transparent image and an empty description, so a
            // recycled row shows no stale icon.
            if (drawable != null) {
                holder.icon.setImageDrawable(drawable);
                holder.icon.setContentDescription(settingElements.get(position).getId());
            } else {
                holder.icon.setImageResource(android.R.color.transparent);
                holder.icon.setContentDescription("");
            }
        }
    }
}

/*
 * Base wearable screen for choosing a style from a snapping list of large icons. The icons come
 * either from an int array of drawable resources or from StyleElement thumbnails. The intent
 * supplies icons, options, type and watch face id, and subclasses implement setOption. Centring a
 * row by scrolling records its position and calls the debouncer, whose callback applies the option
 * unless a tap already has. A tap applies the option and closes the screen.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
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

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.StyleElement;

import java.util.List;

public abstract class StylePickerActivity extends WearableActivity {
    private static final int DEBOUNCE_KEY = 1;

    public static final String EXTRA_WATCH_FACE_ID = "watch_face_id";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ICONS = "icons";
    public static final String EXTRA_OPTIONS = "options";

    /**
     * The callback runs setOption on the UI thread with the selectedOption current at that moment.
     * optionClicked stops it from overwriting a choice already made by a tap.
     */
    private Debouncer<Integer> debouncer = new Debouncer<>(new Debouncer.Callback<Integer>() {
        @Override
        public void call(Integer key) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!optionClicked) {
                        setOption(selectedOption);
                    }
                }
            });
        }
    }, 250);

    protected String watchFaceConfigId;
    protected String settingType;
    protected int[] iconResIds;
    protected int selectedOption;
    private boolean optionClicked;
    protected List<StyleElement> settingElements;

    private IconAdapter adapter;
    private WearableRecyclerView recyclerView;

    /**
     * Calls adapter.notifyDataSetChanged, so the adapter must exist first; this is why onCreate
     * creates it before calling init. Every new intent reloads all four fields.
     */
    private void init(Intent intent) {
        this.iconResIds = intent.getIntArrayExtra(EXTRA_ICONS);
        this.watchFaceConfigId = intent.getStringExtra(EXTRA_WATCH_FACE_ID);
        this.settingType = intent.getStringExtra(EXTRA_TYPE);
        this.settingElements = intent.getParcelableArrayListExtra(EXTRA_OPTIONS);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_icon_list);

        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        adapter = new IconAdapter();
        RecyclerView.LayoutManager layoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
            @Override
            public void onLayoutFinished(View child, RecyclerView parent) {
                float centerOffset = ((float) child.getHeight() / 2.0f);
                // Centred means the midpoint lies within 5% of the parent height from the middle.
                // For example, a 100 px child at top 150 in a 400 px parent gives 0.5.
                float yRelativeToCenterOffset = (child.getTop() + centerOffset) / parent.getHeight();
                boolean isCentered = Math.abs(yRelativeToCenterOffset - 0.5f) < 0.05f;

                child.animate().alpha(isCentered ? 1f : 0.5f);

                if (isCentered) {
                    selectedOption = (int) child.getTag();
                    debouncer.call(DEBOUNCE_KEY);
                }
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setEdgeItemsCenteringEnabled(true);

        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        init(getIntent());
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        // Rotary input scrolls by the negated axis value times the scaled scroll factor, rounded
        // to whole pixels; other generic events return false.
        if ((ev.getAction() == MotionEvent.ACTION_SCROLL) && RotaryEncoder.isFromRotaryEncoder(ev)) {
            // Don't forget the negation here
            final float verticalOffset = -RotaryEncoder.getRotaryAxisValue(ev) *
                RotaryEncoder.getScaledScrollFactor(this.getApplicationContext());
            recyclerView.scrollBy(0, Math.round(verticalOffset));
            return true;
        }

        return false;
    }

    protected void onItemClicked(int position) {
        // Set before setOption so that any pending debounced callback skips its own setOption.
        optionClicked = true;
        setOption(position);
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    protected abstract void setOption(int option);

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    protected void setCurrentItem(final int position) {
        // Runs once at the next pre-draw. It pads the top and bottom to half the list height minus
        // half the first child's height, so end rows can reach the centre (a 400 px list with 100
        // px rows gives 150 px), then scrolls. A child must already exist when it runs.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                int childHeight = recyclerView.getChildAt(0).getHeight();
                int padding = (int) ((recyclerView.getHeight() * .5f) - (childHeight * .5f));

                if (recyclerView.getPaddingTop() != padding) {
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), padding, recyclerView.getPaddingRight(), padding);
                }

                recyclerView.scrollToPosition(position);
                return true;
            }
        });
    }

    protected void setCurrentItem(final StyleElement element) {
        // indexOf returns -1 when the element is not in settingElements.
        setCurrentItem(settingElements.indexOf(element));
    }

    class IconAdapter extends RecyclerView.Adapter<IconAdapter.ViewHolder> {

        public IconAdapter() {}

        @Override
        public int getItemCount() {
            // The icon array takes precedence; if both extras are missing, this throws on the null
            // settingElements.
            return iconResIds != null ? iconResIds.length : settingElements.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The tag gives the layout callback the row's position, and alpha is reset to the
            // unfocused 0.5 so recycled rows start dimmed.
            holder.root.setTag(position);
            holder.root.setAlpha(0.5f);

            if (iconResIds != null) {
                holder.icon.setImageResource(iconResIds[position]);
            } else {
                holder.icon.setImageDrawable(settingElements.get(position).getThumbnailImage(StylePickerActivity.this));
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.large_icon_list_item, parent, false);
            return new ViewHolder(v);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public View root;
            public ImageView icon;

            public ViewHolder(View view) {
                super(view);

                root = view;
                icon = (ImageView) root.findViewById(R.id.icon);

                // Only the icon responds to taps, not the whole row.
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(getAdapterPosition());
                        StylePickerActivity.this.finish();
                        overridePendingTransition(0, R.anim.slide_out_to_right);
                    }
                });
            }
        }
    }
}

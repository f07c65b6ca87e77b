/*
 * Base wearable screen listing every TimeZoneHelper value as a text row under a time-zone header
 * that scrolls away with the list. Only a tap makes a choice: it passes the row position to the
 * subclass's setOption and closes the screen. Scrolling just dims rows away from the centre. The
 * watch face id comes from the intent and is refreshed on each new intent, and subclasses can call
 * scrollTo to centre a starting row.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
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
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.data.TimeZoneHelper;
import com.solrerio.common.databinding.TextItemBinding;

public abstract class TimeZonePickerActivity extends WearableActivity {
    public static final String EXTRA_WATCHFACE = "watchface";

    /**
     * Row positions index this array, so setOption receives an index into TIME_ZONES.
     */
    protected static final TimeZoneHelper[] TIME_ZONES = TimeZoneHelper.values();

    private TextView header;
    private WearableRecyclerView recyclerView;

    protected String watchFaceConfigId;

    private void init(Intent intent) {
        this.watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);
        header = (TextView) findViewById(R.id.header);
        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        init(getIntent());
        this.header.setText(getResources().getString(R.string.time_zone));

        RecyclerView.LayoutManager layoutManager = new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
            @Override
            public void onLayoutFinished(View child, RecyclerView parent) {
                float centerOffset = ((float) child.getHeight() / 2.0f);
                float yRelativeToCenterOffset = (child.getTop() + centerOffset) / parent.getHeight();
                // The band is 10% each way, wider than in the other pickers; in a 400 px list, any
                // midpoint between 160 and 240 px shows at full alpha. Centring a row selects
                // nothing.
                boolean isCentered = Math.abs(yRelativeToCenterOffset - 0.5f) < 0.1f;

                child.animate().alpha(isCentered ? 1f : 0.5f);
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new TimeZoneAdapter());
        recyclerView.setEdgeItemsCenteringEnabled(true);

        // Shifts the header up by the scroll offset so it moves with the rows.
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
        // Rotary input scrolls by the negated axis value times the scaled scroll factor, rounded;
        // other generic events return false.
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

    /**
     * The listener stays registered and lets every draw proceed until a child exists. Then it
     * removes itself, pads the list by half its height minus half the child's height (a 400 px
     * list with 60 px rows gives 170 px), and scrolls to the position.
     */
    protected void scrollTo(final int position) {
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                View v = recyclerView.getChildAt(0);
                if (v != null) {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                    int childHeight = v.getHeight();
                    int padding = (int) ((recyclerView.getHeight() * .5f) - (childHeight * .5f));

                    if (recyclerView.getPaddingTop() != padding) {
                        recyclerView.setPadding(recyclerView.getPaddingLeft(), padding,
                            recyclerView.getPaddingRight(), padding);
                    }

                    recyclerView.scrollToPosition(position);
                }
                return true;
            }
        });
    }

    class TimeZoneAdapter extends RecyclerView.Adapter<TimeZoneAdapter.ViewHolder> {

        private TimeZoneAdapter() {}

        @Override
        public int getItemCount() {
            return TIME_ZONES.length;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            TextItemBinding binding = holder.getBinding();

            // The tag and the 0.5 alpha match the unfocused state that the layout callback
            // animates from.
            binding.getRoot().setTag(position);
            binding.getRoot().setAlpha(0.5f);
            binding.text.setText(TIME_ZONES[position].getDisplayString());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates text_item through data binding, and the holder keeps the binding so
            // onBindViewHolder can reach its text field.
            return new ViewHolder((TextItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.text_item, parent, false));

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final TextItemBinding binding;

            ViewHolder(TextItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time through getAdapterPosition.
                        onItemClicked(getAdapterPosition());
                    }
                });
            }

            TextItemBinding getBinding() {
                return binding;
            }
        }
    }
}

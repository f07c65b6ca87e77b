/*
 * Lets the user choose a daily step goal from a curved, snapping list and saves it to the default
 * shared preferences. Position p in the list stands for 200 + p × 200 steps, and the same formula
 * maps the stored goal back to a position for the initial scroll. The scroll waits for a pre-draw
 * pass, when item heights are known, and then pads the list so the first and last items can reach
 * the centre. Clicking an item writes the goal and closes the screen, and the rotary input scrolls
 * the list.
 */
package com.solrerio.common.ui.activity;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

import com.solrerio.common.R;
import com.solrerio.common.databinding.GoalTextItemBinding;

public class FitnessGoalActivity extends WearableActivity {
    private static final String TAG = FitnessGoalActivity.class.getSimpleName();

    /**
     * These three constants give 150 goals, from 200 to 30000 in steps of 200.
     */
    private static final int STEP_GOAL_START = 200;
    private static final int STEP_GOAL_END = 30000;
    private static final int STEP_GOAL_INCREMENT = 200;

    protected WearableRecyclerView recyclerView;

    public static int getStepGoal(Context context) {
        // Returns 10000 when no goal has been saved yet.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(context.getString(R.string.pref_step_goal), 10000);
    }

    private void onItemClicked(int position) {
        // Example: position 49 stores 200 + 49 × 200 = 10000. commit writes synchronously, so the
        // value is saved before finish.
        PreferenceManager.getDefaultSharedPreferences(this)
                .edit()
                .putInt(getString(R.string.pref_step_goal), STEP_GOAL_START + position * STEP_GOAL_INCREMENT)
                .commit();

        finish();
        overridePendingTransition(0, R.anim.slide_out_to_right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_list);

        recyclerView = (WearableRecyclerView) findViewById(R.id.recycler_view);

        WearableLinearLayoutManager layoutManager =
                new WearableLinearLayoutManager(this, new CurvingLayoutCallback(this) {
                    @Override
                    public void onLayoutFinished(View child, RecyclerView parent) {
                        // Adjust alpha intervals based on closeness of view to
                        // the center of the screen.
                        float childCenterY = child.getHeight()/2f + child.getTop();
                        float parentHeight = parent.getHeight();
                        // A child stays fully opaque only while its centre lies within 5% of the
                        // middle. For a 320 px tall list, that means between 144 and 176 px from
                        // the top.
                        boolean isMiddleView = Math.abs(childCenterY/parentHeight - .5f) < .05f;
                        child.animate().alpha(isMiddleView ? 1f : 0.5f);
                    }
                });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(new StepGoalAdapter());

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        int stepGoal = getStepGoal(this);
        // Example: 10000 maps to (10000 − 200) / 200 = 49. A stored value that is not a multiple
        // of 200 is truncated to the position below.
        int goalPosition = (stepGoal - STEP_GOAL_START) / STEP_GOAL_INCREMENT;

        scrollTo(goalPosition);
    }

    private void scrollTo(final int goalPosition) {
        // Item heights are unknown until layout, so the work runs in a pre-draw pass. The listener
        // is removed only once a child exists, so it keeps retrying until one does.
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (recyclerView.getChildAt(0) != null) {
                    recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int itemWidth = recyclerView.getChildAt(0).getHeight();
                    // Padding each end by half the list height minus half an item height lets the
                    // first and last items snap to the centre. Example: 320 − 40 gives 160 − 20 =
                    // 140 px.
                    int padding = (int) (recyclerView.getHeight()*.5f - itemWidth*.5f);
                    if (recyclerView.getPaddingTop() != padding) {
                        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                                padding,
                                recyclerView.getPaddingRight(),
                                padding);
                    }
                    recyclerView.scrollToPosition(goalPosition);
                }
                // Returns true so the current frame is still drawn.
                return true;
            }
        });
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Rotary input is turned into vertical scrolling. The event is consumed only when it is a
        // scroll from the encoder, and others fall through as unhandled.
        if (event.getAction() == MotionEvent.ACTION_SCROLL &&
                RotaryEncoder.isFromRotaryEncoder(event)) {
            // Don't forget the negation here
            float delta = -RotaryEncoder.getRotaryAxisValue(event) *
                    RotaryEncoder.getScaledScrollFactor(getApplicationContext());
            // Swap these axes to scroll horizontally instead
            recyclerView.scrollBy(0, Math.round(delta));
            return true;
        }
        return false;
    }


    class StepGoalAdapter extends RecyclerView.Adapter<StepGoalAdapter.ViewHolder> {

        class ViewHolder extends RecyclerView.ViewHolder {
            private final GoalTextItemBinding binding;

            ViewHolder(final GoalTextItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
                this.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClicked(ViewHolder.this.getAdapterPosition());
                    }
                });
            }

            GoalTextItemBinding getBinding() {
                return binding;
            }
        }

        private StepGoalAdapter() {
        }

        @Override
        public int getItemCount() {
            // (30000 − 200) / 200 + 1 = 150 items, so the last item shows STEP_GOAL_END.
            return 150;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder((GoalTextItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.goal_text_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int pos) {
            GoalTextItemBinding binding = holder.getBinding();

            binding.text.setText(Integer.toString(STEP_GOAL_START + pos * STEP_GOAL_INCREMENT));
            // Items start dimmed, and the curving callback raises the centred item to full opacity
            // after layout.
            binding.getRoot().setAlpha(0.5f);
        }
    }

}

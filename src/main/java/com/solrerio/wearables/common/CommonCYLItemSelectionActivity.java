/*
 * Watch screen that lays out a row of tinted icons, lets the user pick one, and returns its
 * position and color as the activity result. generateIntent packs parallel arrays of drawable ids,
 * sizes and colors, plus a preselected position. onCreate builds one ImageView per id and wires
 * each one to selectItem. selectItem dims the other icons, arms the confirm button and records the
 * choice in returnIntent. Confirm returns that result only after an item has been selected.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

public class CommonCYLItemSelectionActivity extends WearableActivity {

    private static final String TAG = CommonCYLItemSelectionActivity.class.getSimpleName();

    public static final String EXTRA_IMAGE_RES_IDS = "Image Res IDs";
    public static final String EXTRA_IMAGE_SIZES = "Image Sizes";
    public static final String EXTRA_IMAGE_RGBS = "Image RGBs";
    public static final String POSITION_SELECTED = "Position Selected";
    public static final String RGB_SELECTED = "RGB Selected";

    private LinearLayout itemIconLinearLayout;
    private ImageView[] imageViews;
    private ImageView confirmButton;

    /**
     * Parallel arrays indexed by item position. imageSizes and imageRGBs need at least as many
     * entries as imageResIDs, and each size is a {width, height} pair.
     */
    private int[] imageResIDs, imageRGBs;
    private int[][] imageSizes;
    private boolean itemSelected = false;

    private Intent returnIntent = new Intent();

    public static Intent generateIntent(Context context, int[] imageResIDs, int[][] imageSizes, int[] imageRGBs, int positionSelected) {

        Intent intent = new Intent(context, CommonCYLItemSelectionActivity.class);

        intent.putExtra(EXTRA_IMAGE_RES_IDS, imageResIDs);
        // The int[][] travels as a Serializable extra, which is why onCreate reads it back with
        // getSerializableExtra and a cast.
        intent.putExtra(EXTRA_IMAGE_SIZES, imageSizes);
        intent.putExtra(EXTRA_IMAGE_RGBS, imageRGBs);
        intent.putExtra(POSITION_SELECTED, positionSelected);

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_item_selection);

        itemIconLinearLayout = (LinearLayout) findViewById(R.id.item_icon_linear_layout);
        confirmButton = (ImageView) findViewById(R.id.confirm_button);

        imageResIDs = getIntent().getIntArrayExtra(EXTRA_IMAGE_RES_IDS);
        imageSizes = (int[][]) getIntent().getSerializableExtra(EXTRA_IMAGE_SIZES);
        imageRGBs = getIntent().getIntArrayExtra(EXTRA_IMAGE_RGBS);

        imageViews = new ImageView[imageResIDs.length];

        for (int i = 0; i < imageResIDs.length; i++) {

            LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(imageSizes[i][0], imageSizes[i][1]);
            // Equal weights split any spare row space evenly among the icons.
            lllp.weight = 1.f;

            imageViews[i] = new ImageView(this);
            imageViews[i].setLayoutParams(lllp);
            // A total of 80 is split into left and right margins for each icon using integer
            // division. Four icons get 10 on each side (80 in all); three icons get 13 on each
            // side (78 in all).
            DatastoreUtil.setMargins(imageViews[i], 80 / (imageResIDs.length * 2), 0, 80 / (imageResIDs.length * 2), 0);
            imageViews[i].setImageResource(imageResIDs[i]);
            imageViews[i].setColorFilter(imageRGBs[i]);
            itemIconLinearLayout.addView(imageViews[i]);

            // The anonymous listener needs a final copy of i to capture.
            final int index = i;
            imageViews[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    selectItem(index);
                }
            });
        }

        // The button starts with the inactive icon; selectItem switches it to the active one.
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_INACTIVE_ICON_RES_ID);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Taps made before any selection do nothing, so the caller never receives
                // RESULT_OK without a position.
                if (itemSelected) {

                    setResult(RESULT_OK, returnIntent);
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.fade_out);
                }
            }
        });

        selectItem(getIntent().getIntExtra(POSITION_SELECTED, -1)); //highlight the preselected item
    }

    private void selectItem(int position) {

        // A negative position, such as the -1 default when no preselection was passed, leaves
        // nothing selected and the confirm button inactive.
        if (position < 0) return;

        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_ICON_RES_ID);

        for (int i = 0; i < imageResIDs.length; i++) {
            // The chosen icon is fully opaque and every other icon is half transparent.
            imageViews[i].setAlpha(i != position ? 0.5f : 1.f);
        }
        itemSelected = true;

        // Each new selection overwrites both extras, so the result reflects the last tap.
        returnIntent.putExtra(POSITION_SELECTED, position);
        returnIntent.putExtra(RGB_SELECTED, imageRGBs[position]);
    }
}

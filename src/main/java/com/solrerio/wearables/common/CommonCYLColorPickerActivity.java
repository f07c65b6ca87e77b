/*
 * Watch screen for choosing a color while previewing it on an icon and its stroke outline; the
 * choice goes back to the caller as an activity result. generateIntent packs the starting color,
 * both drawable ids and their sizes. onCreate unpacks them and primes the result with the starting
 * color. ColorPickerView calls onColorChanged on each change, which tints the preview and updates
 * the pending result. The confirm button delivers that result with RESULT_OK.
 */
package com.solrerio.wearables.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageView;

import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.wearables.R;

public class CommonCYLColorPickerActivity extends WearableActivity implements ColorPickerView.ColorPickerListener {

    private static final String TAG = CommonCYLColorPickerActivity.class.getSimpleName();

    /**
     * Extra keys shared by the launch intent and the result intent. Callers read COLOR_INT_EXTRA
     * and COLOR_BG_A_EXTRA from the result.
     */
    public static final String COLOR_INT_EXTRA = "Color RGB";
    public static final String COLOR_BG_A_EXTRA = "Color BG A";
    public static final String ICON_RES_ID_EXTRA = "Type Icon ID";
    public static final String ICON_SIZES_EXTRA = "Icon Sizes Extra";
    public static final String ICON_STROKE_RES_ID_EXTRA = "Type Icon BG ID";
    public static final String ICON_STROKE_SIZES_EXTRA = "Icon Stroke Sizes Extra";

    private ColorPickerView colorPicker;
    private ImageView colorPreviewIcon, colorPreviewIconBG, confirmButton;

    /**
     * Filled in place by onCreate and onColorChanged, and handed back only when the confirm button
     * is pressed.
     */
    private Intent returnIntent = new Intent();

    private int colorInt;
    float[] hsv = new float[3];

    /**
     * sizes[0] and sizes[1] are {width, height} pairs for the icon and its stroke. onCreate reads
     * index 0 as the width and index 1 as the height, so each pair needs at least two entries.
     */
    public static Intent generateIntent(Context context, int colorInt, int typeIconResId, int typeBgResId, int[][] sizes) {

        Intent intent = new Intent(context, CommonCYLColorPickerActivity.class);
        intent.putExtra(COLOR_INT_EXTRA, colorInt);
        intent.putExtra(ICON_RES_ID_EXTRA, typeIconResId);
        intent.putExtra(ICON_STROKE_RES_ID_EXTRA, typeBgResId);
        intent.putExtra(ICON_SIZES_EXTRA, sizes[0]);
        intent.putExtra(ICON_STROKE_SIZES_EXTRA, sizes[1]);

        return intent;
    }

    /**
     * Maps the color's HSV value V (0 to 1) to (0.5 - V) * 2. Black gives 1, a V of 0.25 gives
     * 0.5, a V of 0.5 gives 0, and white gives -1. Darker colors therefore get a more visible
     * stroke.
     */
    public static float strokeAlpha(int c) {

        float[] hsvTemp = new float[3];
        Color.RGBToHSV(Color.red(c), Color.green(c), Color.blue(c), hsvTemp);
        return (0.5f - hsvTemp[2]) * 2;
    }

    /**
     * Both extras are rewritten on every change, so the result always holds the last color
     * previewed.
     */
    @Override
    public void onColorChanged(int color) {

        colorPreviewIcon.setColorFilter(color);
        colorPreviewIconBG.setAlpha(strokeAlpha(color));
        returnIntent.putExtra(COLOR_INT_EXTRA, color);
        returnIntent.putExtra(COLOR_BG_A_EXTRA, strokeAlpha(color));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyl_color_picker_preview);

        // White is used when the launcher supplied no color.
        colorInt = getIntent().getIntExtra(COLOR_INT_EXTRA, Color.WHITE);

        colorPreviewIcon = (ImageView) findViewById(R.id.color_preview_icon);
        colorPreviewIconBG = (ImageView) findViewById(R.id.color_preview_icon_stroke);

        colorPicker = (ColorPickerView)findViewById(R.id.colorpicker);
        colorPicker.setListener(this);

        colorPreviewIcon.setImageResource(getIntent().getIntExtra(ICON_RES_ID_EXTRA, 0));
        colorPreviewIcon.getLayoutParams().width = getIntent().getIntArrayExtra(ICON_SIZES_EXTRA)[0];
        colorPreviewIcon.getLayoutParams().height = getIntent().getIntArrayExtra(ICON_SIZES_EXTRA)[1];

        colorPreviewIconBG.setImageResource(getIntent().getIntExtra(ICON_STROKE_RES_ID_EXTRA, 0));
        colorPreviewIconBG.getLayoutParams().width = getIntent().getIntArrayExtra(ICON_STROKE_SIZES_EXTRA)[0];
        colorPreviewIconBG.getLayoutParams().height = getIntent().getIntArrayExtra(ICON_STROKE_SIZES_EXTRA)[1];

        int a = 255;
        int r = 255;
        int g = 255;
        int b = 255;

        // All four channels are 255, so the stroke is tinted opaque white. How much of it shows
        // comes from the alpha that onColorChanged sets.
        colorPreviewIconBG.setColorFilter(Color.argb(a, r, g, b));
        colorPicker.setOldColor(colorInt);

        returnIntent.putExtra(COLOR_INT_EXTRA, colorInt); //in case no events are fired to update value

        confirmButton = (ImageView) findViewById(R.id.confirm_button);
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_ICON_RES_ID);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                setResult(RESULT_OK, returnIntent);
                finish();
                // Replaces the default exit animation with a fade-out while the previous screen
                // holds still.
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });
    }
}

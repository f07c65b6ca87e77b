/*
 * Base screen for picking a colour while showing a circular preview of the result. Each picker
 * change stores the colour as RGBA floats and triggers a debounced task that hands the colour to
 * the subclass and redraws the preview from the subclass's bitmap. Subclasses call
 * setOriginalColor to mark the starting colour.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.wearable.activity.WearableActivity;
import android.widget.ImageView;

import com.solrerio.common.Debouncer;
import com.solrerio.common.R;
import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.engine.MathUtilities;

public abstract class ColorPickerPreviewActivity extends WearableActivity implements ColorPickerView.ColorPickerListener {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_WATCHFACE = "watchface";

    protected String settingType;
    protected String watchFaceConfigId;

    private static final String TAG = "ColorPickerPreviewActivity";

    /**
     * The latest colour, shared between onColorChanged, which writes it, and the debounced task,
     * which reads it when it runs.
     */
    private float[] colorRGBA;

    private ColorPickerView colorPicker;
    private ImageView preview;

    private static final int DEBOUNCE_KEY = 1;
    /**
     * Every change uses the same key, so bursts of picker movement are meant to collapse into one
     * preview rebuild, using the delay value 100 given to the Debouncer.
     */
    private Debouncer<Integer> debouncer = new Debouncer<>(new Debouncer.Callback<Integer>() {
        @Override
        public void call(Integer key) {
            // The view updates are posted to the UI thread, whichever thread the Debouncer calls
            // back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setColor(colorRGBA);
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), generatePreview());
                    drawable.setCircular(true);
                    preview.setImageDrawable(drawable);
                }
            });
        }
    }, 100);

    protected abstract Bitmap generatePreview();
    protected abstract void setColor(float[] color);

    @Override
    public void onColorChanged(int color) {
        colorRGBA = MathUtilities.convertColorIntToRgbFloats(color);
        debouncer.call(DEBOUNCE_KEY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker_preview);

        Intent intent = this.getIntent();
        init(intent);

        preview = (ImageView) findViewById(R.id.preview);
        colorPicker = (ColorPickerView) findViewById(R.id.colorpicker);
        colorPicker.setListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        init(intent);
    }

    private void init(Intent intent) {
        watchFaceConfigId = intent.getStringExtra(EXTRA_WATCHFACE);
        // Both extras are re-read for each new intent, replacing the values from the earlier
        // intent.
        settingType = intent.getStringExtra(EXTRA_TYPE);

        // New float arrays are zero-filled, so each intent resets the colour to opaque black (0,
        // 0, 0, 1).
        colorRGBA = new float[4];
        colorRGBA[3] = 1.0f;
    }

    /**
     * Needs the views from onCreate. It marks the old colour on the picker and draws the preview
     * from the subclass's current state, not from colorRGBA.
     */
    protected void setOriginalColor(float[] color) {
        colorPicker.setOldColor(MathUtilities.convertRgbaFloatsToInteger(color));
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), generatePreview());
        drawable.setCircular(true);
        preview.setImageDrawable(drawable);
    }
}

package com.solrerio.wearables.ax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.solrerio.common.R;
import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.engine.MathUtilities;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFaceService;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3StyleOptions;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** The pickers open, as on the watch, while their face runs; a pick is set on the face and stored under its id. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {
    private static String storedStyle(String configId) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(configId, 0).getString("json", "");
    }

    @Test
    public void pickedItemIsSetOnTheFaceAndStored() {
        Start.runFace(AXLogo3WatchFaceService.class, new Intent());
        // The extras Logo 3's settings screen gives its dial colour row.
        ArrayList<StyleElement> options = new AXLogo3StyleOptions().getStyleList("dial_colorable");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AXItemPickerActivity.class)
                .putExtra("watchface", "AX_LOGO_3").putExtra("type", "dial_colorable")
                .putParcelableArrayListExtra("options", options);
        AXItemPickerActivity picker = Robolectric.buildActivity(AXItemPickerActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertTrue(picker.isFinishing());
        assertEquals(options.get(2).getId(), AXLogo3WatchFace.Companion.getInstance().getDialColor().getId());
        assertTrue(storedStyle("AX_LOGO_3"), storedStyle("AX_LOGO_3").contains('"' + options.get(2).getId() + '"'));
    }

    @Test
    public void pickedColourIsSetOnTheFaceAndStored() throws Exception {
        Start.runFace(AXDigital3WatchFaceService.class, new Intent());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AXColorizedItemPickerActivity.class)
                .putExtra("watchface", "AX_DIGITAL_3").putExtra("type", "dial_colorable");
        AXColorizedItemPickerActivity picker = Robolectric.buildActivity(AXColorizedItemPickerActivity.class, intent)
                .setup().get();
        ColorPickerView wheel = picker.findViewById(R.id.colorpicker);

        // A touch at the bottom of the ring, on the lightness arc; the wheel gives its colour when it draws.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() - 2, 0));
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        Thread.sleep(300); // the picker applies the colour 100 ms after the last change
        ShadowLooper.idleMainLooper();

        float[] picked = MathUtilities.convertColorIntToRgbFloats(wheel.getPickedColor());
        assertArrayEquals(picked, AXDigital3WatchFace.getInstance().getDialColorizedRGBA(), 0f);
        assertTrue(storedStyle("AX_DIGITAL_3"), storedStyle("AX_DIGITAL_3")
                .contains("\"dialColorRGBA\":" + Arrays.toString(picked).replace(" ", "")));
    }
}

/*
 * Each face test first runs a face through Start.runFace so that the face's singleton instance
 * exists. It then builds the settings screen or picker with Robolectric, acts on its views, and
 * checks the face instance and the JSON stored under the face's id. The face singletons and
 * settings outlive each test. Delayed work is reached by sleeping in real time and then idling the
 * main looper. The date and step-goal tests use only their own activities.
 */
package com.solrerio.wearables.ax;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.Calendar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.StyleElement;
import com.solrerio.common.ui.ColorPickerView;
import com.solrerio.common.ui.activity.DatePickerActivity;
import com.solrerio.common.ui.activity.FitnessGoalActivity;
import com.solrerio.engine.MathUtilities;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFaceService;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3StyleOptions;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFaceService;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WearableConfigActivity;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4ConfigSettings;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4StyleOptions;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFaceService;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WearableConfigActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A face's settings screen and pickers open, as on the watch, while the face runs; a pick is set on the face and
 * stored under its id.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The tests match this JSON text by substring and don't parse it.
     */
    private static String storedStyle(String configId) {
        // Read through the face's settings, a singleton that outlives each test's application.
        return AXWatchfaceFactory.getConfigSettings(RuntimeEnvironment.getApplication(), configId).getJsonFromSharedPrefs();
    }

    @Test
    public void settingsListShowsTheFacesSettingsAndASlotAsksTheChooserForIt() {
        // The face must run first; the chooser check below reads its instance.
        Start.runFace(AXLogo3WatchFaceService.class, new Intent());
        AXLogo3WearableConfigActivity settings = Robolectric.buildActivity(AXLogo3WearableConfigActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        // Row 1 is the dial colour row; row 0 holds the complication slots.
        assertEquals(settings.getString(com.solrerio.wearables.ax.R.string.dial_color),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText());

        // The slot view's id is the complication id, 5, the same number the chooser intent must
        // carry.
        View slot = list.findViewHolderForAdapterPosition(0).itemView.findViewById(5);
        slot.performClick();

        // The click started the chooser; this is the intent it was given.
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER", chooser.getAction());
        assertEquals(5, chooser.getIntExtra("android.support.wearable.complications.EXTRA_COMPLICATION_ID", -1));
        // The chooser is offered exactly the types the face's complication list supports for slot
        // 5.
        assertArrayEquals(AXLogo3WatchFace.Companion.getInstance().getComplicationList().getSupportedType(5),
                chooser.getIntArrayExtra("android.support.wearable.complications.EXTRA_SUPPORTED_TYPES"));
    }

    @Test
    public void pickedItemIsSetOnTheFaceAndStored() {
        Start.runFace(AXLogo3WatchFaceService.class, new Intent());
        // The extras Logo 3's settings screen gives its dial colour row.
        ArrayList<StyleElement> options = new AXLogo3StyleOptions().getStyleList("dial_colorable");
        // The face id picks the face whose settings the pick goes to, and the type names the style
        // entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AXItemPickerActivity.class)
                .putExtra("watchface", "AX_LOGO_3").putExtra("type", "dial_colorable")
                .putParcelableArrayListExtra("options", options);
        AXItemPickerActivity picker = Robolectric.buildActivity(AXItemPickerActivity.class, intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recycler_view);

        // The third item, index 2, is picked.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();

        // A pick finishes the picker.
        assertTrue(picker.isFinishing());
        assertEquals(options.get(2).getId(), AXLogo3WatchFace.Companion.getInstance().getDialColor().getId());
        // The JSON is the failure message, so a failed check shows what was stored.
        assertTrue(storedStyle("AX_LOGO_3"), storedStyle("AX_LOGO_3").contains('"' + options.get(2).getId() + '"'));
    }

    @Test
    public void openedPickerCentresTheStoredItemAndKeepsIt() throws Exception {
        Start.runFace(AXLogo4WatchFaceService.class, new Intent());
        // Black is stored before the settings open, so the picker opens on the stored item.
        AXLogo4ConfigSettings stored = AXLogo4ConfigSettings.Companion.getInstance(RuntimeEnvironment.getApplication());
        stored.setStyleElement("dial_colorable", AXLogo4StyleOptions.BLACK);
        stored.saveCurrentDataToSharedPrefs();
        // Logo 4's settings screen opens its three dial colours from its dial colour row (1, under the header).
        AXLogo4WearableConfigActivity settings = Robolectric.buildActivity(AXLogo4WearableConfigActivity.class).setup().get();
        settings.onItemClicked(1);
        // The picker is built from the intent the settings screen started.
        AXItemPickerActivity picker = Robolectric.buildActivity(AXItemPickerActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Runs the layout and scrolling the picker posted when it opened.
        ShadowLooper.idleMainLooper();
        RecyclerView list = picker.findViewById(R.id.recycler_view);
        View black = list.findViewHolderForAdapterPosition(0).itemView;

        // A width above zero shows the list has been laid out.
        assertTrue(black.getWidth() > 0);
        // The item's centre lies within 1 px of the list's middle; for a list 300 px high it is at
        // 150.
        assertEquals(list.getHeight() / 2f, black.getTop() + black.getHeight() / 2f, 1f);
        Thread.sleep(700); // the picker stores the centred item 500 ms after the list settles
        ShadowLooper.idleMainLooper();
        // After the delayed store, the JSON still holds black for the dial colour.
        assertTrue(storedStyle("AX_LOGO_4"), storedStyle("AX_LOGO_4").contains("\"dial_colorable\":\"black\""));
    }

    @Test
    public void pickedColourIsSetOnTheFaceAndStored() throws Exception {
        Start.runFace(AXDigital3WatchFaceService.class, new Intent());
        // The type selects the style entry the colour goes to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AXColorizedItemPickerActivity.class)
                .putExtra("watchface", "AX_DIGITAL_3").putExtra("type", "dial_colorable");
        AXColorizedItemPickerActivity picker = Robolectric.buildActivity(AXColorizedItemPickerActivity.class, intent)
                .setup().get();
        ColorPickerView wheel = picker.findViewById(R.id.colorpicker);

        // A touch at the bottom of the ring, on the lightness arc; the wheel gives its colour when it draws.
        long now = SystemClock.uptimeMillis();
        // The touch is at the horizontal middle, 2 px above the bottom edge.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, wheel.getWidth() / 2f, wheel.getHeight() - 2, 0));
        // Draws into an offscreen bitmap of the wheel's size.
        wheel.draw(new Canvas(Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888)));
        Thread.sleep(300); // the picker applies the colour 100 ms after the last change
        ShadowLooper.idleMainLooper();

        // The comparison uses a delta of 0, so the face must hold exactly these floats.
        float[] picked = MathUtilities.convertColorIntToRgbFloats(wheel.getPickedColor());
        assertArrayEquals(picked, AXDigital3WatchFace.getInstance().getDialColorizedRGBA(), 0f);
        // Arrays.toString puts spaces after commas; removing them matches compact JSON, so [1.0,
        // 0.5, 0.0] becomes [1.0,0.5,0.0].
        assertTrue(storedStyle("AX_DIGITAL_3"), storedStyle("AX_DIGITAL_3")
                .contains("\"dialColorRGBA\":" + Arrays.toString(picked).replace(" ", "")));
    }

    @Test
    public void pickedDateIsReturnedAsDay() {
        // Only year, month and day are set; the time of day stays at now.
        Calendar start = Calendar.getInstance();
        start.set(2023, Calendar.NOVEMBER, 14);
        // The start day is passed in milliseconds under "day".
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class,
                new Intent().putExtra("day", start.getTimeInMillis())).setup().get();
        NumberPicker month = picker.findViewById(R.id.month);
        NumberPicker day = picker.findViewById(R.id.day);
        // The month picker holds the zero-based Calendar month constant.
        assertEquals(Calendar.NOVEMBER, month.getValue());
        assertEquals(14, day.getValue());

        // Only the day changes before confirming.
        day.setValue(3);
        picker.findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Calendar picked = Calendar.getInstance();
        // The result comes back in milliseconds under "day"; -1 marks it missing.
        picked.setTimeInMillis(shadowOf(picker).getResultIntent().getLongExtra("day", -1));
        // The month is unchanged and the day is the new one.
        assertEquals(Calendar.NOVEMBER, picked.get(Calendar.MONTH));
        assertEquals(3, picked.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void chosenStepGoalIsStoredAndReadBack() {
        FitnessGoalActivity screen = Robolectric.buildActivity(FitnessGoalActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // getChildAt(1) is the second child laid out, not adapter position 1.
        View row = list.getChildAt(1);
        // The row's text is read as the step number it offers.
        int shown = Integer.parseInt(((TextView) row.findViewById(R.id.text)).getText().toString());

        row.performClick();

        assertTrue(screen.isFinishing());
        // getStepGoal reads back the value the click stored.
        assertEquals(shown, FitnessGoalActivity.getStepGoal(screen));
    }
}

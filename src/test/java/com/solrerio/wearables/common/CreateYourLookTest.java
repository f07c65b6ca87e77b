/*
 * Drives create-your-look end to end: taps on the ring open picker activities, each picker's
 * result is fed back to the ring, a centre tap opens a preview, and confirming on the preview is
 * recorded. Ring and Preview subclass the real activities, so the test supplies the ring's options
 * and icons, and opening the preview and confirming only set flags. pick builds each picker from
 * the intent the ring started, chooses a value, confirms and hands the result back with
 * receiveResult, so later picks and the centre tap see the earlier choices.
 */
package com.solrerio.wearables.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.solrerio.wearables.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create-your-look: a face option and colours picked on the ring, a preview, a confirmation. */
@RunWith(RobolectricTestRunner.class)
public class CreateYourLookTest {

    /** A product's ring: two face options, one face each, the picker icons it shows. */
    public static class Ring extends CommonCYLMainActivity {
        /**
         * Set in place of launching the preview activity, so the test can see that the ring
         * reached that step.
         */
        boolean previewOpened;

        @Override
        protected void setUpDefaultVariables() {
            // Two face options with one face each; choosing option 1 makes AX_LOGO_1 the selected
            // face, which the test checks after the centre tap.
            WATCH_FACES_ARRAYS = new String[][]{{"AX_DIGITAL_1"}, {"AX_LOGO_1"}};
            primaryIconResId = secondaryIconResId = R.drawable.circle_white;
            primaryIconStrokeResId = secondaryIconStrokeResId = R.drawable.circle_white;
            // Each icon, colour and size array has two entries, one per face option, so choosing
            // position 1 in a picker stays in range.
            watchFaceOptionIconsResIds = accentIconResIds = new int[]{R.drawable.ic_check, R.drawable.ic_close};
            watchFaceOptionIconColorInts = accentIconColorInts = new int[]{Color.RED, Color.BLUE};
            watchFaceOptionIconSizes = accentIconSizes = new int[][]{{40, 40}, {40, 40}};
            primaryIconSizes = secondaryIconSizes = new int[][]{{60, 60}, {64, 64}};
        }

        @Override
        protected void openPreviewActivity() {
            previewOpened = true;
        }
    }

    public static class Preview extends CommonCYLPreviewActivity {
        boolean confirmed;

        @Override
        protected void onConfirmClick() {
            confirmed = true;
        }
    }

    private static void tap(Activity activity, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the ring at angle degrees (counterclockwise from the right) and returns the picker's result. */
    private static Intent pick(Ring ring, double degrees) {
        // Taps land 40% of the smaller screen side away from the centre. Screen y grows downward,
        // so the sine is subtracted: on a 454 by 454 screen r is 181.6, and 90 degrees taps at
        // (227, 45.4).
        double r = Math.min(Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT) * 0.4;
        tap(ring, (float) (Constants.SCREEN_WIDTH / 2 + r * Math.cos(Math.toRadians(degrees))),
                (float) (Constants.SCREEN_HEIGHT / 2 - r * Math.sin(Math.toRadians(degrees))));
        Intent request = shadowOf(ring).getNextStartedActivityForResult().intent;
        // The intent the ring started decides which picker to build: a class name ending in
        // ColorPickerActivity means the colour picker, and anything else means the item selection
        // list.
        Class<? extends Activity> type = request.getComponent().getClassName().endsWith("ColorPickerActivity")
                ? CommonCYLColorPickerActivity.class : CommonCYLItemSelectionActivity.class;
        Activity picker = Robolectric.buildActivity(type, request).setup().get();
        // The colour picker is given a fixed colour; the item selection clicks its second icon,
        // index 1.
        if (picker instanceof CommonCYLColorPickerActivity) {
            ((CommonCYLColorPickerActivity) picker).onColorChanged(Color.rgb(200, 30, 30));
        } else {
            ((LinearLayout) picker.findViewById(R.id.item_icon_linear_layout)).getChildAt(1).performClick();
        }
        // Confirming has to finish the picker; its result code and intent are then delivered to
        // the ring as if the picker had returned.
        picker.findViewById(R.id.confirm_button).performClick();
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        shadowOf(ring).receiveResult(request, shadowOf(picker).getResultCode(), result);
        return result;
    }

    @Test
    public void picksPreviewsAndConfirms() {
        Ring ring = Robolectric.buildActivity(Ring.class).setup().get();
        // Angles map to pickers: 90 degrees gives an item selection returning position 1, 180 a
        // colour picker returning the given colour, 270 a picker whose result is not checked, and
        // 0 an item selection whose result carries the second colour, BLUE.
        assertEquals(1, pick(ring, 90).getIntExtra("Position Selected", -1));
        assertEquals(Color.rgb(200, 30, 30), pick(ring, 180).getIntExtra("Color RGB", 0));
        pick(ring, 270);
        assertEquals(Color.BLUE, pick(ring, 0).getIntExtra("RGB Selected", 0));

        // The centre tap sets SELECTED_WATCHFACE from the chosen option. The preview only opens
        // after the GL-surface-created broadcast arrives and the main looper has run its receiver.
        ring.findViewById(R.id.center_circle).performClick();
        assertEquals("AX_LOGO_1", CommonCYLMainActivity.SELECTED_WATCHFACE);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.solrerio.common.ACTION_GLSURFACE_CREATED_RECEIVER")
                .putExtra("GLSurface Created", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ring.previewOpened);

        // The preview is built with the selected face, a one-face array and one RGBA colour given
        // as 0 to 1 floats (opaque red), and is then confirmed through its button.
        Preview preview = Robolectric.buildActivity(Preview.class, new Intent()
                .putExtra(CommonCYLPreviewActivity.WATCH_FACE_ID_EXTRA, CommonCYLMainActivity.SELECTED_WATCHFACE)
                .putExtra(CommonCYLPreviewActivity.WATCH_FACES_ARRAY_EXTRA, new String[]{"AX_LOGO_1"})
                .putExtra(CommonCYLPreviewActivity.COLOR_RGBA_ARRAY_EXTRA, new float[][]{{1, 0, 0, 1}})).setup().get();
        preview.findViewById(R.id.confirm_button).performClick();
        assertTrue(preview.confirmed);
    }
}

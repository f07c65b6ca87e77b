/*
 * Checks the Digital 4 face, whose time is shown on rolling digit wheels. Before the engine is
 * built, shared preferences hold an accent choice marked as changed. Because of that, the
 * complications take the accent colour from the first frame. The test then taps slot 5 and
 * compares the interactive and ambient frames. It picks blue in the settings screen and expects
 * the hour digits and complication 7 to follow it.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solrerio.wearables.ax.faces.digital4.AXDigital4StyleOptions;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFace;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFaceService;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WearableConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDigital4WatchFaceTest {

    @Test
    public void rollsTheTimeInItsAccentColourWhichTheComplicationsTakeOnceChosen() {
        // stored: the accent was changed (back to its default red), so complications follow it from the start
        RuntimeEnvironment.getApplication().getSharedPreferences("AX_DIGITAL_4", 0).edit()
                .putString("json", "{\"accent_colorable\":\"red\",\"complicationChange\":\"true\"}").commit();
        // The engine has to be created after the preferences are written, because the stored json
        // is read when the face starts.
        FaceRun run = new FaceRun(AXDigital4WatchFaceService.class);
        AXDigital4WatchFace face = AXDigital4WatchFace.Companion.getInstance();
        FaceRun.time(face);
        int hour = face.getHour(face.use24HourTime);
        // Compares the two hour wheels as one two-digit number, for example hour 14 needs first
        // digit 1 and second digit 4, giving 1 * 10 + 4 = 14.
        assertEquals(hour / 10 * 10 + hour % 10, face.getHourFirstDigit().getCurrentValue() * 10 + face.getHourSecondDigit().getCurrentValue());
        // Only the tens wheel of the minute is checked, for example minute 37 needs 3.
        assertEquals(face.getMinute() / 10, face.getMinuteFirstDigit().getCurrentValue());
        // Complication 5 already has the red accent, because the stored complicationChange flag is
        // true.
        assertArrayEquals(AXDigital4StyleOptions.RED.getColorRgba(), run.complication(5).getComplicationTextColor(), 0f);

        assertEquals("face.TAPPED", run.dataAndTap(5, FaceRun.shortText("5", "face.TAPPED")));
        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        // Leaves ambient mode before the settings pick, so the colour change is seen on the
        // interactive face.
        run.ambient(false);

        // Setting 3 of the settings list with option 5 of its picker is expected to have the id
        // "blue".
        assertEquals("blue", FaceRun.pickInSettings(AXDigital4WearableConfigActivity.class, 3, 5));
        assertEquals("blue", face.getHourFirstDigit().getStyleElement().getId());
        // Complication 7 takes the same RGBA as the new accent of the hour digit.
        assertArrayEquals(face.getHourFirstDigit().getStyleElement().getColorRgba(), run.complication(7).getComplicationTextColor(), 0f);
    }
}

/*
 * Checks that the Logo 3 face writes the time in the watch's 12 or 24 hour format, read through
 * the system setting. It also taps slot 5 and compares the ambient frame. A dial colour picked in
 * settings must become the face's dial colour and change what the next frame draws.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.provider.Settings;

import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFaceService;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WearableConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXLogo3WatchFaceTest {

    @Test
    public void writesTheTimeInTheWatchsFormatAndSwapsItsDialTextureForTheColourChosen() {
        // Sets the system to 12-hour time before the face starts, so the expected text has no
        // leading zero and no 24-hour value.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        FaceRun run = new FaceRun(AXLogo3WatchFaceService.class);
        AXLogo3WatchFace face = AXLogo3WatchFace.getInstance();
        // The pattern "h:mm" turns 14:05 into "2:05", so this matches the face's text only under
        // the 12-hour setting.
        String time = new SimpleDateFormat("h:mm").format(FaceRun.time(face).getTime());
        assertEquals(time, ((GLUnicodeString) FaceRun.field(face, "timeText")).getText());
        assertEquals("face.TAPPED", run.dataAndTap(5, FaceRun.shortText("5", "face.TAPPED")));

        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);

        // Records the frame again after leaving ambient, so that the comparison below is with the
        // interactive dial before the pick.
        interactive = GLRecorder.frame(run);
        // Setting 0, option 2, is expected to become the dial colour.
        String picked = FaceRun.pickInSettings(AXLogo3WearableConfigActivity.class, 0, 2);
        assertEquals(picked, face.getDialColor().getId());
        assertNotEquals(interactive, GLRecorder.frame(run)); // the dial's texture for that colour
    }
}

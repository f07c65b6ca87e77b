/*
 * Tests the two faces that share one face implementation. Dress 1 is checked for hand angles, for
 * a different frame in ambient mode, and for a stored dial colour that processConfig restores.
 * Sport 1 is checked for hands, a complication tap, and an info colour that reaches complication
 * 3.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.solrerio.wearables.ax.faces.dress1sport1.dress1.AXDress1ConfigSettings;
import com.solrerio.wearables.ax.faces.dress1sport1.dress1.AXDress1WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.dress1.AXDress1WatchFaceService;
import com.solrerio.wearables.ax.faces.dress1sport1.sport1.AXSport1WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.sport1.AXSport1WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

/** Dress 1 and Sport 1 share their face; Sport 1 adds complications. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDress1Sport1WatchFaceTest {

    @Test
    public void dress1TurnsItsHandsToTheTimeAndKeepsItsDialColour() {
        FaceRun run = new FaceRun(AXDress1WatchFaceService.class);
        AXDress1WatchFace face = AXDress1WatchFace.getInstance();
        // Ends the intro animation so that the next frame sets the hands to the time rather than
        // to an animated angle.
        face.finishAnimation();
        GLRecorder.frame(run);
        // FaceRun expects angles that are negative, for clockwise turning. At 10:30:30 the minute
        // angle is -(30*6 + 30/10) = -183 and the hour angle is -(10*30 + 30/2) = -315, each to
        // within 0.01.
        FaceRun.assertHandsShowTime(face);

        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        // Back to interactive before the colour check, so that later frames are drawn in the
        // normal mode.
        run.ambient(false);

        float[] navy = {0.1f, 0.1f, 0.4f, 1f};
        FaceRun.pickColor("AX_DRESS_1", "dial_colorable", navy);
        // Sets the dial to white first, so that only the stored navy can pass the check after
        // processConfig.
        face.setDialColorizedRGBA(new float[]{1f, 1f, 1f, 1f});
        AXDress1ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        assertArrayEquals(navy, face.getDialColorizedRGBA(), 0f);
    }

    @Test
    public void sport1TakesAComplicationInItsInfoColour() {
        FaceRun run = new FaceRun(AXSport1WatchFaceService.class);
        AXSport1WatchFace face = AXSport1WatchFace.getInstance();
        face.finishAnimation(); // taps wait for the intro to end
        GLRecorder.frame(run);
        FaceRun.assertHandsShowTime(face);

        // Slot 3 gets short text "9", and the tap on its centre must start the activity with
        // action "face.TAPPED".
        assertEquals("face.TAPPED", run.dataAndTap(3, FaceRun.shortText("9", "face.TAPPED")));
        float[] orange = {0.9f, 0.5f, 0.1f, 1f};
        FaceRun.pickColor("AX_SPORT_1", "info_colorable", orange);
        // No processConfig is called here, so the picked orange reaches complication 3 on the next
        // drawn frame.
        run.frames(1);
        assertArrayEquals(orange, run.complication(3).getComplicationTextColor(), 0f);
    }
}

/*
 * Checks the Dress 2 face. After the intro is finished, its hands must match the clock, and its
 * ambient frame must differ from the interactive one. A gear colour stored through the picker must
 * be applied by processConfig over a white gear.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotEquals;

import com.solrerio.wearables.ax.faces.dress2.AXDress2ConfigSettings;
import com.solrerio.wearables.ax.faces.dress2.AXDress2WatchFaceService;
import com.solrerio.wearables.ax.faces.dress2.AXDress2lWatchFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDress2WatchFaceTest {

    @Test
    public void turnsItsHandsToTheTimeDrawsLessInAmbientAndKeepsItsGearColour() {
        FaceRun run = new FaceRun(AXDress2WatchFaceService.class);
        AXDress2lWatchFace face = AXDress2lWatchFace.getInstance();
        // The intro has to end before the hands follow the clock.
        face.finishAnimation();
        GLRecorder.frame(run);
        FaceRun.assertHandsShowTime(face);

        // Records the interactive frame before the ambient switch, to compare with the ambient
        // frame.
        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);

        float[] gold = {0.8f, 0.6f, 0.2f, 1f};
        FaceRun.pickColor("AX_DRESS_2", "gear_colorable", gold);
        // Sets the gear to white so that the gold can only come from the stored setting.
        face.setGearColorizedRGBA(new float[]{1f, 1f, 1f, 1f});
        AXDress2ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        assertArrayEquals(gold, face.getGearColorizedRGBA(), 0f);
    }
}

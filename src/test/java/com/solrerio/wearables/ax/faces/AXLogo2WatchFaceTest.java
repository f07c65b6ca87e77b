/*
 * Checks the Logo 2 face, whose hands are drawn over crumbles held as JBox2D bodies. The first
 * test checks the hands and a tap on slot 3. It then wakes the face with the wake animation on,
 * and follows the first crumble body as it is scattered, falls, and stays still in ambient. The
 * second test checks that a stored dial colour becomes the clear colour. It also checks the sizes
 * and ids of two style lists.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solrerio.wearables.ax.faces.logo2.AXLogo2ConfigSettings;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2StyleOptions;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFaceService;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXLogo2WatchFaceTest {

    @Test
    public void turnsItsHandsTakesAComplicationAndDropsItsCrumblesOnWaking() {
        FaceRun run = new FaceRun(AXLogo2WatchFaceService.class);
        AXLogo2WatchFace face = AXLogo2WatchFace.getInstance();
        // The intro has to end before taps are taken and before the hands follow the clock.
        face.finishAnimation(); // taps wait for the intro to end
        GLRecorder.frame(run);
        FaceRun.assertHandsShowTime(face);
        assertEquals("face.TAPPED", run.dataAndTap(3, FaceRun.shortText("4", "face.TAPPED")));

        // Turns on the wake animation so that leaving ambient below replays the intro.
        face.setWakeAnimationMode(true);
        run.ambient(true);
        run.ambient(false); // waking plays the intro and scatters the crumbles below right of the centre
        Vec2 scattered = crumble(face).getPosition().clone();
        // The first crumble must start within a box from 0.75 to 1.5 in x and from -1.5 to -0.75
        // in y.
        assertTrue(scattered.x >= 0.75f && scattered.x <= 1.5f && scattered.y >= -1.5f && scattered.y <= -0.75f);
        face.finishAnimation();
        // After the intro is finished, two frames of physics must move the crumble.
        run.frames(2);
        Vec2 fallen = crumble(face).getPosition().clone();
        assertNotEquals(scattered, fallen);
        // The fallen position must hold valid numbers and lie within 2.5 of the origin.
        assertTrue(fallen.isValid() && fallen.length() < 2.5f);

        run.ambient(true); // no physics in ambient
        // Cloned, so that a moving body would not also change the saved position.
        Vec2 resting = crumble(face).getPosition().clone();
        run.frames(2);
        // Two more frames in ambient must leave the body exactly where it was.
        assertEquals(resting, crumble(face).getPosition());
    }

    @Test
    public void dialColourPickedInSettingsIsTheBackgroundAndTheSecondHandKeepsItsPlatings() {
        FaceRun run = new FaceRun(AXLogo2WatchFaceService.class);
        AXLogo2WatchFace face = AXLogo2WatchFace.getInstance();
        face.finishAnimation();
        float[] purple = {0.5f, 0.2f, 0.6f, 1f};
        FaceRun.pickColor("AX_LOGO_2", "dial_colorable", purple);
        // Sets the dial to black so that the purple can only come from the stored choice.
        face.setDialColorizedRGBA(new float[]{0f, 0f, 0f, 1f});
        AXLogo2ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        GLRecorder.frame(run);
        assertArrayEquals(purple, GLRecorder.clearColor, 0f);

        AXLogo2StyleOptions options = new AXLogo2StyleOptions();
        // Only one dial option exists, and the first second hand option has the id "silver".
        assertEquals(1, options.getStyleList("dial_colorable").size());
        assertEquals("silver", options.getStyleList("second_hand_colorable").get(0).getId());
    }

    /**
     * The first crumble is the body inside the first element of the face's private bodyContainers
     * list.
     */
    private static Body crumble(AXLogo2WatchFace face) {
        List<?> containers = (List<?>) FaceRun.field(face, "bodyContainers");
        return (Body) FaceRun.field(containers.get(0), "body");
    }
}

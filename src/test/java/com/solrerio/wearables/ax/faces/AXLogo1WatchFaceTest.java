/*
 * Starts the Logo 1 face service under Robolectric with GLRecorder shadowing GL. It then checks
 * what the face draws and how it reacts to taps, ambient mode and saved settings. The face is
 * reached through its singleton and through private fields read by reflection, so renaming one of
 * those fields breaks these tests.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.icu.util.GregorianCalendar;

import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1ConfigSettings;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFace;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.FloatBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXLogo1WatchFaceTest {

    @Test
    public void drawsTheTimeSpinsTheLogoOnATapAndOutlinesInAmbient() throws InterruptedException {
        FaceRun run = new FaceRun(AXLogo1WatchFaceService.class);
        AXLogo1WatchFace face = AXLogo1WatchFace.getInstance();
        GregorianCalendar time = FaceRun.time(face);
        // The minute text is the minute of the face's own time, zero-padded to two digits.
        assertEquals(String.format("%02d", time.get(GregorianCalendar.MINUTE)), text(face, "minuteText").getText());

        // A tap on the complication sent here is expected to hand back that complication's tap
        // action.
        assertEquals("face.TAPPED", run.dataAndTap(8, FaceRun.shortText("3", "face.TAPPED")));

        Thread.sleep(2600); // the face times its 2.5 s spin by the wall clock
        run.frames(1); // the spin the face starts with is over
        assertFalse(spinning(face));
        // With no spin running the face asks for 1 frame per second. A tap at the centre starts a
        // spin and raises the rate to 20.
        assertEquals(1, run.engine.getFramesPerSecond());
        run.tap(FaceRun.SIZE / 2, FaceRun.SIZE / 2);
        assertTrue(spinning(face));
        assertEquals(20, run.engine.getFramesPerSecond());

        run.ambient(true);
        assertTrue(text(face, "hourText").getDrawAsOutline());
    }

    @Test
    public void dialColourPickedInSettingsIsTheBackground() {
        FaceRun run = new FaceRun(AXLogo1WatchFaceService.class);
        AXLogo1WatchFace face = AXLogo1WatchFace.getInstance();
        float[] teal = {0.1f, 0.5f, 0.5f, 1f};
        FaceRun.pickColor("AX_LOGO_1", "dial_colorable", teal);

        // The dial is set to black first, so a teal clear colour can only come from processConfig
        // reading the picked colour.
        face.setDialColorizedRGBA(new float[]{0f, 0f, 0f, 1f});
        AXLogo1ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        GLRecorder.frame(run);
        // A delta of 0 demands exactly the floats that were picked.
        assertArrayEquals(teal, GLRecorder.clearColor, 0f);
    }

    /** The logo's lines index 46 vertices, and each has a texture coordinate for GL to read. */
    @Test
    public void theLogoHasATextureCoordinateForEachVertex() {
        new FaceRun(AXLogo1WatchFaceService.class);
        Object logo = FaceRun.field(AXLogo1WatchFace.getInstance(), "logo");
        assertEquals(((FloatBuffer) FaceRun.field(logo, "positionVertexBuffer")).capacity(),
                ((FloatBuffer) FaceRun.field(logo, "textureVertexBuffer")).capacity());
    }

    /**
     * Reads the logo's private animation flag by reflection.
     */
    private static boolean spinning(AXLogo1WatchFace face) {
        return (boolean) FaceRun.field(FaceRun.field(face, "logo"), "doingLogoAnimation");
    }

    private static GLUnicodeString text(AXLogo1WatchFace face, String name) {
        return (GLUnicodeString) FaceRun.field(face, name);
    }
}

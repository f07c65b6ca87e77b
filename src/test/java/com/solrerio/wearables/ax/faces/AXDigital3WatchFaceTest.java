/*
 * Checks the Digital 3 face, which writes the hour as words. Its complication slot 3 opens the
 * tapped action, and its minute text is outlined in ambient mode. A second test stores a red dial
 * colour through the picker. It then sets the dial to black and replays the config, and the next
 * frame's clear colour must be the red.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import com.solrerio.common.EnglishNumberToWords;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3ConfigSettings;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDigital3WatchFaceTest {

    @Test
    public void writesTheTimeInWordsTakesAComplicationAndOutlinesInAmbient() {
        FaceRun run = new FaceRun(AXDigital3WatchFaceService.class);
        AXDigital3WatchFace face = AXDigital3WatchFace.getInstance();
        FaceRun.time(face);
        int hour = face.getHour(DateFormat.is24HourFormat(RuntimeEnvironment.getApplication()));
        // The expected hour text is the word form from EnglishNumberToWords, made upper case, for
        // the same 12 or 24 hour value that the face uses.
        assertEquals(EnglishNumberToWords.convert(hour, false).toUpperCase(), text(face, "hourText").getText());

        face.finishAnimation(); // taps wait for the intro to end
        assertEquals("face.TAPPED", run.dataAndTap(3, FaceRun.shortText("5", "face.TAPPED")));

        // Records the interactive frame before the switch, so the ambient frame can be compared
        // with it.
        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertTrue(text(face, "minuteText").getDrawAsOutline());
        // The ambient frame must record a different set from the interactive one.
        assertNotEquals(interactive, GLRecorder.frame(run));
    }

    @Test
    public void dialColourPickedInSettingsIsTheBackground() {
        FaceRun run = new FaceRun(AXDigital3WatchFaceService.class);
        AXDigital3WatchFace face = AXDigital3WatchFace.getInstance();
        face.finishAnimation();
        float[] red = {0.7f, 0.1f, 0.1f, 1f};
        FaceRun.pickColor("AX_DIGITAL_3", "dial_colorable", red);

        // Sets the dial to black first, so the red can only come from the stored choice that
        // processConfig applies.
        face.setDialColorizedRGBA(new float[]{0f, 0f, 0f, 1f});
        AXDigital3ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        GLRecorder.frame(run);
        // The frame drawn after processConfig clears with the dial colour, which GLRecorder keeps
        // in clearColor.
        assertArrayEquals(red, GLRecorder.clearColor, 0f);
    }

    private static GLUnicodeString text(AXDigital3WatchFace face, String name) {
        return (GLUnicodeString) FaceRun.field(face, name);
    }
}

/*
 * Robolectric tests for the digital watch face: each test starts the face service through FaceRun,
 * then inspects the face singleton's private fields and its complications. The first test checks
 * the hour and minute text, a complication tap and its data, and the switch between outline and
 * filled text when ambient mode toggles. The second checks that a colour saved in settings reaches
 * the face and its complication text. GLRecorder shadows drawing, so frames can be compared.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.text.format.DateFormat;

import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1ConfigSettings;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFace;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.icu.util.GregorianCalendar;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDigital1WatchFaceTest {

    @Test
    public void drawsTheTimeTakesAComplicationAndOutlinesInAmbient() {
        FaceRun run = new FaceRun(AXDigital1WatchFaceService.class);
        AXDigital1WatchFace face = AXDigital1WatchFace.getInstance();
        GregorianCalendar time = FaceRun.time(face);
        // The hour is zero-padded to two digits and follows the device's 12/24-hour setting, so 9
        // shows as "09".
        assertEquals(String.format("%02d", face.getHour(DateFormat.is24HourFormat(RuntimeEnvironment.getApplication()))), text(face, "hourText").getText());
        assertEquals(String.format("%02d", time.get(GregorianCalendar.MINUTE)), text(face, "minuteText").getText());

        face.finishAnimation(); // taps wait for the intro to end
        // Slot 4 gets short-text data carrying a tap action; the value returned by the tap must be
        // that action.
        assertEquals("face.TAPPED", run.dataAndTap(4, FaceRun.shortText("12", "face.TAPPED")));
        assertEquals("12", run.complication(4).getShortText(run.complication(4).getComplicationData(), 0));

        // This frame is taken before ambient mode, so the later inequality shows ambient changes
        // what is drawn.
        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertTrue(text(face, "hourText").getDrawAsOutline());
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);
        assertFalse(text(face, "hourText").getDrawAsOutline());
    }

    @Test
    public void infoColourPickedInSettingsColoursTheComplications() {
        FaceRun run = new FaceRun(AXDigital1WatchFaceService.class);
        AXDigital1WatchFace face = AXDigital1WatchFace.getInstance();
        float[] green = {0.2f, 0.8f, 0.3f, 1f};
        FaceRun.pickColor("AX_DIGITAL_1", "info_colorable", green);

        // Resetting to white first means the next assertion can only pass if processConfig applied
        // the picked colour.
        face.setInfoColorizedRGBA(new float[]{1f, 1f, 1f, 1f});
        AXDigital1ConfigSettings.getInstance(RuntimeEnvironment.getApplication()).processConfig();
        assertArrayEquals(green, face.getInfoColorizedRGBA(), 0f);
        float[] text = run.complication(4).getComplicationTextColor();
        // Only RGB is compared, with zero tolerance, so alpha may differ.
        assertArrayEquals(new float[]{0.2f, 0.8f, 0.3f}, new float[]{text[0], text[1], text[2]}, 0f);
    }

    /**
     * The field is read by name, so renaming it in the face breaks these tests at run time.
     */
    private static GLUnicodeString text(AXDigital1WatchFace face, String name) {
        return (GLUnicodeString) FaceRun.field(face, name);
    }
}

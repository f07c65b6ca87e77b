/*
 * Checks the Dress 3 face, whose time and AM/PM text are measured by native graphics. It feeds a
 * ranged value to complication 3 and expects the step gauge and step text to follow. It also taps
 * slot 5, compares the ambient frame, and expects a dial plate picked in settings to reach the
 * face's dial model.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.wearable.complications.ComplicationData;

import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFace;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFaceService;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WearableConfigActivity;
import com.solrerio.wearables.ax.util.TextModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
public class AXDress3WatchFaceTest {

    @Test
    public void writesTheTimeAndFillsItsStepGaugeFromComplicationThree() {
        FaceRun run = new FaceRun(AXDress3WatchFaceService.class);
        AXDress3WatchFace face = AXDress3WatchFace.Companion.getInstance();
        FaceRun.time(face);
        // Both hour and minute are padded to two digits, so 9:05 reads "09:05".
        assertEquals(String.format("%02d:%02d", face.getHour(face.use24HourTime), face.getMinute()), face.getTimeModel().getText());
        // The time must render wider than the AM/PM text, and the AM/PM text must have a width
        // greater than zero.
        assertTrue(width(face.getTimeModel()) > width(face.getAmPmModel()) && width(face.getAmPmModel()) > 0);

        // A ranged value of 2500 out of 0 to 10000 should fill a quarter of the gauge.
        run.engine.onComplicationDataUpdate(3, new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(2500).setMinValue(0).setMaxValue(10000).build());
        run.frames(1);
        assertEquals(0.25f, face.getStepRangedModel().getProgress(), 0f);
        // The step text uses the default locale's grouping, formatted the same way here, for
        // example "2,500".
        assertEquals(String.format("%,d", 2500), face.getStepTextModel().getText());
        assertEquals("face.TAPPED", run.dataAndTap(5, FaceRun.shortText("5", "face.TAPPED")));

        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);

        // Option 1 of setting 0 must become the dial plate's style.
        String picked = FaceRun.pickInSettings(AXDress3WearableConfigActivity.class, 0, 1);
        assertEquals(picked, face.getDialPlateModel().getStyleElement().getId());
    }

    /**
     * Returns the text width in world units that the GL string holds after its texture is built.
     */
    private static float width(TextModelData text) {
        GLUnicodeString string = (GLUnicodeString) text.getTextModel();
        // Builds the texture first, so the width field read below is filled in for the current
        // text.
        string.getTexture();
        return (float) FaceRun.field(string, "textWidthWorldUnits");
    }
}

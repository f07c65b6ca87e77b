package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.icu.util.GregorianCalendar;
import android.text.format.DateFormat;

import com.solrerio.common.StyleElement;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2ConfigSettings;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2StyleOptions;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDigital2WatchFaceTest {

    @Test
    public void drawsTheTimeTakesAComplicationAndOutlinesInAmbient() {
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        AXDigital2WatchFace face = AXDigital2WatchFace.getInstance();
        GregorianCalendar time = FaceRun.time(face);
        String expected = face.getHour(DateFormat.is24HourFormat(RuntimeEnvironment.getApplication())) + ":"
                + String.format("%02d", time.get(GregorianCalendar.MINUTE));
        assertEquals(expected, ((GLUnicodeString) FaceRun.field(face, "timeText")).getText());

        assertEquals("face.TAPPED", run.dataAndTap(0, FaceRun.shortText("7", "face.TAPPED")));

        run.ambient(true);
        assertTrue(((GLUnicodeString) FaceRun.field(face, "timeText")).getDrawAsOutline());
    }

    @Test
    public void storedInfoColourIsRestoredAndColoursTheComplications() {
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        AXDigital2WatchFace face = AXDigital2WatchFace.getInstance();
        float[] blue = {0.1f, 0.4f, 0.9f, 1f};
        FaceRun.pickColor("AX_DIGITAL_2", "info_colorable", blue);
        StyleElement colorized = new AXDigital2StyleOptions().getStyleList("info_colorable").get(0);
        face.setInfoColor(colorized);
        AXDigital2ConfigSettings settings = AXDigital2ConfigSettings.getInstance(RuntimeEnvironment.getApplication());
        settings.saveCurrentDataToSharedPrefs();

        face.setInfoColor(AXDigital2StyleOptions.GRAY_INFO_DEFAULT);
        settings.processConfig();
        assertEquals("colorized", face.getInfoColor().getId());
        run.frames(1);
        assertArrayEquals(blue, run.complication(0).getComplicationTextColor(), 0f);
    }
}

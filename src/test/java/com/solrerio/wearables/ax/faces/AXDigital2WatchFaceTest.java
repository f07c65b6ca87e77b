/*
 * Checks the Digital 2 face on an engine that FaceRun builds, shows and draws. The first test
 * reads the face's private time text, taps complication 0, and checks that ambient mode outlines
 * the time. The second stores a blue info colour through the picker and saves it. It then resets
 * the face to gray and replays the stored config, so that the blue must come back from storage.
 * The third test serves a forecast file and seeds a step count, then reads the temperature and
 * steps the face shows.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.icu.util.GregorianCalendar;
import android.text.format.DateFormat;

import com.google.android.gms.fitness.FitnessStore;
import com.google.android.gms.fitness.data.DataType;
import com.solrerio.common.StyleElement;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2ConfigSettings;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2StyleOptions;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFaceService;
import com.solrerio.wearables.ax.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import replacement.weather.ForecastServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXDigital2WatchFaceTest {

    @Test
    public void drawsTheTimeTakesAComplicationAndOutlinesInAmbient() {
        // The constructor has already created, sized, shown and drawn the engine for three frames,
        // so the face singleton and its fields are in place.
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        AXDigital2WatchFace face = AXDigital2WatchFace.getInstance();
        GregorianCalendar time = FaceRun.time(face);
        // The hour is not padded and the minute is padded to two digits, so 9:05 gives "9:05". The
        // 12 or 24 hour choice follows the application's setting, as the face's does.
        String expected = face.getHour(DateFormat.is24HourFormat(RuntimeEnvironment.getApplication())) + ":"
                + String.format("%02d", time.get(GregorianCalendar.MINUTE));
        assertEquals(expected, ((GLUnicodeString) FaceRun.field(face, "timeText")).getText());

        // Complication 0 gets short text "7", and its centre is tapped. The result is the action
        // of the activity that the tap started, or null if none started.
        assertEquals("face.TAPPED", run.dataAndTap(0, FaceRun.shortText("7", "face.TAPPED")));

        run.ambient(true);
        assertTrue(((GLUnicodeString) FaceRun.field(face, "timeText")).getDrawAsOutline());
    }

    @Test
    public void storedInfoColourIsRestoredAndColoursTheComplications() {
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        AXDigital2WatchFace face = AXDigital2WatchFace.getInstance();
        float[] blue = {0.1f, 0.4f, 0.9f, 1f};
        // Stores blue for the face's info_colorable setting through the colour picker activity.
        FaceRun.pickColor("AX_DIGITAL_2", "info_colorable", blue);
        StyleElement colorized = new AXDigital2StyleOptions().getStyleList("info_colorable").get(0);
        // The first element of the info_colorable style list is the colorized entry, which the
        // assertion below expects to have the id "colorized".
        face.setInfoColor(colorized);
        AXDigital2ConfigSettings settings = AXDigital2ConfigSettings.getInstance(RuntimeEnvironment.getApplication());
        // Writes the face's current state, with the colorized element, to shared preferences. This
        // is the state that processConfig restores below.
        settings.saveCurrentDataToSharedPrefs();

        // Resets the face to the gray default first, so the check below can pass only if
        // processConfig reads the colorized choice back from storage.
        face.setInfoColor(AXDigital2StyleOptions.GRAY_INFO_DEFAULT);
        settings.processConfig();
        assertEquals("colorized", face.getInfoColor().getId());
        // A frame has to be drawn before the complication renderer takes on the restored text
        // colour.
        run.frames(1);
        assertArrayEquals(blue, run.complication(0).getComplicationTextColor(), 0f);
    }

    /** The face's own weather subscription shows the served temperature; its step slot, today's steps from its default provider. */
    @Test
    public void showsTheServedTemperatureAndTodaysSteps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server is started with this path while the file does not exist yet. That is why the
        // first read of the temperature below is expected to be empty.
        File data = new File(app.getCacheDir(), "forecast.json");
        ForecastServer server = ForecastServer.start(data.getPath());
        Start.locate(app, "51.5,-0.12");
        // With imperial units set, the expected reading is "68°" for this forecast file.
        WeatherDataAcquirer.getInstance().setUnit(WeatherData.Units.IMPERIAL, app);
        // Seeds 4321 steps at the current time, which is read later through the default provider
        // of the step slot.
        FitnessStore.addDataPoint(DataType.TYPE_STEP_COUNT_DELTA, System.currentTimeMillis(), 4321);
        try {
            FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
            GLUnicodeString temperature = (GLUnicodeString) FaceRun.field(AXDigital2WatchFace.getInstance(), "temperatureString");
            Start.runStartedServices(app); // the location its subscription asks for
            assertEquals("", temperature.getText());

            // Only now does the served file get its forecast, copied from the test resources.
            Files.copy(Paths.get(getClass().getResource("/weather/forecast.json").toURI()), data.toPath());
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            // Polls for up to 300 rounds of 100 ms, about 30 s, drawing a frame each round. It
            // stops as soon as the temperature text is no longer empty.
            for (int tenths = 0; tenths < 300 && temperature.getText().isEmpty(); tenths++) {
                Thread.sleep(100);
                run.frames(1);
            }
            assertEquals("68\u00B0", temperature.getText());

            int steps = AXDigital2WatchFaceService.COMPLICATION_CENTER_LEFT;
            // Hands the centre-left slot the data that its default provider gives, then draws a
            // frame so that the renderer holds the value.
            run.engine.onComplicationDataUpdate(steps, Start.fromDefaultProvider(run.engine, steps));
            run.frames(1);
            assertEquals(4321f, run.complication(steps).getComplicationData().getValue(), 0f);
        } finally {
            // Cleanup runs even when an assertion fails. It unsubscribes the weather, stops the
            // server, clears the fio.url system property and empties the fitness store, so later
            // tests in the same JVM do not inherit them.
            WeatherDataAcquirer.getInstance().unsubscribe(app);
            server.stop();
            System.clearProperty("fio.url");
            FitnessStore.clear();
        }
    }
}

/*
 * Takes the weather complication through a failed fetch and then a successful one. ForecastServer
 * serves the file at a cache path that is empty at first, so the first request publishes the
 * default of 0° and the sunny icon. Copying the forecast resource into that path lets a later
 * request publish 68° and the partly cloudy icon. The finally block undoes shared state: it
 * unsubscribes from the acquirer, stops the server and clears the fio.url system property.
 */
package com.solrerio.common.complication.provider;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import com.solrerio.common.R;
import com.solrerio.common.data.LocationUtils;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.wearables.ax.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import replacement.weather.ForecastServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherProviderServiceTest {

    @Test
    public void aFailedRequestPublishesTheDefaultAndTheRetryTheServedForecastForTheWatchsFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File data = new File(app.getCacheDir(), "forecast.json");
        ForecastServer server = ForecastServer.start(data.getPath());
        // Gives the watch a fix at 51.5, -0.12. The latitude check below confirms that the update
        // stored it.
        Start.locate(app, "51.5,-0.12");
        WeatherDataAcquirer.getInstance().setUnit(WeatherData.Units.IMPERIAL, app);
        try {
            ComplicationManager manager = Start.updateComplication(WeatherProviderService.class, 1,
                    ComplicationData.TYPE_SHORT_TEXT);
            assertEquals(51.5, LocationUtils.getLocation(app).latitude, 1e-9);
            assertPublished(manager, "0°", R.drawable.weather_sunny);

            Files.copy(Paths.get(getClass().getResource("/weather/forecast.json").toURI()), data.toPath());
            // Ten seconds of main-looper time lets any delayed work scheduled there run. The loop
            // then polls for up to 300 × 100 ms = 30 s, idling the looper each time, until the
            // text moves off 0°.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            for (int tenths = 0; tenths < 300 && shortText(manager).equals("0°"); tenths++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // 68° appears in imperial units, as set before the update.
            assertPublished(manager, "68°", R.drawable.weather_partly_cloudy);
        } finally {
            WeatherDataAcquirer.getInstance().unsubscribe(app);
            server.stop();
            System.clearProperty("fio.url");
        }
    }

    /**
     * Reads the short text published for complication id 1.
     */
    private static String shortText(ComplicationManager manager) {
        return manager.getPublished(1).getShortText().getText(RuntimeEnvironment.getApplication(), 0).toString();
    }

    private static void assertPublished(ComplicationManager manager, String text, int icon) {
        assertEquals(text, shortText(manager));
        assertEquals(icon, manager.getPublished(1).getIcon().getResId());
    }
}

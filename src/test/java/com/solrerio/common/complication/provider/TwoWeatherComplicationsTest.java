/*
 * Drives WeatherProviderService through two complication activations, then two deactivations.
 * After each removal it reads WeatherDataAcquirer's private mRegisteredReceiver flag by
 * reflection. The flag must stay true while one complication remains and turn false after the last
 * is gone.
 */
package com.solrerio.common.complication.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;

import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.wearables.ax.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** In a class of its own: the weather's subscription is a singleton that outlives a test. */
@RunWith(RobolectricTestRunner.class)
public class TwoWeatherComplicationsTest {

    @Test
    public void theWeatherStaysSubscribedWhileOneOfTwoComplicationsRemains() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Start.locate(app, "51.5,-0.12");
        // The flag is read through reflection, so the name must match the private field or
        // getDeclaredField throws NoSuchFieldException.
        Field subscribed = WeatherDataAcquirer.class.getDeclaredField("mRegisteredReceiver");
        subscribed.setAccessible(true);
        // buildService().create() runs the service's onCreate before the activation callbacks
        // arrive.
        WeatherProviderService service = Robolectric.buildService(WeatherProviderService.class).create().get();
        ComplicationManager manager = new ComplicationManager();

        service.onComplicationActivated(1, ComplicationData.TYPE_SHORT_TEXT, manager);
        service.onComplicationActivated(2, ComplicationData.TYPE_SHORT_TEXT, manager);
        service.onComplicationDeactivated(1);
        // Complication 2 is still active, so the flag must still be set.
        assertTrue((boolean) subscribed.get(WeatherDataAcquirer.getInstance()));

        service.onComplicationDeactivated(2);
        assertFalse((boolean) subscribed.get(WeatherDataAcquirer.getInstance()));
    }
}

/*
 * Checks that toggling the unit on the weather details screen converts the temperature shown. It
 * also checks that WeatherDataAcquirer keeps the new unit after the activity stops and a new
 * subscriber arrives.
 */
package com.solrerio.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WeatherProviderDetailsActivityTest {

    @Test
    public void theToggledUnitIsShownAndSticksThroughTheNextWeatherSubscribe() {
        Application app = RuntimeEnvironment.getApplication();
        WeatherDataAcquirer acquirer = WeatherDataAcquirer.getInstance();
        // Starts from imperial so the click has a unit to switch away from. The intent carries 68
        // with UNIT true.
        acquirer.setUnit(WeatherData.Units.IMPERIAL, app);
        ActivityController<WeatherProviderDetailsActivity> controller = Robolectric.buildActivity(
                WeatherProviderDetailsActivity.class, new Intent(app, WeatherProviderDetailsActivity.class)
                        .putExtra("TEMPERATURE", 68).putExtra("ICON", R.drawable.weather_sunny).putExtra("UNIT", true))
                .setup();

        controller.get().findViewById(R.id.temperature_unit).performClick();
        // 68 °F becomes (68 − 32) × 5/9 = 20, shown with the C suffix.
        assertEquals("20° C", ((TextView) controller.get().findViewById(R.id.weather_text)).getText().toString());
        controller.pause().stop();

        // A fresh subscribe must not reset the unit. The unsubscribe in finally keeps the
        // singleton's listener from reaching other tests.
        acquirer.subscribe(app, weatherData -> { });
        try {
            assertEquals(WeatherData.Units.METRIC, acquirer.getUnit(app));
        } finally {
            acquirer.unsubscribe(app);
        }
    }
}

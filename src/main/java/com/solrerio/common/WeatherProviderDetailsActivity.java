/*
 * Shows a weather reading passed in through the launching intent (temperature, icon resource and
 * unit flag) and lets the user switch between Fahrenheit and Celsius. onCreate binds the views,
 * copies the intent extras into fields, then renders the unit label, the temperature text and the
 * icon. The unit button flips isFahrenheit and converts the stored temperature string in place.
 * When the activity stops, the shown unit is stored through WeatherDataAcquirer and every
 * complication backed by WeatherProviderService is asked to refresh.
 */
package com.solrerio.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.wearable.complications.ProviderUpdateRequester;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.complication.provider.WeatherProviderService;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.ui.PermissionActivity;

public class WeatherProviderDetailsActivity extends Activity {

    private static final String TAG = WeatherProviderDetailsActivity.class.getSimpleName();

    /**
     * Counted as one character by the span offsets in setUnits.
     */
    private String degreeSymbol = "\u00B0";

    SharedPreferences preferences;

    // Weather variables
    private String temperature, temperatureUnit;
    /**
     * Starts from the intent extra, is flipped by the unit button, and is persisted by onStop.
     */
    private boolean isFahrenheit;

    // UI variables
    private TextView temperatureTextView;
    private ImageView iconView;
    private Button temperatureUnitButton;
    /**
     * Drawable resource id taken from the intent; -1 when the extra is absent.
     */
    private int weatherIconResId;

    /**
     * Handles weather data acquisition callbacks
     */
    WeatherDataAcquirer.WeatherDataCallback weatherDataCallback = new WeatherDataAcquirer.WeatherDataCallback() {
        @Override
        public void onResult(WeatherData weatherData) {
            // Once we get weather data back, call for all to update the complication with new data
            ComponentName componentName = new ComponentName(getApplicationContext(),
                    WeatherProviderService.class);
            // The received WeatherData is not read here; requestUpdateAll asks the system to fetch
            // fresh data from WeatherProviderService for each complication it backs.
            ProviderUpdateRequester requester = new ProviderUpdateRequester(getApplicationContext(), componentName);
            requester.requestUpdateAll();

        }
    };

    /**
     * Handles permission request results
     */
    PermissionActivity.PermActCallback permActCallback = new PermissionActivity.PermActCallback() {
        // Subscribes only when the permission is granted; on a denial the activity keeps showing
        // the intent data and does not subscribe.
        @Override
        public void onResult(String permission, boolean isGranted) {
            // Finished asking for permission
            if (isGranted) { // Permission obtained
                // Permissions granted so subscribe to weather data
                WeatherDataAcquirer.getInstance().subscribe(WeatherProviderDetailsActivity.this, weatherDataCallback);

            }
        }
    };

    /**
     * Gets the weather data that was sent into this activity and parses it
     */
    private void getWeatherData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Kept as a string so it can be joined with the unit suffix, and switchUnits parses it
            // back as a float. Missing extras give 0, an icon id of -1 and Fahrenheit.
            temperature = String.valueOf(intent.getIntExtra("TEMPERATURE", 0));
            weatherIconResId = intent.getIntExtra("ICON", -1);
            isFahrenheit = intent.getBooleanExtra("UNIT", true);
        }
        else {
            // With no intent, the activity shows 0 degrees Fahrenheit with the sunny icon.
            temperature = "0";
            weatherIconResId = R.drawable.weather_sunny;
            isFahrenheit = true;
        }
    }

    /**
     * Initializes unit button and sets on click listener to change the units
     */
    private void initializeUnitButton() {
        temperatureUnitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first because switchUnits reads the new value to pick the
                // conversion direction and to relabel the button.
                isFahrenheit = !isFahrenheit;
                switchUnits();
            }
        });
    }

    /**
     * Loads the units, temperature and weather icon
     **/
    private void loadWeatherData() {
        // setUnits must run before setTemperature because it assigns temperatureUnit, which
        // setTemperature appends.
        setUnits();
        setTemperature();
        setWeatherIcon();
    }

    /**
     * Saves the selected units and updates the complications
     */
    private void saveUnits() {
        WeatherData.Units units = isFahrenheit ? WeatherData.Units.IMPERIAL :
                WeatherData.Units.METRIC;
        WeatherDataAcquirer.getInstance().setUnit(units, WeatherProviderDetailsActivity.this);
        WeatherData.Units u = WeatherDataAcquirer.getInstance().getUnit(getApplicationContext());
        updateComplications();
    }

    /**
     * Sets the temperature text view
     */
    private void setTemperature() {
        temperatureTextView.setText(temperature + temperatureUnit);
    }

    /**
     * Sets the temperature variables and sets the temperature button
     */
    private void setUnits() {
        // The label "°F / °C" has seven characters: ° at 0 and 5, F at 1, slash at 3, C at 6. For
        // Fahrenheit, 0..2 ("°F") is accented and bold and 3..7 ("/ °C") is grey. For Celsius,
        // 0..5 ("°F / ") is grey and 5..7 ("°C") is accented and bold.
        String str = degreeSymbol + "F" + " / " + degreeSymbol + "C";
        SpannableStringBuilder spanString = new SpannableStringBuilder(str);
        int accentColor = ResourcesCompat.getColor(getResources(), R.color.microapp_accent_color, null);
        int subTextColor = ResourcesCompat.getColor(getResources(), R.color.grey, null);

        ForegroundColorSpan span = new ForegroundColorSpan(accentColor);
        ForegroundColorSpan grey = new ForegroundColorSpan(subTextColor);
        StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);
        if (isFahrenheit) {
            spanString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(bss, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(grey, 3, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            temperatureUnit = degreeSymbol + " F";
        } else {
            spanString.setSpan(grey, 0, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(span, 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(bss, 5, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            temperatureUnit = degreeSymbol + " C";
        }
        temperatureUnitButton.setText(spanString);
    }

    /**
     * Sets the weather icon image view
     */
    private void setWeatherIcon() {
        iconView.setImageResource(weatherIconResId);
    }

    private void switchUnits() {

        setUnits();

        // Converts the currently shown value and rounds to whole degrees. For example, 20 °C
        // becomes 20 × 1.8 + 32 = 68 °F. Each toggle rounds again, so a round trip need not return
        // the start: 69 °F becomes round(20.56) = 21 °C, and then round(69.8) = 70 °F.
        float temp = Float.parseFloat(temperature);
        if (isFahrenheit) { // convert to fahrenheit
            temperature = String.valueOf(Math.round(temp * 1.8f + 32f));
        } else { // convert to celsius
            temperature = String.valueOf(Math.round((temp - 32f) * 0.5555556f));
        }
        setTemperature();

    }

    /**
     * Asks the system to refresh every complication backed by WeatherProviderService after the
     * unit is saved.
     */
    private void updateComplications() {
        ComponentName componentName = new ComponentName(getApplicationContext(),
                WeatherProviderService.class);
        ProviderUpdateRequester requester = new ProviderUpdateRequester(getApplicationContext(), componentName);
        requester.requestUpdateAll();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_provider_details);

        // Get views
        temperatureTextView = findViewById(R.id.weather_text);
        iconView = findViewById(R.id.weather_icon);
        temperatureUnitButton = findViewById(R.id.temperature_unit);

        // Get default shared preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Parse weather data and set the data
        getWeatherData();
        // The views must be bound before this call because loadWeatherData writes to them.
        // getWeatherData must fill the fields it displays before it runs.
        loadWeatherData();

        // Initialize unit button (switch units)
        initializeUnitButton();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop and saves whichever unit is showing, even if the button was never
        // pressed.
        saveUnits();
    }
}

/*
 * Supplies temperature and weather-icon complication data. Activation records the complication id
 * in a set shared by all instances. It then subscribes to WeatherDataAcquirer, either at once or
 * after a permission result grants location access. Each weather result asks the system to refresh
 * every complication of this provider. Each refresh reads the acquirer's cached weather, picks an
 * icon and a unit flag, and sends short-text or icon data whose tap opens
 * WeatherProviderDetailsActivity with the shown values. Deactivating the last recorded id
 * unsubscribes.
 */
package com.solrerio.common.complication.provider;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.support.wearable.complications.ProviderUpdateRequester;
import android.util.Log;

import com.solrerio.common.R;
import com.solrerio.common.WeatherProviderDetailsActivity;
import com.solrerio.common.data.WeatherData;
import com.solrerio.common.data.WeatherDataAcquirer;
import com.solrerio.common.ui.PermissionActivity;

import java.util.HashSet;
import java.util.Set;

/**
 * Complication provider for temperature service
 */
public class WeatherProviderService extends ComplicationProviderService {

  private static final String TAG = "WeatherProviderService";

  /**
   * Static, so every service instance shares it. Because it is a set, activating the same id twice
   * records it once, and one deactivation removes it.
   */
  private static final Set<Integer> activeComplicationIds = new HashSet<>();


  /**
   * The weatherData argument is not read. requestUpdateAll makes the system call
   * onComplicationUpdate for this provider's complications, and those calls read
   * getCacheWeatherData instead.
   */
  WeatherDataAcquirer.WeatherDataCallback weatherDataCallback =
      new WeatherDataAcquirer.WeatherDataCallback() {
        @Override
        public void onResult(WeatherData weatherData) {
          ComponentName componentName = new ComponentName(getApplicationContext().getPackageName(),WeatherProviderService.class.getName());
          ProviderUpdateRequester providerUpdateRequester = new ProviderUpdateRequester(getApplicationContext(), componentName);
          providerUpdateRequester.requestUpdateAll();
        }
      };

  /**
   * Subscribes only when granted is true. After a denial there is no subscription until a later
   * activation asks for the permission again.
   */
  PermissionActivity.PermActCallback permActCallback =
      new PermissionActivity.PermActCallback() {
        @Override
        public void onResult(String permission, boolean granted) {
          new StringBuilder("onResult: ").append(permission).append(", ").append(granted);
          if (granted) {
            WeatherDataAcquirer.getInstance().subscribe(WeatherProviderService.this, weatherDataCallback);
          }
        }
      };

  @Override
  public void onComplicationActivated(int complicationId, int dataType, ComplicationManager complicationManager) {
    activeComplicationIds.add(complicationId);
    // When requestLocationIfNeeded returns true, subscribing is left to permActCallback. When it
    // returns false, the subscription is made here at once.
    if (!PermissionActivity.requestLocationIfNeeded(this, permActCallback)) {
      WeatherDataAcquirer.getInstance().subscribe(this, weatherDataCallback);
    }
  }

  @Override
  public void onComplicationDeactivated(int complicationId) {
    // Unsubscribes only once no complication of this provider remains active.
    activeComplicationIds.remove(complicationId);
    if (activeComplicationIds.isEmpty()) {
      WeatherDataAcquirer.getInstance().unsubscribe(this);
    }
  }

  @Override
  public void onComplicationUpdate(
          final int complicationId,
          final int dataType,
          final ComplicationManager complicationManager) {

    int icon;
    int degree;
    WeatherData.WeatherCode weatherCode;
    WeatherData.Units currentUnit;
    // Stays true when there is no cached data or when the unit matches none of the listed cases.
    boolean isFahrenheit = true;//default F

    WeatherData weatherData = WeatherDataAcquirer.getInstance().getCacheWeatherData();
    if(weatherData != null){
      // The cast truncates toward zero, so 72.9 shows as 72 and -3.7 as -3.
      degree = (int) WeatherDataAcquirer.getInstance().getCacheWeatherData().temp;
      weatherCode = WeatherDataAcquirer.getInstance().getCacheWeatherData().weatherCode;
      currentUnit = WeatherDataAcquirer.getInstance().getUnit(getApplicationContext());

      // Codes without a case fall back to the sunny drawable.
      switch (weatherCode){
        case SUNNY:
          icon = R.drawable.weather_sunny;
          break;
        case WINDY:
          icon = R.drawable.weather_windy;
          break;
        case CLEAR_NIGHT2:
          icon = R.drawable.weather_clear_night2;
          break;
        case HUMID2:
          icon = R.drawable.weather_humid2;
          break;
        case RAIN:
          icon = R.drawable.weather_rain;
          break;
        case CLEAR_NIGHT:
          icon = R.drawable.weather_clear_night;
          break;
        case FOG1:
          icon = R.drawable.weather_fog1;
          break;
        case SNOW_ICE:
          icon = R.drawable.weather_snow_ice;
          break;
        case CLOUDY:
          icon = R.drawable.weather_cloudy;
          break;
        case PARTLY_CLOUDY:
          icon = R.drawable.weather_partly_cloudy;
          break;
        case PARTLY_CLOUDY_NIGHT:
          icon = R.drawable.weather_partly_cloudy_night;
          break;
        case SUNNY2:
          icon = R.drawable.weather_sunny2;
          break;
        case SNOW:
          icon = R.drawable.weather_snow;
          break;
        case PARTLY_CLOUDY_RAIN:
          icon = R.drawable.weather_partly_cloudy_rain;
          break;
        default:
          icon = R.drawable.weather_sunny;

      }

      // Only this boolean travels to the details activity, and the temperature itself is not
      // converted. METRIC and KELVIN both mark it as non-Fahrenheit.
      switch (currentUnit){
        case IMPERIAL:
          isFahrenheit = true;
          break;
        case METRIC:
          isFahrenheit = false;
          break;
        case KELVIN:
          isFahrenheit = false;
          break;
        default:
          isFahrenheit = true;
          break;

      }

    }else{//default values
      // Without cached data the complication shows 0° with the sunny icon, and isFahrenheit keeps
      // its true default.
      icon = R.drawable.weather_sunny;
      degree = 0;
      weatherCode = WeatherData.WeatherCode.SUNNY;
    }

    // A degree of 21 gives the text "21°".
    String text = String.valueOf(degree)+"\u00b0";
    "onComplicationUpdate: ".concat(text).concat(", ").concat(String.valueOf(weatherCode));

    ComplicationData complicationData = null;

    Intent intent = new Intent(getApplicationContext(), WeatherProviderDetailsActivity.class);
    intent.putExtra("TEMPERATURE",degree);
    intent.putExtra("ICON",icon);
    intent.putExtra("UNIT", isFahrenheit);
    // Request code 0 and an intent that differs only in its extras make every call share one
    // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras with the latest values, so every
    // complication's tap opens the newest reading.
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    // Only the short-text and icon types get data. Any other type is at most logged, and nothing
    // is sent.
    switch (dataType) {
      case ComplicationData.TYPE_SHORT_TEXT:
        complicationData =
                new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(text))
                        .setIcon(Icon.createWithResource(
                                getApplicationContext(),
                                icon))
                        .setTapAction(pendingIntent)
                        .build();
        break;
      case ComplicationData.TYPE_ICON:
        complicationData =
                new ComplicationData.Builder(ComplicationData.TYPE_ICON)
                        .setIcon(Icon.createWithResource(
                                getApplicationContext(),
                                icon))
                        .setTapAction(pendingIntent)
                        .build();
        break;
      default:
        if (Log.isLoggable(TAG, Log.WARN)) {
          Log.w(TAG, "Unexpected complication type " + dataType);
        }
    }
    if (complicationData != null) {
      complicationManager.updateComplicationData(complicationId, complicationData);

    }
  }
}

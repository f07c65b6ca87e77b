/*
 * A response object filled by Gson from a forecast JSON reply, holding a current-conditions block
 * and a list of daily entries. Its getters answer the ResponseBase questions from these blocks.
 * Most of them return defaults (0, or true for isDayTime) when the needed block is missing, and
 * they convert temperatures between Fahrenheit and Celsius on request. Times in the reply are
 * epoch seconds and are returned as milliseconds. Weather codes come from the precipitation
 * intensity first and from the icon text second.
 */
package com.solrerio.weatherapi.fio;

import com.solrerio.common.Utils;
import com.solrerio.weatherapi.GsonHelper;
import com.solrerio.weatherapi.ResponseBase;
import com.solrerio.weatherapi.WeatherApi;
import com.google.gson.annotations.Expose;

public class FioCurrentlyResponse extends ResponseBase {

    /**
     * A precipitation intensity at or above this value marks a thunderstorm, whatever the icon
     * says.
     */
    public static final float THUNDERSTORM_PRECIP_INTENSITY = 0.75F;

    @Expose
    Currently currently;
    @Expose
    public Daily daily;

    //Converts a temperature from an unit into another one.
    private float convertTemperature(boolean isSourceF, boolean isDestF, float temp) {
        if (isSourceF && !isDestF) {
            // Fahrenheit to Celsius turns 212 into 100, the other branch turns 100 back into 212,
            // and equal units pass through unchanged.
            return (temp - 32) / 1.8f;
        } else if (!isSourceF && isDestF) {
            return temp * 1.8f + 32;
        }
        return temp;
    }

    public static WeatherApi.WeatherCode getWeatherCode(Currently currently) {
        // Intensity is checked before the icon, so 0.8 with a clear-day icon still reports
        // THUNDER_STORM.
        if (currently.precipIntensity >= THUNDERSTORM_PRECIP_INTENSITY) {
            return WeatherApi.WeatherCode.THUNDER_STORM;
        }

        String icon = currently.icon;
        // Exact names are matched first, then substrings in the listed order; an icon that matches
        // none of them falls back to SUNNY2.
        if (icon.equalsIgnoreCase("clear-day")) {
            return WeatherApi.WeatherCode.SUNNY2;
        } else if (icon.equalsIgnoreCase("clear-night")) {
            return WeatherApi.WeatherCode.CLEAR_NIGHT;
        } else if (icon.equalsIgnoreCase("partly-cloudy-day")) {
            return WeatherApi.WeatherCode.PARTLY_CLOUDY;
        } else if (icon.equalsIgnoreCase("partly-cloudy-night")) {
            return WeatherApi.WeatherCode.PARTLY_CLOUDY_NIGHT;
        } else if (icon.equalsIgnoreCase("cloudy")) {
            return WeatherApi.WeatherCode.CLOUDY;
        } else if (icon.contains("rain")) {
            return WeatherApi.WeatherCode.RAIN;
        } else if (icon.contains("snow")) {
            return WeatherApi.WeatherCode.SNOW;
        } else if (icon.contains("sleet")) {
            return WeatherApi.WeatherCode.SNOW_ICE;
        } else if (icon.contains("wind")) {
            return WeatherApi.WeatherCode.WINDY;
        } else if (icon.contains("fog")) {
            return WeatherApi.WeatherCode.FOG1;
        } else if (icon.contains("thunderstorm")) {
            return WeatherApi.WeatherCode.THUNDER_STORM;
        }

        return WeatherApi.WeatherCode.SUNNY2;
    }

    @Override
    public float getTemperature(boolean isSourceF, boolean isDestF) {
        if (currently == null) {
            return 0f;
        }
        return convertTemperature(isSourceF, isDestF, currently.temperature);
    }

    @Override
    public float getTemperatureMax(boolean isSourceF, boolean isDestF) {
        if (daily == null || daily.data == null || daily.data.length == 0) {
            return 0f;
        }
        // The first daily entry supplies max, min, sunrise and sunset.
        return convertTemperature(isSourceF, isDestF, daily.data[0].temperatureHigh);
    }

    @Override
    public float getTemperatureMin(boolean isSourceF, boolean isDestF) {
        if (daily == null || daily.data == null || daily.data.length == 0) {
            return 0f;
        }
        return convertTemperature(isSourceF, isDestF, daily.data[0].temperatureLow);
    }

    @Override
    public boolean isDayTime() {
        if (currently == null) {
            return true;
        }
        // Daytime means the icon text contains day, as in clear-day or partly-cloudy-day.
        return currently.icon.contains("day");
    }

    @Override
    public boolean isValid() {
        return currently != null;
    }

    @Override
    public int getWeatherCode() {
        if (currently == null) {
            return 0;
        }
        // Returns the enum ordinal, so the numbering follows WeatherCode's declaration order; 0 is
        // also returned when there is no current block.
        return getWeatherCode(currently).ordinal();
    }

    @Override
    public DailyData[] getDailyForecastData(boolean isSourceF, boolean isDestF) {
        // Conversions work on copies; when no conversion applies, the parsed array itself is
        // returned and is shared with the caller.
        DailyData[] data = new DailyData[daily.data.length];
        if (isSourceF && !isDestF) {
            for (int i = 0; i < data.length; i++) {
                data[i] = new DailyData(daily.data[i]);
                data[i].temperatureHigh = Utils.convertToCelsius(data[i].temperatureHigh);
                data[i].temperatureLow = Utils.convertToCelsius(data[i].temperatureLow);
            }
            return data;

        }if (!isSourceF && isDestF) {
            for (int i = 0; i < data.length; i++) {
                data[i] = new DailyData(daily.data[i]);
                data[i].temperatureHigh = Utils.convertToFahrenheit(data[i].temperatureHigh);
                data[i].temperatureLow = Utils.convertToFahrenheit(data[i].temperatureLow);
            }
            return data;
        }
        return daily.data;
    }

    @Override
    public long getSunriseTime() {
        if (daily == null || daily.data == null || daily.data.length == 0) {
            return 0;
        }
        // Reply times are seconds, multiplied by 1000 to give milliseconds.
        return daily.data[0].sunriseTime * 1000;
    }

    @Override
    public long getSunsetTime() {
        if (daily == null || daily.data == null || daily.data.length == 0) {
            return 0;
        }
        return daily.data[0].sunsetTime * 1000;
    }

    @Override
    public float getPrecipIntensity() {
        if (currently == null) {
            return 0f;
        }
        return currently.precipIntensity;
    }

    @Override
    public long getDataTimestamp() {
        if (currently == null) {
            return 0L;
        }
        // A zero time falls back to requestTimestamp, which FioRequestUrl sets from
        // System.currentTimeMillis() and copies in during parsing.
        if (currently.time == 0L) {
            return requestTimestamp;
        }
        return currently.time * 1000;
    }

    public String toJson() {
        return GsonHelper.getInstance().gson.toJson(this);
    }

    @Override
    public String toString() {
        // A valid response prints as its Gson JSON; any other falls back to ResponseBase's text.
        if (isValid()) {
            return toJson();
        }
        return super.toString();
    }
}

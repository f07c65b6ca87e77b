/*
 * Wraps the array of per-day forecast entries; toString joins each entry's own text.
 */
package com.solrerio.weatherapi.fio;

import com.google.gson.annotations.Expose;

import java.util.Arrays;

public class Daily {
    @Expose
    public DailyData[] data;

    @Override
    public String toString() {
        return Arrays.toString(data);
    }

}

package com.solrerio.weatherapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson of the weather client. Responses mark what they read and write with @Expose, so only
 * those fields are (de)serialized: request, respond and requestTimestamp stay out of toJson.
 */
public class GsonHelper {
    private static final GsonHelper INSTANCE = new GsonHelper();

    public final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static GsonHelper getInstance() {
        return INSTANCE;
    }
}

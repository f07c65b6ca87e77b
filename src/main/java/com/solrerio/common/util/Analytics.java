/*
 * Sends analytics events and user properties through Firebase Analytics, and does nothing when
 * SystemProperty reports isChinaLE for the given context. Both logEvent overloads pack an item id
 * and a content type into a Bundle and pass it to logCustomEvent, which makes the one Firebase
 * logEvent call. The enum overload picks a fixed event name for each EventName, and the other
 * overload uses Firebase's select-content event. setUserProperties sets two user properties: a
 * distinctive_id read from a content provider, and the SKU system property.
 */
package com.solrerio.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.solrerio.common.system.SystemProperty;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Class in charge of handle all Google Firebase Analytics
 */
public class Analytics {

    private static final String TAG = Analytics.class.getSimpleName();

    /**
     * Each constant maps to one fixed Firebase event name in logEvent(Context, EventName, String,
     * String).
     */
    public enum EventName {
        Complication,
        MicroApp,
        Notification,
        Settings,
        Watchface
    }

    /**
     * params must not be null. After the event is logged, its content type and item_id are read
     * back out of the bundle, so a null bundle throws NullPointerException after the event has
     * already been sent.
     */
    public static void logCustomEvent(Context context, String itemName, Bundle params) {
        if (SystemProperty.getInstance().isChinaLE(context)) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(itemName, params);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("item_name = ");
        stringBuilder.append(itemName);
        stringBuilder.append(" | content_type = ");
        stringBuilder.append(params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
        stringBuilder.append(TextUtils.isEmpty(params.getString("item_id"))
                ? ""
                : " | item_id = " + params.getString("item_id"));
    }

    public static void logEvent(Context context, EventName eventName, String itemId, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        String itemName;
        // A null eventName throws NullPointerException here. Every current constant has its own
        // case, so default is reached only by a constant added without one, and it falls back to
        // watchface_event.
        switch (eventName) {
            case Complication:
                itemName = "complication_event";
                break;
            case Notification:
                itemName = "notification_event";
                break;
            case Watchface:
                itemName = "watchface_event";
                break;
            case Settings:
                itemName = "watchface_settings_event";
                break;
            case MicroApp:
                itemName = "micro_app_event";
                break;
            default:
                itemName = "watchface_event";
                break;
        }
        logCustomEvent(context, itemName, bundle);
    }

    public static void logEvent(Context context, String itemId, String contentType){
        Bundle bundle = new Bundle();
        bundle.putString("item_id", itemId);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        logCustomEvent(context, FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public static void setUserProperties(Context context) {
        if (SystemProperty.getInstance().isChinaLE(context)) {
            return;
        }
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        try {
            Uri uri = Uri.parse("content://com.solrerio.wearables.battery.propertyprovider/property/distinctive_id");
            // If the query throws, the catch below logs it. If the cursor is null or has no first
            // row, distinctive_id is not set. In every one of these cases the SKU property is
            // still set afterwards.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String distinctive_id = cursor.getString(cursor.getColumnIndex("distinctive_id"));
                    // A null or empty id is skipped rather than sent as a property value.
                    if (!TextUtils.isEmpty(distinctive_id)) {
                        firebaseAnalytics.setUserProperty("distinctive_id", distinctive_id);
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Cannot send FireBase analytics of Battery Saver, Error:  " + e);
        }
        // Runs whether or not the distinctive_id lookup succeeded, because it sits outside the try
        // block.
        firebaseAnalytics.setUserProperty("SKU", SystemProperty.getInstance().getSystemProperty("ro.oem.sku"));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SKU = ");
        stringBuilder.append(SystemProperty.getInstance().getSystemProperty("ro.oem.sku"));
    }
}

/*
 * Lets the user pick a month and day with two number pickers and returns the choice as epoch
 * milliseconds in the result intent. An optional incoming millisecond value sets the initial
 * selection.
 */
package com.solrerio.common.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.icu.text.DateFormatSymbols;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.widget.NumberPicker;

import com.solrerio.common.R;

import java.lang.reflect.Field;

public class DatePickerActivity extends WearableActivity {
    public static final String EXTRA_DAY = "day";

    /**
     * Month names come from the default locale, and index 0 is the first month, matching the
     * zero-based values of Calendar.MONTH.
     */
    private static final String[] MONTHS = new DateFormatSymbols().getMonths();

    private NumberPicker month;
    private NumberPicker day;

    private static final String TAG = DatePickerActivity.class.getSimpleName();

    /**
     * Reaches NumberPicker's private divider drawable through reflection and replaces it with a
     * solid colour. If the field is not found, the loop ends without a change; if setting it
     * throws, the error is logged and the default divider stays.
     */
    private void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
                break;
            }
        }
    }

    public void doCancel(View v) {
        finish();
    }

    public void doConfirm(View v) {
        // Only the month and day are set, so the year and time of day come from the current
        // moment.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MONTH, month.getValue());
        c.set(Calendar.DAY_OF_MONTH, day.getValue());

        Intent intent = new Intent();
        intent.putExtra(EXTRA_DAY, c.getTimeInMillis());
        setResult(RESULT_OK, intent);

        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_picker);

        month = (NumberPicker) findViewById(R.id.month);
        day = (NumberPicker) findViewById(R.id.day);

        // The range 0 to 11 lines up with Calendar.MONTH, so the picker value can be passed
        // straight through.
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(MONTHS);
        setDividerColor(month, getColor(R.color.microapp_accent_color));

        day.setMinValue(1);
        day.setMaxValue(31);
        setDividerColor(day, getColor(R.color.microapp_accent_color));

        // The value -1 means no initial date was supplied, and the pickers are left as they are.
        long initalValue = getIntent().getLongExtra(EXTRA_DAY, -1);
        if (initalValue != -1) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(initalValue);
            month.setValue(c.get(Calendar.MONTH));
            day.setValue(c.get(Calendar.DAY_OF_MONTH));
        }
    }
}

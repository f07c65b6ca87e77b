package com.solrerio.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.icu.util.Calendar;
import android.widget.NumberPicker;

import com.solrerio.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    @Test
    public void pickedDateIsReturnedAsDay() {
        Calendar start = Calendar.getInstance();
        start.set(2023, Calendar.NOVEMBER, 14);
        DatePickerActivity picker = Robolectric.buildActivity(DatePickerActivity.class,
                new Intent().putExtra("day", start.getTimeInMillis())).setup().get();
        NumberPicker month = picker.findViewById(R.id.month);
        NumberPicker day = picker.findViewById(R.id.day);
        assertEquals(Calendar.NOVEMBER, month.getValue());
        assertEquals(14, day.getValue());

        day.setValue(3);
        picker.findViewById(R.id.confirm).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Calendar picked = Calendar.getInstance();
        picked.setTimeInMillis(shadowOf(picker).getResultIntent().getLongExtra("day", -1));
        assertEquals(Calendar.NOVEMBER, picked.get(Calendar.MONTH));
        assertEquals(3, picked.get(Calendar.DAY_OF_MONTH));
    }
}

package com.solrerio.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solrerio.common.data.DataAcquirer;
import com.solrerio.common.styleable.StyleData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsProviderTest {
    @Test
    public void savedStyleIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        StyleData style = new StyleData();
        style.dialColor = "metallic_blue";
        style.handColorizedRGBA = new float[]{1f, 0.5f, 0f, 1f};
        SettingsProvider.getInstance("digital_test", context)
                .saveJson(DataAcquirer.getInstance().gson.toJson(style));

        // A fresh read of the preferences file the provider writes.
        String json = context.getSharedPreferences("digital_test", 0).getString("json key", "");
        StyleData read = DataAcquirer.getInstance().gson.fromJson(json, StyleData.class);
        assertEquals("metallic_blue", read.dialColor);
        assertArrayEquals(new float[]{1f, 0.5f, 0f, 1f}, read.handColorizedRGBA, 0f);
        assertNull(read.timeZone);
        assertEquals(json, SettingsProvider.getInstance("digital_test", null).getJson());
    }
}

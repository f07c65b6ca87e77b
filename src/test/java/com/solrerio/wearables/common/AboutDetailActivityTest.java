/*
 * Starts the about screen in Robolectric and checks that the first row of its settings list shows
 * the version text "1.0.1".
 */
package com.solrerio.wearables.common;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solrerio.wearables.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutDetailActivityTest {

    @Test
    public void showsTheAppVersionFirst() {
        AboutDetailActivity about = Robolectric.buildActivity(AboutDetailActivity.class).setup().get();
        RecyclerView list = about.findViewById(R.id.settings_list);
        // The list is laid out into a 454 by 454 box first, because
        // findViewHolderForAdapterPosition only returns holders for laid-out rows and gives null
        // otherwise.
        list.layout(0, 0, 454, 454);
        TextView first = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_name);
        assertEquals("1.0.1", first.getText().toString());
    }
}

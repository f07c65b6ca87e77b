/*
 * Entry activity that opens the category screen at once and finishes, so pressing back from
 * categories does not return to a blank screen.
 */
package com.solrerio.wearables.ax.microapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, AXCategoryActivity.class);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows a success or failure icon with a message, then finishes itself after a delay. The type,
 * message and delay in milliseconds come from intent extras, defaulting to success and 3000 ms.
 */
package com.solrerio.wearables.common.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.wearables.R;

public class ConfirmationActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_DELAY = "delay";

    public static final int TYPE_SUCCESS = 0;
    public static final int TYPE_FAILURE = 1;

    private Handler handler;
    private ImageView icon;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmation);
        icon = findViewById(R.id.icon);
        message = findViewById(R.id.message);
        // A missing type counts as success.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_SUCCESS);
        icon.setImageResource(getIcon(type));
        message.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        handler = new Handler();
        // EXTRA_DELAY must be put as a long; getLongExtra falls back to 3000 when the extra holds
        // an int.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, getIntent().getLongExtra(EXTRA_DELAY, 3000));
    }

    /**
     * Unknown types get the check icon, the same as success.
     */
    protected int getIcon(int type) {
        switch (type) {
            case TYPE_SUCCESS:
                return R.drawable.ic_check;
            case TYPE_FAILURE:
                return R.drawable.ic_close;
            default:
                return R.drawable.ic_check;
        }
    }
}

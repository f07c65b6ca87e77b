/*
 * Shows a title, a message and one confirm button whose icon contrasts with a caller-chosen
 * background colour. Callers build the launch intent with generateIntent because the extra keys
 * are private. initialize applies the texts and colours both on creation and when a new intent
 * reaches an existing instance. Confirming returns the message text as the result and closes the
 * dialog with a fade.
 */
package com.solrerio.wearables.common.activity.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;

public class SimpleDialogActivity extends WearableActivity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";
    private static final String EXTRA_BUTTON_BACKGROUND = "button_background";

    protected TextView header;
    protected TextView message;
    protected ImageButton confirm;

    /**
     * CLEAR_TASK together with NEW_TASK starts the dialog in a fresh task and clears any existing
     * one, and NEW_TASK also lets a non-activity context launch it.
     */
    public static Intent generateIntent(Context context, String title, String text, int buttonColor) {
        Intent intent = new Intent(context, SimpleDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_BUTTON_BACKGROUND, buttonColor);
        return intent;
    }

    private void initialize(Intent intent) {
        header.setText(intent.getStringExtra(EXTRA_TITLE));
        message.setText(intent.getStringExtra(EXTRA_TEXT));

        // With no colour extra, the background defaults to opaque 0xFF4CAF50.
        int bgColor = intent.getIntExtra(EXTRA_BUTTON_BACKGROUND, 0xFF4CAF50);
        // A bright background gets a black icon and a dark one a white icon; for example white
        // (luminance 1.0) gives black, and black (luminance 0) gives white.
        boolean isBright = Color.luminance(bgColor) > 0.5f;
        int fg = isBright ? Color.BLACK : Color.WHITE;

        confirm.setColorFilter(fg);
        confirm.setBackgroundColor(bgColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_dialog);
        setAmbientEnabled();

        header = (TextView) findViewById(R.id.header);
        message = (TextView) findViewById(R.id.message);
        confirm = (ImageButton) findViewById(R.id.confirm);

        header.setTypeface(FontLoader.load(this, getString(R.string.microapp_category_font)));
        message.setTypeface(FontLoader.load(this, getString(R.string.microapp_primary_font)));

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result echoes the displayed message under the same text key.
                String text = message.getText().toString();
                Intent data = new Intent();

                data.putExtra(EXTRA_TEXT, text);

                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });

        initialize(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reapplies the title, text and colours when the activity is reused for a new intent.
        initialize(intent);
    }
}

/*
 * Lets the user type a line of text and returns it as the activity result under the text key. The
 * launching intent can prefill the text and cap its length. The confirm button is shown only while
 * the field holds text, and tapping it sets the result, finishes and fades out. Subclasses use the
 * protected views after calling onCreate.
 */
package com.solrerio.wearables.common.activity.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solrerio.wearables.R;

public class TextEntryDialogActivity extends WearableActivity {

    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_MAX_LENGTH = "max_length";

    protected TextView header;
    public EditText editText;
    protected View confirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_entry_dialog);
        setAmbientEnabled();

        header = (TextView) findViewById(R.id.header);
        editText = (EditText) findViewById(R.id.edit_text);
        confirm = findViewById(R.id.confirm);

        String text = getIntent().getStringExtra(EXTRA_TEXT);
        // A max length of 0, which is also the default, means no length filter is added.
        int maxLength = getIntent().getIntExtra(EXTRA_MAX_LENGTH, 0);

        // Prefilled text makes the confirm button visible at once; otherwise it keeps the
        // visibility set in the layout until the user types.
        if(!TextUtils.isEmpty(text)) {
            editText.setText(text);
            confirm.setVisibility(View.VISIBLE);
        }

        if(maxLength > 0) {
            // Replaces any filters already on the field with a single length limit.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as the field empties.
                confirm.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = editText.getText().toString();
                Intent data = new Intent();

                data.putExtra(EXTRA_TEXT, text);

                setResult(RESULT_OK, data);
                // overridePendingTransition is called right after finish so that the fade applies
                // to this closing transition.
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);
            }
        });
    }
}

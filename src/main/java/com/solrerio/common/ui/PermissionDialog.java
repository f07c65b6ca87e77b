/*
 * Base dialog for explaining a permission: subclasses supply the initial title and body strings
 * and the button action. The chained setters then restyle the views, but they need onCreate to
 * have run first.
 */
package com.solrerio.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrerio.common.R;
import com.solrerio.common.util.FontLoader;

public abstract class PermissionDialog extends Dialog implements
        View.OnClickListener

{
    private TextView mTitle;
    private TextView mText;
    private ImageButton mButton;

    public abstract String setTitle();
    public abstract String setText();
    public abstract void onPermissionButtonClick();

    protected PermissionDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void onClick(View view)
    {
        // Only the permission button runs the subclass action, and the dialog is dismissed after
        // any click it receives.
        if (view.getId() == R.id.permission_button) {
            onPermissionButtonClick();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_check_permission);

        mTitle = (TextView) findViewById(R.id.dialog_title);
        // The abstract no-argument setTitle and setText supply the text shown when the dialog is
        // first created.
        mTitle.setText(setTitle());

        mText = (TextView) findViewById(R.id.dialog_text);
        mText.setText(setText());

        mButton = (ImageButton) findViewById(R.id.permission_button);
        mButton.setOnClickListener(this);
    }

    /**
     * The views are looked up in onCreate, so this and the other chained setters fail until the
     * dialog has been created.
     */
    public PermissionDialog setTitle(String title)
    {
        mTitle.setText(title);
        return this;
    }

    public PermissionDialog setText(String text)
    {
        mText.setText(text);
        return this;
    }

    public PermissionDialog setTitleFont(String font)
    {
        mTitle.setTypeface(FontLoader.load(getContext(), font));
        return this;
    }

    public PermissionDialog setTextFont(String font)
    {
        mText.setTypeface(FontLoader.load(getContext(), font));
        return this;
    }

    public PermissionDialog setButtonColor(int color)
    {
        // Tints the button's background drawable rather than replacing it.
        mButton.getBackground().setTint(color);
        return this;
    }
}

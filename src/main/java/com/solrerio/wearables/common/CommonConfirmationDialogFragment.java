/*
 * Shows a confirmation dialog with a title, optional body text and cancel/confirm buttons, and
 * reports the tap to an OnConfirmDialogResult listener. Title and body come from the arguments
 * bundle, filled by newInstance or initiate. onCreateView looks up the views. onViewCreated calls
 * setUpView to style them, wire clicks and fill text; it ends by scaling the text block and
 * buttons to zero. onResume then plays the intro animation that brings them back in.
 */
package com.solrerio.wearables.common;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

public class CommonConfirmationDialogFragment extends DialogFragment {
    
    protected LinearLayout confirmationButtonsLayout;
    protected LinearLayout confirmationTextLayout;
    protected LinearLayout confirmationTextsLayout;
    protected TextView titleView;
    protected TextView bodyView;
    protected ImageView confirmButton;
    protected ImageView cancelButton;
    
    /**
     * Stays null if neither a caller nor onAttach sets it; the buttons then do nothing.
     */
    protected OnConfirmDialogResult listener;

    /**
     * Argument keys for the title and body strings.
     */
    public static final String CONFIRMATION_TITLE = "confirmation_title";
    public static final String CONFIRMATION_BODY = "confirmation_body";

    public static CommonConfirmationDialogFragment newInstance( String title, String body ) {
        CommonConfirmationDialogFragment frag = new CommonConfirmationDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CONFIRMATION_TITLE, title);
        bundle.putString(CONFIRMATION_BODY, body);
        frag.setArguments(bundle);
        return frag;
    }

    public interface OnConfirmDialogResult {
        public void onConfirm();
        public void onCancel();
    }

    /**
     * Starting state for runAnimation: the text block and both buttons shrink to scale 0 so the
     * intro can grow them.
     */
    public void initAnimation() {
        DatastoreUtil.setScale(confirmationTextLayout, 0);
        DatastoreUtil.setScale(cancelButton, 0);
        DatastoreUtil.setScale(confirmButton, 0);
    }


    /**
     * Must be called before the fragment is added, because setArguments is refused once the
     * fragment is attached. Non-cancelable means back and outside taps don't dismiss, so only the
     * two buttons end the dialog.
     */
    public void initiate(String title, String body) {
        // Supply title and body as arguments.
        Bundle args = new Bundle();
        args.putString(CONFIRMATION_TITLE, title);
        args.putString(CONFIRMATION_BODY, body);

        setArguments(args);
        setCancelable(false);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener already assigned is kept; otherwise the host is used if it implements the
        // interface.
        if (listener == null) {
            if (context instanceof OnConfirmDialogResult) {
                listener = (OnConfirmDialogResult) context;
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout containing a title and body text.
        View v = inflater.inflate(R.layout.fragment_confirmation_prompt, container, false);

        confirmationTextLayout = (LinearLayout) v.findViewById(R.id.confirmation_text);
        confirmationTextsLayout = (LinearLayout) v.findViewById(R.id.confirmation_text_layout);
        titleView = (TextView) v.findViewById(R.id.confirmation_title);
        bodyView = (TextView) v.findViewById(R.id.confirmation_body);
        confirmButton = (ImageView) v.findViewById(R.id.confirm_button);
        cancelButton = (ImageView) v.findViewById(R.id.cancel_button);
        confirmationButtonsLayout = (LinearLayout) v.findViewById(R.id.confirmation_buttons_layout);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the intro replays when the dialog comes back to the front.
        if (isAdded()) {
            runAnimation();
        }
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        setUpView();
    }

    public void runAnimation() {

        Animations.fsConfirmationPromptIntro(confirmationTextLayout,
                cancelButton, confirmButton, 500, 300).start();
    }

    public void setUpView()  {

        Typeface rajdhani = FontLoader.load(getContext(), getString(R.string.microapp_primary_font));
        Typeface champagne = FontLoader.load(getContext(), getString(R.string.microapp_onboarding_font));

        titleView.setTypeface(rajdhani);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.title_text_size));

        titleView.setLetterSpacing(.05f);
        bodyView.setTypeface(champagne);
        titleView.setAllCaps(true);

        cancelButton.setImageResource(R.drawable.ic_close);
        cancelButton.setBackgroundResource(R.drawable.circle_white);
        confirmButton.setImageResource(R.drawable.ic_check);
        confirmButton.setBackgroundResource(R.drawable.circle_white);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // getArguments must not be null here, so one of the two setup paths has to run first.
        titleView.setText(getArguments().getString(CONFIRMATION_TITLE));
        bodyView.setText(getArguments().getString(CONFIRMATION_BODY));

        // Body is optional; hides it and adjusts the button margin if no text.
        if (bodyView.getText() == null || bodyView.getText().toString().isEmpty()) {
            bodyView.setVisibility(View.GONE);
            DatastoreUtil.setMargins(confirmationButtonsLayout, 0, (int) getResources()
                .getDimension(R.dimen.confirmation_prompt_text_only_margin), 0, 0);
        }

        // Done last so every view starts hidden before onResume runs the intro.
        initAnimation();
    }
}

/*
 * Renders one onboarding page: a header that shows as either a title or an icon, followed by body
 * text. The factory methods store the header id, the text (as a resource id or a string) and the
 * caps flag in the arguments Bundle, which the framework keeps when it recreates the fragment.
 * onCreate reads these back into fields, and onCreateView inflates the layout and picks title or
 * icon from the header's resource type.
 */
package com.solrerio.wearables.common.onboarding;

import android.app.Fragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.util.FontLoader;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.AssetProvider;

import java.util.Locale;

public class OnboardingFragment extends Fragment {
    private static final String ARG_HEADER = "header";
    private static final String ARG_TEXT_RES_ID = "textResId";
    private static final String ARG_TEXT = "text";
    private static final String ARG_IS_CAPS = "isCaps";

    private int header;
    private int textResId;
    private String text;
    private boolean isCaps;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param header Header resource (icon or string)
     * @param textResId Text resource
     * @return A new instance of fragment OnboardingFragment.
     */
    public static OnboardingFragment newInstance(int header, int textResId) {
        // Without a caps flag, the text keeps its original case.
        return newInstance(header, textResId, false);
    }
    public static OnboardingFragment newInstance(int header, int textResId, boolean isCaps) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HEADER, header);
        args.putInt(ARG_TEXT_RES_ID, textResId);
        args.putBoolean(ARG_IS_CAPS, isCaps);
        fragment.setArguments(args);
        return fragment;
    }
    public static OnboardingFragment newInstance(int header, String text) {
        return newInstance(header, text, false);
    }

    public static OnboardingFragment newInstance(int header, String text, boolean isCaps) {
        OnboardingFragment fragment = new OnboardingFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_HEADER, header);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_IS_CAPS, isCaps);
        fragment.setArguments(args);
        return fragment;
    }

    public OnboardingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Absent keys read back as 0, null or false, so a fragment built with a resource id
            // has a null text.
            header = getArguments().getInt(ARG_HEADER);
            textResId = getArguments().getInt(ARG_TEXT_RES_ID);
            text = getArguments().getString(ARG_TEXT);
            isCaps = getArguments().getBoolean(ARG_IS_CAPS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding, container, false);
        ImageView icon = (ImageView) v.findViewById(R.id.icon);
        TextView title = (TextView) v.findViewById(R.id.title);
        TextView text = (TextView)v.findViewById(R.id.text);

        AssetProvider assetProvider = AssetProvider.getInstance(getContext());

        text.setTypeface(assetProvider.getOnboardingFont());
        text.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);

        String type;
        try {
            // A header of 0, or any unknown id, throws NotFoundException; the type then becomes
            // "null", which falls to the default branch with the icon already hidden.
            type = getResources().getResourceTypeName(header);
        } catch (Resources.NotFoundException ex) {
            type = "null";
            icon.setVisibility(View.GONE);
        }

        // A string resource becomes the visible title with the icon hidden; any other resource
        // type, such as a drawable, is set as the icon image.
        switch (type) {
            case "string":
                title.setText(header);
                //This value is a string, replace it.
                if (Locale.getDefault().getLanguage().equals("en")) {
                    title.setTypeface(FontLoader.load(getContext(), getString(R.string.microapp_primary_font)));
                }
                title.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                break;
            default:
                icon.setImageResource(header);
        }

        // A string wins over textResId; when there is no string, textResId must be a valid
        // resource, because TextView.setText throws for an unknown id.
        if (this.text != null) {
            text.setText(this.text);
        } else {
            text.setText(textResId);
        }

        if (isCaps) {
            // The upper-casing runs after either text source is set and uses the default locale.
            text.setText(text.getText().toString().toUpperCase());
        }

        return v;
    }
}

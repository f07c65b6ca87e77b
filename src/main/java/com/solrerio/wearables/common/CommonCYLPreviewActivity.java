/*
 * Shows a preview of a watch face look and lets the user confirm it, cancel it or refresh it with
 * a different face. openIntent reads the current face id, the ids to pick from and a float[][] of
 * RGBA colors from the launching intent, then calls the setPreviewBitmap hook. Subclasses supply
 * onConfirmClick and may set up animations in setUpTransitions. Each button click first calls
 * disableClick, which shows a cover view that blocks later taps. Refresh picks a new id, registers
 * a receiver and starts scaleFaceDown; a broadcast saying the GL surface exists then starts
 * scaleUpFadeInSparkleAnimSet.
 */
package com.solrerio.wearables.common;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.util.Analytics;
import com.solrerio.engine.MathUtilities;
import com.solrerio.wearables.R;

import java.util.Arrays;
import java.util.Random;

/**
 * Preview of a watch face look with confirm, cancel and refresh actions.
 */

public abstract class CommonCYLPreviewActivity extends WearableActivity {

    private static final String TAG = CommonCYLPreviewActivity.class.getSimpleName();

    /**
     * Intent extra keys read by openIntent; COLOR_RGBA_ARRAY_EXTRA must hold a serialized
     * float[][].
     */
    public static final String WATCH_FACE_ID_EXTRA = "watch face id extra";
    public static final String WATCH_FACES_ARRAY_EXTRA = "watch faces array extra";
    public static final String COLOR_RGBA_ARRAY_EXTRA = "color rgb array extra";

    protected FrameLayout mainLayout;
    protected ImageView watchFacePreviewImage;
    protected FrameLayout starGroupLayout;
    protected ImageView confirmButton;
    protected ImageView cancelButton;
    protected ImageView resetButton;
    protected TextView onboardingSavedFaceText;

    protected ObjectAnimator scaleFaceUp;
    protected ObjectAnimator scaleFaceDown;

    /**
     * Sizes both star arrays below, giving one animator slot per star group view.
     */
    protected final int NUM_OF_STAR_GROUPS = 9;
    protected ImageView[] starGroups = new ImageView[NUM_OF_STAR_GROUPS];
    protected ObjectAnimator[] starGroupsAnim = new ObjectAnimator[NUM_OF_STAR_GROUPS];
    protected AnimatorSet scaleUpFadeInSparkleAnimSet = new AnimatorSet();
    /**
     * While visible, this view sits over the buttons and swallows taps; disableClick shows it and
     * enableClick hides it.
     */
    private View cover;

    protected String watchfaceId;
    protected String[] watchFacesOptions;
    /**
     * Row 0 is the primary color and row 1 the secondary, with components from 0 to 1 as
     * getModifiedHSV scales them by 255.
     */
    protected float[][] rgbaArray;
    /**
     * Filled by getModifiedRgba and returned to the caller.
     */
    protected float[][] modifiedRgbaArray;
    protected AnimatorSet onboardingFadeInAnimSet = new AnimatorSet();

    /**
     * Registered only by the refresh click and unregistered in onPause, so it reacts only after a
     * refresh.
     */
    private final BroadcastReceiver mOpenFaceReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and a true EXTRA_GLSURFACE are needed; a missing extra counts as
            // false and only logs.
            if (intent.getAction().equals(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER)
                    && intent.getBooleanExtra(GLWatchFaceService.EXTRA_GLSURFACE, false)) {
                Log.d(TAG, "scaleUpFadeInSparkleAnimSet.start");
                scaleUpFadeInSparkleAnimSet.start();
            } else {
                Log.d(TAG, "ACTION_GLSURFACE_CREATED_RECEIVER: " + intent.getAction().equals(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER));
                Log.d(TAG, "EXTRA_GLSURFACE: " + intent.getBooleanExtra(GLWatchFaceService.EXTRA_GLSURFACE, false));
            }
        }
    };

    private ActivityOptions getActivityOptions() {
        return ActivityOptions.makeSceneTransitionAnimation(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cyl_preview);

        cover = findViewById(R.id.cover);
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);
        watchFacePreviewImage = (ImageView) findViewById(R.id.watch_face_preview);
        starGroupLayout = (FrameLayout) findViewById(R.id.star_group_layout);
        confirmButton = (ImageView) findViewById(R.id.confirm_button);
        cancelButton = (ImageView) findViewById(R.id.cancel_button);
        resetButton = (ImageView) findViewById(R.id.reset_button);
        onboardingSavedFaceText = (TextView) findViewById(R.id.onboarding_saved_face_text);

        // set icon
        cancelButton.setImageResource(CommonCYLMainActivity.CANCEL_PROPER_ICON_RES_ID);
        confirmButton.setImageResource(CommonCYLMainActivity.CONFIRM_PROPER_ICON_RES_ID);
        resetButton.setImageResource(CommonCYLMainActivity.REFRESH_PROPER_ICON_RES_ID);

        Intent intent = getIntent();
        // Runs before the listeners are attached so that watchfaceId and watchFacesOptions are set
        // before any click uses them.
        openIntent(intent);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the cover before the subclass work starts, so a second tap can't confirm
                // twice.
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Confirm look click");
                onConfirmClick();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Cancel button click");

                // Finishing with RESULT_CANCELED tells the caller that no look was picked.
                setResult(RESULT_CANCELED);
                finish();
                overridePendingTransition(R.anim.hold, R.anim.fade_out);  // hold act going down
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableClick();
                Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Refresh button click");
                // Listens for the GL surface broadcast that starts the scale-up and sparkle set
                // after the face swap.
                registerReceivers();

                /**
                 * set new watchface
                 */
                Random random = new Random();
                // Starting from the current id forces at least one draw, and the loop redraws
                // until it gets a different id, so the options must hold an id other than the
                // current one for the loop to end.
                String prospectiveWatchfaceId = watchfaceId;
                // Ensure prospectiveWatchfaceId is not equal watchfaceId (ie, showing same watchface again)
                while (prospectiveWatchfaceId.equals(watchfaceId)) {
                    prospectiveWatchfaceId = watchFacesOptions[random.nextInt(watchFacesOptions.length)];
                }

                watchfaceId = prospectiveWatchfaceId;

                /**
                 * start anim
                 */

                scaleFaceDown.start();

            }
        });

        onboardingSavedFaceText.setTypeface(AssetProvider.getInstance(this).getOnboardingFont());

        // Called last, so overrides can rely on the views, the intent data and the click listeners
        // already being set.
        setUpTransitions();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the id, options and colors and redraws the preview when the activity is reused
        // for a new intent.
        openIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen always ends it with RESULT_CANCELED. unregisterReceiver throws if
        // refresh never registered the receiver, and the catch only logs that.
        try {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.hold, R.anim.fade_out);  // hold act going down
            unregisterReceivers();
        } catch (Exception e) {
            Log.d(TAG, "onPause ERROR: " + e.getLocalizedMessage());
        }
    }

    protected void setPreviewBitmap() {
        // Hook for subclasses; called from openIntent.
    }

    private void registerReceivers() {
        registerReceiver(mOpenFaceReceiver, new IntentFilter(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER));
    }

    private void unregisterReceivers() {
        unregisterReceiver(mOpenFaceReceiver);
    }

    protected void openIntent(Intent i) {

        watchfaceId = i.getStringExtra(WATCH_FACE_ID_EXTRA);
        watchFacesOptions = i.getStringArrayExtra(WATCH_FACES_ARRAY_EXTRA);
        // getExtras returns null for an intent with no extras, so callers must send them.
        rgbaArray = (float[][]) i.getExtras().getSerializable(COLOR_RGBA_ARRAY_EXTRA);

        setPreviewBitmap();
    }

    protected abstract void onConfirmClick();

    /**
     * Hook for subclasses to set up transitions.
     * Called in onCreate
     */
    protected void setUpTransitions() {

    }


    protected void disableClick() {
        cover.setVisibility(View.VISIBLE);
    }

    protected void enableClick() {
        cover.setVisibility(View.GONE);
    }

    /**
     * Converts the RGB parts (0 to 1, scaled to 0 to 255) into HSV, written into the given buffer.
     * Only colors that are both saturated and bright get shifted: hue by up to ±14.4 degrees
     * (360/25), saturation and value by up to ±0.125 each. For example, red (1,0,0) gives HSV
     * (0,1,1), which passes the test and is shifted. Gray (0.5,0.5,0.5) has saturation 0, so the
     * same input array comes back unchanged.
     */
    protected float[] getModifiedHSV(float[] primaryColorRgbaArray, float[] primaryColorHsvArray, Random random) {
        float[] selectedPrimaryColorRgbaArray = primaryColorRgbaArray;
        Color.RGBToHSV(
                (int) (selectedPrimaryColorRgbaArray[0] * 255),
                (int) (selectedPrimaryColorRgbaArray[1] * 255),
                (int) (selectedPrimaryColorRgbaArray[2] * 255),
                primaryColorHsvArray);

        Log.d(TAG, "HSV before    : " + Arrays.toString(primaryColorHsvArray));
        // The first case is a full-value color with saturation above 0.05; the second is a fully
        // saturated color with value above 0.05.
        if ((primaryColorHsvArray[1] > .05 && primaryColorHsvArray[2] == 1) || primaryColorHsvArray[2] > .05 && primaryColorHsvArray[1] == 1) {

            int hue = random.nextBoolean() ? 1 : -1;
            float hueRange = 360 * (random.nextFloat() / 25);
            primaryColorHsvArray[0] += hue * hueRange;

            int sat = random.nextBoolean() ? 1 : -1;
            float satRange = random.nextFloat() / 8;
            primaryColorHsvArray[1] += sat * satRange;

            int bright = random.nextBoolean() ? 1 : -1;
            float brightRange = random.nextFloat() / 8;
            primaryColorHsvArray[2] += bright * brightRange;

            Log.d(TAG, "HSV after changes: " + Arrays.toString(primaryColorHsvArray));

            // HSVToColor builds an opaque color int from the shifted HSV, and it is turned back
            // into floats below.
            int primaryColor = Color.HSVToColor(primaryColorHsvArray);

            selectedPrimaryColorRgbaArray = MathUtilities.convertColorIntToRgbaFloats(primaryColor);
        }
        return selectedPrimaryColorRgbaArray;
    }

    /**
     * Runs the primary and secondary colors through getModifiedHSV
     */
    protected float[][] getModifiedRgba() {
        // One Random instance is shared by both colors, and each color gets its own HSV buffer so
        // the two conversions don't overwrite each other.
        Random random = new Random();
        float[] primaryColorHsvArray = new float[3];
        float[] secondaryColorHsvArray = new float[3];

        // Array clone copies only the outer array, so any row that isn't replaced still points at
        // the same float[] as in rgbaArray. rgbaArray needs at least two rows.
        modifiedRgbaArray = rgbaArray.clone();

        for (int j = 0; j < 2; j++) {  // 0 for primary, 1 for secondary
            // nextInt(10) returns 0 to 9, so as written the test below passes and both colors go
            // through getModifiedHSV on each call.
            int checker = random.nextInt(10);
            if (checker >= 0) {
                Log.d(TAG, "RANDOMIZE " + (j == 0 ? "PRIMARY" : "SECONDARY"));
                float[] selectedRgbaArray = rgbaArray[j];
                float[] selectedHsvArray = j == 0 ? primaryColorHsvArray : secondaryColorHsvArray;

                modifiedRgbaArray[j] = getModifiedHSV(selectedRgbaArray, selectedHsvArray, random);

            }
        }

        return modifiedRgbaArray;
    }
}

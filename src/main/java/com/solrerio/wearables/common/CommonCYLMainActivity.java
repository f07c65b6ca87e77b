/*
 * An abstract Wear OS screen where the user sets four choices by tapping around a central button:
 * a watch-face option, a primary colour, a secondary colour and an accent colour. The angle of
 * each tap picks which picker activity starts. Each OK result is saved through AssetProvider and
 * shown on the matching button. Subclasses supply icons, sizes and default colours in
 * setUpDefaultVariables, and open the preview in openPreviewActivity. Once all four are set, a
 * centre click picks a random face from the chosen row, registers a broadcast receiver and waits
 * for a surface-created broadcast before the preview opens.
 */
package com.solrerio.wearables.common;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.wearable.view.BoxInsetLayout;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.util.Analytics;
import com.solrerio.wearables.R;
import com.solrerio.wearables.common.util.DatastoreUtil;

import java.util.Random;

public abstract class CommonCYLMainActivity extends Activity {

    /**
     * AssetProvider keys for the booleans that record whether each choice has been made at least
     * once.
     */
    public final static String SECONDARY_COLOR_SET = "Secondary Color Set";
    public final static String PRIMARY_COLOR_SET = "Primary Color Set";
    public final static String ACCENT_COLOR_SET = "Accent Color Set";
    public final static String WATCH_FACE_OPTION_SET  = "Watch Face Option Set";

    /**
     * AssetProvider keys for the chosen values; ACCENT_COLOR_OPTION and WATCH_FACE_OPTION hold
     * list positions, the others ARGB ints.
     */
    public final static String SECONDARY_COLOR = "Secondary Color";
    public final static String PRIMARY_COLOR = "Primary Color";
    public final static String ACCENT_COLOR = "Accent Color";
    public final static String ACCENT_COLOR_OPTION = "Accent Color Option";
    public final static String WATCH_FACE_OPTION_COLOR = "Watch Face Option Color";
    public final static String WATCH_FACE_OPTION = "Watch Face Option";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     * GENERATED_WATCH_FACE_REQUEST is only handled there; no picker in this class starts it.
     */
    public final static int ACCENT_COLOR_REQUEST = 4;
    public final static int SECONDARY_COLOR_REQUEST = 3;
    public final static int PRIMARY_COLOR_REQUEST = 2;
    public final static int WATCH_FACE_REQUEST = 1;
    public final static int GENERATED_WATCH_FACE_REQUEST = 0;

    public static int CONFIRM_ICON_RES_ID;
    public static int CONFIRM_INACTIVE_ICON_RES_ID;
    public static int CONFIRM_PROPER_ICON_RES_ID;
    public static int CANCEL_PROPER_ICON_RES_ID;

    public static int REFRESH_PROPER_ICON_RES_ID;

    private static final String TAG = "CommonCYLMainActivity";

    /**
     * Two rows of face names. onValidCenterButtonClick indexes the rows by watchFaceOption, so
     * that value must be 0 or 1 when the centre button is used.
     */
    protected static String[][] WATCH_FACES_ARRAYS = new String[2][];

    /**
     * Static, so the last random pick is shared by every instance and outlives this activity.
     */
    protected static String SELECTED_WATCHFACE = "";

    /**
     * Mirror the stored *_SET flags; only when all four are true does a centre click count as
     * valid.
     */
    protected boolean watchFaceOptionSet, primaryColorSet, secondaryColorSet, accentColorSet;
    protected int watchFaceOption, primaryColorInt, secondaryColorInt, accentColorInt;
    protected int watchFaceOptionColorInt, defaultPrimaryColorInt, defaultSecondaryColorInt, accentColorOption;
    protected int primaryIconStrokeResId, secondaryIconStrokeResId, primaryIconResId, secondaryIconResId;
    /**
     * watchFaceOptionIconsResIds is indexed by watchFaceOption both at startup and after a picker
     * result.
     */
    protected int[] watchFaceOptionIconsResIds, watchFaceOptionIconColorInts, accentIconResIds, accentIconColorInts;
    protected int[][] watchFaceOptionIconSizes, primaryIconSizes, secondaryIconSizes, accentIconSizes;

    protected final AnimatorSet exitAnimatorSet = new AnimatorSet();
    protected BoxInsetLayout root;
    protected FrameLayout arrowLayout;
    protected FrameLayout centerButtonLayout;
    protected BoxInsetLayout buttonLayout;
    protected ImageView arrow;
    protected ImageView centerButton, centerIcon;
    protected TextView centerOnboardingText;
    protected ImageView watchFaceOptionButton, primaryColorButton, secondaryColorButton, accentColorButton;
    protected ImageView primaryColorButtonStroke, secondaryColorButtonStroke;

    private GestureDetector detector;
    protected AnimatorSet fadeCenterBackInAnimSet;
    protected AnimatorSet unselectedItemsAnimSet;

    /**
     * Set on a valid centre click and cleared in onResume; while true, ring taps are swallowed so
     * no picker opens during the hand-off to the preview.
     */
    private boolean blockInput = false;

    /**
     * Must fill the icon ids, icon sizes and default colours. onCreate reads them right after this
     * call, both to set button images and as fallbacks for unsaved colours.
     */
    abstract protected void setUpDefaultVariables();

    /**
     * Runs the transition hook before the subclass defaults.
     */
    protected void setUpActivity() {
        setUpTransitions();
        setUpDefaultVariables();
    }

    protected void setUpTransitions() {}

    /**
     * Every touch goes to the gesture detector before any view. When it reports a ring tap as
     * handled, the event stops here, so child views such as the centre button never get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector.onTouchEvent(ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    protected ActivityOptions getActivityOptions() {
        return ActivityOptions.makeSceneTransitionAnimation(this);
    }

    /**
     * The centre icon only returns to full opacity once all four choices exist. If the centre
     * layout was left faded, for example by an exit animation, it is animated back in. Input is
     * then unblocked for the next tap.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (watchFaceOptionSet && primaryColorSet && secondaryColorSet && accentColorSet) {
            centerIcon.setAlpha(1.0f);
        }

        if (centerButtonLayout.getAlpha() != 1f) {
            fadeCenterBackInAnimSet.start();
        }

        resetUI();

        blockInput = false;
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onResumeAllOptionsSet() {}

    protected void resetUI() {}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyl_main);
        root = (BoxInsetLayout) findViewById(R.id.root);
        arrowLayout = (FrameLayout) findViewById(R.id.arrow_layout);
        arrow = (ImageView) findViewById(R.id.arrow);
        centerButtonLayout = (FrameLayout) findViewById(R.id.center_button_layout);
        buttonLayout = (BoxInsetLayout) findViewById(R.id.button_layout);
        centerButton = (ImageView) findViewById(R.id.center_circle);
        centerIcon = (ImageView) findViewById(R.id.center_icon);
        centerOnboardingText = (TextView) findViewById(R.id.onboarding_center_text);
        watchFaceOptionButton = (ImageView) findViewById(R.id.watch_face_button);
        primaryColorButton = (ImageView) findViewById(R.id.primary_color_button);
        secondaryColorButton = (ImageView) findViewById(R.id.secondary_color_button);
        accentColorButton = (ImageView) findViewById(R.id.accent_color_button);
        primaryColorButtonStroke = (ImageView) findViewById(R.id.primary_color_button_stroke);
        secondaryColorButtonStroke = (ImageView) findViewById(R.id.secondary_color_button_stroke);

        // Ring taps are decided by angle here rather than by per-button click listeners.
        detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (blockInput) {
                    return true;
                }

                // Moves the origin to the screen centre and flips y so that up is positive. On a
                // 320x320 screen, a tap at (100,60) gives clickedX = -60 and clickedY = 100.
                int clickedX = (int) e.getX() - Constants.SCREEN_WIDTH / 2;
                int clickedY = Constants.SCREEN_HEIGHT / 2 - (int) e.getY();
                // This is the squared distance; the square root on the next line gives the pixel
                // radius.
                double distance = Math.pow(clickedX, 2) + Math.pow(clickedY, 2);
                int magnitude = (int) Math.sqrt(distance);

                // Taps inside the centre circle's radius plus 5 px return false so the centre
                // button's own click listener handles them.
                if (magnitude > centerButton.getWidth() / 2 + 5) {
                    // atan yields -90..90, so left-half angles are shifted by 180 and lower-right
                    // ones by 360 to get 0..360. For example, (-10,10) gives -45 → 135 and
                    // (10,-10) gives -45 → 315. With clickedX 0, the float division gives
                    // ±Infinity, so the angle is 90 or 270.
                    float degrees = (float) Math.toDegrees(Math.atan((float) clickedY / clickedX));
                    if (clickedX < 0) {
                        degrees = 180 - degrees * -1;
                    } else if (clickedY < 0){
                        degrees = 360 + degrees;
                    }

                    Log.d(TAG, "Touched (" + e.getAction() + ": " + clickedX + ", " + clickedY + ") = " + degrees);

                    // Sectors: left (135–225) is primary, bottom (225–315) is secondary, right
                    // (over 315 or under 45) is accent, and everything else, the top, is the watch
                    // face. Exact boundary angles such as 45 or 225 match none of the strict
                    // comparisons and also land in the last branch.
                    if (135 < degrees && degrees < 225) {
                        openPickerFor(PRIMARY_COLOR_REQUEST);

                    } else if (225 < degrees && degrees < 315) {
                        openPickerFor(SECONDARY_COLOR_REQUEST);

                    } else if ((315 < degrees) || (degrees < 45)) {
                        openPickerFor(ACCENT_COLOR_REQUEST);

                    } else {
                        openPickerFor(WATCH_FACE_REQUEST);
                    }

                    return true;
                }

                return false;
            }

        });

        // Must run before the next lines, which use the icon ids it assigns, and before the reads
        // below, which fall back to its default colours.
        setUpDefaultVariables();
        primaryColorButton.setImageResource(primaryIconResId);
        primaryColorButtonStroke.setImageResource(primaryIconStrokeResId);
        secondaryColorButton.setImageResource(secondaryIconResId);
        secondaryColorButtonStroke.setImageResource(secondaryIconStrokeResId);

        watchFaceOptionSet = AssetProvider.getInstance(this).getBoolean(WATCH_FACE_OPTION_SET, false);
        primaryColorSet = AssetProvider.getInstance(this).getBoolean(PRIMARY_COLOR_SET, false);
        secondaryColorSet = AssetProvider.getInstance(this).getBoolean(SECONDARY_COLOR_SET, false);
        accentColorSet = AssetProvider.getInstance(this).getBoolean(ACCENT_COLOR_SET, false);

        // -1 means no choice yet. It is only used as an array index when watchFaceOptionSet is
        // true.
        watchFaceOption = AssetProvider.getInstance(this).getInteger(WATCH_FACE_OPTION, -1);
        watchFaceOptionColorInt = AssetProvider.getInstance(this).getInteger(WATCH_FACE_OPTION_COLOR, Color.argb(255, 255, 255, 255));
        primaryColorInt = AssetProvider.getInstance(this).getInteger(PRIMARY_COLOR, defaultPrimaryColorInt);
        secondaryColorInt = AssetProvider.getInstance(this).getInteger(SECONDARY_COLOR, defaultSecondaryColorInt);
        accentColorOption = AssetProvider.getInstance(this).getInteger(ACCENT_COLOR_OPTION, -1);
        accentColorInt = AssetProvider.getInstance(this).getInteger(ACCENT_COLOR, Color.argb(255, 255, 255, 255));

        if (watchFaceOptionSet) {
            watchFaceOptionButton.setImageResource(watchFaceOptionIconsResIds[watchFaceOption]);
            watchFaceOptionButton.setColorFilter(watchFaceOptionColorInt);
        }

        if (primaryColorSet) {
            primaryColorButton.setColorFilter(primaryColorInt);
            // At startup the stroke opacity is derived from the colour itself. After a picker
            // result it comes from the "Color BG A" extra instead.
            primaryColorButtonStroke.setAlpha(CommonCYLColorPickerActivity.strokeAlpha(primaryColorInt));
        }

        if (secondaryColorSet) {
            secondaryColorButton.setColorFilter(secondaryColorInt);
            secondaryColorButtonStroke.setAlpha(CommonCYLColorPickerActivity.strokeAlpha(secondaryColorInt));
        }

        if (accentColorSet) {
            accentColorButton.setColorFilter(accentColorInt);
        }

        // When not all four choices are set, the invalid handler runs only while the centre layout
        // is fully opaque, so clicks during a fade are ignored.
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (watchFaceOptionSet && primaryColorSet && secondaryColorSet && accentColorSet) {
                    onValidCenterButtonClick();
                } else if (centerButtonLayout.getAlpha() == 1f) {
                    onInvalidCenterButtonClick();
                } // else, do nothing
            }
        });

        // Returning false leaves the long press unconsumed.
        centerButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });


        // Called again here, after the views and defaults exist, so a subclass override can use
        // them.
        setUpTransitions();
    }

    abstract protected void openPreviewActivity();

    /**
     * The receiver is registered before the face is picked so the surface-created broadcast can
     * reach this activity. The preview itself opens only from that broadcast, not from this click.
     */
    protected void onValidCenterButtonClick() {
        blockInput = true;
        registerReceivers();

        Random r = new Random();
        // Picks uniformly within the selected row; for a row of 3 names, nextInt(3) returns 0, 1
        // or 2.
        SELECTED_WATCHFACE = WATCH_FACES_ARRAYS[watchFaceOption][r.nextInt(WATCH_FACES_ARRAYS[watchFaceOption].length)];

        Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Center button click");
    }
    protected void onInvalidCenterButtonClick() {
        Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Center button INVALID click");
    }

    /**
     * Primary and secondary open the colour picker with the current colour, icon, stroke icon and
     * sizes. The watch face and accent open the item list with icons, sizes, colours and the
     * current position, which may be -1 when nothing is chosen yet.
     */
    protected void openPickerFor(int request) {
        Intent intent = null;
        switch (request) {
            case PRIMARY_COLOR_REQUEST:
                intent = CommonCYLColorPickerActivity.generateIntent(this,
                        primaryColorInt,
                        primaryIconResId,
                        primaryIconStrokeResId,
                        primaryIconSizes);
                break;

            case WATCH_FACE_REQUEST:
                intent = CommonCYLItemSelectionActivity.generateIntent(this,
                        watchFaceOptionIconsResIds,
                        watchFaceOptionIconSizes,
                        watchFaceOptionIconColorInts,
                        watchFaceOption);
                break;

            case ACCENT_COLOR_REQUEST:
                intent = CommonCYLItemSelectionActivity.generateIntent(this,
                        accentIconResIds,
                        accentIconSizes,
                        accentIconColorInts,
                        accentColorOption);
                break;

            case SECONDARY_COLOR_REQUEST:
                intent = CommonCYLColorPickerActivity.generateIntent(this,
                        secondaryColorInt,
                        secondaryIconResId,
                        secondaryIconStrokeResId,
                        secondaryIconSizes);
                break;

            default: break;
        }
        Analytics.logEvent(getApplicationContext(), Analytics.EventName.MicroApp, "CYL", "Open picker for: " + request);
        startActivityForResult(intent, request);
        // Fades the picker in while this screen holds still beneath it.
        overridePendingTransition(R.anim.fade_in, R.anim.hold);
    }

    /**
     * Each branch acts only on RESULT_OK, so a cancelled picker leaves fields, stored values and
     * buttons unchanged. Fields are updated first, then saved, then shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + "requestCode:" + requestCode + ", resultCode:" + resultCode + ", data:" + data);

        switch (requestCode) {
            case PRIMARY_COLOR_REQUEST:
                if (resultCode == RESULT_OK) {
                    primaryColorSet = true;
                    // Missing extras default to 0, which is a fully transparent black ARGB value.
                    primaryColorInt = data.getIntExtra("Color RGB", 0);

                    AssetProvider.getInstance(this).set(PRIMARY_COLOR, primaryColorInt);
                    AssetProvider.getInstance(this).set(PRIMARY_COLOR_SET, primaryColorSet);

                    primaryColorButton.setColorFilter(primaryColorInt);

                    primaryColorButtonStroke.setAlpha(data.getFloatExtra("Color BG A", 0f));
                }
                break;

            case SECONDARY_COLOR_REQUEST:
                if (resultCode == RESULT_OK) {
                    secondaryColorSet = true;
                    secondaryColorInt = data.getIntExtra("Color RGB", 0);

                    AssetProvider.getInstance(this).set(SECONDARY_COLOR, secondaryColorInt);
                    AssetProvider.getInstance(this).set(SECONDARY_COLOR_SET, secondaryColorSet);

                    secondaryColorButton.setColorFilter(secondaryColorInt);

                    secondaryColorButtonStroke.setAlpha(data.getFloatExtra("Color BG A", 0f));
                }
                break;

            case WATCH_FACE_REQUEST:
                if (resultCode == RESULT_OK) {
                    watchFaceOptionSet = true;
                    // The returned position becomes the icon index below, so it must fall inside
                    // watchFaceOptionIconsResIds.
                    watchFaceOption = data.getIntExtra(CommonCYLItemSelectionActivity.POSITION_SELECTED, -1);
                    watchFaceOptionColorInt = data.getIntExtra("RGB Selected", 0);

                    AssetProvider.getInstance(this).set(WATCH_FACE_OPTION_SET, watchFaceOptionSet);
                    AssetProvider.getInstance(this).set(WATCH_FACE_OPTION, watchFaceOption);
                    AssetProvider.getInstance(this).set(WATCH_FACE_OPTION_COLOR, watchFaceOptionColorInt);

                    watchFaceOptionButton.setImageResource(watchFaceOptionIconsResIds[watchFaceOption]);
                    watchFaceOptionButton.setColorFilter(watchFaceOptionColorInt);
                }
                break;

            case ACCENT_COLOR_REQUEST:
                if (resultCode == RESULT_OK) {
                    accentColorSet = true;
                    accentColorInt = data.getIntExtra("RGB Selected", 0);
                    accentColorOption = data.getIntExtra(CommonCYLItemSelectionActivity.POSITION_SELECTED, -1);

                    AssetProvider.getInstance(this).set(ACCENT_COLOR, accentColorInt);
                    AssetProvider.getInstance(this).set(ACCENT_COLOR_OPTION, accentColorOption);
                    AssetProvider.getInstance(this).set(ACCENT_COLOR_SET, accentColorSet);

                    accentColorButton.setColorFilter(accentColorInt);
                }
                break;

            // An OK result here closes this screen and returns to the home screen with the same
            // fade.
            case GENERATED_WATCH_FACE_REQUEST:
                if (resultCode == RESULT_OK) {
                    finish();
                    DatastoreUtil.goHome(getApplicationContext());
                    overridePendingTransition(R.anim.fade_in, R.anim.hold);
                }
                break;
        }
    }

    /**
     * The receiver is registered only after a valid centre click, and unregistering a receiver
     * that was never registered throws on Android. The catch keeps onPause from failing in that
     * case.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            unregisterReceivers();
        } catch (Exception e) {
            Log.d(TAG, "onPause ERROR: " + e.getLocalizedMessage());
        }
    }


    private void registerReceivers() {
        registerReceiver(mOpenFaceReceiver, new IntentFilter(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER));
    }

    private void unregisterReceivers() {
        unregisterReceiver(mOpenFaceReceiver);
    }

    /**
     * Opens the preview only for the surface-created action with EXTRA_GLSURFACE true; any other
     * case just logs both checks.
     */
    private final BroadcastReceiver mOpenFaceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER) && intent.getBooleanExtra(GLWatchFaceService.EXTRA_GLSURFACE, false)) {
                openPreviewActivity();
            } else {
                Log.d(TAG, "ACTION_GLSURFACE_CREATED_RECEIVER: " + intent.getAction().equals(GLWatchFaceService.ACTION_GLSURFACE_CREATED_RECEIVER));
                Log.d(TAG, "EXTRA_GLSURFACE: " + intent.getBooleanExtra(GLWatchFaceService.EXTRA_GLSURFACE, false));
            }
        }
    };
}

/*
 * Turns watch-face tap events into complication actions: a touch-down records which complication
 * lies under the finger, and a tap fires that complication only if the finger lifts on the same
 * one. Subclasses supply the ComplicationList to hit-test and the visual shown on a click.
 * Hit-testing repeats ComplicationUtil.getTappedComplicationId over the subclass's list. A fired
 * complication either sends its tap PendingIntent or, when it reports no permission, starts a
 * permission request naming the context's own class as the component.
 */
package com.solrerio.common.complication;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Handler;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.WatchFaceService;
import android.util.Log;

import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.engine.GLSystemProperties;

import java.util.Map;

public abstract class ComplicationsOnTapController {

    private static final String TAG = "ComplicationsOnTapController";

    /**
     * Used both to build the permission request and to start it; its runtime class is named as the
     * component.
     */
    private Context mContext;
    /**
     * Id fired by the last tap, or -1 after a tap that hit nothing; decides whether the next
     * touch-down is reported as handled.
     */
    private int mLastTappedComplicationId;
    /**
     * Id under the finger at the last touch-down, or -1 when nothing was hit or the gesture was
     * cancelled; a tap must match it to fire.
     */
    private int mLastTouchedComplicationId;

    public static final int TAP_ANIMATION_TIME = 250; // ms

    public final Handler handler = new Handler();

    private ComplicationsOnTapController() {
        //used in order to avoid subclasses calling default constructor
    }

    public ComplicationsOnTapController(Context context) {
        this.mContext = context;
    }

    /**
     * True only for a non-negative id whose current data carries a tap action; onTapCommand uses
     * it to decide whether addClickVisual runs.
     */
    private boolean hasPendingIntent(int complicationId) {
        if (complicationId >= 0) {
            ComplicationData complicationData =
                    getComplicationList().getComplication(complicationId).getComplicationData();
            if ((complicationData != null) && (complicationData.getTapAction() != null))
                return true;
        }

        return false;
    }

    //add smth indicating that a complication has been clicked. (i.e. click effect / color change / ...)
    public abstract void addClickVisual(final int complicationId);

    //use to retrieve complication list
    public abstract ComplicationList getComplicationList();

    /**
     * Same hit test as ComplicationUtil.getTappedComplicationId: first active, configured hit in
     * map order, -1 when none, with both coordinates divided by the screen width.
     */
    public int getTappedComplicationId(int touchX, int touchY) {
        int tappedComplicationId = -1;

        long currentTimeMillis = System.currentTimeMillis();

        float screenWidthPixels = GLSystemProperties.getScreenWidthPx();
        float touchXPercentOfScreenWidth = touchX / screenWidthPixels;
        float touchYPercentOfScreenWidth = touchY / screenWidthPixels;

        for (Map.Entry<Integer, ComplicationRenderer> complicationsEntry : getComplicationList().getComplicationsMap
                ().entrySet()) {

            ComplicationRenderer complication = complicationsEntry.getValue();
            ComplicationData complicationData = complication.getComplicationData();
            int complicationId = complicationsEntry.getKey();

            if ((complicationData == null) || !complicationData.isActive(currentTimeMillis)) {
                continue;
            }

            if ((complicationData.getType() == ComplicationData.TYPE_NOT_CONFIGURED) || (complicationData.getType() ==
                    ComplicationData.TYPE_EMPTY)) {
                continue;
            }

            RectF tapBounds = complication.getBounds();
            float tapBoundsEnlargementPercent = complication.getTapBoundsScalePercent();

            float complicationWidthScreenRelative = tapBounds.right - tapBounds.left;
            float complicationHeightScreenRelative = tapBounds.bottom - tapBounds.top;

            // Example: scale 1.5 on a complication 0.2 wide adds 0.1, that is 0.05 on each side.
            float complicationTapWidth = complicationWidthScreenRelative * (tapBoundsEnlargementPercent - 1.0f);
            float complicationTapHeight = complicationHeightScreenRelative * (tapBoundsEnlargementPercent - 1.0f);

            float complicationLeft = tapBounds.left;
            float complicationRight = tapBounds.right;
            float complicationBottom = tapBounds.bottom;
            float complicationTop = tapBounds.top;

            if (touchXPercentOfScreenWidth < (complicationLeft - (complicationTapWidth / 2.0f)) ||
                    touchXPercentOfScreenWidth > (complicationRight + (complicationTapWidth / 2.0f))) {

                continue;
            }

            if (touchYPercentOfScreenWidth > (complicationBottom + (complicationTapHeight / 2.0f)) ||
                    touchYPercentOfScreenWidth < (complicationTop - (complicationTapHeight / 2.0f))) {

                continue;
            }

            tappedComplicationId = complicationId;
            break;
        }

        return tappedComplicationId;
    }

    /**
     * Negative ids are ignored. A tap action takes priority over the permission check, so the
     * permission request starts only for data that has no tap action.
     */
    public void onComplicationSingleTap(int complicationId) {

        if (complicationId >= 0) {
            ComplicationData complicationData =
                    getComplicationList().getComplication(complicationId).getComplicationData();

            if (complicationData != null) {
                if (complicationData.getTapAction() != null) {
                    try {
                        // A cancelled PendingIntent is only logged; onTapCommand still reports the
                        // tap as handled.
                        complicationData.getTapAction().send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.e(TAG, "On complication tap action error " + e);
                    }

                } else if (complicationData.getType() == ComplicationData.TYPE_NO_PERMISSION) {
                    // Watch face does not have permission to receive complication data, so launch
                    // permission request.
                    ComponentName permissionComponentName =
                            new ComponentName(
                                    mContext,
                                    mContext.getClass());
                    Intent permissionRequestIntent =
                            ComplicationHelperActivity.createPermissionRequestHelperIntent(
                                    mContext, permissionComponentName);
                    // Starting an activity from a context that is not an Activity requires this
                    // flag.
                    permissionRequestIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(permissionRequestIntent);
                }
            } else {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    new StringBuilder().append("No PendingIntent for complication ").append(
                            complicationId).append(".").toString();
                }
            }
        }
    }

    /**
     * TAP_TYPE_TOUCH records the touched complication, and TAP_TYPE_TAP fires it only if it
     * matches the last touch. Any other value clears the recorded touch, so a later tap cannot
     * fire.
     */
    public boolean onTapCommand(int tapType, int x, int y, long eventTime) {
        boolean handled = false;

        switch (tapType) {
            case WatchFaceService.TAP_TYPE_TOUCH:
                // Stored even when -1, so a touch on empty space keeps the next tap from firing.
                mLastTouchedComplicationId = getTappedComplicationId(x, y);

                // The touch is reported as handled while the last tap hit a complication.
                handled = mLastTappedComplicationId >= 0;
                break;

            case WatchFaceService.TAP_TYPE_TAP:
                // If the user lifted their finger on the same complication they touched to start the
                // gesture, then we fire this complication.
                int currentTappedComplicationId = getTappedComplicationId(x, y);
                // Both ends of the gesture must hit the same real complication; a tap after a
                // cancel, or on a different complication, takes the else branch.
                if ((currentTappedComplicationId >= 0) &&
                        (currentTappedComplicationId == mLastTouchedComplicationId)) {

                    if (hasPendingIntent(currentTappedComplicationId))
                        addClickVisual(currentTappedComplicationId);
                    // Remembered so the next touch-down is reported as handled.
                    mLastTappedComplicationId = currentTappedComplicationId;

                    // Runs even without a tap action, so a complication lacking permission still
                    // reaches the permission request; the click visual above appears only when
                    // there is an action.
                    onComplicationSingleTap(currentTappedComplicationId);
                    handled = true;
                } else {
                    mLastTappedComplicationId = -1;
                }
                break;

            default: // touch cancel and any other type
                // With the touch cleared, a later TAP_TYPE_TAP without a fresh touch-down cannot
                // match.
                mLastTouchedComplicationId = -1;
                break;
        }

        return handled;
    }
}

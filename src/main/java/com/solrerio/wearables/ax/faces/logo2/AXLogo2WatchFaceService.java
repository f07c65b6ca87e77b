/*
 * Runs the watch face service, creating an Engine that draws the shared AXLogo2WatchFace instance.
 * The Engine lays out four complications by id, attaches renderers that match the data types each
 * accepts, and switches the face's sensors and frame rate as visibility and ambient mode change,
 * but only while the face is in wake animation mode.
 */
package com.solrerio.wearables.ax.faces.logo2;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFaceService;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;

public class AXLogo2WatchFaceService extends AXGLAnimatedWatchFaceService {

    private static final String TAG = AXLogo2WatchFaceService.class.getSimpleName();

    /**
     * Ids 5 and 7 accept only these two image types; ids 6 and 3 accept all four types in the next
     * array.
     */
    private final int[] COMPLICATION_A_TYPES = new int[]{ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE};
    private final int[] COMPLICATION_B_TYPES = new int[]{ComplicationData.TYPE_RANGED_VALUE, ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE};

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    class Engine extends AXGLAnimatedWatchFaceService.Engine {

        private Engine() {
            super();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            super.attachComplicationRenderers(context);
            // Each id gets renderers for the types it was registered with in
            // createAndBuildComplications: 5 and 7 only the icon renderer, 6 and 3 also the short
            // text and ranged value one. complicationList must already hold all four ids.
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationList.getComplication(5));
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationList.getComplication(7));
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationList.getComplication(6));
            AXComplicationHelper.configureShortTextAndRangedValueRenderer(context, complicationList.getComplication(6), "common/fonts/VFSans-Medium.otf");
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationList.getComplication(3));
            AXComplicationHelper.configureShortTextAndRangedValueRenderer(context, complicationList.getComplication(3), "common/fonts/VFSans-Medium.otf");
        }

        @Override
        public void createAndBuildComplications(Context context) {
            super.createAndBuildComplications(context);

            //--------------------
            // set complication bounds (normalized center point and size)
            //--------------------
            RectF topLeftBounds = ComplicationUtil.createRectFWithCenterPoint(0.31178632F, 0.13840528F, 0.14053965F, 0.14053965F);
            // The left and right slots mirror about the centre: 0.31178632 and 0.68821365 are each
            // about 0.188 from 0.5, at the same height and size.
            RectF topRightBounds = ComplicationUtil.createRectFWithCenterPoint(0.68821365F, 0.13840528F, 0.14053965F, 0.14053965F);
            // The two centre slots are larger, 0.188 of the face across against 0.141 for the side
            // slots.
            RectF topCenterBounds = ComplicationUtil.createRectFWithCenterPoint(0.5F, 0.108334795F, 0.18772466F, 0.18772466F);
            RectF bottomCenterBounds = ComplicationUtil.createRectFWithCenterPoint(0.5F, 0.8960705F, 0.18772466F, 0.18772466F);

            //--------------------
            // create and build the complication list
            //--------------------
            complicationList = new ComplicationList(context, this)
                    .addComplication(5, COMPLICATION_A_TYPES, topLeftBounds)
                    .addComplication(7, COMPLICATION_A_TYPES, topRightBounds)
                    .addComplication(6, COMPLICATION_B_TYPES, topCenterBounds)
                    .addComplication(3, COMPLICATION_B_TYPES, bottomCenterBounds)
                    .setDefaultSystemProvider(5, 1, ComplicationData.TYPE_ICON)
                    .setDefaultSystemProvider(7, 6, ComplicationData.TYPE_SMALL_IMAGE)
                    .setDefaultProvider(6, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(3, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            // Leaving ambient mode turns the sensors and the 20 fps rate on; entering it turns
            // them off and drops to 1 fps, and only while the face is in wake animation mode.
            super.onAmbientModeChanged(inAmbientMode);

            if (AXLogo2WatchFace.getInstance().isWakeAnimationMode()) {
                AXLogo2WatchFace.getInstance().setEnabledSensors(!inAmbientMode);
            }
        }

        @Override
        public void onCreate(SurfaceHolder holder) {

            super.onCreate(holder);

            // The Engine draws the shared singleton, so state set through
            // AXLogo2WatchFace.getInstance elsewhere reaches this engine.
            setWatchFace(AXLogo2WatchFace.getInstance());

            setWatchFaceStyle(new WatchFaceStyle.Builder(AXLogo2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());

            // set default frame rate
            setFramesPerSecond(20);

            // enable rendering of the watch face
            watchFace.setRenderEnable(true);
        }

        @Override
        public void onVisible(boolean visible) {
            // Hiding the face turns the gravity sensors off and the frame rate down, and showing
            // it turns them back on, again only in wake animation mode.
            super.onVisible(visible);
            if (AXLogo2WatchFace.getInstance().isWakeAnimationMode()) {
                AXLogo2WatchFace.getInstance().setEnabledSensors(visible);
            }
        }
    }
}

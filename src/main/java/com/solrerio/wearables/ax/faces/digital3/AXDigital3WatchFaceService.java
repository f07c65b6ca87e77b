/*
 * Runs the engine of a Wear OS watch face whose drawing is done by the shared AXDigital3WatchFace
 * singleton. On creation the engine attaches that face, sets a bottom status bar with tap events,
 * renders at 20 frames per second and enables rendering. createAndBuildComplications fills
 * complicationList with four slots (ids 5, 7, 6 and 3), their accepted data types, their bounds
 * and their default providers. attachComplicationRenderers then looks up those same ids in
 * complicationList, so it needs the list built first and its ids must stay in step with the ones
 * added there.
 */
package com.solrerio.wearables.ax.faces.digital3;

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

public class AXDigital3WatchFaceService extends AXGLAnimatedWatchFaceService {
    private static final String TAG = AXDigital3WatchFaceService.class.getSimpleName();

    /**
     * Data types accepted by slots 5 and 7, which show images only, so those slots get only the
     * icon and small image renderer.
     */
    private final int[] COMPLICATION_A_TYPES = new int[]{
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };

    /**
     * Data types accepted by slots 6 and 3. They add ranged values and short text, which is why
     * those two slots also get the text and ranged value renderer below.
     */
    private final int[] COMPLICATION_B_TYPES = new int[]{
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };

    @Override
    public Engine onCreateEngine() {
        // Each call builds a new Engine, but each one attaches the same shared watch face instance
        // in onCreate.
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
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // Uses the process-wide singleton, the same instance the config activity reads colours
            // from and changes, so edits there show here.
            setWatchFace(AXDigital3WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXDigital3WatchFaceService.this)
                    .setStatusBarGravity(Gravity.BOTTOM)
                    .setAcceptsTapEvents(true)
                    .build());
            // Frame rate while animating; a higher value costs more battery on each frame the face
            // draws.
            setFramesPerSecond(20);
            watchFace.setRenderEnable(true);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            super.attachComplicationRenderers(context);

            // These ids must match the ones added in createAndBuildComplications. Slots 6 and 3
            // receive two renderer setups each because COMPLICATION_B_TYPES mixes image types with
            // text and ranged values, and both use the same font asset.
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

            // Bounds come from a center point plus a size; the two top corner slots mirror each
            // other around 0.5, since 0.31178632 + 0.68821365 ≈ 1.0, and share the same y and
            // size. The two center slots are larger (0.18772466) and sit near the top and bottom
            // edges.
            final RectF topLeftBounds = ComplicationUtil.createRectFWithCenterPoint(0.31178632f, 0.13840528f, 0.14053965f, 0.14053965f);
            final RectF topRightBounds = ComplicationUtil.createRectFWithCenterPoint(0.68821365f, 0.13840528f, 0.14053965f, 0.14053965f);
            final RectF topCenterBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.108334795f, 0.18772466f, 0.18772466f);
            final RectF bottomCenterBounds = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.8960705f, 0.18772466f, 0.18772466f);

            // Replaces any list that was there before. Each slot's default type is one its type
            // array accepts: icon for 5 and small image for 7 (both in A), ranged value for 6 and
            // short text for 3 (both in B). Slot 6 defaults to this app's own
            // ActivityProviderService, not to a system provider.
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
    }
}

/*
 * Wear OS watch face service for Sport 1. On creation its engine binds the AXSport1WatchFace
 * singleton, accepts tap events and sets 20 frames per second. createAndBuildComplications lays
 * out slots 0, 1 and 3 with fractional bounds and default providers; there is no slot 2.
 * attachComplicationRenderers then styles the renderers looked up by those same ids, so it depends
 * on complicationList already holding them. Each data update refreshes one slot, sets the face's
 * switchComplications flag and invalidates the engine so it redraws.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.sport1;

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
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFaceService;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;

public class AXSport1WatchFaceService extends AXGLAnimatedWatchFaceService {

    private static final String TAG = AXSport1WatchFaceService.class.getSimpleName();

    /**
     * All three slots accept the same four data types.
     */
    private final int COMPLICATION_TYPES[] = {
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    class Engine extends AXGLAnimatedWatchFaceService.Engine {
        private Engine() {
            super();
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            super.attachComplicationRenderers(context);
            // The two side slots get an arc scale of 1.0 and the bottom slot 3 gets 0.95, so only
            // the bottom ranged arc is drawn smaller.
            this.configureComplicationRenderer(context, this.complicationList.getComplication(0), 1.0f);
            this.configureComplicationRenderer(context, this.complicationList.getComplication(1), 1.0f);
            this.configureComplicationRenderer(context, this.complicationList.getComplication(3), 0.95f);
        }

        /**
         * Applies three helper configurations in turn to one renderer: icon and small image, short
         * text, and ranged value. Both text-bearing renderers use the same font asset.
         */
        private void configureComplicationRenderer(Context context, ComplicationRenderer complicationRenderer, float rangedArcScale) {
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationRenderer);
            AXComplicationHelper.configureShortTextRenderer(context, complicationRenderer, "common/fonts/CircularPro-Book.otf");
            AXComplicationHelper.configureComplicationRangedRenderer(context, complicationRenderer, rangedArcScale, "common/fonts/CircularPro-Book.otf");
        }

        @Override
        public void createAndBuildComplications(Context context) {
            super.createAndBuildComplications(context);
            // The left and right slots mirror each other about the horizontal centre (0.3095 +
            // 0.6905 = 1.0) on the vertical midline. All three slots share the same 0.2534 size,
            // and the bottom one sits on the centre column below them.
            RectF bounds_middle_left = ComplicationUtil.createRectFWithCenterPoint(
                    0.30949777f,
                    0.5f,
                    0.25340748f,
                    0.25340748f);
            RectF bounds_middle_right = ComplicationUtil.createRectFWithCenterPoint(
                    0.6905022f,
                    0.5f,
                    0.25340748f,
                    0.25340748f);
            RectF bounds_bottom = ComplicationUtil.createRectFWithCenterPoint(
                    0.5f,
                    0.69261014f,
                    0.25340748f,
                    0.25340748f);

            // Defaults: slot 0 takes system provider 6 as a small image, slot 1 takes this app's
            // ActivityProviderService as a ranged value, and slot 3 takes system provider 5 as
            // short text.
            this.complicationList = new ComplicationList(context, this)
                    .addComplication(0, COMPLICATION_TYPES, bounds_middle_left)
                    .addComplication(1, COMPLICATION_TYPES, bounds_middle_right)
                    .addComplication(3, COMPLICATION_TYPES, bounds_bottom)
                    .setDefaultSystemProvider(0, 6, ComplicationData.TYPE_SMALL_IMAGE)
                    .setDefaultProvider(1,
                            new ComponentName(getApplicationContext(), ActivityProviderService.class),
                            ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(3, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public int getRetailWatchFaceComplicationId() {
            // Re-applies the same system defaults that createAndBuildComplications gives slots 0
            // and 3. It returns 1, the slot whose default is the app's own activity provider.
            setDefaultSystemComplicationProvider(0, 6, ComplicationData.TYPE_SMALL_IMAGE);
            setDefaultSystemComplicationProvider(3, 5, ComplicationData.TYPE_SHORT_TEXT);
            return 1;

        }


        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onComplicationDataUpdate(int complicationId, ComplicationData complicationData) {
            // The update time is read once and passed along, so the slot is stamped with the
            // moment the data arrived.
            long now = System.currentTimeMillis();
            // The flag on the shared face singleton is set before the slot is updated and the
            // redraw is requested.
            AXSport1WatchFace.getInstance().switchComplications.set(true);
            this.complicationList.updateSingleComplication(complicationId, complicationData, now);
            this.invalidate();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The singleton is bound before the watchFace field is used further down.
            Engine.this.setWatchFace(AXSport1WatchFace.getInstance());
            WatchFaceStyle watchFaceStyle = new WatchFaceStyle.Builder(AXSport1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build();
            Engine.this.setWatchFaceStyle(watchFaceStyle);

            // Requests 20 frames per second.
            Engine.this.setFramesPerSecond(20);

            this.watchFace.setRenderEnable(true);
        }
    }
}

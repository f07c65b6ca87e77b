/*
 * Runs the Logo 3 watch face on the shared GL watch-face engine and gives it two complication
 * slots near the top of the dial, with ids 5 and 7. Both slots accept the same three data types
 * and default to short-text system providers. The engine binds the AXLogo3WatchFace singleton,
 * redraws once per second, and styles the slot renderers with that face's mark shadow.
 */
package com.solrerio.wearables.ax.faces.logo3;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;

public final class AXLogo3WatchFaceService extends GLWatchFaceService {
    public static final Companion Companion = new Companion(null);
    /**
     * Data types accepted by both slots; the same array is passed when each slot is registered.
     */
    private static final int[] COMPLICATION_TYPES = {ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_SMALL_IMAGE, ComplicationData.TYPE_ICON};

    public final class Engine extends GLWatchFaceService.Engine {
        public Engine() {
            super();
        }

        /**
         * Gives one slot renderer the face's mark shadow: the drop-shadow radius and x/y offsets
         * from AXLogo3WatchFace's mark shadow parameters go to the icon, short-text and
         * ranged-value renderers. The shared helpers run after the shadow values are set, and the
         * last helper gets a second font path after Futura has been set on the short-text
         * renderer.
         */
        private final void configureShortTextComplicationRenderer(Context context, ComplicationRenderer complicationRenderer) {
            complicationRenderer.setDropShadowEnabled(true);
            AXLogo3WatchFace.Companion companion = AXLogo3WatchFace.Companion;
            complicationRenderer.getIconRenderer().setDropShadowParams(companion.getMarkShadowParam().getShadowRadiusPx(), companion.getMarkShadowParam().getShadowOffsetXPx(), companion.getMarkShadowParam().getShadowOffsetYPx());
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationRenderer);
            complicationRenderer.setDropShadowEnabled(true);
            complicationRenderer.getShortTextRenderer().setTextFont(context, "common/fonts/Futura.ttc").setDropShadowParams(companion.getMarkShadowParam().getShadowRadiusPx(), companion.getMarkShadowParam().getShadowOffsetXPx(), companion.getMarkShadowParam().getShadowOffsetYPx());
            complicationRenderer.getRangedValueRenderer().setDropShadowParams(companion.getMarkShadowParam().getShadowRadiusPx(), companion.getMarkShadowParam().getShadowOffsetXPx(), companion.getMarkShadowParam().getShadowOffsetYPx());
            AXComplicationHelper.configureShortTextAndRangedValueRenderer(context, complicationRenderer, "common/fonts/VFSans-Medium.otf");
        }

        @Override
        public final void attachComplicationRenderers(Context context) {
            // The base class attaches its renderers first, so the slots looked up below already
            // have renderers to configure.
            super.attachComplicationRenderers(context);
            // Ids 5 and 7 must match the ids registered in createAndBuildComplications; any other
            // id would look up a slot that was never added.
            ComplicationRenderer leftRenderer = this.complicationList.getComplication(5);
            configureShortTextComplicationRenderer(context, leftRenderer);
            ComplicationRenderer rightRenderer = this.complicationList.getComplication(7);
            configureShortTextComplicationRenderer(context, rightRenderer);
        }

        @Override
        public final void createAndBuildComplications(Context context) {
            super.createAndBuildComplications(context);
            // The two slots share the same vertical value and size and differ only in the
            // horizontal value, which places them side by side.
            RectF leftBounds = ComplicationUtil.createRectFWithCenterPoint(0.37775332f, 0.15969163f, 0.156663f, 0.156663f);
            RectF rightBounds = ComplicationUtil.createRectFWithCenterPoint(0.62885463f, 0.15969163f, 0.156663f, 0.156663f);
            // The built list replaces any list the base class set up, so the only slots are 5 and
            // 7, each defaulting to system provider 5 or 7 with short-text data.
            this.complicationList = new ComplicationList(context, this).addComplication(5, AXLogo3WatchFaceService.COMPLICATION_TYPES, leftBounds).addComplication(7, AXLogo3WatchFaceService.COMPLICATION_TYPES, rightBounds).setDefaultSystemProvider(5, 5, ComplicationData.TYPE_SHORT_TEXT).setDefaultSystemProvider(7, 7, ComplicationData.TYPE_SHORT_TEXT).build();
        }

        @Override
        public final boolean hasComplications() {
            // Tells the base engine to run the complication setup above.
            return true;
        }

        @Override
        public final void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The face singleton is bound before the style and frame rate are set, and rendering
            // is switched on last.
            setWatchFace(AXLogo3WatchFace.Companion.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXLogo3WatchFaceService.this).setStatusBarGravity(Gravity.TOP).setAcceptsTapEvents(true).setHideStatusBar(true).build());
            // One frame per second is enough for the once-per-second redraw this face uses.
            setFramesPerSecond(1);
            AXLogo3WatchFace.Companion.getInstance().setRenderEnable(true);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public final Engine onCreateEngine() {
        return new Engine();
    }
}

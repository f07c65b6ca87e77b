/*
 * Runs the logo face as a Wear OS watch face service. Its engine binds the shared AXLogo1WatchFace
 * instance, requests a multisampled RGBA8 EGL config with depth and stencil, and lays out four
 * identical short-text complication slots at the corners. It also routes taps, visibility and
 * ambient changes to the face. Outside logo mode, the gravity sensor follows visibility and is
 * switched off in ambient.
 */
package com.solrerio.wearables.ax.faces.logo1;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;

public class AXLogo1WatchFaceService extends GLWatchFaceService {

    private static final String TAG = AXLogo1WatchFaceService.class.getSimpleName();
    /**
     * Every slot accepts these three types, in the same order.
     */
    private final int[] COMPLICATION_TYPES = new int[]{
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_SMALL_IMAGE,
            ComplicationData.TYPE_ICON
    };

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    class Engine extends GLWatchFaceService.Engine {

        private Engine() {
            super();
        }

        /**
         * Applies the icon and small-image setup first, then the short-text setup with its own
         * font.
         */
        private void configureShortTextComplicationRenderer(
                Context context,
                ComplicationRenderer renderer) {
            AXComplicationHelper.configureIconAndSmallImageRenderer(renderer);
            AXComplicationHelper.configureShortTextAndRangedValueRenderer(
                    context,
                    renderer,
                    "common/fonts/VFSans-Medium.otf");
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            super.attachComplicationRenderers(context);
            // complication ids: 5 top left, 7 top right, 8 bottom left, 10 bottom right
            configureShortTextComplicationRenderer(context, complicationList.getComplication(5));
            configureShortTextComplicationRenderer(context, complicationList.getComplication(7));
            configureShortTextComplicationRenderer(context, complicationList.getComplication(8));
            configureShortTextComplicationRenderer(context, complicationList.getComplication(10));
        }

        @Override
        public EGLConfig chooseEglConfig(EGLDisplay eglDisplay) {
            // OpenGL ES 2.0 with 4-sample multisampling, 8 bits per color channel, 8-bit depth and
            // 8-bit stencil. The list ends with EGL_NONE.
            int[] attribList = {
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SAMPLE_BUFFERS, 1,
                    EGL14.EGL_SAMPLES, 4,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_DEPTH_SIZE, 8,
                    EGL14.EGL_STENCIL_SIZE, 8,
                    EGL14.EGL_NONE
            };

            int[] numConfigs = new int[1];
            EGLConfig[] eglConfigs = new EGLConfig[1];

            // Asks for at most one config. A false return and a successful call with zero matches
            // each throw, so the engine never gets a null config.
            if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, eglConfigs, 0, 1, numConfigs, 0)) {
                throw new RuntimeException("eglChooseConfig failed");
            }

            if (numConfigs[0] == 0) {
                throw new RuntimeException("no matching EGL configs");
            }

            return eglConfigs[0];
        }

        @Override
        public void createAndBuildComplications(Context context) {
            super.createAndBuildComplications(context);

            // Centers lie between 0 and 1 and mirror about 0.5 on both axes, e.g. 0.19869383 +
            // 0.8013062 ≈ 1. All four slots are squares of the same size.
            RectF topLeft = ComplicationUtil.createRectFWithCenterPoint(0.19869383f, 0.22507489f, 0.156663f, 0.156663f);
            RectF topRight = ComplicationUtil.createRectFWithCenterPoint(0.8013062f, 0.22507489f, 0.156663f, 0.156663f);
            RectF bottomLeft = ComplicationUtil.createRectFWithCenterPoint(0.19869383f, 0.7749251f, 0.156663f, 0.156663f);
            RectF bottomRight = ComplicationUtil.createRectFWithCenterPoint(0.8013062f, 0.7749251f, 0.156663f, 0.156663f);


            // Slot 5 defaults to this app's own provider service, and the other three to system
            // providers chosen by id. build() finishes the list after all slots and defaults are
            // set.
            complicationList = new ComplicationList(context, this)
                    .addComplication(
                            5,
                            COMPLICATION_TYPES,
                            topLeft)
                    .addComplication(
                            7,
                            COMPLICATION_TYPES,
                            topRight)
                    .addComplication(
                            8,
                            COMPLICATION_TYPES,
                            bottomLeft)
                    .addComplication(
                            10,
                            COMPLICATION_TYPES,
                            bottomRight)
                    .setDefaultProvider(5, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(7, 9, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(8, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(10, 1, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            if(!AXLogo1WatchFace.getInstance().isAXLogoMode()) {
                AXLogo1WatchFace.getInstance().setEnableGravitySensor(!inAmbientMode);
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setWatchFace(AXLogo1WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXLogo1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.TOP)
                    .setAcceptsTapEvents(true)
                    .build());
            // Baseline rate, which the face raises to 20 fps for logo mode or its animation.
            setFramesPerSecond(1);
            watchFace.setRenderEnable(true);
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            // The tap controller gets first claim, and a consumed tap goes no further.
            if(tapController.onTapCommand(tapType, x, y, eventTime)) {
                return;
            }

            switch (tapType) {
                case TAP_TYPE_TOUCH:
                case TAP_TYPE_TOUCH_CANCEL:

                    break;
                // Outside logo mode a tap restarts the logo animation, and invalidate forces a
                // frame so draw can start it.
                case TAP_TYPE_TAP:
                    if (!AXLogo1WatchFace.getInstance().isAXLogoMode()) {
                        AXLogo1WatchFace.getInstance().resetAnimations();
                        invalidate();
                    }
                    break;
                // Any other tap type falls back to the base engine's handling.
                default:
                    super.onTapCommand(tapType, x, y, eventTime);
                    break;
            }
        }

        @Override
        public void onVisible(boolean visible){
            super.onVisible(visible);
            // Only outside logo mode, because setAXLogoMode manages the sensors itself while logo
            // mode is on.
            if(!AXLogo1WatchFace.getInstance().isAXLogoMode()) {
                AXLogo1WatchFace.getInstance().setEnableGravitySensor(visible);
            }
        }
    }
}

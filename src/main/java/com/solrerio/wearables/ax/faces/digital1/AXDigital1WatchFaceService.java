/*
 * Runs the digital face as an animated GL watch face service. Its engine binds the
 * AXDigital1WatchFace singleton, renders at 20 frames per second, feeds step-goal progress to the
 * face and lays out three complication slots. createAndBuildComplications defines slots 0, 1 and 4
 * and the types each accepts. attachComplicationRenderers then configures the renderers of those
 * same slots, so slot ids must be kept in step between the two methods.
 */
package com.solrerio.wearables.ax.faces.digital1;

import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.ui.activity.FitnessGoalActivity;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFaceService;

public class AXDigital1WatchFaceService extends AXGLAnimatedWatchFaceService
{
    private static final String TAG = AXDigital1WatchFaceService.class.getSimpleName();

    // Only big complications
    private final int[] COMPLICATION_BIG_TYPES = new int[]{ComplicationData.TYPE_SHORT_TEXT, ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE};
    // Only small complications
    private final int[] COMPLICATION_SMALL_TYPES = new int[]{ComplicationData.TYPE_ICON, ComplicationData.TYPE_SMALL_IMAGE};

    @Override
    public Engine onCreateEngine()
    {
        return new AXDigital1WatchFaceService.Engine();
    }

    class Engine extends AXGLAnimatedWatchFaceService.Engine
    {
        /**
         * One fraction is used for both width and height of icons and small images, giving them a
         * square size limit.
         */
        private static final float ICON_MAX_SIZE_PERCENT = 0.70996f;

        /**
         * Sets the icon and small image sizes of a complication.
         */
        private void configureIconAndSmallImageComplicationRenderer(ComplicationRenderer complication)
        {
            complication.getIconRenderer()
                    .setIconMaxHeightPercent(ICON_MAX_SIZE_PERCENT)
                    .setIconMaxWidthPercent(ICON_MAX_SIZE_PERCENT);
            complication.getSmallImageRenderer().
                    setImageSizePercent(ICON_MAX_SIZE_PERCENT)
                    .setIconSizePercent(ICON_MAX_SIZE_PERCENT);
        }

        private void configureShortTextComplicationRenderer(Context context, ComplicationRenderer complication)
        {
            // Only the short-text renderer gets fonts and text layout. Top and bottom lines sit at
            // Y fractions of one third and two thirds, and the icon limit is kept square.
            complication.getShortTextRenderer()
                    .setTitleFont(context, "common/fonts/VFSans-Medium.otf")
                    .setTextFont(context, "common/fonts/VFSans-Medium.otf")

                    .setSoloTextMaxHeightPercent(0.23554696f)
                    .setSoloTextMaxWidthPercent(0.9752157f)

                    .setTopTextMaxHeightPercent(0.2775044f)
                    .setTopTextMaxWidthPercent(0.41258505f)
                    .setTopTextYPercent(0.3333333f)

                    .setBottomTextMaxHeightPercent(0.20334458f)
                    .setBottomTextMaxWidthPercent(0.51659966f)
                    .setBottomTextYPercent(0.6666666f)

                    .setIconMaxHeightPercent(0.39964622f)
                    .setIconMaxWidthPercent(0.39964622f)
                    .setIconPosYPercent(0.3011738f)

                    .setFavor(Favor.FAVOR_TITLE);
        }

        @Override
        public void applyFitnessData(int stepCount)
        {
            super.applyFitnessData(stepCount);
            // The float cast forces float division. For example, 7500 steps against a 10000 goal
            // gives 0.75, while a goal of 0 gives Infinity, or NaN with zero steps. The face also
            // receives the count read from FitnessDataProvider, not the argument.
            float ratio = (float) stepCount / FitnessGoalActivity.getStepGoal(AXDigital1WatchFaceService.this);
            ((AXDigital1WatchFace) watchFace).setStepGoal(ratio, FitnessDataProvider.getInstance().stepCount);
        }

        @Override
        public void attachComplicationRenderers(Context context)
        {
            super.attachComplicationRenderers(context);

            // Slots 0, 1 and 4 are the ids registered in createAndBuildComplications. Only slot 4
            // accepts short text, so only it gets the short-text layout.
            configureIconAndSmallImageComplicationRenderer(complicationList.getComplication(0));
            configureIconAndSmallImageComplicationRenderer(complicationList.getComplication(1));
            configureIconAndSmallImageComplicationRenderer(complicationList.getComplication(4));
            configureShortTextComplicationRenderer(context, complicationList.getComplication(4));
        }

        @Override
        public boolean hasComplications()
        {
            return true;
        }

        @Override
        public boolean isFitnessEnabled()
        {
            return true;
        }

        @Override
        public void onCreate(SurfaceHolder holder)
        {
            super.onCreate(holder);
            // Binds the shared face singleton after the base engine setup. The style centres the
            // status bar vertically and lets taps reach the face.
            setWatchFace(AXDigital1WatchFace.getInstance());
            setWatchFaceStyle(new WatchFaceStyle.Builder(AXDigital1WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build());

            setFramesPerSecond(20);
            watchFace.setRenderEnable(true);
        }


        @Override
        public void createAndBuildComplications(Context context)
        {
            super.createAndBuildComplications(context);

            // Each rectangle is given by a centre point plus a width and height as fractions of
            // the face. The side slots mirror each other about the vertical centre line, since
            // 0.32329735 + 0.6767026 = 1. The larger centre slot sits lower on the face.
            RectF leftRect = ComplicationUtil.createRectFWithCenterPoint(0.32329735f, 0.85164094f, 0.12598899f, 0.12598899f);
            RectF rightRect = ComplicationUtil.createRectFWithCenterPoint(0.6767026f, 0.85164094f, 0.12598899f, 0.12598899f);
            RectF centerRect = ComplicationUtil.createRectFWithCenterPoint(0.5f, 0.88990307f, 0.20547357f, 0.20547357f);


            // Each slot's default system provider asks for a type that the slot accepts: icon for
            // slot 0, small image for slot 1 and short text for slot 4.
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, COMPLICATION_SMALL_TYPES, leftRect)
                    .addComplication(1, COMPLICATION_SMALL_TYPES, rightRect)
                    .addComplication(4, COMPLICATION_BIG_TYPES, centerRect)
                    .setDefaultSystemProvider(0, 1, ComplicationData.TYPE_ICON)
                    .setDefaultSystemProvider(1, 6, ComplicationData.TYPE_SMALL_IMAGE)
                    .setDefaultSystemProvider(4, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .build();
        }
    }


}

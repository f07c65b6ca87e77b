/*
 * Runs the Digital 2 face as a GL watch face service. Its Engine installs the AXDigital2WatchFace
 * singleton in onCreate at one frame per second and lays out four equal complications in a
 * mirrored arc with default providers. It gives every complication the same fonts and ranged-value
 * settings, and passes weather temperatures on to the face. Ids 0 and 1 are the outer pair and
 * COMPLICATION_CENTER_LEFT and COMPLICATION_CENTER_RIGHT the inner pair; building, styling and
 * provider assignment all refer to these same four ids.
 */
package com.solrerio.wearables.ax.faces.digital2;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.RectF;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.WatchFaceStyle;
import android.view.Gravity;
import android.view.SurfaceHolder;

import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.provider.ActivityProviderService;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.common.data.WeatherData;
import com.solrerio.wearables.ax.complication.renderer.AXComplicationHelper;

public class AXDigital2WatchFaceService extends GLWatchFaceService {

    private static final String TAG = AXDigital2WatchFaceService.class.getSimpleName();

    /**
     * The outer pair uses the plain literals 0 and 1; these two constants name the inner pair.
     */
    public static final int COMPLICATION_CENTER_LEFT = 2;
    public static final int COMPLICATION_CENTER_RIGHT = 3;

    /**
     * Every slot accepts the same four data types.
     */
    private final int[] COMPLICATION_TYPES = {
            ComplicationData.TYPE_RANGED_VALUE,
            ComplicationData.TYPE_SHORT_TEXT,
            ComplicationData.TYPE_ICON,
            ComplicationData.TYPE_SMALL_IMAGE
    };

    @Override
    public Engine onCreateEngine() {

        return new Engine();
    }

    class Engine extends GLWatchFaceService.Engine {

        @Override
        public void applyWeatherData(WeatherData weatherData) {
            super.applyWeatherData(weatherData);
            // super runs before the null check, so the base class sees every reading, null
            // included. The cast below holds because onCreate installs an AXDigital2WatchFace as
            // watchFace.
            if (weatherData == null) {
                // Keep the last shown temperature
                return;
            }
            ((AXDigital2WatchFace) watchFace).setTemperature(weatherData.temp);
        }

        @Override
        public void attachComplicationRenderers(Context context) {
            super.attachComplicationRenderers(context);

            // Each of the four ids added in createAndBuildComplications gets identical renderer
            // settings.
            configureComplicationRenderer(context, complicationList.getComplication(0));
            configureComplicationRenderer(context, complicationList.getComplication(1));
            configureComplicationRenderer(context, complicationList.getComplication(COMPLICATION_CENTER_LEFT));
            configureComplicationRenderer(context, complicationList.getComplication(COMPLICATION_CENTER_RIGHT));
        }

        private void configureComplicationRenderer(Context context, ComplicationRenderer complicationRenderer) {
            // The shared helper sets up icon, small-image and short-text rendering. The
            // ranged-value renderer is tuned below with the same font, a progress arc with start
            // angle -90 and size 180, size limits and positions through the Percent setters, and
            // the icon favored.
            AXComplicationHelper.configureIconAndSmallImageRenderer(complicationRenderer);
            AXComplicationHelper.configureShortTextRenderer(context, complicationRenderer, "common/fonts/VFSans-Medium.otf");

            //@formatter:off
            complicationRenderer.getRangedValueRenderer()
                    .setTitleFont(context, "common/fonts/VFSans-Medium.otf")
                    .setTextFont(context, "common/fonts/VFSans-Medium.otf")
                    .setProgressBarStartAngle(-90.0f)
                    .setProgressBarSize(180.0f)
                    .setProgressBarThickness(0.037544385f)
                    .setProgressBarRadius(0.39689776f)
                    .setSoloTextMaxHeightPercent(0.23499f)
                    .setSoloTextMaxWidthPercent(0.8261f)
                    .setTopTextMaxHeightPercent(0.2349f)
                    .setTopTextMaxWidthPercent(0.7645f)
                    .setTopTextYPercent(0.4408f)
                    .setBottomTextMaxHeightPercent(0.2349f)
                    .setBottomTextMaxWidthPercent(0.7645f)
                    .setBottomTextYPercent(0.5587f)
                    .setIconMaxHeightPercent(0.3937f)
                    .setIconMaxWidthPercent(0.3937f)
                    .setIconPosYPercent(0.2606f)
                    .setFavor(Favor.FAVOR_ICON)
                    .build();
            //@formatter:on
        }

        @Override
        public void createAndBuildComplications(Context context) {
            super.createAndBuildComplications(context);
            // The bounds share one size and mirror about 0.5: 0.21240088 + 0.78759915 ≈ 1 for the
            // outer pair and 0.3958987 + 0.6041013 = 1 for the inner pair, which also sits at a
            // smaller y (0.1317 against 0.2510).
            float size = 0.205337f;
            RectF leftBounds = ComplicationUtil.createRectFWithCenterPoint(0.21240088f, 0.2510066f, size, size);
            RectF centerLeftBounds = ComplicationUtil.createRectFWithCenterPoint(0.3958987f, 0.13172908f, size, size);
            RectF centerRightBounds = ComplicationUtil.createRectFWithCenterPoint(0.6041013f, 0.13172908f, size, size);
            // Slots are added left to right by position: 0, center-left, center-right, 1. The
            // center-left default is this app's ActivityProviderService with ranged values, and
            // the other three get system providers by number.
            RectF rightBounds = ComplicationUtil.createRectFWithCenterPoint(0.78759915f, 0.2510066f, size, size);

            //@formatter:off
            complicationList = new ComplicationList(context, this)
                    .addComplication(0, COMPLICATION_TYPES, leftBounds)
                    .addComplication(COMPLICATION_CENTER_LEFT, COMPLICATION_TYPES, centerLeftBounds)
                    .addComplication(COMPLICATION_CENTER_RIGHT, COMPLICATION_TYPES, centerRightBounds)
                    .addComplication(1, COMPLICATION_TYPES, rightBounds)
                    .setDefaultSystemProvider(0, 5, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultProvider(COMPLICATION_CENTER_LEFT, new ComponentName(getApplicationContext(), ActivityProviderService.class), ComplicationData.TYPE_RANGED_VALUE)
                    .setDefaultSystemProvider(COMPLICATION_CENTER_RIGHT, 7, ComplicationData.TYPE_SHORT_TEXT)
                    .setDefaultSystemProvider(1, 1, ComplicationData.TYPE_RANGED_VALUE)
                    .build();
            //@formatter:on
        }

        @Override
        public int getRetailWatchFaceComplicationId() {
            // In retail mode the system defaults for ids 0, center-right and 1 are assigned again,
            // with center-right getting provider 11 instead of the 7 set at build time. The
            // center-left slot is returned and its default is left as it was.
            int retailComplicationId = COMPLICATION_CENTER_LEFT;

            setDefaultSystemComplicationProvider(0, 5, ComplicationData.TYPE_SHORT_TEXT);
            setDefaultSystemComplicationProvider(COMPLICATION_CENTER_RIGHT, 11, ComplicationData.TYPE_SHORT_TEXT);
            setDefaultSystemComplicationProvider(1, 1, ComplicationData.TYPE_RANGED_VALUE);

            return retailComplicationId;
        }

        @Override
        public boolean hasComplications() {
            return true;
        }

        @Override
        public boolean isWeatherEnabled() {
            // Weather is requested only outside retail mode.
            return !inRetailMode;
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // Initialize watch face
            setWatchFace(AXDigital2WatchFace.getInstance());

            // The face is installed first, so watchFace is non-null for the calls that follow and
            // for the cast in applyWeatherData.
            WatchFaceStyle watchFaceStyle = new WatchFaceStyle.Builder(AXDigital2WatchFaceService.this)
                    .setStatusBarGravity(Gravity.CENTER_VERTICAL)
                    .setAcceptsTapEvents(true)
                    .build();

            setWatchFaceStyle(watchFaceStyle);
            // One frame per second is enough here, as draw shows no seconds and the time text
            // changes only through onTimeChanged.
            setFramesPerSecond(1);
            watchFace.setRenderEnable(true);
        }
    }
}

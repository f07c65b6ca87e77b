/*
 * Applies fixed layout settings to the ranged-value, short-text, icon and small-image
 * sub-renderers of a ComplicationRenderer. Each method fetches one sub-renderer, chains its
 * setters and ends with build(). The combined methods call two of these one after the other. The
 * short-text and ranged-value setups use the same font and the same text and icon size and
 * position fractions. Their text therefore lays out alike only while those values are changed
 * together.
 */
package com.solrerio.wearables.ax.complication.renderer;

import android.content.Context;

import com.solrerio.common.complication.Favor;
import com.solrerio.common.complication.renderer.ComplicationRenderer;

public class AXComplicationHelper {

    /**
     * Prefix for asset paths, so the ranged renderer's track model resolves to
     * "complication/renderer/dial_ticks.png".
     */
    private static final String ASSET_DIR = "complication/renderer/";

    /**
     * Loads fontPath through context for both the title and the text. progressBarSizePercent is
     * the only layout value a caller can vary; every other value is fixed here.
     */
    public static void configureComplicationRangedRenderer(Context context, ComplicationRenderer renderer,
            float progressBarSizePercent, String fontPath) {
        renderer.getRangedValueRenderer()
                .setProgressBarTrackModel(ASSET_DIR + "dial_ticks.png")
                .setTitleFont(context, fontPath)
                .setTextFont(context, fontPath)
                .setDrawProgressBarTracksOnBottom(true)
                .setProgressBarStartAngle(-91)
                .setProgressBarSize(182f)
                .setProgressBarThickness(0.00869f)
                .setProgressBarRadius(0.4827f)
                .setProgressBarTolerance(0.01075f)
                .setProgressBarSizePercent(progressBarSizePercent)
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
    }

    /**
     * Default overload that passes 1f as the progress bar size percent.
     */
    public static void configureComplicationRangedRenderer(Context context, ComplicationRenderer renderer, String fontPath) {
        configureComplicationRangedRenderer(context, renderer, 1f, fontPath);
    }

    /**
     * Configures the icon sub-renderer first, then the small-image one, each sized at 0.7f.
     */
    public static void configureIconAndSmallImageRenderer(ComplicationRenderer renderer) {
        configureIconRenderer(renderer);
        configureSmallImageRenderer(renderer);
    }

    public static void configureIconRenderer(ComplicationRenderer renderer) {
        renderer.getIconRenderer()
                .setIconMaxHeightPercent(0.7f)
                .setIconMaxWidthPercent(0.7f)
                .build();

    }

    /**
     * Gives the short-text and ranged-value sub-renderers the same fontPath, with the ranged bar
     * at the default 1f size.
     */
    public static void configureShortTextAndRangedValueRenderer(Context context, ComplicationRenderer renderer, String fontPath) {
        configureShortTextRenderer(context, renderer, fontPath);
        configureComplicationRangedRenderer(context, renderer, fontPath);
    }

    public static void configureShortTextRenderer(Context context, ComplicationRenderer renderer, String fontPath) {
        renderer.getShortTextRenderer()
                .setTitleFont(context, fontPath)
                .setTextFont(context, fontPath)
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
    }

    /**
     * Image and icon both get 0.7f, the same as the icon renderer's maximum height and width.
     */
    public static void configureSmallImageRenderer(ComplicationRenderer renderer) {
        renderer.getSmallImageRenderer()
                .setImageSizePercent(0.7f)
                .setIconSizePercent(0.7f)
                .build();
    }

}

/*
 * Sets up the colour choices offered for this face's styleable parts. The constructor replaces
 * three base lists with fixed contents. The dial and logo groups each get seven platings plus a
 * colour-wheel "colorized" entry; the dial group's entry uses multiply blend and the logo group's
 * uses normal blend. The info group gets a single overlay-blend "colorized" entry. getStyleList
 * folds related ids onto these three lists, so every part in a group shares one list.
 */
package com.solrerio.wearables.ax.faces.dress1sport1;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;
import java.util.List;

public class AXDress1Sport1StyleOptions extends AXStyleOptions {
    private static final String COMMON_DIR = "common/";
    private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";

    public AXDress1Sport1StyleOptions() {
        setUpPlatingWithMultiplyColorPicker();
        setUpOverlayColorPicker();
        setUpPlatingWithNormalColorPicker();
    }

    private void setUpOverlayColorPicker() {
        // Clearing first discards whatever the base class put under this id, so only the single
        // overlay-blend colour-wheel entry is offered for info and track.
        List<StyleElement> styleList = getStyleList("info_colorable");
        styleList.clear();
        styleList.add(new StyleElement("colorized")
                .setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel" + ".png")
                .setShaderType(StyleElement.ShaderType.OverlayBlend));
    }

    private void setUpPlatingWithMultiplyColorPicker() {
        List<StyleElement> styleList = getStyleList("dial_colorable");
        styleList.clear();
        styleList.add(PLATING_SILVER);
        styleList.add(PLATING_GOLD);
        styleList.add(PLATING_ROSE_GOLD);
        styleList.add(PLATING_GUN_METAL);
        styleList.add(PLATING_BLACK);
        styleList.add(PLATING_NAVY);
        styleList.add(PLATING_NAVY_2);
        // The colour-wheel entry goes last, after the fixed platings, and is the only entry in
        // this list that gets a shader type set here.
        styleList.add(new StyleElement("colorized")
                .setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel" + ".png")
                .setShaderType(StyleElement.ShaderType.MultiplyBlend));
    }

    private void setUpPlatingWithNormalColorPicker() {
        List<StyleElement> styleList = getStyleList("logo_colorable");
        styleList.clear();
        styleList.add(PLATING_SILVER);
        styleList.add(PLATING_GOLD);
        styleList.add(PLATING_ROSE_GOLD);
        styleList.add(PLATING_GUN_METAL);
        styleList.add(PLATING_BLACK);
        styleList.add(PLATING_NAVY);
        styleList.add(PLATING_NAVY_2);
        styleList.add(new StyleElement("colorized")
                .setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel" + ".png")
                .setShaderType(StyleElement.ShaderType.NormalBlend));
    }

    @Override
    public ArrayList<StyleElement> getStyleList(String id) {
        switch (id) {
            case "dial_colorable":
            case "index_colorable":
            case "concave_ring_colorable":
            case "hand_colorable":
            case "subeye_colorable":
                return super.getStyleList("dial_colorable");
            case "second_hand_colorable":
            case "logo_colorable":
                return super.getStyleList("logo_colorable");
            case "info_colorable":
            case "track_colorable":
                return super.getStyleList("info_colorable");
        }

        return super.getStyleList(id);
    }
}

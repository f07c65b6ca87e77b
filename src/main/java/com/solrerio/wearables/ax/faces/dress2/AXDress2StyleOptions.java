/*
 * Builds the colour choice lists for the AX_DRESS_2 face and maps each of its style groups onto
 * one of them. The constructor fills four base groups (background, jewel, hand and second hand),
 * clearing each one before refilling it. getStyleList sends the bolts, logo bar, gear, index, dial
 * and concave ring groups to the background list, and the logo and track groups to the jewel list,
 * so each of those groups offers its base group's elements.
 */
package com.solrerio.wearables.ax.faces.dress2;

import com.solrerio.common.StyleElement;
import com.solrerio.wearables.ax.util.AXStyleOptions;

import java.util.ArrayList;

public class AXDress2StyleOptions extends AXStyleOptions {
////////////////////////////////////////////////////////////////////////////////////////////////////////// Private, static fields
    private static final String COMMON_DIR = "common/";
    private static final String COMMON_THUMBNAIL_DIR = COMMON_DIR + "thumbnails/";
////////////////////////////////////////////////////////////////////////////////////////////////////////// Constructor
    public AXDress2StyleOptions() {
        // Each setup clears its group before adding to it, so any elements the base class already
        // placed there are replaced.
        setUpPlatingWithMultiplyColorPicker();
        setUpColorizedPicker();
        setUpPlatingColors();
        setUpPlatingWithNormalColorPicker();
    }
////////////////////////////////////////////////////////////////////////////////////////////////////////// Private init methods
    private void setUpColorizedPicker() {
        // The jewel list ends up holding only the colorized entry, so jewel, logo and track offer
        // only the colour wheel.
        ArrayList<StyleElement> styleElements = getStyleList("jewel_colorable");
        styleElements.clear();
        StyleElement colorised = new StyleElement("colorized").setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png");
        styleElements.add(colorised);
    }

    private void setUpPlatingColors() {
        // Hand gets the seven plating presets and no colorized entry, matching the absence of a
        // hand RGBA field in the config data.
        ArrayList<StyleElement> styleElements = getStyleList("hand_colorable");
        styleElements.clear();
        styleElements.add(PLATING_SILVER);
        styleElements.add(PLATING_GOLD);
        styleElements.add(PLATING_ROSE_GOLD);
        styleElements.add(PLATING_GUN_METAL);
        styleElements.add(PLATING_BLACK);
        styleElements.add(PLATING_NAVY);
        styleElements.add(PLATING_NAVY_2);
    }

    private void setUpPlatingWithNormalColorPicker() {
        ArrayList<StyleElement> styleElements = getStyleList("second_hand_colorable");
        styleElements.clear();
        styleElements.add(PLATING_SILVER);
        styleElements.add(PLATING_GOLD);
        styleElements.add(PLATING_ROSE_GOLD);
        styleElements.add(PLATING_GUN_METAL);
        styleElements.add(PLATING_BLACK);
        styleElements.add(PLATING_NAVY);
        styleElements.add(PLATING_NAVY_2);

        // This normal-blend colorized entry, added after the seven platings, gives the second hand
        // eight choices.
        StyleElement secondHandColorised = new StyleElement("colorized")
                .setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png")
                .setShaderType(StyleElement.ShaderType.NormalBlend);
        styleElements.add(secondHandColorised);
    }

    private void setUpPlatingWithMultiplyColorPicker() {
        ArrayList<StyleElement> styleElements = getStyleList("background_colorable");
        styleElements.clear();
        styleElements.add(PLATING_SILVER);
        styleElements.add(PLATING_GOLD);
        styleElements.add(PLATING_ROSE_GOLD);
        styleElements.add(PLATING_GUN_METAL);
        styleElements.add(PLATING_BLACK);
        styleElements.add(PLATING_NAVY);
        styleElements.add(PLATING_NAVY_2);

        // The multiply-blend colorized entry here is what "colorized" resolves to in the
        // background group and in all six groups that alias it.
        StyleElement backgroundColorised = new StyleElement("colorized")
                .setThumbnailImagePath(COMMON_THUMBNAIL_DIR + "color_wheel.png")
                .setShaderType(StyleElement.ShaderType.MultiplyBlend);
        styleElements.add(backgroundColorised);
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public ArrayList<StyleElement> getStyleList(String groupId) {
        // Example: "gear_colorable" hits the background case and recurses once into the default
        // branch, returning the base class's background list; ids not listed, such as
        // "hand_colorable", go straight to the base class.
        switch (groupId) {
            case "bolts_colorable":
            case "logo_bar_colorable":
            case "gear_colorable":
            case "index_colorable":
            case "dial_colorable":
            case "concave_ring_colorable":
                return getStyleList("background_colorable");
            case "logo_colorable":
            case "track_colorable":
                return getStyleList("jewel_colorable");
            default:
                return super.getStyleList(groupId);
        }

    }
}

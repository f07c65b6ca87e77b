/*
 * Lays out and draws a small complication made of up to three elements, a text string, a title
 * string and an icon, plus a separate icon drawn instead of the regular one in ambient mode.
 * Placement is configured as fractions of a bounds rectangle; build() or setBounds() turns those
 * fractions into cached world-unit positions, icon size limits and centered text rectangles, and
 * the draw methods read only these cached values. The percent setters only store numbers, so
 * layout changes take effect on the next build() or on a setBounds() call with a different
 * rectangle. draw() picks a layout from which elements are present, the three-line flag and the
 * favor setting, and in TOP_BOTTOM color mode swaps colors and gradients between the upper and
 * lower slots. The text and title drawers are shared by every layout, so each draw helper resets
 * position, anchor, bounds and gradient before drawing.
 */
package com.solrerio.common.complication.renderer;

import static com.solrerio.common.complication.renderer.ColorMode.TOP_BOTTOM;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.util.Gradient;

public class BaseShortTextRenderer {
    private static final String TAG = "BaseShortTextRenderer";

    /**
     * Static, so a single matrix manager is shared by every instance of this renderer and of any
     * subclass.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();

    /**
     * Complication rectangle in screen coordinates from which every percent below is measured;
     * setBounds copies the values into this object rather than keeping the caller's rectangle.
     */
    protected RectF boundsRect;
    /**
     * Only consulted when icon, text and title are all present outside three-line mode, to decide
     * which two of the three get drawn.
     */
    protected Favor favor;
    /**
     * TITLE_TEXT keeps each color and gradient with its own element; TOP_BOTTOM ties them to the
     * upper or lower slot, so whichever string sits on top gets the title color and gradient.
     */
    protected ColorMode colorMode;
    /**
     * Read only by drawTextAndTitle; when false the text takes the top slot and the title the
     * bottom slot.
     */
    protected boolean titleAboveText;
    /**
     * Read only by drawTextAndIcon to choose the top or bottom text slot; the icon spot itself
     * does not move.
     */
    protected boolean textAboveIcon;
    /**
     * Applied when setText or setTitle is called, so toggling it does not change strings already
     * set.
     */
    protected boolean allCaps;

    /**
     * Positions as fractions of the bounds, measured from its left and top edges; 0.5 is the
     * center and the top and bottom slots sit just above and below the vertical middle.
     */
    protected float topTextXPercent;
    protected float bottomTextXPercent;
    protected float iconPosXPercent;
    protected float iconPosYPercent;
    protected float topTextYPercent;
    protected float bottomTextYPercent;
    protected float soloTextXPercent;
    protected float soloTextYPercent;
    protected float soloIconPosXPercent;
    protected float soloIconPosYPercent;

    /**
     * Fractions of bounds width and height used to size the text rectangles and solo icon limits
     * in updateBounds and updateIconBounds.
     */
    protected float topTextMaxWidthPercent;
    protected float topTextMaxHeightPercent;
    protected float bottomTextMaxWidthPercent;
    protected float bottomTextMaxHeightPercent;
    protected float soloTextMaxWidthPercent;
    protected float soloTextMaxHeightPercent;
    protected float soloIconMaxWidthPercent;
    protected float soloIconMaxHeightPercent;

    /**
     * Sized by updateBounds but always centered on the origin; the drawers receive the actual
     * location separately through setPositionWorldUnits.
     */
    protected RectF topTextBounds;
    protected RectF bottomTextBounds;
    protected RectF soloTextBounds;

    /**
     * Both icon drawers exist from construction; hasIcon and hasBurnInProtectionIcon record
     * whether a drawable has been supplied, and every draw path checks these flags instead of the
     * objects.
     */
    protected ComplicationIcon icon;
    protected ComplicationIcon burnInProtectionIcon;
    protected boolean hasIcon;
    protected boolean hasBurnInProtectionIcon;

    /**
     * The top slot anchors its string by the bottom edge and the bottom slot by its top edge, so
     * two stacked lines grow away from each other around the gap between their Y positions; the
     * three-line layout reuses the same two anchors.
     */
    protected GLUnicodeString.PositionType bottomTextPosType;
    protected GLUnicodeString.PositionType topTextPosType;
    protected GLUnicodeString.PositionType soloTextPosType;

    /**
     * Size limits for the icon when it shares the complication with text; the solo and three-line
     * layouts use their own limits.
     */
    protected float iconMaxWidthPercent;
    protected float iconMaxHeightPercent;

    /**
     * Cached results of updateBounds and updateIconBounds in world units; they stay zero until
     * bounds are known.
     */
    protected float iconXWorldUnits;
    protected float iconYWorldUnits;
    protected float iconMaxWidthWorldUnits;
    protected float iconMaxHeightWorldUnits;
    protected float bottomTextXWorldUnits;
    protected float bottomTextYWorldUnits;
    protected float topTextXWorldUnits;
    protected float topTextYWorldUnits;
    protected float soloTextXWorldUnits;
    protected float soloTextYWorldUnits;
    protected float soloIconXWorldUnits;
    protected float soloIconYWorldUnits;
    protected float soloIconMaxWidthWorldUnits;
    protected float soloIconMaxHeightWorldUnits;

    /**
     * Text rectangles for the three-line layout, where the icon sits above both strings.
     */
    protected RectF threeLineTopTextBounds;
    protected RectF threeLineBottomTextBounds;

    protected float threeLineTopTextXPercent;
    protected float threeLineTopTextYPercent;
    protected float threeLineBottomTextXPercent;
    protected float threeLineBottomTextYPercent;
    protected float threeLineIconPosXPercent;
    protected float threeLineIconPosYPercent;

    protected float threeLineTopTextMaxWidthPercent;
    protected float threeLineTopTextMaxHeightPercent;
    protected float threeLineBottomTextMaxWidthPercent;
    protected float threeLineBottomTextMaxHeightPercent;
    protected float threeLineIconMaxWidthPercent;
    protected float threeLineIconMaxHeightPercent;

    /**
     * Three-line positions and icon limits in world units, filled by updateBounds and
     * updateIconBounds.
     */
    protected float threeLineTopTextXWorldUnits;
    protected float threeLineTopTextYWorldUnits;
    protected float threeLineBottomTextXWorldUnits;
    protected float threeLineBottomTextYWorldUnits;
    protected float threeLineIconXWorldUnits;
    protected float threeLineIconYWorldUnits;
    protected float threeLineIconMaxWidthWorldUnits;
    protected float threeLineIconMaxHeightWorldUnits;

    /**
     * Shared by all layouts; the setTextFont and setTitleFont overloads that take a drawer replace
     * these objects outright.
     */
    protected GLUnicodeStringDynamicResize text;
    protected GLUnicodeStringDynamicResize title;

    /**
     * Per-element gradient and enable flags kept here and pushed into the text and title drawers
     * just before each non-ambient draw, since the same drawer can need a different gradient
     * depending on slot and color mode.
     */
    private Gradient titleGradient;
    private Gradient textGradient;
    private boolean isTitleGradientEnabled;
    private boolean isTextGradientEnabled;

    /**
     * Fills defaults only; boundsRect starts empty, so no layout is meaningful until build() or
     * setBounds() runs.
     */
    public BaseShortTextRenderer() {
        icon = new ComplicationIcon();
        burnInProtectionIcon = new ComplicationIcon();
        hasIcon = false;
        hasBurnInProtectionIcon = false;
        boundsRect = new RectF();
        favor = Favor.FAVOR_TITLE;
        colorMode = ColorMode.TITLE_TEXT;
        titleAboveText = false;
        textAboveIcon = false;
        allCaps = false;

        topTextXPercent = 0.5f;
        bottomTextXPercent = 0.5f;
        iconPosXPercent = 0.5f;
        iconPosYPercent = 0.3f;
        topTextYPercent = 0.425f;
        bottomTextYPercent = 0.575f;
        soloTextXPercent = 0.5f;
        soloTextYPercent = 0.5f;
        soloIconPosXPercent = 0.5f;
        soloIconPosYPercent = 0.534f;

        topTextMaxWidthPercent = 0.8f;
        topTextMaxHeightPercent = 0.2f;
        bottomTextMaxWidthPercent = 0.8f;
        bottomTextMaxHeightPercent = 0.2f;
        soloTextMaxWidthPercent = 0.8f;
        soloTextMaxHeightPercent = 0.2f;
        soloIconMaxWidthPercent = 0.6f;
        soloIconMaxHeightPercent = 0.6f;

        topTextBounds = new RectF();
        bottomTextBounds = new RectF();
        soloTextBounds = new RectF();

        bottomTextPosType = GLUnicodeString.PositionType.CenterXTop;
        topTextPosType = GLUnicodeString.PositionType.CenterXBottom;
        soloTextPosType = GLUnicodeString.PositionType.CenterXY;

        iconMaxWidthPercent = 0.35f;
        iconMaxHeightPercent = 0.35f;

        // These values will be set when we know the bounds size
        iconXWorldUnits = 0f;
        iconYWorldUnits = 0f;
        iconMaxWidthWorldUnits = 0f;
        iconMaxHeightWorldUnits = 0f;
        bottomTextXWorldUnits = 0f;
        bottomTextYWorldUnits = 0f;
        topTextXWorldUnits = 0f;
        topTextYWorldUnits = 0f;
        soloTextXWorldUnits = 0f;
        soloTextYWorldUnits = 0f;
        soloIconXWorldUnits = 0f;
        soloIconYWorldUnits = 0f;
        soloIconMaxWidthWorldUnits = 0f;
        soloIconMaxHeightWorldUnits = 0f;

        threeLineTopTextBounds = new RectF();
        threeLineBottomTextBounds = new RectF();

        threeLineTopTextXPercent = 0.5f;
        threeLineTopTextYPercent = 0.60625f;
        threeLineBottomTextXPercent = 0.5f;
        threeLineBottomTextYPercent = 0.68125f;
        threeLineIconPosXPercent = 0.5f;
        threeLineIconPosYPercent = 0.26875f;

        threeLineTopTextMaxWidthPercent = 0.6875f;
        threeLineTopTextMaxHeightPercent = 0.125f;
        threeLineBottomTextMaxWidthPercent = 0.6875f;
        threeLineBottomTextMaxHeightPercent = 0.125f;
        threeLineIconMaxWidthPercent = 0.6875f;
        threeLineIconMaxHeightPercent = 0.275f;

        // These values will be set when we know the bounds size
        threeLineTopTextXWorldUnits = 0f;
        threeLineTopTextYWorldUnits = 0f;
        threeLineBottomTextXWorldUnits = 0f;
        threeLineBottomTextYWorldUnits = 0f;
        threeLineIconXWorldUnits = 0f;
        threeLineIconYWorldUnits = 0f;
        threeLineIconMaxWidthWorldUnits = 0f;
        threeLineIconMaxHeightWorldUnits = 0f;

        text = new GLUnicodeStringDynamicResize();
        title = new GLUnicodeStringDynamicResize();
    }

    /**
     * Recomputes all cached layout from boundsRect and the current percents; call it after
     * changing percents, because setBounds skips recomputing when the rectangle is unchanged.
     */
    public BaseShortTextRenderer build() {
        updateBounds();
        return this;
    }

    public void draw(boolean isAmbientMode, boolean isThreeLineMode, float[] textColor, float[] titleColor, float[] iconColor) {
        // Default the forceDraw parameter to false if it isn't included, which means it will use
        // the appropriate style's draw() method
        draw(isAmbientMode, isThreeLineMode, textColor, titleColor, iconColor, false);
    }

    /**
     * Chooses a layout and draws it. A call with both isThreeLineMode and forceDraw false goes to
     * the else branch, whose four-argument overload re-enters here with forceDraw true and
     * three-line false, so each call ends in the layout branch exactly once.
     */
    public void draw(boolean isAmbientMode, boolean isThreeLineMode, float[] textColor, float[] titleColor,
            float[] iconColor, boolean forceDraw) {
        // TO DO: Update comments when standardized and colorMode impact on threeLine
        if (isThreeLineMode || forceDraw) {

            // Make everything white in ambient mode
            if (isAmbientMode) {
                // Ambient mode replaces all caller colors with white so every element draws in a
                // single color.
                textColor = GLColor.WHITE_RGBA;
                titleColor = GLColor.WHITE_RGBA;
                iconColor = GLColor.WHITE_RGBA;

                // Turns off fill gradients on the text and title drawers only; the icon gradient
                // setting is untouched, and in ambient the helpers draw only the burn-in icon,
                // which gets no color.
                updateGradientEnabled(false);
            } else {
                // If color mode is set to TITLE_TEXT mode, we should switch colors if favoring
                // one over the other since the title will have a different shape now
                // TO DO: Need to investigate weird appearance for TOP_BOTTOM mode vs TITLE_COLOR
                // in three line mode
                if (colorMode == ColorMode.TITLE_TEXT) {
                    // Sets each string's own gradient up front; the chosen draw helper may
                    // overwrite these again for its slot arrangement.
                    title.setFillGradientEnabled(isTitleGradientEnabled);
                    title.setFillGradient(titleGradient);
                    text.setFillGradientEnabled(isTextGradientEnabled);
                    text.setFillGradient(textGradient);
                }
            }

            // Checks run from most to fewest elements: all three, icon with text, text with title,
            // icon alone, text alone, title alone. With nothing set nothing draws, and icon plus
            // title without text lands in the icon-only case, so the title is not shown.
            if (hasIcon && !text.isEmpty() && !title.isEmpty()) {
                // All three
                if (isThreeLineMode) {
                    // Don't favor in Three-line mode. Too many elements already and weird spacing
                    // arises if you remove things.
                    drawAll(isAmbientMode, iconColor, textColor, titleColor);
                } else {
                    // If only two displayed, favor selected show precedence
                    switch (favor) {
                        // FAVOR_ICON drops the title and FAVOR_TITLE drops the icon; the switch
                        // has no branch for any other Favor value.
                        case FAVOR_ICON:
                            drawTextAndIcon(isAmbientMode, textColor, iconColor);
                            break;
                        case FAVOR_TITLE:
                            drawTextAndTitle(isAmbientMode, textColor, titleColor);
                            break;
                    }
                }
            } else if (hasIcon && !text.isEmpty()) {
                // Only text and icon available. In three line when this happens, it is displayed
                // differently than two line
                if (isThreeLineMode && text.getText().equals("--")) {
                    // In three-line mode a text of exactly "--" beside an icon shows the icon
                    // alone in the solo spot; in two-line mode the "--" is still drawn next to the
                    // icon.
                    drawSoloIcon(isAmbientMode, iconColor);
                } else {
                    drawTextAndIcon(isAmbientMode, textColor, iconColor);
                }
            } else if (!text.isEmpty() && !title.isEmpty()) {
                // Text and title displayed like two line
                drawTextAndTitle(isAmbientMode, textColor, titleColor);
            } else if (hasIcon) {
                // Only icon
                drawSoloIcon(isAmbientMode, iconColor);
            } else if (!text.isEmpty()) {
                // In Three-line mode, favor the title color from single title

                drawSoloText(isAmbientMode, colorMode == ColorMode.TOP_BOTTOM ? titleColor : textColor);
            } else if (!title.isEmpty()) {
                // In Three-line mode, favor the title color from single title
                drawSoloTitle(isAmbientMode, colorMode == ColorMode.TOP_BOTTOM ? titleColor : textColor);
            }
        } else {
            // Re-enters through the overload that forces drawing, so two-line mode reaches the
            // same dispatch above with three-line off.
            draw(isAmbientMode, textColor, titleColor, iconColor);
        }
    }

    /**
     * Always renders with two-line layouts, whatever mode the caller is in, by passing three-line
     * false and forceDraw true.
     */
    public void draw(boolean isAmbientMode, float[] textColor, float[] titleColor, float[] iconColor) {
        // Use this method if we want the Three-line mode to utilize the font styling too
        draw(isAmbientMode, false, textColor, titleColor, iconColor, true);
    }

    /**
     * Three-line layout: icon at the top, text in the upper line and title in the lower line
     * regardless of titleAboveText, with the two lines using the three-line positions and
     * rectangles but the ordinary slot anchors.
     */
    protected void drawAll(boolean isAmbientMode, float[] iconColor, float[] textColor, float[] titleColor) {
        // Draw icon
        if (!isAmbientMode) {
            // In ambient the regular icon is skipped; the burn-in icon is drawn without a color if
            // one was set, otherwise the icon spot stays blank.
            icon.draw(threeLineIconXWorldUnits, threeLineIconYWorldUnits, threeLineIconMaxWidthWorldUnits,
                    threeLineIconMaxHeightWorldUnits, iconColor);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(threeLineIconXWorldUnits, threeLineIconYWorldUnits, threeLineIconMaxWidthWorldUnits,
                    threeLineIconMaxHeightWorldUnits);
        }

        if (!isAmbientMode) {
            // Under TOP_BOTTOM the upper string, the text, takes the title gradient and the lower
            // string, the title, takes the text gradient, matching the color swap applied at draw
            // time below.
            title.setFillGradientEnabled(colorMode == TOP_BOTTOM ? isTextGradientEnabled : isTitleGradientEnabled);
            title.setFillGradient(colorMode == TOP_BOTTOM ? textGradient : titleGradient);
            text.setFillGradientEnabled(colorMode == TOP_BOTTOM ? isTitleGradientEnabled : isTextGradientEnabled);
            text.setFillGradient(colorMode == TOP_BOTTOM ? titleGradient : textGradient);
        }

        // Draw text and title
        text.setPositionWorldUnits(threeLineTopTextXWorldUnits, threeLineTopTextYWorldUnits);
        text.setPositionType(topTextPosType);
        text.setBounds(threeLineTopTextBounds);
        // For example, with TOP_BOTTOM the text is drawn in titleColor, so the upper line always
        // carries the title color.
        text.draw(colorMode == TOP_BOTTOM ? titleColor : textColor);
        title.setPositionWorldUnits(threeLineBottomTextXWorldUnits, threeLineBottomTextYWorldUnits);
        title.setPositionType(bottomTextPosType);
        title.setBounds(threeLineBottomTextBounds);
        title.draw(colorMode == TOP_BOTTOM ? textColor : titleColor);
    }

    /**
     * Position comes from the arguments but the size limits are always the two-element icon
     * limits.
     */
    protected void drawIcon(boolean isAmbientMode, float[] iconColor, float iconXWorldUnits, float iconYWorldUnits) {
        if (!isAmbientMode) {
            icon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits, iconMaxHeightWorldUnits, iconColor);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(iconXWorldUnits, iconYWorldUnits, iconMaxWidthWorldUnits,
                    iconMaxHeightWorldUnits);
        }
    }

    /**
     * Same ambient rule as drawIcon, using the larger solo position and limits computed in
     * updateIconBounds.
     */
    protected void drawSoloIcon(boolean isAmbientMode, float[] iconColor) {
        if (!isAmbientMode) {
            icon.draw(soloIconXWorldUnits, soloIconYWorldUnits, soloIconMaxWidthWorldUnits,
                    soloIconMaxHeightWorldUnits, iconColor);
        } else if (hasBurnInProtectionIcon) {
            burnInProtectionIcon.draw(soloIconXWorldUnits, soloIconYWorldUnits, soloIconMaxWidthWorldUnits,
                    soloIconMaxHeightWorldUnits);
        }
    }

    /**
     * The gradient follows colorMode the same way the color chosen by draw() does: in TOP_BOTTOM
     * the caller passes titleColor, and the title gradient is applied to match.
     */
    protected void drawSoloText(boolean isAmbientMode, final float[] color) {
        if (!isAmbientMode) {
            text.setFillGradientEnabled(colorMode == TOP_BOTTOM ? isTitleGradientEnabled : isTextGradientEnabled);
            text.setFillGradient(colorMode == TOP_BOTTOM ? titleGradient : textGradient);
        }

        text.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
        text.setPositionType(soloTextPosType);
        text.setBounds(soloTextBounds);
        text.draw(color);
    }

    /**
     * Uses the solo slot shared with drawSoloText; the gradient here is always the title's,
     * whichever color the caller passes.
     */
    protected void drawSoloTitle(boolean isAmbientMode, final float[] color) {
        if (!isAmbientMode) {
            title.setFillGradientEnabled(isTitleGradientEnabled);
            title.setFillGradient(titleGradient);
        }

        title.setPositionWorldUnits(soloTextXWorldUnits, soloTextYWorldUnits);
        title.setPositionType(soloTextPosType);
        title.setBounds(soloTextBounds);
        title.draw(color);
    }

    /**
     * Text goes in the top slot when textAboveIcon is set and in the bottom slot otherwise;
     * colorMode is not consulted, so text always keeps its own color and gradient.
     */
    protected void drawTextAndIcon(boolean isAmbientMode, float[] textColor, float[] iconColor) {
        drawIcon(isAmbientMode, iconColor, iconXWorldUnits, iconYWorldUnits);

        if (!isAmbientMode) {
            text.setFillGradientEnabled(isTextGradientEnabled);
            text.setFillGradient(textGradient);
        }

        if (textAboveIcon) {
            text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            text.setPositionType(topTextPosType);
            text.setBounds(topTextBounds);
        } else {
            text.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            text.setPositionType(bottomTextPosType);
            text.setBounds(bottomTextBounds);
        }
        text.draw(textColor);
    }

    /**
     * With titleAboveText each string keeps its own color and gradient. Otherwise the text is on
     * top and TOP_BOTTOM swaps both: for example, text in the top slot is drawn with titleColor
     * and the title gradient, and the title below with textColor and the text gradient.
     */
    protected void drawTextAndTitle(boolean isAmbientMode, float[] textColor, float[] titleColor) {
        if (titleAboveText) {
            if (!isAmbientMode) {
                title.setFillGradientEnabled(isTitleGradientEnabled);
                title.setFillGradient(titleGradient);
                text.setFillGradientEnabled(isTextGradientEnabled);
                text.setFillGradient(textGradient);
            }

            title.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            title.setPositionType(topTextPosType);
            title.setBounds(topTextBounds);
            title.draw(titleColor);

            text.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            text.setPositionType(bottomTextPosType);
            text.setBounds(bottomTextBounds);
            text.draw(textColor);
        } else {
            if (!isAmbientMode) {
                title.setFillGradientEnabled(colorMode == TOP_BOTTOM ? isTextGradientEnabled : isTitleGradientEnabled);
                title.setFillGradient(colorMode == TOP_BOTTOM ? textGradient : titleGradient);
                text.setFillGradientEnabled(colorMode == TOP_BOTTOM ? isTitleGradientEnabled : isTextGradientEnabled);
                text.setFillGradient(colorMode == TOP_BOTTOM ? titleGradient : textGradient);
            }

            text.setPositionWorldUnits(topTextXWorldUnits, topTextYWorldUnits);
            text.setPositionType(topTextPosType);
            text.setBounds(topTextBounds);
            text.draw(colorMode == TOP_BOTTOM ? titleColor : textColor);

            title.setPositionWorldUnits(bottomTextXWorldUnits, bottomTextYWorldUnits);
            title.setPositionType(bottomTextPosType);
            title.setBounds(bottomTextBounds);
            title.draw(colorMode == TOP_BOTTOM ? textColor : titleColor);
        }
    }

    public float getBottomTextMaxHeightPercent() {
        return bottomTextMaxHeightPercent;
    }

    public float getBottomTextMaxWidthPercent() {
        return bottomTextMaxWidthPercent;
    }

    public float getBottomTextXPercent() {
        return bottomTextXPercent;
    }

    public float getBottomTextYPercent() {
        return bottomTextYPercent;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }

    public Favor getFavor() {
        return favor;
    }

    public float getIconMaxHeightPercent() {
        return iconMaxHeightPercent;
    }

    public float getIconMaxWidthPercent() {
        return iconMaxWidthPercent;
    }

    public float getIconPosXPercent() {
        return iconPosXPercent;
    }

    public float getIconPosYPercent() {
        return iconPosYPercent;
    }

    public float getSoloIconMaxHeightPercent() {
        return soloIconMaxHeightPercent;
    }

    public float getSoloIconMaxWidthPercent() {
        return soloIconMaxWidthPercent;
    }

    public float getSoloIconPosXPercent() {
        return soloIconPosXPercent;
    }

    public float getSoloIconPosYPercent() {
        return soloIconPosYPercent;
    }

    public float getSoloTextMaxHeightPercent() {
        return soloTextMaxHeightPercent;
    }

    public float getSoloTextMaxWidthPercent() {
        return soloTextMaxWidthPercent;
    }

    public float getSoloTextXPercent() {
        return soloTextXPercent;
    }

    public float getSoloTextYPercent() {
        return soloTextYPercent;
    }

    public GLUnicodeStringDynamicResize getText() {
        return text;
    }

    public float getThreeLineBottomTextMaxHeightPercent() {
        return threeLineBottomTextMaxHeightPercent;
    }

    public float getThreeLineBottomTextMaxWidthPercent() {
        return threeLineBottomTextMaxWidthPercent;
    }

    public float getThreeLineBottomTextXPercent() {
        return threeLineBottomTextXPercent;
    }

    public float getThreeLineBottomTextYPercent() {
        return threeLineBottomTextYPercent;
    }

    public float getThreeLineIconMaxHeightPercent() {
        return threeLineIconMaxHeightPercent;
    }

    public float getThreeLineIconMaxWidthPercent() {
        return threeLineIconMaxWidthPercent;
    }

    public float getThreeLineIconPosXPercent() {
        return threeLineIconPosXPercent;
    }

    public float getThreeLineIconPosYPercent() {
        return threeLineIconPosYPercent;
    }

    public float getThreeLineTopTextMaxHeightPercent() {
        return threeLineTopTextMaxHeightPercent;
    }

    public float getThreeLineTopTextMaxWidthPercent() {
        return threeLineTopTextMaxWidthPercent;
    }

    public float getThreeLineTopTextXPercent() {
        return threeLineTopTextXPercent;
    }

    public float getThreeLineTopTextYPercent() {
        return threeLineTopTextYPercent;
    }

    public GLUnicodeStringDynamicResize getTitle() {
        return title;
    }

    public float getTopTextMaxHeightPercent() {
        return topTextMaxHeightPercent;
    }

    public float getTopTextMaxWidthPercent() {
        return topTextMaxWidthPercent;
    }

    public float getTopTextXPercent() {
        return topTextXPercent;
    }

    public float getTopTextYPercent() {
        return topTextYPercent;
    }

    public boolean hasIcon() {
        return hasIcon;
    }

    /**
     * Derived from the text drawer's content rather than a stored flag, so it reflects whatever
     * was last passed to setText.
     */
    public boolean hasText() {
        return !text.isEmpty();
    }

    public boolean hasTitle() {
        return !title.isEmpty();
    }

    public boolean isTextAboveIcon() {
        return textAboveIcon;
    }

    public boolean isTitleAboveText() {
        return titleAboveText;
    }

    /**
     * Affects only later setText and setTitle calls; strings already set keep their case.
     */
    public BaseShortTextRenderer setAllCaps(boolean all) {
        allCaps = all;
        return this;
    }

    /**
     * Like every percent setter here, it only stores the value; rectangles and world units change
     * on the next build() or on a setBounds() with a different rectangle.
     */
    public BaseShortTextRenderer setBottomTextMaxHeightPercent(float bottomTextMaxHeightPercent) {
        this.bottomTextMaxHeightPercent = bottomTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setBottomTextMaxWidthPercent(float bottomTextMaxWidthPercent) {
        this.bottomTextMaxWidthPercent = bottomTextMaxWidthPercent;
        return this;
    }

    /**
     * Read at draw time by the bottom slot and by the lower line of the three-line layout, so it
     * needs no rebuild.
     */
    public BaseShortTextRenderer setBottomTextPosType(GLUnicodeString.PositionType bottomTextPosType) {
        this.bottomTextPosType = bottomTextPosType;
        return this;
    }

    public BaseShortTextRenderer setBottomTextXPercent(float bottomTextXPercent) {
        this.bottomTextXPercent = bottomTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setBottomTextYPercent(float bottomTextYPercent) {
        this.bottomTextYPercent = bottomTextYPercent;
        return this;
    }

    /**
     * RectF equality compares the four coordinates, so calling this every frame with the same
     * rectangle costs nothing; the layout is recomputed only when at least one edge changes.
     */
    public BaseShortTextRenderer setBounds(final RectF bounds) {
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    /**
     * A null icon clears the flag so ambient draws skip the burn-in icon; the drawer keeps its
     * previous drawable. No layout update is needed because the burn-in icon reuses the regular
     * icon's positions.
     */
    public BaseShortTextRenderer setBurnInIcon(Icon unwrappedDrawable, Context context) {
        if (unwrappedDrawable != null) {
            burnInProtectionIcon.setIcon(unwrappedDrawable, context);
            hasBurnInProtectionIcon = true;
        } else {
            hasBurnInProtectionIcon = false;
        }
        return this;
    }

    public BaseShortTextRenderer setColorMode(ColorMode colorMode) {
        this.colorMode = colorMode;
        return this;
    }

    /**
     * Applies to the text, title and regular icon drawers; the burn-in icon drawer is not changed
     * here.
     */
    public BaseShortTextRenderer setDropShadowColor(int dropShadowColor) {
        text.setDropShadowColor(dropShadowColor);
        title.setDropShadowColor(dropShadowColor);
        icon.setDropShadowColor(dropShadowColor);
        return this;
    }

    public BaseShortTextRenderer setDropShadowEnabled(boolean dropShadow) {
        text.setDropShadowEnabled(dropShadow);
        title.setDropShadowEnabled(dropShadow);
        icon.setDropShadowEnabled(dropShadow);
        return this;
    }

    public BaseShortTextRenderer setDropShadowParams(float sigma, float xOffset, float yOffset) {
        text.setDropShadowParams(sigma, xOffset, yOffset);
        title.setDropShadowParams(sigma, xOffset, yOffset);
        icon.setDropShadowParams(sigma, xOffset, yOffset);
        return this;
    }

    public BaseShortTextRenderer setFavor(Favor favor) {
        this.favor = favor;
        return this;
    }

    /**
     * Gives text and title the same gradient and pushes it into both drawers and the icon at once;
     * whether it shows depends separately on setGradientEnabled or the per-element flags.
     */
    public BaseShortTextRenderer setGradient(Gradient gradient) {
        titleGradient = gradient;
        textGradient = titleGradient;

        title.setFillGradient(gradient);
        text.setFillGradient(gradient);
        icon.setGradient(gradient);

        return this;
    }

    /**
     * The icon is updated immediately, but the text and title flags are only stored and reach
     * their drawers on the next non-ambient draw.
     */
    public BaseShortTextRenderer setGradientEnabled(boolean enabled) {
        isTextGradientEnabled = enabled;
        isTitleGradientEnabled = enabled;
        icon.setGradientEnabled(enabled);
        return this;
    }

    /**
     * Recomputes only the icon placements, which read the current boundsRect; before any bounds
     * are set those placements come out as whatever the empty rectangle yields.
     */
    public BaseShortTextRenderer setIcon(Icon unwrappedDrawable, Context context) {
        if (unwrappedDrawable != null) {
            icon.setIcon(unwrappedDrawable, context);
            hasIcon = true;
            updateIconBounds();
        } else {
            hasIcon = false;
        }
        return this;
    }

    /**
     * Icon only; text and title gradients are unaffected.
     */
    public BaseShortTextRenderer setIconGradient(Gradient gradient) {
        icon.setGradient(gradient);
        return this;
    }

    public BaseShortTextRenderer setIconGradientEnabled(boolean enabled) {
        icon.setGradientEnabled(enabled);
        return this;
    }

    public BaseShortTextRenderer setIconMaxHeightPercent(float iconMaxHeightPercent) {
        this.iconMaxHeightPercent = iconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setIconMaxWidthPercent(float iconMaxWidthPercent) {
        this.iconMaxWidthPercent = iconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setIconPosXPercent(float iconPosXPercent) {
        this.iconPosXPercent = iconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setIconPosYPercent(float iconPosYPercent) {
        this.iconPosYPercent = iconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconMaxHeightPercent(float soloIconMaxHeightPercent) {
        this.soloIconMaxHeightPercent = soloIconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconMaxWidthPercent(float soloIconMaxWidthPercent) {
        this.soloIconMaxWidthPercent = soloIconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconPosXPercent(float soloIconPosXPercent) {
        this.soloIconPosXPercent = soloIconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloIconPosYPercent(float soloIconPosYPercent) {
        this.soloIconPosYPercent = soloIconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextMaxHeightPercent(float soloTextMaxHeightPercent) {
        this.soloTextMaxHeightPercent = soloTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextMaxWidthPercent(float soloTextMaxWidthPercent) {
        this.soloTextMaxWidthPercent = soloTextMaxWidthPercent;
        return this;
    }

    /**
     * Read at draw time by drawSoloText and drawSoloTitle, so no rebuild is needed.
     */
    public BaseShortTextRenderer setSoloTextPosType(GLUnicodeString.PositionType soloTextPosType) {
        this.soloTextPosType = soloTextPosType;
        return this;
    }

    public BaseShortTextRenderer setSoloTextXPercent(float soloTextXPercent) {
        this.soloTextXPercent = soloTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setSoloTextYPercent(float soloTextYPercent) {
        this.soloTextYPercent = soloTextYPercent;
        return this;
    }

    /**
     * Upper-casing uses String.toUpperCase with the default locale; with allCaps on, a null string
     * throws there.
     */
    public BaseShortTextRenderer setText(final String text) {
        this.text.setText(allCaps ? text.toUpperCase() : text);
        return this;
    }

    public BaseShortTextRenderer setTextAboveIcon(boolean textAboveIcon) {
        this.textAboveIcon = textAboveIcon;
        return this;
    }

    public BaseShortTextRenderer setTextFont(Context context, String typefaceName) {
        this.text.setUpWithTypeface(context, typefaceName);
        return this;
    }

    /**
     * The given drawer is used as-is; nothing from the previous text drawer, such as its string or
     * shadow settings, is transferred here.
     */
    public BaseShortTextRenderer setTextFont(GLUnicodeStringDynamicResize text) {
        this.text = text;
        return this;
    }

    /**
     * Only stored; unlike setGradient it is not pushed to the drawer or the icon until the next
     * non-ambient draw.
     */
    public BaseShortTextRenderer setTextGradient(Gradient textGradient) {
        this.textGradient = textGradient;
        return this;
    }

    public BaseShortTextRenderer setTextGradientEnabled(boolean textGradientEnabled) {
        this.isTextGradientEnabled = textGradientEnabled;
        return this;
    }

    /**
     * Loads the same typeface into both the text and title drawers.
     */
    public BaseShortTextRenderer setTextTitleFont(Context context, String typefaceName) {
        setTextFont(context, typefaceName);
        setTitleFont(context, typefaceName);
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextMaxHeightPercent(float threeLineBottomTextMaxHeightPercent) {
        this.threeLineBottomTextMaxHeightPercent = threeLineBottomTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextMaxWidthPercent(float threeLineBottomTextMaxWidthPercent) {
        this.threeLineBottomTextMaxWidthPercent = threeLineBottomTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextXPercent(float threeLineBottomTextXPercent) {
        this.threeLineBottomTextXPercent = threeLineBottomTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineBottomTextYPercent(float threeLineBottomTextYPercent) {
        this.threeLineBottomTextYPercent = threeLineBottomTextYPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconMaxHeightPercent(float threeLineIconMaxHeightPercent) {
        this.threeLineIconMaxHeightPercent = threeLineIconMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconMaxWidthPercent(float threeLineIconMaxWidthPercent) {
        this.threeLineIconMaxWidthPercent = threeLineIconMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconPosXPercent(float threeLineIconPosXPercent) {
        this.threeLineIconPosXPercent = threeLineIconPosXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineIconPosYPercent(float threeLineIconPosYPercent) {
        this.threeLineIconPosYPercent = threeLineIconPosYPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextMaxHeightPercent(float threeLineTopTextMaxHeightPercent) {
        this.threeLineTopTextMaxHeightPercent = threeLineTopTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextMaxWidthPercent(float threeLineTopTextMaxWidthPercent) {
        this.threeLineTopTextMaxWidthPercent = threeLineTopTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextXPercent(float threeLineTopTextXPercent) {
        this.threeLineTopTextXPercent = threeLineTopTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setThreeLineTopTextYPercent(float threeLineTopTextYPercent) {
        this.threeLineTopTextYPercent = threeLineTopTextYPercent;
        return this;
    }

    /**
     * Same case rule as setText, applied to the title drawer.
     */
    public BaseShortTextRenderer setTitle(final String title) {
        this.title.setText(allCaps ? title.toUpperCase() : title);
        return this;
    }

    public BaseShortTextRenderer setTitleAboveText(boolean titleAboveText) {
        this.titleAboveText = titleAboveText;
        return this;
    }

    public BaseShortTextRenderer setTitleFont(Context context, String typefaceName) {
        this.title.setUpWithTypeface(context, typefaceName);
        return this;
    }

    /**
     * The given drawer is used as-is; nothing from the previous title drawer is transferred here.
     */
    public BaseShortTextRenderer setTitleFont(GLUnicodeStringDynamicResize title) {
        this.title = title;
        return this;
    }

    /**
     * Only stored; it reaches the title drawer on the next non-ambient draw.
     */
    public BaseShortTextRenderer setTitleGradient(Gradient titleGradient) {
        this.titleGradient = titleGradient;
        return this;
    }

    public BaseShortTextRenderer setTitleGradientEnabled(boolean titleGradientEnabled) {
        this.isTitleGradientEnabled = titleGradientEnabled;
        return this;
    }

    /**
     * Sets both two-line slots to the same height fraction in one call; it does not touch the solo
     * or three-line sizes.
     */
    public BaseShortTextRenderer setTopBottomTextMaxHeightPercent(float textMaxHeightPercent) {
        setTopTextMaxHeightPercent(textMaxHeightPercent);
        setBottomTextMaxHeightPercent(textMaxHeightPercent);
        return this;
    }

    public BaseShortTextRenderer setTopBottomTextMaxWidthPercent(float textMaxWidthPercent) {
        setTopTextMaxWidthPercent(textMaxWidthPercent);
        setBottomTextMaxWidthPercent(textMaxWidthPercent);
        return this;
    }

    public BaseShortTextRenderer setTopTextMaxHeightPercent(float topTextMaxHeightPercent) {
        this.topTextMaxHeightPercent = topTextMaxHeightPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextMaxWidthPercent(float topTextMaxWidthPercent) {
        this.topTextMaxWidthPercent = topTextMaxWidthPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextPosType(GLUnicodeString.PositionType topTextPosType) {
        this.topTextPosType = topTextPosType;
        return this;
    }

    public BaseShortTextRenderer setTopTextXPercent(float topTextXPercent) {
        this.topTextXPercent = topTextXPercent;
        return this;
    }

    public BaseShortTextRenderer setTopTextYPercent(float topTextYPercent) {
        this.topTextYPercent = topTextYPercent;
        return this;
    }

    /**
     * Each text rectangle is sized as bounds width and height times its max fractions and centered
     * at the origin. Each position adds its fraction of the size to the left or top edge and
     * converts that screen coordinate with ComplicationUtil. For example, left 100, width 200 and
     * topTextXPercent 0.5 give 200 before conversion. Every value reads only boundsRect and the
     * percents, so the order of the steps does not matter.
     */
    protected void updateBounds() {
        // Top Text
        ComplicationUtil.setRectFWithCenterPoint(topTextBounds, 0f, 0f,
                boundsRect.width() * topTextMaxWidthPercent, boundsRect.height() * topTextMaxHeightPercent);

        // Bottom Text
        ComplicationUtil.setRectFWithCenterPoint(bottomTextBounds, 0f, 0f,
                boundsRect.width() * bottomTextMaxWidthPercent, boundsRect.height() * bottomTextMaxHeightPercent);

        // Solo Text
        ComplicationUtil.setRectFWithCenterPoint(soloTextBounds, 0f, 0f,
                boundsRect.width() * soloTextMaxWidthPercent, boundsRect.height() * soloTextMaxHeightPercent);

        // TO DO: Need standardization and comments
        // Three-line Top Text
        ComplicationUtil.setRectFWithCenterPoint(threeLineTopTextBounds, 0f, 0f,
                boundsRect.width() * threeLineTopTextMaxWidthPercent,
                boundsRect.height() * threeLineTopTextMaxHeightPercent);

        // Three-line Bottom Text
        ComplicationUtil.setRectFWithCenterPoint(threeLineBottomTextBounds, 0f, 0f,
                boundsRect.width() * threeLineBottomTextMaxWidthPercent,
                boundsRect.height() * threeLineBottomTextMaxHeightPercent);

        // Top Text positioning
        topTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + topTextXPercent * boundsRect.width());

        // For example, top 50, height 100 and topTextYPercent 0.425 give 92.5 before conversion;
        // the bottom slot at 0.575 gives 107.5.
        topTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + topTextYPercent * boundsRect.height());

        // Bottom Text positioning
        bottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + bottomTextXPercent * boundsRect.width());

        bottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + bottomTextYPercent * boundsRect.height());

        // Solo Text positioning
        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + soloTextXPercent * boundsRect.width());

        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + soloTextYPercent * boundsRect.height());

        // TO DO: Update comments when standardized
        // Three-line Top Text positioning
        threeLineTopTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + threeLineTopTextXPercent * boundsRect.width());

        threeLineTopTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + threeLineTopTextYPercent * boundsRect.height());

        // Three-line Bottom Text positioning
        threeLineBottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + threeLineBottomTextXPercent * boundsRect.width());

        threeLineBottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + threeLineBottomTextYPercent * boundsRect.height());

        // Icon placement is recomputed here as well, so build() and setBounds() refresh every
        // cached value.
        updateIconBounds();
    }

    /**
     * Applies one flag to both string drawers, overriding their per-element settings until a draw
     * helper resets them.
     */
    protected void updateGradientEnabled(boolean enabled) {
        text.setFillGradientEnabled(enabled);
        title.setFillGradientEnabled(enabled);
    }

    /**
     * Computes three independent icon placements, for the two-element, solo and three-line
     * layouts. Positions go through the same conversion as text; size limits are bounds size times
     * fraction times 4 and skip the conversion helper.
     */
    protected void updateIconBounds() {
        // Normal icon in multi-element slot next to title or bottom text
        iconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + iconPosXPercent * boundsRect.width());

        iconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + iconPosYPercent * boundsRect.height());

        // For example, a bounds width of 200 and the default 0.35 give a max width of 200 × 0.35 ×
        // 4 = 280.
        iconMaxWidthWorldUnits = boundsRect.width() * iconMaxWidthPercent * 4f;
        iconMaxHeightWorldUnits = boundsRect.height() * iconMaxHeightPercent * 4f;

        // Solo icon
        soloIconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + soloIconPosXPercent * boundsRect.width());

        soloIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + soloIconPosYPercent * boundsRect.height());

        // With the defaults, width 200 gives 200 × 0.6 × 4 = 480.
        soloIconMaxWidthWorldUnits = boundsRect.width() * soloIconMaxWidthPercent * 4f;
        soloIconMaxHeightWorldUnits = boundsRect.height() * soloIconMaxHeightPercent * 4f;

        // Three line type icon (always assuming solo icon scenario)
        threeLineIconXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(
                boundsRect.left + threeLineIconPosXPercent * boundsRect.width());

        threeLineIconYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(
                boundsRect.top + threeLineIconPosYPercent * boundsRect.height());

        // With the defaults and 200 by 100 bounds, width is 200 × 0.6875 × 4 = 550 and height is
        // 100 × 0.275 × 4 = 110.
        threeLineIconMaxWidthWorldUnits = boundsRect.width() * threeLineIconMaxWidthPercent * 4f;
        threeLineIconMaxHeightWorldUnits = boundsRect.height() * threeLineIconMaxHeightPercent * 4f;
    }
}

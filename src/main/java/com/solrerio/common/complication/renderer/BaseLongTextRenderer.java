/*
 * Lays out and draws a long-text complication: a title and a text joined into one string, wrapped
 * over up to two GL text lines, with an optional image or icon left, right, above or below them
 * inside a rectangular bounds. Setters store strings, fonts, sizes and images. setText, setTitle
 * and setImage then call updateBounds, which turns the bounds rect's percentages into world units,
 * and prepareText, which clears both lines, computes their widths and fills them. Each draw first
 * chooses positions and anchor types from which lines hold text and whether an image exists, then
 * draws text and image. Layout lives in fields shared by these steps, so setters that only store a
 * value take effect on the next updateBounds or prepareText.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedTintProgram;

public class BaseLongTextRenderer {
    private static final String TAG = BaseLongTextRenderer.class.getSimpleName();

    /**
     * Static, so one set of matrices is shared by every renderer instance; drawImage overwrites
     * mMatrix and mvpMatrix on each call and reads vpMatrix, which nothing in this class writes.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();
    /**
     * Placed between title and text in combinedString, so the default turns title "Steps" and text
     * "1200" into "Steps: 1200".
     */
    private String characterSplit = ": ";
    private boolean titleAllCaps = false;
    private boolean textAllCaps = false;
    /**
     * Bounds in the percentage units that the ComplicationUtil percent-to-world-unit helpers take;
     * it starts empty, so build() before setBounds lays out a zero-size area.
     */
    protected RectF boundsRect = new RectF();
    protected boolean shouldTintIcon;
    protected ImagePosition imagePosition = ImagePosition.LEFT;
    /**
     * No statement in this class assigns it; drawImage calls it whenever an image model is drawn.
     */
    TexturedTintProgram texturedTintProgram;
    protected String textString = "";
    protected String titleString = "";
    protected String combinedString = "";
    protected Model imageBurnInModel = null;
    protected Model imageModel = null;
    protected GLUnicodeString topText;
    protected GLUnicodeString bottomText;
    /**
     * The vertical defaults put the top line's lower edge at 47.5% and the bottom line's upper
     * edge at 52.5% of the bounds height, so with the default anchors the two lines sit just above
     * and just below the middle.
     */
    protected float topTextXPercent = 0.5f;
    protected float topTextYPercent = 0.475f;
    protected float bottomTextXPercent = 0.5f;
    protected float bottomTextYPercent = 0.525f;
    protected float soloTextXPercent = 0.5f;
    protected float soloTextYPercent = 0.5f;
    protected float imagePosXPercent = 0.5f;
    protected float imagePosYPercent = 0.5f;
    protected float photoXNudgeWorldUnits = 0f;
    protected float photoYNudgeWorldUnits = 0f;
    protected float iconXNudgeWorldUnits = 0f;
    protected float iconYNudgeWorldUnits = 0f;
    /**
     * 1 means a circle-cropped photo; any other value (setIcon passes -1) means an icon, and it
     * picks which nudge pair updateBounds adds to the image position.
     */
    protected int imageStyle = 1;
    /**
     * Fraction of the bounds height the image may use, copied from the ImagePosition constant when
     * an image is loaded; setImage and setBurnInImage both write it, so whichever ran last decides
     * the size on the next updateBounds.
     */
    protected float imageMaxSizePercent;
    protected GLUnicodeString.PositionType bottomTextPosType = GLUnicodeString.PositionType.UpperLeft;
    protected GLUnicodeString.PositionType topTextPosType = GLUnicodeString.PositionType.LowerLeft;
    protected GLUnicodeString.PositionType soloTextPosType = GLUnicodeString.PositionType.CenterYLeft;
    protected GLUnicodeString.PositionType soloNoIconTextPosType = GLUnicodeString.PositionType.CenterXY;
    protected GLUnicodeString.PositionType soloTopTextPosType = GLUnicodeString.PositionType.CenterXBottom;
    protected GLUnicodeString.PositionType soloBottomTextPosType = GLUnicodeString.PositionType.CenterXTop;

    /**
     * World-unit copies of the bounds, refreshed by updateBounds; the two text widths below are
     * filled by calculateTextBounds.
     */
    protected float boundsHeightWorldUnits = 0;
    protected float boundsWidthWorldUnits = 0;
    protected float topTextBoundsWidthWorldUnits = 0;
    protected float botTextBoundsWidthWorldUnits = 0;
    private float topTextBoundWidthPercent = 1;
    private float botTextBoundWidthPercent = 1;

    /**
     * Image centre and size and the text anchor points, all in world units and all recomputed by
     * updateBounds.
     */
    protected float imageXWorldUnits = 0;
    protected float imageYWorldUnits = 0;
    protected float imageWidthWorldUnits = 0;
    protected float imageHeightWorldUnits = 0;
    protected float bottomTextXWorldUnits = 0;
    protected float bottomTextYWorldUnits = 0;
    protected float topTextXWorldUnits = 0;
    protected float topTextYWorldUnits = 0;
    private float soloTextXWorldUnits = 0;
    private float soloTextYWorldUnits = 0;
    private float paddingPercent = 0.05f;
    protected float paddingWorldUnits = 0;

    /**
     * Final draw positions chosen by setUpTextAndImagePositioning on every draw; branches that do
     * not assign them leave the previous values in place.
     */
    protected float bottomTextPosXWorldUnits;
    protected float bottomTextPosYWorldUnits;
    protected GLUnicodeString.PositionType bottomTextPositionType;
    protected float topTextPosXWorldUnits;
    protected float topTextPosYWorldUnits;
    protected GLUnicodeString.PositionType topTextPositionType;
    protected float[] imageTintColor = TexturedTintProgram.defaultTintColor;
    private int textSize = 12;
    /**
     * Font size as a share of screen width in pixels: the default 12/320 yields exactly 12 px on a
     * 320 px-wide screen and scales linearly with width.
     */
    protected float pxScreenSizeToFontPxSize = textSize / 320f;

    /**
     * Last accepted strings after optional upper-casing; setText and setTitle compare new input
     * against them.
     */
    private String prevText = "";
    private String prevTitle = "";

    public BaseLongTextRenderer() {
        this(ImagePosition.LEFT);
    }

    public BaseLongTextRenderer(
            ImagePosition imagePosition) {
        // Injection runs first. Field initializers, including pxScreenSizeToFontPxSize, have
        // already run, so getTextSize sees the default ratio when the two lines are created.
        SharedCommonProgramComponent.getComponent().inject(this);
        this.imagePosition = imagePosition;
        topText = new GLUnicodeString(getTextSize());
        bottomText = new GLUnicodeString(getTextSize());
    }

    /**
     * Runs layout with whatever bounds, image and percents are set, for use at the end of a setter
     * chain; it does not refill the text lines.
     */
    public BaseLongTextRenderer build() {
        updateBounds();
        return this;
    }

    /**
     * Width available to each line in world units: the bounds minus three paddings, and minus the
     * image width only when a LEFT or RIGHT image exists. Example: width 2.0, image 0.4, padding
     * 0.1 gives 2.0 - 0.4 - 0.3 = 1.3, then scaled by the per-line percent (default 1).
     */
    protected void calculateTextBounds() {
        switch (imagePosition) {
            case LEFT:
            case RIGHT:
                if (imageModel != null) {
                    topTextBoundsWidthWorldUnits = boundsWidthWorldUnits - imageWidthWorldUnits - (paddingWorldUnits * 3);
                    botTextBoundsWidthWorldUnits = boundsWidthWorldUnits - imageWidthWorldUnits - (paddingWorldUnits * 3);
                    break;
                }
                // without an image, use the full width
            default:
                topTextBoundsWidthWorldUnits = boundsWidthWorldUnits - (paddingWorldUnits * 3);
                botTextBoundsWidthWorldUnits = boundsWidthWorldUnits - (paddingWorldUnits * 3);
                break;
        }
        topTextBoundsWidthWorldUnits *= topTextBoundWidthPercent;
        botTextBoundsWidthWorldUnits *= botTextBoundWidthPercent;
    }

    /**
     * Positions must be chosen before drawing, because drawTextAndImage reads the position fields
     * that setUpTextAndImagePositioning writes.
     */
    public void draw(boolean burnIn, float[] textColor, float[] extraColor, float[] imageColor) {
        setUpTextAndImagePositioning();
        drawTextAndImage(burnIn, imageColor, textColor);
    }

    protected void drawBottomText(float[] textColor, float x, float y, GLUnicodeString.PositionType posType) {
        bottomText.setPositionWorldUnits(x, y);
        bottomText.setPositionType(posType);
        bottomText.draw(textColor);
    }

    /**
     * Builds the model matrix as translate then scale, so the unit quad is first stretched to the
     * image size and then moved to its centre; multiplying the view-projection matrix by it gives
     * the final MVP. A null model draws nothing, which is how burn-in mode without a burn-in image
     * stays blank. The second argument is the tint colour.
     */
    protected void drawImage(Model burnInImage, float[] textColor) {
        if (burnInImage != null) {
            Matrix.setIdentityM(matrices.mMatrix, 0);
            Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0f);
            Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1.0f);
            Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
            texturedTintProgram.draw(burnInImage, matrices.mvpMatrix, textColor);
        }
    }

    /**
     * The top line is drawn in all four branches and the bottom line only when it holds text; the
     * image is drawn afterwards unless the position is NONE. Burn-in forces white text and a white
     * image and swaps in the burn-in model; otherwise the image uses imageTintColor when
     * shouldTintIcon is set, or the caller's colour when not.
     */
    protected void drawTextAndImage(boolean burnIn, float[] rgba, float[] textColor) {
        if (burnIn) {
            // Reassigns only the local parameter; the caller's array is left as it was.
            textColor = GLColor.WHITE_RGBA;
        }
        if (imageModel == null && bottomText.isEmpty()) {
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
        } else if (imageModel == null && !bottomText.isEmpty()) {
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
            drawBottomText(textColor, bottomTextPosXWorldUnits, bottomTextPosYWorldUnits, bottomTextPositionType);
        } else if (imageModel != null && bottomText.isEmpty()) {
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
        } else if (imageModel != null && !bottomText.isEmpty()) {
            drawTopText(textColor, topTextPosXWorldUnits, topTextPosYWorldUnits, topTextPositionType);
            drawBottomText(textColor, bottomTextPosXWorldUnits, bottomTextPosYWorldUnits, bottomTextPositionType);
        }

        if (imageModel != null) {
            if (!imagePosition.equals(ImagePosition.NONE)) {
                // In burn-in this may be null even when imageModel exists, and drawImage then
                // skips the image.
                Model burnInImage = (burnIn ? imageBurnInModel : imageModel);
                if (burnIn) {
                    rgba = GLColor.WHITE_RGBA;
                } else if (shouldTintIcon) {
                    rgba = imageTintColor;
                }
                drawImage(burnInImage, rgba);
            }
        }
    }

    protected void drawTopText(float[] textColor, float x, float y, GLUnicodeString.PositionType posType) {
        topText.setPositionWorldUnits(x, y);
        topText.setPositionType(posType);
        topText.draw(textColor);
    }

    public float getIconXNudgeWorldUnits() {
        return iconXNudgeWorldUnits;
    }

    public float getIconYNudgeWorldUnits() {
        return iconYNudgeWorldUnits;
    }

    /**
     * Example: 0.0375 times a 360 px screen width gives 13.5, floored to 13.
     */
    protected int getTextSize() {
        return (int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.getScreenWidthPx());
    }

    public String getTextString() {
        return textString;
    }

    public String getTitleString() {
        return titleString;
    }

    /**
     * With an image above the text (TOP) the whole combined string goes on the bottom line only,
     * and with an image below (BOTTOM) on the top line only, each trimmed to one line's width.
     * Every other case, including TOP or BOTTOM without an image, wraps over two lines.
     * prepareText cleared both lines, so the unused one stays empty.
     */
    protected void populateTextFields() {
        switch (imagePosition) {
            case TOP:
                if (imageModel != null) {
                    bottomText.setText(combinedString);
                    bottomText.trimStringToFitWidthInPixels(botTextBoundsWidthWorldUnits * GLSystemProperties.getWorldUnitsToPxConversionFactor(), true);
                } else {
                    prepareTextWithTwoLines();
                }
                break;
            case BOTTOM:
                if (imageModel != null) {
                    topText.setText(combinedString);
                    topText.trimStringToFitWidthInPixels(topTextBoundsWidthWorldUnits * GLSystemProperties.getWorldUnitsToPxConversionFactor(), true);
                } else {
                    prepareTextWithTwoLines();
                }
                break;
            default:
                prepareTextWithTwoLines();
        }
    }

    /**
     * Order matters: clearing first lets isEmpty() reflect only the new text, and widths must
     * exist before populateTextFields trims against them.
     */
    protected void prepareText() {
        topText.setText("");
        bottomText.setText("");
        calculateTextBounds();
        populateTextFields();
    }

    /**
     * The top line keeps as much of the combined string as fits its pixel width (world width times
     * the world-to-pixel factor); the returned remainder, if any, becomes the bottom line and is
     * trimmed again to its own width. If everything fits, the bottom line stays empty and later
     * layout treats the text as a single line.
     */
    protected void prepareTextWithTwoLines() {
        topText.setText(combinedString);
        String remainingStr = topText.trimStringToFitWidthInPixels(topTextBoundsWidthWorldUnits * GLSystemProperties.getWorldUnitsToPxConversionFactor(), false);
        if (remainingStr.length() > 0) {
            bottomText.setText(remainingStr + "");
            bottomText.trimStringToFitWidthInPixels(botTextBoundsWidthWorldUnits * GLSystemProperties.getWorldUnitsToPxConversionFactor(), true);
        }
    }

    public BaseLongTextRenderer setBotTextBoundWidthPercent(float botTextBoundWidthPercent) {
        this.botTextBoundWidthPercent = botTextBoundWidthPercent;
        return this;
    }

    public BaseLongTextRenderer setBottomTextYPercent(float yPercent) {
        bottomTextYPercent = yPercent;
        return this;
    }

    /**
     * Layout is recomputed only when the rect differs, so repeated calls with the same bounds do
     * no work. Text is not re-wrapped here; that waits for the next setText, setTitle or setImage.
     */
    public BaseLongTextRenderer setBounds(RectF bounds) {
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    /**
     * Goes through setBurnInImage with style -1 (the icon path), then turns tinting off, so an
     * icon set this way follows the caller's image colour instead of imageTintColor.
     * shouldTintIcon is shared with the normal image.
     */
    public void setBurnInIcon(Icon icon, Context context) {
        setBurnInImage(icon, -1, context);
        if (icon != null) {
            shouldTintIcon = false;
        }
    }

    /**
     * Frees the previous burn-in model's materials before replacing it. Style 1 crops the
     * drawable's bitmap to a circle and wraps it in a unit quad; any other style builds the model
     * from the icon. Layout is not rerun, and imageMaxSizePercent and shouldTintIcon, shared with
     * setImage, are overwritten.
     */
    public void setBurnInImage(Icon image, int imageStyle, Context context) {
        Model.deleteMaterials(imageBurnInModel);
        imageBurnInModel = null;
        if (image != null) {
            if (imageStyle == 1) {
                imageMaxSizePercent = imagePosition.imageSizePercent;
                imageBurnInModel = ModelLoader.createUnitQuadModelFromBitmap(ComplicationUtil.cropCircleBitmap(ComplicationUtil.getBitmapNoFlip(image.loadDrawable(context))));
            } else {
                imageMaxSizePercent = imagePosition.iconSizePercent;
                imageBurnInModel = ComplicationUtil.createModelFromIcon(image, context);
            }
            shouldTintIcon = true;
        }
    }

    /**
     * Takes effect on the next setText or setTitle, which rebuild combinedString.
     */
    public BaseLongTextRenderer setCharacterSplit(String characterSplit) {
        this.characterSplit = characterSplit;
        return this;
    }

    public BaseLongTextRenderer setDropShadowColor(int dropShadowColor) {
        topText.setDropShadowColor(dropShadowColor);
        bottomText.setDropShadowColor(dropShadowColor);
        return this;

    }

    public BaseLongTextRenderer setDropShadowEnabled(boolean dropShadowEnabled) {
        topText.setDropShadowEnabled(dropShadowEnabled);
        bottomText.setDropShadowEnabled(dropShadowEnabled);
        return this;
    }

    public BaseLongTextRenderer setDropShadowParams(float xOffsetPercent, float yOffsetPercent, float blurRadius) {
        topText.setDropShadowParams(xOffsetPercent, yOffsetPercent, blurRadius);
        bottomText.setDropShadowParams(xOffsetPercent, yOffsetPercent, blurRadius);
        return this;
    }

    /**
     * Applies one typeface to both lines.
     */
    public BaseLongTextRenderer setFont(Context context, String packageName) {
        setTitleFont(context, packageName);
        setTextFont(context, packageName);
        return this;
    }

    public void setIcon(Icon icon, Context context) {
        setImage(icon, -1, context);
        if (icon != null) {
            shouldTintIcon = false;
        }
    }

    /**
     * Writes to the shared enum constant, so every renderer using the same ImagePosition sees the
     * new size; it reaches imageMaxSizePercent only when an icon is next loaded.
     */
    public BaseLongTextRenderer setIconSizePercent(float sizePercent) {
        imagePosition.iconSizePercent = sizePercent;
        return this;
    }

    public void setIconXYNudgeWorldUnits(float x, float y) {
        iconXNudgeWorldUnits = x;
        iconYNudgeWorldUnits = y;
    }

    /**
     * Frees the old model, loads the new one as setBurnInImage does, records the style for the
     * nudge choice, enables tinting, then re-lays out and re-wraps the text because the image
     * width changes the text width. With a null image only the old model is released; bounds and
     * text are not recomputed here.
     */
    public void setImage(Icon image, int imageStyle, Context context) {
        Model.deleteMaterials(imageModel);
        imageModel = null;
        if (image != null) {
            if (imageStyle == 1) {
                imageMaxSizePercent = imagePosition.imageSizePercent;
                imageModel = ModelLoader.createUnitQuadModelFromBitmap(ComplicationUtil.cropCircleBitmap(ComplicationUtil.getBitmapNoFlip(image.loadDrawable(context))));
            } else {
                imageMaxSizePercent = imagePosition.iconSizePercent;
                imageModel = ComplicationUtil.createModelFromIcon(image, context);
            }
            this.imageStyle = imageStyle;
            shouldTintIcon = true;
            updateBounds();
            prepareText();
        }
    }

    /**
     * Only stored; positions and widths change on the next updateBounds and prepareText, and an
     * image already loaded keeps the size percent of the position it was loaded under.
     */
    public BaseLongTextRenderer setImagePosition(ImagePosition imagePosition) {
        this.imagePosition = imagePosition;
        return this;
    }

    /**
     * Same shared-enum effect as setIconSizePercent, for photo-style images.
     */
    public BaseLongTextRenderer setImageSizePercent(float sizePercent) {
        imagePosition.imageSizePercent = sizePercent;
        return this;
    }

    public BaseLongTextRenderer setImageTintColor(float[] imageTintColor) {
        this.imageTintColor = imageTintColor;
        return this;
    }

    /**
     * updateBounds overwrites this for LEFT, RIGHT, TOP and BOTTOM, so the value only holds for
     * NONE and CUSTOM.
     */
    public BaseLongTextRenderer setImageXPosPercent(float positionPercent) {
        imagePosXPercent = positionPercent;
        return this;
    }

    public BaseLongTextRenderer setImageYPosPercent(float positionPercent) {
        imagePosYPercent = positionPercent;
        return this;
    }

    /**
     * Used as a share of the bounds width both in the percent layout and, through
     * paddingWorldUnits, in the text widths; read on the next updateBounds.
     */
    public BaseLongTextRenderer setPaddingPercent(float paddingPercent) {
        this.paddingPercent = paddingPercent;
        return this;
    }

    /**
     * Upper-casing happens before the comparison, so prevText holds the cased form. combinedString
     * is rebuilt on every call, even when the text is unchanged, because the title may have
     * changed. An empty text gives just the title, and an empty title just the text.
     */
    public void setText(String textString) {
        if (textAllCaps) {
            textString = textString.toUpperCase();
        }

        if (!prevText.equals(textString)) {
            prevText = textString;
            this.textString = prevText;
        }
        if (titleString != null && !titleString.isEmpty()) {
            if (this.textString != null && !this.textString.isEmpty()) {
                combinedString = titleString + characterSplit + this.textString;
            } else {
                combinedString = titleString;
            }
        } else {
            combinedString = this.textString;
        }
        updateBounds();
        prepareText();
    }

    /**
     * Affects later setText calls only; the current text keeps its case.
     */
    public BaseLongTextRenderer setTextAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
        return this;
    }

    /**
     * The text typeface goes to the bottom line and the title typeface to the top line, whichever
     * parts of the combined string end up on each line.
     */
    public BaseLongTextRenderer setTextFont(Context context, String packageName) {
        bottomText.setUpWithTypeface(context, packageName);
        return this;
    }

    /**
     * Recomputes the screen-width ratio and resizes both lines at once, but the lines are not
     * re-wrapped until the next prepareText.
     */
    public BaseLongTextRenderer setTextSize(int textSize) {
        this.textSize = textSize;
        pxScreenSizeToFontPxSize = textSize / 320f;
        topText.setTextSize((int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.getScreenWidthPx()));
        bottomText.setTextSize((int) Math.floor(pxScreenSizeToFontPxSize * GLSystemProperties.getScreenWidthPx()));
        return this;
    }

    /**
     * Mirrors setText with the roles swapped and the same combining rules, so calling either one
     * keeps combinedString consistent with both stored strings.
     */
    public void setTitle(String titleString) {
        if (titleAllCaps) {
            titleString = titleString.toUpperCase();
        }

        if (!prevTitle.equals(titleString)) {
            prevTitle = titleString;
            this.titleString = prevTitle;
        }
        if (this.titleString != null && !this.titleString.isEmpty()) {
            if (textString != null && !textString.isEmpty()) {
                combinedString = this.titleString + characterSplit + textString;
            } else {
                combinedString = this.titleString;
            }
        } else {
            combinedString = textString;
        }
        updateBounds();
        prepareText();
    }

    public BaseLongTextRenderer setTitleAllCaps(boolean titleAllCaps) {
        this.titleAllCaps = titleAllCaps;
        return this;
    }

    public BaseLongTextRenderer setTitleFont(Context context, String packageName) {
        topText.setUpWithTypeface(context, packageName);
        return this;
    }

    public BaseLongTextRenderer setTopTextBoundWidthPercent(float topTextBoundWidthPercent) {
        this.topTextBoundWidthPercent = topTextBoundWidthPercent;
        return this;
    }

    public BaseLongTextRenderer setTopTextYPercent(float yPercent) {
        topTextYPercent = yPercent;
        return this;
    }

    /**
     * Chooses anchor point and anchor type for each line from whether an image exists, the image
     * position and which lines hold text. Without an image, one line is centred on the bounds, and
     * two lines are centred horizontally, the top anchored by its bottom edge and the bottom by
     * its top edge. With an image, each case assigns only what it draws; cases that assign nothing
     * reuse earlier values.
     */
    protected void setUpTextAndImagePositioning() {
        if (imageModel == null && bottomText.isEmpty()) {
            topTextPosXWorldUnits = soloTextXWorldUnits;
            topTextPosYWorldUnits = soloTextYWorldUnits;
            topTextPositionType = soloNoIconTextPosType;
        } else if (imageModel == null && !bottomText.isEmpty()) {
            topTextPosXWorldUnits = topTextXWorldUnits;
            topTextPosYWorldUnits = topTextYWorldUnits;
            topTextPositionType = soloTopTextPosType;
            bottomTextPosXWorldUnits = bottomTextXWorldUnits;
            bottomTextPosYWorldUnits = bottomTextYWorldUnits;
            bottomTextPositionType = soloBottomTextPosType;
        }

        if (imageModel != null) {
            switch (imagePosition) {
                // Image on the right: text starts at the left padding percent plus one more
                // padding in world units.
                case RIGHT: {
                    if (bottomText.isEmpty()) {
                        topTextPosXWorldUnits = soloTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = topTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits + paddingWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = bottomTextPosType;
                    }
                    break;
                }


                // populateTextFields put all the text on the bottom line here, so only its
                // position is needed.
                case TOP: {
                    if (bottomText.isEmpty()) {
                        break;
                    } else {
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = soloBottomTextPosType;
                    }
                    break;
                }
                // Mirror of TOP: all the text is on the top line, centred with its bottom edge at
                // the top-line Y.
                case BOTTOM: {
                    if (topText.isEmpty()) {
                        break;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = soloTopTextPosType;
                    }
                    break;
                }
                // Always uses the centred two-line layout for both lines, whether or not the
                // bottom line has text.
                case CUSTOM: {
                    topTextPosXWorldUnits = topTextXWorldUnits;
                    topTextPosYWorldUnits = topTextYWorldUnits;
                    topTextPositionType = soloTopTextPosType;
                    bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                    bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                    bottomTextPositionType = soloBottomTextPosType;

                    break;
                }
                case NONE: {
                    if (bottomText.isEmpty()) {
                        topTextPosXWorldUnits = soloTextXWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloNoIconTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = soloTopTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = soloBottomTextPosType;
                    }
                    break;
                }
                // LEFT lands here: text starts after the image plus one padding, and a single line
                // is centred vertically using soloTextPosType.
                default: {
                    if (bottomText.isEmpty()) {
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = soloTextYWorldUnits;
                        topTextPositionType = soloTextPosType;
                    } else {
                        topTextPosXWorldUnits = topTextXWorldUnits + paddingWorldUnits;
                        topTextPosYWorldUnits = topTextYWorldUnits;
                        topTextPositionType = topTextPosType;
                        bottomTextPosXWorldUnits = bottomTextXWorldUnits + paddingWorldUnits;
                        bottomTextPosYWorldUnits = bottomTextYWorldUnits;
                        bottomTextPositionType = bottomTextPosType;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Converts the bounds rect and every percent position into world units. Heights are taken top
     * minus bottom, so image and text Y values both count down from the rect's top edge. The image
     * limit is the bounds height times imageMaxSizePercent, passed with the model to
     * ComplicationUtil for the width and height.
     */
    protected void updateBounds() {
        boundsHeightWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top) - ComplicationUtil.verticalPercentToWorldUnits(boundsRect.bottom);
        boundsWidthWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.right) - ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left);
        // The image size is refreshed only when an image exists and the position is not NONE;
        // otherwise the last size is kept.
        if (!imagePosition.equals(ImagePosition.NONE)) {
            if (imageModel != null) {
                float maxWidth = Math.min(boundsRect.height(), boundsRect.height()) * imageMaxSizePercent;
                imageWidthWorldUnits = ComplicationUtil.getIconWidthWorldUnits(imageModel, maxWidth);
                imageHeightWorldUnits = ComplicationUtil.getIconHeightWorldUnits(imageModel, maxWidth);
            }
        }

        paddingWorldUnits = boundsWidthWorldUnits * paddingPercent;
        float imageWidthPercent = imageWidthWorldUnits / boundsWidthWorldUnits;

        // Example: an image 20% of the width with 5% padding puts a LEFT image centre at 0.1 +
        // 0.05 = 0.15 and text at 0.2 + 0.05 = 0.25; RIGHT puts the centre at 1 - 0.1 - 0.05 =
        // 0.85 and text at 0.05.
        switch (imagePosition) {
            case LEFT: {
                imagePosXPercent = 0.0f + imageWidthPercent / 2 + paddingPercent;
                imagePosYPercent = 0.5f;
                if (imageModel != null) {
                    topTextXPercent = 0.0f + imageWidthPercent + paddingPercent;
                    bottomTextXPercent = 0.0f + imageWidthPercent + paddingPercent;
                    soloTextXPercent = 0.0f + imageWidthPercent + paddingPercent;
                } else {
                    topTextXPercent = 0.5f;
                    bottomTextXPercent = 0.5f;
                    soloTextXPercent = 0.5f;
                }
                break;
            }
            case RIGHT: {
                imagePosXPercent = 1.0f - imageWidthPercent / 2 - paddingPercent;
                imagePosYPercent = 0.5f;
                if (imageModel != null) {
                    topTextXPercent = 0.0f + paddingPercent;
                    bottomTextXPercent = 0.0f + paddingPercent;
                    soloTextXPercent = 0.0f + paddingPercent;
                } else {
                    topTextXPercent = 0.5f;
                    bottomTextXPercent = 0.5f;
                    soloTextXPercent = 0.5f;
                }
                break;
            }
            case TOP: {
                imagePosXPercent = 0.5f;
                imagePosYPercent = 0.3f;
                break;
            }
            case BOTTOM: {
                imagePosXPercent = 0.5f;
                imagePosYPercent = 0.7f;
                break;
            }
            case NONE:
            case CUSTOM: {
                break;
            }
        }

        // Photos (style 1) use the photo nudge and other images the icon nudge, added in world
        // units after the percent placement.
        float photoPosX = imageStyle == 1 ? photoXNudgeWorldUnits : iconXNudgeWorldUnits;
        float photoPosY = imageStyle == 1 ? photoYNudgeWorldUnits : iconYNudgeWorldUnits;

        // The image centre is worked out directly in world units, while the text anchors are first
        // placed in the rect's percentage space and then converted.
        imageXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left) + imagePosXPercent * boundsWidthWorldUnits + photoPosX;
        imageYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top) - imagePosYPercent * boundsHeightWorldUnits + photoPosY;
        topTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + topTextXPercent * boundsRect.width());
        topTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + topTextYPercent * boundsRect.height());
        bottomTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + bottomTextXPercent * boundsRect.width());
        bottomTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + bottomTextYPercent * boundsRect.height());
        soloTextXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + soloTextXPercent * boundsRect.width());
        soloTextYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + soloTextYPercent * boundsRect.height());
    }

    /**
     * Each position carries two size limits as fractions of the bounds height, one for photo-style
     * images and one for icons; NONE and CUSTOM have zero limits. The fields are mutable and
     * shared by every renderer through the enum constants.
     */
    public enum ImagePosition {
        CUSTOM(0f, 0f),
        NONE(0f, 0f),
        LEFT(0.80f, 0.65f),
        RIGHT(0.80f, 0.65f),
        BOTTOM(0.35f, 0.35f),
        TOP(0.35f, 0.35f);

        float imageSizePercent;
        float iconSizePercent;

        ImagePosition(float imageSizePercent, float iconSizePercent) {
            this.imageSizePercent = imageSizePercent;
            this.iconSizePercent = iconSizePercent;
        }
    }
}

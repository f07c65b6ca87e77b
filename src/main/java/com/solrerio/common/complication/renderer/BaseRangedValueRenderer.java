/*
 * Draws a ranged-value complication as a progress bar drawn with OpenGL, plus short text, title
 * and icon handed off to a BaseShortTextRenderer. Calls to setBounds, setScaleFactor or build run
 * updateBounds, which gives the text renderer a centred, shrunken copy of boundsRect and turns the
 * bar's percent placement into world units. setValue maps the input onto progressPercentVal, and
 * when percent conversion is on it also writes the text. draw paints the bar and then the text.
 * The bar uses ProgressBarTintProgram when both a model and a gradient texture are set, and
 * otherwise falls back to RangedValueProgram on a unit quad.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.complication.Favor;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.Texture;
import com.solrerio.engine.TextureLoader;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.util.Gradient;

import java.util.Locale;

public class BaseRangedValueRenderer {
    private static final String TAG = "BaseRangedValueRenderer";
    /**
     * Holds the text, title and icon; most getters and setters below just forward to it.
     */
    private BaseShortTextRenderer shortTextRenderer;
    /**
     * Fraction of boundsRect, on each axis, given to the text area; setScaleFactor clamps it to
     * [0,1].
     */
    private float scaleFactor = 0.8f;

    /**
     * Unit quad used only by the RangedValueProgram fallback path.
     */
    private Model dummyProgressBarModel;

    /**
     * Static, so every instance shares one matrix set; drawProgressBar overwrites mMatrix and
     * mvpMatrix on each call and reads vpMatrix, which this class never writes.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();

    RangedValueProgram rangedValueProgram;
    TexturedTintProgram texturedTintProgram;
    ProgressBarTintProgram progressBarTintProgram;

    /**
     * When true the track is drawn before the empty and fill passes, so they cover it; when false
     * the track is drawn last, on top.
     */
    protected boolean drawTracksOnBottom = false;
    /**
     * When true, setValue writes the percentage as text and setText is ignored.
     */
    protected boolean convertValueToPercent = false;
    /**
     * Normalised value read by drawProgressBar; a value of 0 or less, or NaN, fails the > 0 test,
     * so no fill is drawn.
     */
    protected float progressPercentVal = 0; // [0,1]

    /**
     * Centre and size of the bar as fractions of boundsRect; these only reach the world-unit
     * fields when updateProgressBarBounds runs.
     */
    private float progressBarXPercent = 0.5f;
    private float progressBarYPercent = 0.5f;
    private float progressBarSizePercent = 1f;

    /**
     * Cached results of updateProgressBarBounds, used to build the model matrix on each draw.
     */
    protected float progressBarPosXWorldUnits = 0; // center of progress bar
    protected float progressBarPosYWorldUnits = 0; // center of progress bar
    protected float progressBarSizeWorldUnits = 0;

    /**
     * Start angle and sweep; both are passed only on the RangedValueProgram fallback path.
     */
    private float progressBarStartAngle = 0;
    private float progressBarSize = 360;
    /**
     * Thickness, tolerance and radius are likewise used only by the fallback program.
     */
    private float progressBarThickness = 39.75f/10000f;

    private float progressBarTolerance = 39.75f/10000f;
    private float progressBarRadius = 0.4875f;

    /**
     * The colour setters store the caller's array itself, so changes made to that array later show
     * up on the next draw.
     */
    protected float[] progressBarStartColor = GLColor.WHITE_RGBA;
    protected float[] progressBarEndColor = GLColor.WHITE_RGBA;
    protected float[] progressBarTrackColor = GLColor.WHITE_RGBA;
    /**
     * An alpha (index 3) of exactly 0 skips the empty-part pass on both drawing paths.
     */
    protected float[] progressBarEmptyColor = GLColor.TRANSPARENT_RGBA;

    /**
     * Owned resources: each setter releases the previous model or texture before storing the new
     * one.
     */
    private Model progressBarModel;
    private Model progressBarTrackModel;
    private Texture progressBarGradientTexture;

    /**
     * When false, the fill is hidden in ambient mode; the track is still drawn.
     */
    private boolean renderProgressInAmbient = true;

    private boolean progressBarRounded = false;
    /**
     * Changed only through setBounds, which copies values in, so the caller's RectF is never kept.
     */
    protected RectF boundsRect = new RectF();
    private boolean drawProgressBar = true;
    private boolean drawText = true;

    /**
     * Builds its own default short-text renderer.
     */
    public BaseRangedValueRenderer() {
        this(new BaseShortTextRenderer());
    }

    /**
     * Injection runs first, presumably filling the three program fields, which no shown code
     * assigns; the dummy quad is created once per instance.
     */
    public BaseRangedValueRenderer(BaseShortTextRenderer shortTextRenderer) {
        SharedCommonProgramComponent.getComponent().inject(this);
        this.shortTextRenderer = shortTextRenderer;
        this.dummyProgressBarModel = ModelLoader.createUnitQuadModel();
    }

    /**
     * Computes bounds from the current boundsRect and settings, then builds the text renderer;
     * call this after setting the placement percents, because their setters do not recompute
     * anything.
     */
    public BaseRangedValueRenderer build() {
        updateBounds();
        shortTextRenderer.build();
        return this;
    }

    /**
     * The bar is drawn before the text, so the text lands on top of it.
     */
    public void draw(boolean isAmbient, float[] textColor, float[] titleColor, float[] iconColor) {
        if (drawProgressBar) {
            drawProgressBar(isAmbient);
        }
        if (drawText) {
            drawShortText(isAmbient, textColor, titleColor, iconColor);
        }
    }

    /**
     * Model matrix = translate to the bar centre, then scale uniformly by the size; mvp = vp × m.
     * For example, a size of 1.6 scales the unit quad to 1.6 world units around the centre.
     */
    protected void drawProgressBar(boolean isAmbient) {
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, progressBarPosXWorldUnits, progressBarPosYWorldUnits, 0);
        Matrix.scaleM(matrices.mMatrix, 0, progressBarSizeWorldUnits, progressBarSizeWorldUnits, 1);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        // In ambient mode the track is tinted white instead of the track colour.
        if (drawTracksOnBottom && progressBarTrackModel != null) {
            texturedTintProgram.draw(progressBarTrackModel, matrices.mvpMatrix, isAmbient ? GLColor.WHITE_RGBA : progressBarTrackColor);
        }

        // The textured path needs both resources; if either is null, the else branch draws
        // procedurally.
        if (progressBarModel != null && progressBarGradientTexture != null) {
            // The empty part is skipped in ambient mode and when its alpha is 0.
            if (!isAmbient && progressBarEmptyColor[3] != 0f) {
                texturedTintProgram.draw(progressBarModel, matrices.mvpMatrix, progressBarEmptyColor);
            }

            // The fill is drawn over the empty part using progressPercentVal; in ambient mode both
            // gradient ends become white.
            if ((renderProgressInAmbient || !isAmbient) && progressPercentVal > 0) {
                progressBarTintProgram.draw(progressBarModel, progressBarGradientTexture, matrices.mvpMatrix, progressPercentVal, isAmbient ? GLColor.WHITE_RGBA : progressBarStartColor, isAmbient ? GLColor.WHITE_RGBA : progressBarEndColor);
            }
        } else { // fallback to ranged value program
            if (!isAmbient && progressBarEmptyColor[3] != 0f) { // empty part is only drawn outside ambient mode
                // A fraction of 1.0 with the same start and end colour paints the whole sweep as
                // the empty background.
                rangedValueProgram.draw(dummyProgressBarModel, matrices.mvpMatrix, progressBarThickness, progressBarStartAngle, progressBarSize, 1.0f, progressBarEmptyColor, progressBarEmptyColor, progressBarTolerance, progressBarRadius, progressBarRounded);
            }

            if ((renderProgressInAmbient || !isAmbient) && progressPercentVal > 0) {
                // Same geometry as the empty pass, cut to progressPercentVal of the sweep, with a
                // start-to-end colour blend.
                rangedValueProgram.draw(dummyProgressBarModel, matrices.mvpMatrix, progressBarThickness, progressBarStartAngle, progressBarSize, progressPercentVal, isAmbient ? GLColor.WHITE_RGBA : progressBarStartColor, isAmbient ? GLColor.WHITE_RGBA : progressBarEndColor, progressBarTolerance, progressBarRadius, progressBarRounded);
            }
        }

        // The track drawn last sits over the fill when drawTracksOnBottom is false.
        if (!drawTracksOnBottom && progressBarTrackModel != null) {
            texturedTintProgram.draw(progressBarTrackModel, matrices.mvpMatrix, isAmbient ? GLColor.WHITE_RGBA : progressBarTrackColor);
        }
    }

    /**
     * Protected hook so a subclass can change how the text block is drawn; draw calls it only when
     * drawText is set.
     */
    protected void drawShortText(boolean isAmbient, float[] textColor, float[] titleColor, float[] iconColor) {
        shortTextRenderer.draw(isAmbient, textColor, titleColor, iconColor);
    }

    /**
     * Draws only the icon through the text renderer, with no bar.
     */
    public void drawSoloIcon(boolean isAmbient, float[] iconColor) {
        shortTextRenderer.drawSoloIcon(isAmbient, iconColor);
    }

    public void drawSoloText(boolean isAmbient, float[] textColor) {
        shortTextRenderer.drawSoloText(isAmbient, textColor);
    }

    public void drawSoloTitle(boolean isAmbient, float[] titleColor) {
        shortTextRenderer.drawSoloTitle(isAmbient, titleColor);
    }

    public float getBottomTextMaxHeightPercent() {
        return shortTextRenderer.getBottomTextMaxHeightPercent();
    }

    public float getBottomTextMaxWidthPercent() {
        return shortTextRenderer.getBottomTextMaxWidthPercent();
    }

    public float getBottomTextXPercent() {
        return shortTextRenderer.getBottomTextXPercent();
    }

    public float getBottomTextYPercent() {
        return shortTextRenderer.getBottomTextYPercent();
    }

    public ColorMode getColorMode() {
        return shortTextRenderer.getColorMode();
    }

    public Favor getFavor() {
        return shortTextRenderer.getFavor();
    }

    /**
     * Returns the renderer's icon field directly; the gradient setters below dereference it.
     */
    public ComplicationIcon getIcon() {
        return shortTextRenderer.icon;
    }

    public float getIconMaxHeightPercent() {
        return shortTextRenderer.getIconMaxHeightPercent();
    }

    public float getIconMaxWidthPercent() {
        return shortTextRenderer.getIconMaxWidthPercent();
    }

    public float getIconPosXPercent() {
        return shortTextRenderer.getIconPosXPercent();
    }

    public float getIconPosYPercent() {
        return shortTextRenderer.getIconPosYPercent();
    }

    public float[] getProgressBarStartColor() {
        return progressBarStartColor;
    }

    public BaseShortTextRenderer getShortTextRenderer() {
        return shortTextRenderer;
    }

    public float getSoloIconMaxHeightPercent() {
        return shortTextRenderer.getSoloIconMaxHeightPercent();
    }

    public float getSoloIconMaxWidthPercent() {
        return shortTextRenderer.getSoloIconMaxWidthPercent();
    }

    public float getSoloIconPosXPercent() {
        return shortTextRenderer.getSoloIconPosXPercent();
    }

    public float getSoloIconPosYPercent() {
        return shortTextRenderer.getSoloIconPosYPercent();
    }

    public float getSoloTextMaxHeightPercent() {
        return shortTextRenderer.getSoloTextMaxHeightPercent();
    }

    public float getSoloTextMaxWidthPercent() {
        return shortTextRenderer.getSoloTextMaxWidthPercent();
    }

    public float getSoloTextXPercent() {
        return shortTextRenderer.getSoloTextXPercent();
    }

    public float getSoloTextYPercent() {
        return shortTextRenderer.getSoloTextYPercent();
    }

    public GLUnicodeStringDynamicResize getText() {
        return shortTextRenderer.text;
    }

    public GLUnicodeStringDynamicResize getTitle() {
        return shortTextRenderer.title;
    }

    public float getTopTextMaxHeightPercent() {
        return shortTextRenderer.getTopTextMaxHeightPercent();
    }

    public float getTopTextMaxWidthPercent() {
        return shortTextRenderer.getTopTextMaxWidthPercent();
    }

    public float getTopTextXPercent() {
        return shortTextRenderer.getTopTextXPercent();
    }

    public float getTopTextYPercent() {
        return shortTextRenderer.getTopTextYPercent();
    }

    /**
     * Returns the normalised fraction from setValue, not the raw value.
     */
    public float getValue() {
        return progressPercentVal;
    }

    public boolean hasIcon() {
        return shortTextRenderer.hasIcon;
    }

    public boolean isTextAboveIcon() {
        return shortTextRenderer.isTextAboveIcon();
    }

    public boolean isTitleAboveText() {
        return shortTextRenderer.isTitleAboveText();
    }

    /**
     * The forwarding setters from here on return this, so calls can be chained before build.
     */
    public BaseRangedValueRenderer setAllCaps(boolean allCaps) {
        shortTextRenderer.setAllCaps(allCaps);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextMaxHeightPercent(float percent) {
        shortTextRenderer.setBottomTextMaxHeightPercent(percent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextMaxWidthPercent(float percent) {
        shortTextRenderer.setBottomTextMaxWidthPercent(percent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setBottomTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextXPercent(float xPercent) {
        shortTextRenderer.setBottomTextXPercent(xPercent);
        return this;
    }

    public BaseRangedValueRenderer setBottomTextYPercent(float yPercent) {
        shortTextRenderer.setBottomTextYPercent(yPercent);
        return this;
    }

    /**
     * Recomputes only when the rect actually changes, so calling this every frame with equal
     * bounds costs only the comparison.
     */
    public BaseRangedValueRenderer setBounds(RectF rect) {
        if (!boundsRect.equals(rect)) {
            boundsRect.set(rect);
            updateBounds();
        }
        return this;
    }

    /**
     * Returns void, so it cannot sit in a setter chain.
     */
    public void setBurnInIcon(Icon burnInIcon, Context context) {
        shortTextRenderer.setBurnInIcon(burnInIcon, context);
    }

    public BaseRangedValueRenderer setColorMode(ColorMode colorMode) {
        shortTextRenderer.setColorMode(colorMode);
        return this;
    }

    /**
     * The text is not rewritten until the next setValue call.
     */
    public BaseRangedValueRenderer setConvertValueToPercent(boolean c) {
        this.convertValueToPercent = c;
        return this;
    }

    /**
     * When false, draw skips the bar entirely; the text still follows drawText.
     */
    public BaseRangedValueRenderer setDrawProgressBar(boolean drawProgressBar) {
        this.drawProgressBar = drawProgressBar;
        return this;
    }

    public BaseRangedValueRenderer setDrawProgressBarTracksOnBottom(boolean b) {
        this.drawTracksOnBottom = b;
        return this;
    }

    public BaseRangedValueRenderer setDrawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    public BaseRangedValueRenderer setDropShadowColor(int dropShadowColor) {
        shortTextRenderer.setDropShadowColor(dropShadowColor);
        return this;
    }

    public BaseRangedValueRenderer setDropShadowEnabled(boolean dropShadowEnabled) {
        shortTextRenderer.setDropShadowEnabled(dropShadowEnabled);
        return this;
    }

    public BaseRangedValueRenderer setDropShadowParams(float radius, float xPos, float yPos) {
        shortTextRenderer.setDropShadowParams(radius, xPos, yPos);
        return this;
    }

    public BaseRangedValueRenderer setFavor(Favor favor) {
        shortTextRenderer.setFavor(favor);
        return this;
    }

    /**
     * Applies the gradient to text and title through the renderer, and to the icon as well; this
     * relies on the icon field being non-null.
     */
    public BaseRangedValueRenderer setGradient(Gradient gradient) {
        shortTextRenderer.setGradient(gradient);
        getIcon().setGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setGradientEnabled(boolean enabled) {
        shortTextRenderer.setGradientEnabled(enabled);
        getIcon().setGradientEnabled(enabled);
        return this;
    }

    public void setIcon(Icon icon, Context context) {
        shortTextRenderer.setIcon(icon, context);
    }

    /**
     * Affects only the icon, leaving text and title untouched.
     */
    public BaseRangedValueRenderer setIconGradient(Gradient gradient) {
        getIcon().setGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setIconGradientEnabled(boolean enabled) {
        getIcon().setGradientEnabled(enabled);
        return this;
    }

    public BaseRangedValueRenderer setIconMaxHeightPercent(float percent) {
        shortTextRenderer.setIconMaxHeightPercent(percent);
        return this;
    }

    public BaseRangedValueRenderer setIconMaxWidthPercent(float percent) {
        shortTextRenderer.setIconMaxWidthPercent(percent);
        return this;
    }

    public BaseRangedValueRenderer setIconPosXPercent(float percent) {
        shortTextRenderer.setIconPosXPercent(percent);
        return this;
    }

    public BaseRangedValueRenderer setIconPosYPercent(float percent) {
        shortTextRenderer.setIconPosYPercent(percent);
        return this;
    }

    /**
     * The same array becomes both ends of the gradient, giving a solid fill.
     */
    public BaseRangedValueRenderer setProgressBarColor(float[] color) {
        setProgressBarColor(color, color);
        return this;
    }

    public BaseRangedValueRenderer setProgressBarColor(float[] startColor, float[] endColor) {
        progressBarStartColor = startColor;
        progressBarEndColor = endColor;
        return this;
    }

    /**
     * Only the alpha at index 3 decides whether the empty pass runs.
     */
    public BaseRangedValueRenderer setProgressBarEmptyColor(float[] color) {
        this.progressBarEmptyColor = color;
        return this;
    }

    /**
     * Set the Texture for use with {@link ProgressBarTintProgram}
     *
     * Without both a model and a gradient texture, drawing falls back to {@link RangedValueProgram}
     */
    public BaseRangedValueRenderer setProgressBarGradientTexture(Texture texture) {
        // The old texture is deleted before it is replaced; passing null releases it and sends
        // drawing back to the fallback path.
        if (progressBarGradientTexture != null) {
            progressBarGradientTexture.delete();
        }
        progressBarGradientTexture = texture;
        return this;
    }

    /**
     * Set the Texture for use with {@link ProgressBarTintProgram}
     * Loads the texture with {@link TextureLoader#createTexture(String)}.
     */
    public BaseRangedValueRenderer setProgressBarGradientTexture(String assetPath) {
        // Loads through the shared TextureLoader instance, then goes through the replacing setter
        // above.
        return setProgressBarGradientTexture(TextureLoader.getInstance().createTexture(assetPath));
    }

    /**
     * Set the Model for use with {@link ProgressBarTintProgram}
     *
     * Without both a model and a gradient texture, drawing falls back to {@link RangedValueProgram}
     */
    public BaseRangedValueRenderer setProgressBarModel(Model model) {
        // The old model's materials are freed; a null argument turns the textured path off.
        if (progressBarModel != null) {
            progressBarModel.deleteMaterials();
        }
        progressBarModel = model;
        return this;
    }

    /**
     * Set the Model for use with {@link ProgressBarTintProgram}.
     * Loads the model with {@link ModelLoader#createUnitQuadModel(String)}.
     *
     * Without both a model and a gradient texture, drawing falls back to {@link RangedValueProgram}
     */
    public BaseRangedValueRenderer setProgressBarModel(String obj) {
        return setProgressBarModel(ModelLoader.createUnitQuadModel(obj));
    }

    /**
     * Radius, rounding, sweep and start angle affect only the RangedValueProgram fallback.
     */
    public BaseRangedValueRenderer setProgressBarRadius(float radius) {
        progressBarRadius = radius;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarRounded(boolean b) {
        progressBarRounded = b;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarSize(float size) {
        progressBarSize = size;
        return this;
    }

    /**
     * Does not recompute world units; the change shows up on the next updateBounds, run by build,
     * by setBounds with a different rect, or by a changed scale factor.
     */
    public BaseRangedValueRenderer setProgressBarSizePercent(float sizePercent) {
        progressBarSizePercent = sizePercent;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarStartAngle(float startAngle) {
        progressBarStartAngle = startAngle;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarThickness(float progressBarThickness) {
        this.progressBarThickness = progressBarThickness;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTolerance(float tolerance) {
        this.progressBarTolerance = tolerance;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarTrackColor(float[] trackColor) {
        this.progressBarTrackColor = trackColor;
        return this;
    }

    /**
     * Set the Model drawn as the progress bar track, tinted with the track color.
     */
    public BaseRangedValueRenderer setProgressBarTrackModel(Model trackModel) {
        // The track model is freed and replaced the same way as the bar model; null hides the
        // track.
        if (progressBarTrackModel != null) {
            progressBarTrackModel.deleteMaterials();
        }
        progressBarTrackModel = trackModel;
        return this;
    }

    /**
     * Set the Model drawn as the progress bar track, tinted with the track color.
     *
     * Loads the model with {@link ModelLoader#createUnitQuadModel(String)}.
     */
    public BaseRangedValueRenderer setProgressBarTrackModel(String modelAssetPath) {
        return setProgressBarTrackModel(ModelLoader.createUnitQuadModel(modelAssetPath));
    }

    /**
     * Like the size percent, position changes wait for the next updateBounds.
     */
    public BaseRangedValueRenderer setProgressBarXPercent(float progressBarXPercent) {
        this.progressBarXPercent = progressBarXPercent;
        return this;
    }

    public BaseRangedValueRenderer setProgressBarYPercent(float progressBarYPercent) {
        this.progressBarYPercent = progressBarYPercent;
        return this;
    }

    /**
     * Affects only the fill pass; the empty pass is always hidden in ambient mode.
     */
    public BaseRangedValueRenderer setRenderProgressInAmbient(boolean renderProgressInAmbient) {
        this.renderProgressInAmbient = renderProgressInAmbient;
        return this;
    }

    public BaseRangedValueRenderer setScaleFactor(float scaleFactor) {
        // Example: 1.3 clamps to 1.0 and -0.2 to 0.0, so the text area never grows past
        // boundsRect.
        float newScaleFactor = MathUtilities.clamp(scaleFactor, 0f, 1f);

        // Bounds are recomputed only when the clamped value differs from the stored one.
        if (this.scaleFactor != newScaleFactor) {
            this.scaleFactor = newScaleFactor;
            updateBounds();
        }

        return this;
    }

    public BaseRangedValueRenderer setSoloIconMaxHeightPercent(float soloIconHeightPercent) {
        shortTextRenderer.setSoloIconMaxHeightPercent(soloIconHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconMaxWidthPercent(float soloIconMaxWidthPercent) {
        shortTextRenderer.setSoloIconMaxWidthPercent(soloIconMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconPosXPercent(float soloIconPosXPercent) {
        shortTextRenderer.setSoloIconPosXPercent(soloIconPosXPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloIconPosYPercent(float soloIconPosYPercent) {
        shortTextRenderer.setSoloIconPosYPercent(soloIconPosYPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextMaxHeightPercent(float soloTextHeightPercent) {
        shortTextRenderer.setSoloTextMaxHeightPercent(soloTextHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextMaxWidthPercent(float soloTextMaxWidthPercent) {
        shortTextRenderer.setSoloTextMaxWidthPercent(soloTextMaxWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setSoloTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextXPercent(float soloTextXPercent) {
        shortTextRenderer.setSoloTextXPercent(soloTextXPercent);
        return this;
    }

    public BaseRangedValueRenderer setSoloTextYPercent(float soloTextYPercent) {
        shortTextRenderer.setSoloTextYPercent(soloTextYPercent);
        return this;
    }

    /**
     * Ignored while percent conversion is on, so setValue's percentage text is not overwritten.
     */
    public void setText(String text) {
        if (!convertValueToPercent) {
            shortTextRenderer.setText(text);
        }
    }

    public BaseRangedValueRenderer setTextAboveIcon(boolean textAboveIcon) {
        shortTextRenderer.setTextAboveIcon(textAboveIcon);
        return this;
    }

    public BaseRangedValueRenderer setTextFont(Context context, String assetPath) {
        shortTextRenderer.setTextFont(context, assetPath);
        return this;
    }

    public BaseRangedValueRenderer setTextFont(GLUnicodeStringDynamicResize dynamicResize) {
        shortTextRenderer.setTextFont(dynamicResize);
        return this;
    }

    public BaseRangedValueRenderer setTextGradient(Gradient textGradient) {
        shortTextRenderer.setTextGradient(textGradient);
        return this;
    }

    public BaseRangedValueRenderer setTextGradientEnabled(boolean textGradientEnabled) {
        shortTextRenderer.setTextGradientEnabled(textGradientEnabled);
        return this;
    }

    /**
     * Loads the same font asset for both text and title.
     */
    public BaseRangedValueRenderer setTextTitleFont(Context context, String assetPath) {
        setTextFont(context, assetPath);
        setTitleFont(context, assetPath);
        return this;
    }

    /**
     * Titles are unaffected by percent conversion.
     */
    public void setTitle(String title) {
        shortTextRenderer.setTitle(title);
    }

    public BaseRangedValueRenderer setTitleAboveText(boolean titleAboveText) {
        shortTextRenderer.setTitleAboveText(titleAboveText);
        return this;
    }

    public BaseRangedValueRenderer setTitleFont(Context context, String assetPath) {
        shortTextRenderer.setTitleFont(context, assetPath);
        return this;
    }

    public BaseRangedValueRenderer setTitleFont(GLUnicodeStringDynamicResize dynamicResize) {
        shortTextRenderer.setTitleFont(dynamicResize);
        return this;
    }

    public BaseRangedValueRenderer setTitleGradient(Gradient gradient) {
        shortTextRenderer.setTitleGradient(gradient);
        return this;
    }

    public BaseRangedValueRenderer setTitleGradientEnabled(boolean titleGradientEnabled) {
        shortTextRenderer.setTitleGradientEnabled(titleGradientEnabled);
        return this;
    }

    /**
     * Applies one height to both the top and bottom text.
     */
    public BaseRangedValueRenderer setTopBottomTextMaxHeightPercent(float textHeightPercent) {
        setTopTextMaxHeightPercent(textHeightPercent);
        setBottomTextMaxHeightPercent(textHeightPercent);
        return this;
    }

    /**
     * Applies one width to both the top and bottom text.
     */
    public BaseRangedValueRenderer setTopBottomTextMaxWidthPercent(float textWidthPercent) {
        setTopTextMaxWidthPercent(textWidthPercent);
        setBottomTextMaxWidthPercent(textWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextMaxHeightPercent(float topTextHeightPercent) {
        shortTextRenderer.setTopTextMaxHeightPercent(topTextHeightPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextMaxWidthPercent(float topTextWidthPercent) {
        shortTextRenderer.setTopTextMaxWidthPercent(topTextWidthPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextPosType(GLUnicodeString.PositionType positionType) {
        shortTextRenderer.setTopTextPosType(positionType);
        return this;
    }

    public BaseRangedValueRenderer setTopTextXPercent(float topTextXPercent) {
        shortTextRenderer.setTopTextXPercent(topTextXPercent);
        return this;
    }

    public BaseRangedValueRenderer setTopTextYPercent(float topTextYPercent) {
        shortTextRenderer.setTopTextYPercent(topTextYPercent);
        return this;
    }

    /**
     * Scales the value from [min, max] to [0, 1] for the progress bar.
     * @param value The current value
     * @param min The minimum value
     * @param max The maximum value
     */
    public void setValue(float value, float min, float max) {
        // Example: value 30 in [0,120] maps to 0.25, which drawProgressBar uses as the filled
        // fraction.
        progressPercentVal = MathUtilities.scaleValueToOtherRange(value, min, max, 0f, 1f);
        // Example: 0.256 becomes 25.6, which "%.0f" rounds to "26%"; Locale.US keeps the decimal
        // formatting the same on every device.
        if (convertValueToPercent) {
            // NaN is shown as 0%, the percentage is clamped to [0,100]
            shortTextRenderer.setText(String.format(Locale.US, "%.0f%%", MathUtilities.clamp(Float.isNaN(progressPercentVal) ? 0f : progressPercentVal, 0f, 1f)*100f));
        }
    }

    /**
     * Example: bounds of width 0.4 and scale 0.8 give the text renderer a box 0.32 wide, centred
     * on the same point.
     */
    protected void updateBounds() {
        RectF newIconBounds = ComplicationUtil.createRectFWithCenterPoint(boundsRect.centerX(), boundsRect.centerY(),
                boundsRect.width() * scaleFactor,
                boundsRect.height() * scaleFactor);

        // The text renderer gets the shrunken box, while the bar is placed from the full
        // boundsRect.
        shortTextRenderer.setBounds(newIconBounds);

        updateProgressBarBounds();
    }

    /**
     * Protected hook that only forwards; nothing here calls it.
     */
    protected void updateIconBounds() {
        shortTextRenderer.updateIconBounds();
    }

    protected void updateProgressBarBounds() {
        // Example: left 0.1, width 0.4, X percent 0.5 gives 0.3, the middle of the bounds, before
        // conversion to world units.
        progressBarPosXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + progressBarXPercent * boundsRect.width());
        progressBarPosYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + progressBarYPercent * boundsRect.height());
        // Uses only the width, so the scale is the same on both axes; example: width 0.4 × size
        // percent 1 × 4 = 1.6.
        progressBarSizeWorldUnits = boundsRect.width() * progressBarSizePercent * 4;
    }
}

/*
 * An OpenGL analog watch face built from sixteen textured quad layers and a set of hands.
 * surfaceCreated must run first: it injects the shader programs, creates the hands, loads every
 * layer from one asset directory and fills a fixed placement matrix for each layer. Each frame,
 * drawWatchFace combines those matrices with the shared view-projection matrix and draws the
 * layers in a fixed order, then the hands. Six gear layers are rotated every frame from the
 * elapsed time. Each styled part keeps a StyleElement plus an RGBA array, and shadeModel uses the
 * array only when the element's id is "colorized". The preview-screenshot hooks switch gear
 * animation off and back on.
 */
package com.solrerio.wearables.ax.faces.dress2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXHands;
import com.solrerio.wearables.ax.util.AXStyleOptions;
import com.solrerio.wearables.ax.util.AXStyleable;

import javax.inject.Inject;

/**
 * Every style interface is met by a plain getter and setter pair over the fields below; none of
 * them redraws, so a change shows on the next drawWatchFace call.
 */
public class AXDress2lWatchFace extends AXGLAnimatedWatchFace
        implements Styleable.DialColorable, Styleable.HandColorable, Styleable.IndexColorable, AXStyleable.BackgroundColorable,
        AXStyleable.BackgroundColorizable, AXStyleable.BoltsColorable, AXStyleable.BoltsColorizable,
        AXStyleable.ConcaveRingColorable, AXStyleable.ConcaveRingColorizable, AXStyleable.DialColorizable,
        AXStyleable.GearColorable, AXStyleable.GearColorizable, AXStyleable.IndexColorizable, AXStyleable.JewelColorizable,
        AXStyleable.LogoBarColorable, AXStyleable.LogoBarColorizable, AXStyleable.LogoColorizable,
        AXStyleable.SecondHandColorable, AXStyleable.SecondHandColorizable, AXStyleable.TrackColorizable {

    /**
     * Log tag used by surfaceCreated.
     */
    private static final String TAG = "AXDress2lWatchFace";
    /**
     * Lazily initialized holder of the shared instance.
     */
    static class Holder {
        /**
         * The JVM initializes Holder only on the first getInstance call, so the shared instance is
         * created lazily and exactly once by class initialization.
         */
        static final AXDress2lWatchFace INSTANCE = new AXDress2lWatchFace();

        private Holder() {}
    }

    /**
     * Returns the shared watch face instance.
     * @return singleton
     */
    public static AXDress2lWatchFace getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Prefix of every texture path loaded in surfaceCreated, and the value returned by
     * getAssetDirectory.
     */
    private final String ASSET_DIR = "ax_dress_2/";

    // Module init matrices (already transformed to fit watch face) //

    final private float[] dialBaseInitModelMatrix = new float[16];
    /**
     * Each array is a 16-float android.opengl.Matrix model matrix, written once by
     * createTransformForTexture in surfaceCreated and only read while drawing; gear matrices serve
     * as the unrotated base each frame.
     */
    final private float[] dialBaseMechanicalInitModelMatrix = new float[16];
    final private float[] concaveRingInitModelMatrix = new float[16];
    final private float[] logoPlaqueInitModelMatrix = new float[16];
    final private float[] logoInitModelMatrix = new float[16];
    final private float[] indexesInitModelMatrix = new float[16];
    final private float[] centerPieceInitModelMatrix = new float[16];
    final private float[] trackingInitModelMatrix = new float[16];
    final private float[] boltsInitModelMatrix = new float[16];
    final private float[] jewelInitModelMatrix = new float[16];
    final private float[] gear1InitModelMatrix = new float[16];
    final private float[] gear2InitModelMatrix = new float[16];
    final private float[] gear3InitModelMatrix = new float[16];
    final private float[] gear4InitModelMatrix = new float[16];
    final private float[] gear5InitModelMatrix = new float[16];
    final private float[] gear6InitModelMatrix = new float[16];

    // Model fields //

    private Model dialBaseModel;
    /**
     * All models stay null until surfaceCreated loads them, so drawWatchFace must not run before
     * it.
     */
    private Model dialBaseMechanicalModel;
    private Model concaveRingModel;
    private Model logoPlaqueModel;
    private Model logoModel;
    private Model indexesModel;
    private Model centerPieceModel;
    private Model trackingModel;
    private Model boltsModel;
    private Model jewelModel;
    private Model gear1Model;
    private Model gear2Model;
    private Model gear3Model;
    private Model gear4Model;
    private Model gear5Model;
    private Model gear6Model;

    // Styles fields //

    private StyleElement backgroundColor = AXStyleOptions.PLATING_BLACK;
    /**
     * Each StyleElement supplies a shader type and a color; the matching colorized array below
     * replaces that color only when the element's id is "colorized".
     */
    private StyleElement boltsColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement logoBarColor = AXStyleOptions.PLATING_BLACK;
    private StyleElement gearColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement indexColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement dialColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement handColor = AXStyleOptions.PLATING_SILVER;
    private StyleElement concaveRingColor = AXStyleOptions.PLATING_BLACK;
    private StyleElement secondHandColor = AXStyleOptions.RED_COLORIZED_DEFAULT;
    /**
     * Jewel, logo and track have no StyleElement: their arrays are passed straight to a program
     * every frame, whatever the style.
     */
    private float[] backgroundColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] boltsColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] logoBarColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] gearColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] indexColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] dialColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] concaveRingColorizedRGBA = AXStyleOptions.PLATING_BLACK.getColorRgba();
    private float[] secondHandColorizedRGBA = AXDress2StyleOptions.RED_COLORIZED_DEFAULT.getColorRgba();
    private float[] logoColorizedRGBA = AXDress2StyleOptions.WHITE_COLORIZED_DEFAULT.getColorRgba();
    private float[] trackColorizedRGBA = AXStyleOptions.PLATING_SILVER.getColorRgba();
    private float[] jewelColorizedRGBA = AXDress2StyleOptions.RED_COLORIZED_DEFAULT.getColorRgba();

    // Hands fields //

    private AXHands hands;

    // Gears fields //

    private float gearSmoothRotation = 0f;
    /**
     * The smooth and tick angles are shared by every gear of that kind, and each draw call
     * advances them, so the second gear of a kind in one frame starts from the angle the first
     * call left behind.
     */
    private float gearTickRotation = 0f;
    private float gearBalanceRotation = 0f;
    /**
     * True makes the balance angle decrease; false makes it increase. Gear animation is off only
     * between prepareForPreviewScreenshot and afterPreviewScreenshot.
     */
    private boolean gearBalanceDirection = true;
    private boolean areGearsAnimating = true;

    // Shaders //

    @Inject UbermenschProgram multiplyBlendProgram;
    @Inject UbermenschProgram colorBlendProgram;
    @Inject TexturedTintProgram texturedTintProgram;
    @Inject TexturedProgram texturedProgram;

    /**
     * Does no setup; models, programs and hands are created in surfaceCreated.
     */
    public AXDress2lWatchFace() {}

    //region Model drawing help methods

    /**
     * This method draws balance gear module.
     * @param initModelMatrix model's initial matrix.
     * @param model model data.
     * @param animating animate flag.
     */
    private void drawBalanceGear(final float[] initModelMatrix, Model model, boolean animating) {
        // The balance gear swings back and forth between 0 and 90 degrees. With elapsedTime 50 the
        // step is 50 / 900 * 360 = 20 degrees, negative while gearBalanceDirection is true.
        if (animating) {
            float rotEnum = gearBalanceDirection ? -1 : 1;
            float speed = rotEnum * (float) elapsedTime / 900f;
            gearBalanceRotation += (speed * 360f);

            // On overshoot the angle is reflected back into range: going down from 5 by 20 gives
            // -15, direction flips and (0 - -15) % 90 = 15; going up from 85 to 105 flips and
            // gives (180 - 105) % 90 = 75.
            if (gearBalanceRotation < 0f || gearBalanceRotation > 90) {
                gearBalanceDirection = !gearBalanceDirection;
                float startAngle = gearBalanceDirection ? 180f : 0f;
                gearBalanceRotation = (startAngle - gearBalanceRotation) % 90f;
            }
        } else {
            // When not animating the gear is held at its rest angle of 0, and the next swing
            // starts from there.
            gearBalanceRotation = 0f;
        }

        // rotateM reads initModelMatrix and writes mMatrix, leaving the base untouched. Because
        // the rotation is multiplied on the right, it turns the quad about its own center before
        // placement.
        Matrix.rotateM(mMatrix, 0, initModelMatrix, 0, gearBalanceRotation, 0f, 0f, 1.0f);
        // mvp = vp * m, so the shared mvpMatrix is overwritten for each layer before shadeModel
        // uses it.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        shadeModel(model, mvpMatrix, gearColor, gearColorizedRGBA);
    }

    /**
     * This method draws all Gear modules.
     * @param animating animate flag.
     */
    private void drawGears(final boolean animating) {
        // Call order is the layer order of the gears, and it also fixes how the shared smooth and
        // tick angles advance: gears 2, 5 and 6 step the tick angle in turn, and gears 1 and 3
        // step the smooth angle.
        drawBalanceGear(gear4InitModelMatrix, gear4Model, animating);
        drawTickGear(gear2InitModelMatrix, gear2Model, animating);
        drawSmoothGear(gear1InitModelMatrix, gear1Model, animating);
        drawSmoothGear(gear3InitModelMatrix, gear3Model, animating);
        drawTickGear(gear5InitModelMatrix, gear5Model, animating);
        drawTickGear(gear6InitModelMatrix, gear6Model, animating);
    }

    /**
     * This method draws smooth gear module.
     * @param initModelMatrix model's initial matrix.
     * @param model model data.
     * @param animating animate flag.
     */
    private void drawSmoothGear(final float[] initModelMatrix, Model model, boolean animating) {
        // For smooth gear, rotate a full circle every 9.4 seconds of elapsed time.
        gearSmoothRotation = animating ? (gearSmoothRotation - ((float) elapsedTime) / 9400f * 360f) % 360f : 0f;

        // With elapsedTime 50 the step is 50 / 9400 * 360 ≈ 1.91 degrees subtracted; % 360 keeps
        // the angle in (-360, 0]. Not animating resets it to 0.
        Matrix.rotateM(mMatrix, 0, initModelMatrix, 0, gearSmoothRotation, 0f, 0f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        shadeModel(model, mvpMatrix, gearColor, gearColorizedRGBA);
    }

    /**
     * This method draws tick gear module.
     * @param initModelMatrix model's initial matrix.
     * @param model model data.
     * @param animating animate flag.
     */
    private void drawTickGear(final float[] initModelMatrix, Model model, boolean animating) {
        // For tick gear, rotate a full circle every 25 seconds, drawn in 6 degree steps.
        gearTickRotation = animating ? (gearTickRotation - ((float)elapsedTime) / 25000f * 360f) % 360f : 0f;

        // The angle accumulates continuously, with a step of 0.72 degrees for elapsedTime 50, but
        // is drawn snapped to multiples of 6: -8.6 / 6 ≈ -1.43 rounds to -1, giving -6; Math.round
        // sends the half case -1.5 to -1.
        Matrix.rotateM(mMatrix, 0, initModelMatrix, 0, Math.round(gearTickRotation / 6f) * 6, 0f, 0f, 1.0f);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);

        shadeModel(model, mvpMatrix, gearColor, gearColorizedRGBA);
    }

    /**
     * Shade model according to shader type.
     *
     * @param modelData model data.
     * @param mvpMatrix model-view projection matrix.
     * @param color style element providing color and shader type.
     * @param colorizedRGBA color used when the style element is colorized.
     */
    private void shadeModel(final Model modelData, final float[] mvpMatrix, final StyleElement color,
                            final float[] colorizedRGBA) {
        // Determine which color will be put in shader.
        float[] color1RGBA = color.getId().equals("colorized")
                ? colorizedRGBA
                : color.getColorRgba(0);

        // MultiplyBlend and ColorBlend pass the chosen color as a one-entry array. Any other
        // shader type draws the bare texture, and the chosen color is ignored. The element and its
        // id must be non-null, since both are dereferenced.
        switch (color.getShaderType()) {
            case MultiplyBlend:
                multiplyBlendProgram.draw(modelData, mvpMatrix, new float[][]{color1RGBA});
                break;
            case ColorBlend:
                colorBlendProgram.draw(modelData, mvpMatrix, new float[][]{color1RGBA});
                break;
            default:
                texturedProgram.draw(modelData, mvpMatrix);
        }
    }

    //endregion

    //region GLAnimatedWatchFace methods

    @Override
    public void afterPreviewScreenshot() {
        // Restores gear animation after the screenshot; the gears resume from the rest angles they
        // were reset to while paused.
        super.afterPreviewScreenshot();
        areGearsAnimating = true;
    }

    @Override
    public void drawWatchFace(final boolean preview) {

        // The order of the draw calls below is the layer order: dial base, gears, mechanical dial,
        // bolts, jewel, indexes, concave ring, track, center piece, logo plaque, logo.
        if (!preview) {
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialBaseInitModelMatrix, 0);
            shadeModel(dialBaseModel, mvpMatrix, backgroundColor, backgroundColorizedRGBA);

            drawGears(areGearsAnimating);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, dialBaseMechanicalInitModelMatrix, 0);
            shadeModel(dialBaseMechanicalModel, mvpMatrix, dialColor, dialColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, boltsInitModelMatrix, 0);
            shadeModel(boltsModel, mvpMatrix, boltsColor, boltsColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, jewelInitModelMatrix, 0);
            // The jewel always uses the multiply-blend program with its own array, whatever the
            // style elements say.
            multiplyBlendProgram.draw(jewelModel, mvpMatrix, new float[][]{jewelColorizedRGBA});

            // Draw indexes
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, indexesInitModelMatrix, 0);
            shadeModel(indexesModel, mvpMatrix, indexColor, indexColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, concaveRingInitModelMatrix, 0);
            shadeModel(concaveRingModel, mvpMatrix, concaveRingColor, concaveRingColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, trackingInitModelMatrix, 0);
            // The track and logo are tinted with their arrays through texturedTintProgram rather
            // than through shadeModel.
            texturedTintProgram.draw(trackingModel, mvpMatrix, trackColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, centerPieceInitModelMatrix, 0);
            // The center piece takes the index style and colorized array, so changing the index
            // color changes both layers.
            shadeModel(centerPieceModel, mvpMatrix, indexColor, indexColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoPlaqueInitModelMatrix, 0);
            shadeModel(logoPlaqueModel, mvpMatrix, logoBarColor, logoBarColorizedRGBA);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoInitModelMatrix, 0);
            texturedTintProgram.draw(logoModel, mvpMatrix, logoColorizedRGBA);
        } else {
            // Clear the color, depth and stencil buffers.
            GLES20.glClearColor(0, 0, 0, 1);
            // The preview clears to opaque black and draws only the track and logo, untinted.
            // Gears and all other layers are skipped, so their animation state does not advance
            // here.
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, trackingInitModelMatrix, 0);
            texturedProgram.draw(trackingModel, mvpMatrix);

            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, logoInitModelMatrix, 0);
            texturedProgram.draw(logoModel, mvpMatrix);
        }

        // Hands are drawn last in both modes. The second hand gets its style color, its colorized
        // array, its id and its shader type. The two other hands both use handColor with an empty
        // id and AXHands.EMPTY_COLOR_RGBA in place of a colorized array.
        hands.draw(preview,
                secondsAngle, minutesAngle, hoursAngle,
                secondHandColor.getColorRgba(), secondHandColorizedRGBA, secondHandColor.getId(), secondHandColor.getShaderType(),
                handColor.getColorRgba(), AXHands.EMPTY_COLOR_RGBA, "", handColor.getShaderType(),
                handColor.getColorRgba(), AXHands.EMPTY_COLOR_RGBA, "", handColor.getShaderType(),
                1f);
    }

    @Override
    public String getAssetDirectory() {
        // Same prefix used for every texture path in surfaceCreated.
        return ASSET_DIR;
    }

    //endregion

    @Override
    public StyleElement getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public float[] getBackgroundColorizedRGBA() {
        return backgroundColorizedRGBA;
    }

    @Override
    public int getBaseWatchFaceFrameRate() {
        // Fixed at 20 for this face, whatever the style.
        return 20;
    }

    @Override
    public StyleElement getBoltsColor() {
        return boltsColor;
    }

    @Override
    public float[] getBoltsColorizedRGBA() {
        return boltsColorizedRGBA;
    }

    @Override
    public StyleElement getConcaveRingColor() {
        return concaveRingColor;
    }

    @Override
    public float[] getConcaveRingColorizedRGBA() {
        return concaveRingColorizedRGBA;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public float[] getDialColorizedRGBA() {
        return dialColorizedRGBA;
    }

    @Override
    public StyleElement getGearColor() {
        return gearColor;
    }

    @Override
    public float[] getGearColorizedRGBA() {
        return gearColorizedRGBA;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public StyleElement getIndexColor() {
        return indexColor;
    }

    @Override
    public float[] getIndexColorizedRGBA() {
        return indexColorizedRGBA;
    }

    @Override
    public float[] getJewelColorizedRGBA() {
        return jewelColorizedRGBA;
    }

    @Override
    public StyleElement getLogoBarColor() {
        return logoBarColor;
    }

    @Override
    public float[] getLogoBarColorizedRGBA() {
        return logoBarColorizedRGBA;
    }

    @Override
    public float[] getLogoColorizedRGBA() {
        return logoColorizedRGBA;
    }

    @Override
    public StyleElement getSecondHandColor() {
        return secondHandColor;
    }

    @Override
    public float[] getSecondHandColorizedRGBA() {
        return secondHandColorizedRGBA;
    }

    @Override
    public float[] getTrackColorizedRGBA() {
        return trackColorizedRGBA;
    }

    @Override
    public void prepareForPreviewScreenshot() {
        super.prepareForPreviewScreenshot();
        // Pauses the gears so the next drawWatchFace resets every gear angle to 0, giving a still
        // image for the screenshot.
        areGearsAnimating = false;
    }

    @Override
    public void setBackgroundColor(StyleElement backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public void setBackgroundColorizedRGBA(float[] backgroundColorizedRGBA) {
        // Colorized setters store the caller's array itself, so later writes into that array show
        // up on the next frame.
        this.backgroundColorizedRGBA = backgroundColorizedRGBA;
    }

    @Override
    public void setBoltsColor(StyleElement boltsColor) {
        this.boltsColor = boltsColor;
    }

    @Override
    public void setBoltsColorizedRGBA(float[] boltsColorizedRGBA) {
        this.boltsColorizedRGBA = boltsColorizedRGBA;
    }

    @Override
    public void setConcaveRingColor(StyleElement concaveRingColor) {
        this.concaveRingColor = concaveRingColor;
    }

    @Override
    public void setConcaveRingColorizedRGBA(float[] concaveRingColorizedRGBA) {
        this.concaveRingColorizedRGBA = concaveRingColorizedRGBA;
    }

    @Override
    public void setDialColor(StyleElement dialColor) {
        this.dialColor = dialColor;
    }

    @Override
    public void setDialColorizedRGBA(float[] dialColorizedRGBA) {
        this.dialColorizedRGBA = dialColorizedRGBA;
    }

    @Override
    public void setGearColor(StyleElement gearColor) {
        this.gearColor = gearColor;
    }

    @Override
    public void setGearColorizedRGBA(float[] gearColorizedRGBA) {
        this.gearColorizedRGBA = gearColorizedRGBA;
    }

    @Override
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    @Override
    public void setIndexColor(StyleElement indexColor) {
        this.indexColor = indexColor;
    }

    @Override
    public void setIndexColorizedRGBA(float[] indexColorizedRGBA) {
        this.indexColorizedRGBA = indexColorizedRGBA;
    }

    @Override
    public void setJewelColorizedRGBA(float[] jewelColorizedRGBA) {
        this.jewelColorizedRGBA = jewelColorizedRGBA;
    }

    @Override
    public void setLogoBarColor(StyleElement logoBarColor) {
        this.logoBarColor = logoBarColor;
    }

    @Override
    public void setLogoBarColorizedRGBA(float[] logoBarColorizedRGBA) {
        this.logoBarColorizedRGBA = logoBarColorizedRGBA;
    }

    @Override
    public void setLogoColorizedRGBA(float[] logoColorizedRGBA) {
        this.logoColorizedRGBA = logoColorizedRGBA;
    }

    @Override
    public void setSecondHandColor(StyleElement secondHandColor) {
        this.secondHandColor = secondHandColor;
    }

    @Override
    public void setSecondHandColorizedRGBA(float[] secondHandColorizedRGBA) {
        this.secondHandColorizedRGBA = secondHandColorizedRGBA;
    }

    @Override
    public void setTrackColorizedRGBA(float[] trackColorizedRGBA) {
        this.trackColorizedRGBA = trackColorizedRGBA;
    }

    @Override
    public void surfaceCreated(Context context) {
        // The superclass setup runs first. Injection, hands, models and matrices must all exist
        // before any drawWatchFace call.
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");

        // Fills the four program fields; shadeModel and drawWatchFace use them without null
        // checks.
        SharedAXProgramComponent.getComponent().inject(this);

        // Hands move with a sweeping motion.
        setMovement(GLWatchFace.Movement.Sweeping);

        // A fresh AXHands is created on each surface creation, replacing any earlier one.
        hands = new AXHands();

        // Load the face assets
        final float backgroundRingSize = 454f;
        // One helper places all sixteen layers, so every offset below is relative to the same size
        // passed here.
        WatchFaceTransformHelper transform2Floor = new WatchFaceTransformHelper(backgroundRingSize);

        // Each layer is a unit quad textured from a PNG under ASSET_DIR; the models are created
        // before their transforms because createTransformForTexture takes the model.
        dialBaseModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_base.png");
        dialBaseMechanicalModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "dial_base_mechanical.png");
        concaveRingModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "concave_ring.png");
        logoPlaqueModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "logo_plaque.png");
        logoModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "logo.png");
        indexesModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "indexes.png");
        centerPieceModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "center_piece.png");
        trackingModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "tracking.png");
        boltsModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "bolts.png");
        jewelModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "jewel.png");
        gear1Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_1.png");
        gear2Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_2.png");
        gear3Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_3.png");
        gear4Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_4.png");
        gear5Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_5.png");
        gear6Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "gear_6.png");

        // Each call writes into the given matrix. The two floats are the layer's offsets from the
        // center, and 0, 0 leaves a layer centered.
        transform2Floor.createTransformForTexture(dialBaseInitModelMatrix, dialBaseModel, 0f, 0f);
        transform2Floor.createTransformForTexture(dialBaseMechanicalInitModelMatrix, dialBaseMechanicalModel, 0f, 0f);
        transform2Floor.createTransformForTexture(concaveRingInitModelMatrix, concaveRingModel, 0f, 0f);
        transform2Floor.createTransformForTexture(logoPlaqueInitModelMatrix, logoPlaqueModel, 103.5f, 0f - 0.5f);
        transform2Floor.createTransformForTexture(logoInitModelMatrix, logoModel, 126.5f, 0f);
        transform2Floor.createTransformForTexture(indexesInitModelMatrix, indexesModel, 0f - 8.5f, 0f);
        transform2Floor.createTransformForTexture(centerPieceInitModelMatrix, centerPieceModel, 0f, 0f);
        transform2Floor.createTransformForTexture(trackingInitModelMatrix, trackingModel, 0f, 0f);
        transform2Floor.createTransformForTexture(boltsInitModelMatrix, boltsModel, 30.5f, 4f);
        // The jewel and gear2 get the same offsets (126, 40), so the jewel, drawn later, sits over
        // the tick-stepped gear at the same spot.
        transform2Floor.createTransformForTexture(jewelInitModelMatrix, jewelModel, 126f, 40f);
        transform2Floor.createTransformForTexture(gear1InitModelMatrix, gear1Model, 24f, 119f);
        transform2Floor.createTransformForTexture(gear2InitModelMatrix, gear2Model, 126f, 40f);
        transform2Floor.createTransformForTexture(gear3InitModelMatrix, gear3Model, 105.5f, 0f - 61f);
        transform2Floor.createTransformForTexture(gear4InitModelMatrix, gear4Model, 0f, 0f - 138.5f);
        transform2Floor.createTransformForTexture(gear5InitModelMatrix, gear5Model, 0f - 93.5f, 0f - 3f);
        transform2Floor.createTransformForTexture(gear6InitModelMatrix, gear6Model, 0f - 79f, 114.5f);

        // Runs last, once the programs, models and matrices all exist.
        AXDress2ConfigSettings.getInstance(context).processConfig();
    }
}

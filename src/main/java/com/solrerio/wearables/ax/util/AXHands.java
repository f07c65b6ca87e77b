/*
 * Draws analog watch hands as textured unit quads. The constructor injects the shader programs and
 * loads one texture each for the hands, shadows, cap and ambient variants. It bakes each texture
 * into a fixed initial model matrix with a WatchFaceTransformHelper built for 454. Each draw
 * composes a rotation, the baked matrix and the manager's vpMatrix into mvpMatrix, reusing the
 * scratch arrays of one GLMatrixManager. Draw calls therefore share state and must not interleave.
 * The draw order is hour shadow and hand, minute shadow and hand, then second shadow, hand and
 * cap. Ambient mode keeps only the hour and minute hands.
 */
package com.solrerio.wearables.ax.util;

import android.opengl.Matrix;

import com.solrerio.common.StyleElement.ShaderType;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;

public class AXHands {

    /**
     * Ambient mode puts this key and the white color in place of the caller's values, together
     * with the Default shader. shadeModel's Default branch ignores colors, so these values never
     * reach a program.
     */
    public final static String EMPTY_COLOR_KEY = "";
    public final static float[] EMPTY_COLOR_RGBA = GLColor.WHITE_RGBA;

    /**
     * Package-private so the injector in this package can assign them. They are set by the inject
     * call at the start of the constructor, before any model is loaded or drawn.
     */
    TexturedTintProgram texturedTintProgram;
    TexturedProgram texturedProgram;
    UbermenschProgram normalBlendProgram;
    UbermenschProgram multiplyBlendProgram;
    UbermenschProgram colorBlendProgram;

    private final GLMatrixManager matrixManager;
    private final WatchFaceTransformHelper transformHelper;

    /**
     * Converts pixels to world units at 2/227 per pixel. The shadow offset is -4 × 2/227, about
     * -0.0352 units on y.
     */
    private final float pxToWorldUnits454 = 2.f / 227.f;
    private final float handShadowYOffsetPixels = -4.f;
    private final float handShadowYOffset = handShadowYOffsetPixels * pxToWorldUnits454;
    private Model handCapModel;
    private Model secHandModel;
    private Model minHandModel;
    private Model hourHandModel;
    private Model secHandShadowModel;
    private Model minHandShadowModel;
    private Model hourHandShadowModel;
    private Model minuteHandAmbientModel;
    private Model hourHandAmbientModel;

    /**
     * Each matrix is computed once in the constructor. Draws only read them as multiplication
     * inputs, so they stay fixed.
     */
    private final float[] handCapInitModelMatrix = new float[16];
    private final float[] secHandInitModelMatrix = new float[16];
    private final float[] minHandInitModelMatrix = new float[16];
    private final float[] hourHandInitModelMatrix = new float[16];
    private final float[] secHandShadowInitModelMatrix = new float[16];
    private final float[] minHandShadowInitModelMatrix = new float[16];
    private final float[] hourHandShadowInitModelMatrix = new float[16];
    private final float[] minHandAmbientInitModelMatrix = new float[16];
    private final float[] hourHandAmbientInitModelMatrix = new float[16];

    private final String COMMON_HANDS_DIR = "common/ax_hands/";

    public AXHands() {
        SharedAXProgramComponent.getComponent().inject(this);

        matrixManager = new GLMatrixManager();

        transformHelper = new WatchFaceTransformHelper(454);

        handCapModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "hand_cap.png");

        secHandModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "second_hand_metal.png");
        minHandModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "minute_hand.png");
        hourHandModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "hour_hand.png");

        secHandShadowModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "second_hand_shadow.png");
        minHandShadowModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "minute_hand_shadow.png");
        hourHandShadowModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "hour_hand_shadow.png");

        // The cap uses the helper overload without a third argument; each hand, shadow and ambient
        // texture passes its own value.
        transformHelper.createTransformForTexture(handCapInitModelMatrix, handCapModel);

        transformHelper.createTransformForTexture(secHandInitModelMatrix, secHandModel, 43);
        transformHelper.createTransformForTexture(minHandInitModelMatrix, minHandModel, 26);
        transformHelper.createTransformForTexture(hourHandInitModelMatrix, hourHandModel, 26);

        transformHelper.createTransformForTexture(secHandShadowInitModelMatrix, secHandShadowModel, 41);
        transformHelper.createTransformForTexture(minHandShadowInitModelMatrix, minHandShadowModel, 31);
        transformHelper.createTransformForTexture(hourHandShadowInitModelMatrix, hourHandShadowModel, 32);

        minuteHandAmbientModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "ambient_minute_hand.png");
        hourHandAmbientModel = ModelLoader.createUnitQuadModel(COMMON_HANDS_DIR + "ambient_hour_hand.png");

        transformHelper.createTransformForTexture(minHandAmbientInitModelMatrix, minuteHandAmbientModel, 26);
        transformHelper.createTransformForTexture(hourHandAmbientInitModelMatrix, hourHandAmbientModel, 26);
    }

    private void drawHand(Model handModel, float[] handInitModelMatrix, float angle,
                          float[] handCachedColor, float[] handColorizedColor, String handColorKey,
                          ShaderType handShaderType, float alpha) {
        // mMatrix is reset first because it is the source for rotateM; otherwise the previous
        // draw's model matrix would be rotated again.
        Matrix.setIdentityM(matrixManager.mMatrix, 0);
        // rotateM takes degrees and turns about the z axis; rotMatrix receives the identity
        // rotated by the angle.
        Matrix.rotateM(matrixManager.rotMatrix, 0, matrixManager.mMatrix, 0, angle, 0, 0, 1);
        // Rotation is applied after the baked matrix, so each hand pivots about the origin of its
        // placed quad.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0, handInitModelMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);

        shadeModel(handModel, matrixManager.mvpMatrix, handCachedColor, handColorizedColor,
                handColorKey, handShaderType, alpha);
    }

    private void drawHandCap(float alpha) {
        // The cap is never rotated: only the view-projection and its baked matrix are applied, and
        // it always goes through the tint program.
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, handCapInitModelMatrix, 0);
        texturedTintProgram.draw(handCapModel, matrixManager.mvpMatrix, alpha);
    }

    private void drawHandShadow(Model handShadowModel, float[] handShadowInitModelMatrix,
                                float angle, float alpha) {
        // Rotation and translation are built as separate matrices so the shadow offset can be
        // applied after the turn.
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0, 0, 1);

        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, 0, handShadowYOffset, 0);

        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.rotMatrix, 0, handShadowInitModelMatrix, 0);
        // Translation is multiplied on the left, so the shadow shifts straight down the y axis by
        // about 0.0352 units at every hand angle, instead of along the hand.
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0, matrixManager.mvpMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0, matrixManager.mMatrix, 0);

        texturedTintProgram.draw(handShadowModel, matrixManager.mvpMatrix, alpha);
    }

    private void shadeModel(Model model, float[] mvpMatrix, float[] cachedColor,
                            float[] colorizedColor, String colorKey, ShaderType shaderType,
                            float alpha) {

        // A "colorized" key swaps in the colorized color; only the local parameter changes. A null
        // key throws NullPointerException here.
        if (colorKey.equals("colorized")) {
            cachedColor = colorizedColor;
        }

        // A null shaderType throws NullPointerException from the switch.
        switch (shaderType) {
            // Only multiply blend takes alpha. Color and normal blend take the color but no alpha,
            // and the default branch draws the plain texture, ignoring both color and alpha.
            case MultiplyBlend:
                multiplyBlendProgram.draw(model, mvpMatrix, alpha, cachedColor);
                break;
            case ColorBlend:
                colorBlendProgram.draw(model, mvpMatrix, cachedColor);
                break;
            case NormalBlend:
                normalBlendProgram.draw(model, mvpMatrix, cachedColor);
                break;
            default:
                texturedProgram.draw(model, mvpMatrix);
                break;
        }
    }

    /**
     * Angles are in degrees, as rotateM uses them. The second-hand arguments are read only when
     * ambient is false.
     */
    public void draw(boolean ambient, float secAngle, float minAngle, float hourAngle,
                     float[] secCachedColor, float[] secColorizedColor, String secColorKey,
                     ShaderType secShaderType, float[] minCachedColor, float[] minColorizedColor,
                     String minColorKey, ShaderType minShaderType, float[] hourCachedColor,
                     float[] hourColorizedColor, String hourColorKey, ShaderType hourShaderType,
                     float alpha) {

        // Hours
        Model hourModel = hourHandModel;
        // These locals start as the caller's values and are replaced wholesale in ambient mode.
        float[] hourInitMatrix = hourHandInitModelMatrix;

        float[] hourCachedColorTemp = hourCachedColor;
        float[] hourColorizedColorTemp = hourColorizedColor;
        String hourKeyTemp = hourColorKey;
        ShaderType hourShaderTypeTemp = hourShaderType;

        float alphaTemp = alpha;

        // Ambient uses the ambient texture and its baked matrix, forces the Default shader at
        // alpha 1, and skips the shadow.
        if (ambient) {
            hourModel = hourHandAmbientModel;
            hourInitMatrix = hourHandAmbientInitModelMatrix;

            // Both temps point to the same shared static white array; the Default shader does not
            // read it.
            hourCachedColorTemp = hourColorizedColorTemp = EMPTY_COLOR_RGBA;
            hourKeyTemp = EMPTY_COLOR_KEY;
            hourShaderTypeTemp = ShaderType.Default;

            alphaTemp = 1.f;
        } else {
            // The shadow is drawn before its hand and uses the caller's alpha.
            drawHandShadow(hourHandShadowModel, hourHandShadowInitModelMatrix, hourAngle, alpha);
        }

        drawHand(hourModel, hourInitMatrix, hourAngle, hourCachedColorTemp, hourColorizedColorTemp,
                hourKeyTemp, hourShaderTypeTemp, alphaTemp);

        // Mins
        Model minModel = minHandModel;
        float[] minInitMatrix = minHandInitModelMatrix;

        float[] minCachedColorTemp = minCachedColor;
        float[] minColorizedColorTemp = minColorizedColor;
        String minKeyTemp = minColorKey;
        ShaderType minShaderTypeTemp = minShaderType;

        // This is a separate alpha local, so the hour branch's ambient override does not carry
        // over.
        float alphaTempMin = alpha;

        if (ambient) {
            minModel = minuteHandAmbientModel;
            minInitMatrix = minHandAmbientInitModelMatrix;

            minCachedColorTemp = minColorizedColorTemp = EMPTY_COLOR_RGBA;
            minKeyTemp = EMPTY_COLOR_KEY;
            minShaderTypeTemp = ShaderType.Default;

            alphaTempMin = 1.f;
        } else {
            drawHandShadow(minHandShadowModel, minHandShadowInitModelMatrix, minAngle, alpha);
        }

        drawHand(minModel, minInitMatrix, minAngle, minCachedColorTemp, minColorizedColorTemp,
                minKeyTemp, minShaderTypeTemp, alphaTempMin);

        // Secs
        if (!ambient) {
            // The seconds shadow, the seconds hand and the cap appear only outside ambient mode.
            // The cap is drawn last of all.
            drawHandShadow(secHandShadowModel, secHandShadowInitModelMatrix, secAngle, alpha);
            drawHand(secHandModel, secHandInitModelMatrix, secAngle, secCachedColor, secColorizedColor, secColorKey, secShaderType, alpha);
            drawHandCap(alpha);
        }
    }
}

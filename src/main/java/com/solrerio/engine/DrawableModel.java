/*
 * Draws a textured unit quad with the injected TexturedTintProgram, or with the multiply-blend
 * UbermenschProgram. Every constructor goes through init, which injects the programs, builds the
 * quad for the texture and calls setOffsets. setOffsets rebuilds initModelMatrix through
 * transformHelper and caches mvpMatrix as the shared view-projection matrix times that model
 * matrix. The plain draw and multiplyDraw methods use the cached mvpMatrix, so later changes to
 * the shared view-projection matrix only take effect after setOffsets or setTexture. The drawWith
 * methods build a fresh matrix on every call in scratch arrays of one static GLMatrixManager
 * shared by all instances, so those calls must not run at the same time on different threads.
 */
package com.solrerio.engine;

import android.opengl.Matrix;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public class DrawableModel {
    UbermenschProgram multiplyBlendProgram;
    TexturedTintProgram texturedTintProgram;

    protected WatchFaceTransformHelper transformHelper;
    protected Model model;
    protected final float[] initModelMatrix = new float[16];
    protected final float[] mvpMatrix = new float[16];
    /**
     * Static, so every DrawableModel reads the same view-projection matrix and writes the same
     * scratch matrices.
     */
    protected static final GLMatrixManager matrixManager = new GLMatrixManager();
    protected float xOffsetPx;
    protected float yOffsetPx;

    public DrawableModel(WatchFaceTransformHelper transformHelper,
            String textureFilePath) {
        init(transformHelper, TextureLoader.getInstance().createTexture(textureFilePath), 0f, 0f);
    }

    public DrawableModel(WatchFaceTransformHelper transformHelper,
            Texture texture, float xOffsetPx, float yOffsetPx) {
        init(transformHelper, texture, xOffsetPx, yOffsetPx);
    }

    public DrawableModel(WatchFaceTransformHelper transformHelper, String textureFilePath,
            float yOffsetPx) {
        final Texture texture = TextureLoader.getInstance().createTexture(textureFilePath);
        // Places the texture by its vertical half-height minus the given offset. A 100-pixel-tall
        // texture with yOffsetPx 20 gets a y offset of 30 and an x offset of 0.
        init(transformHelper, texture, 0, (texture.getHeight() / 2f) - yOffsetPx);
    }

    public DrawableModel(WatchFaceTransformHelper transformHelper, String textureFilePath,
            float xOffsetPx, float yOffsetPx) {
        init(transformHelper, TextureLoader.getInstance().createTexture(textureFilePath),
                xOffsetPx, yOffsetPx);
    }

    private void init(WatchFaceTransformHelper transformHelper, Texture texture, float xOffsetPx,
            float yOffsetPx) {
        // DI
        SharedEngineProgramComponent.getComponent().inject(this);

        this.model = ModelLoader.createUnitQuadModel(texture);
        this.transformHelper = transformHelper;
        // Must follow the model and transformHelper assignments, because updateMatrices reads
        // both.
        setOffsets(xOffsetPx, yOffsetPx);
    }

    private void updateMatrices() {
        transformHelper
                .createTransformForTexture(initModelMatrix, model, xOffsetPx, yOffsetPx);

        // Android's Matrix.multiplyMM stores lhs × rhs, so this gives view-projection × model.
        Matrix.multiplyMM(mvpMatrix, 0, matrixManager.vpMatrix, 0, initModelMatrix, 0);
    }

    public void draw() {
        // An all-ones white tint leaves the texture's colors unchanged.
        draw(GLColor.WHITE_RGBA);
    }

    public void draw(float opacity) {
        texturedTintProgram.draw(model, mvpMatrix, opacity);
    }

    public void draw(float[] tintColor) {
        texturedTintProgram.draw(model, mvpMatrix, tintColor);
    }

    /**
     * Computes T × initModel, so the offset moves the already transformed quad. The result goes
     * into the shared scratch mvpMatrix, and this instance's cached mvpMatrix is left unchanged.
     */
    public void drawWithPositionOffset(float[] tintColor, float xOffset, float yOffset) {
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, xOffset, yOffset, 0);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0,
                initModelMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0,
                matrixManager.mMatrix, 0);
        texturedTintProgram.draw(model, matrixManager.mvpMatrix, tintColor);
    }

    public void drawWithPositionOffsetAndScale(float[] tintColor, float xOffset, float yOffset,
            float[] scaleMatrix) {
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, xOffset, yOffset, 0);

        // Computes S × initModel first and then T in front, so scaling happens before translation.
        // The scratch mvpMatrix holds the intermediate product until mMatrix takes it, which keeps
        // each multiplyMM output apart from its inputs.
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, scaleMatrix, 0,
                initModelMatrix, 0);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0,
                matrixManager.mvpMatrix, 0);

        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0,
                matrixManager.mMatrix, 0);
        texturedTintProgram.draw(model, matrixManager.mvpMatrix, tintColor);
    }

    public void drawWithRotation(float[] tintColor, float angle) {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        // Matrix.rotateM takes degrees, and the axis (0, 0, 1) rotates in the screen plane. The
        // rotation comes after the model transform: R × initModel.
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0, 0, 1);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.rotMatrix, 0,
                initModelMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0,
                matrixManager.mMatrix, 0);
        texturedTintProgram.draw(model, matrixManager.mvpMatrix, tintColor);
    }

    public void drawWithRotationAndPostTranslation(float[] tintColor, float angle,
            float xOffset, float yOffset) {
        Matrix.setIdentityM(matrixManager.rotMatrix, 0);
        Matrix.rotateM(matrixManager.rotMatrix, 0, angle, 0, 0, 1);
        Matrix.setIdentityM(matrixManager.translateMatrix, 0);
        Matrix.translateM(matrixManager.translateMatrix, 0, xOffset, yOffset, 0);
        // Builds T × R × initModel: the quad is rotated first and then moved by an offset that is
        // not itself rotated.
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.rotMatrix, 0,
                initModelMatrix, 0);
        Matrix.multiplyMM(matrixManager.mMatrix, 0, matrixManager.translateMatrix, 0,
                matrixManager.mvpMatrix, 0);
        Matrix.multiplyMM(matrixManager.mvpMatrix, 0, matrixManager.vpMatrix, 0,
                matrixManager.mMatrix, 0);
        texturedTintProgram.draw(model, matrixManager.mvpMatrix, tintColor);
    }

    /**
     * Returns the live array, so writing to it changes what the drawWith methods use until the
     * next updateMatrices.
     */
    public float[] getInitModelMatrix() {
        return initModelMatrix;
    }

    public Model getModel() {
        return model;
    }

    public float getXOffsetPx() {
        return xOffsetPx;
    }

    public float getYOffsetPx() {
        return yOffsetPx;
    }

    public void multiplyDraw(float[] blendColor) {
        // Wraps blendColor as the program's single shader parameter and draws with the cached
        // mvpMatrix.
        multiplyBlendProgram.draw(model, mvpMatrix, new float[][]{blendColor});
    }

    public void setModel(Model model) {
        // Does not rebuild the matrices, so initModelMatrix and mvpMatrix keep reflecting the
        // previous model until setOffsets or setTexture runs.
        this.model = model;
    }

    public void setOffsets(float pixelOffsetX, float pixelOffsetY) {
        this.xOffsetPx = pixelOffsetX;
        this.yOffsetPx = pixelOffsetY;
        updateMatrices();
    }

    public void setTexture(Texture texture) {
        // Replaces the diffuse texture on the first mesh of the first object, then rebuilds the
        // matrices, because createTransformForTexture takes the model as input.
        model.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(texture);
        updateMatrices();
    }

    public void setTexture(String textureFile) {
        // Loads the texture through TextureLoader, then follows the same path as
        // setTexture(Texture).
        setTexture(TextureLoader.getInstance().createTexture(textureFile));
    }
}

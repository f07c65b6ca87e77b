/*
 * Draws one optional image as a unit quad placed inside a rectangle given in percent-of-screen
 * units. setImage builds the quad model from the icon and picks the size limit for its type.
 * updateBounds turns bounds, position percents and that limit into world-unit center and size. The
 * size and position setters only store values, so build or a later setBounds/setImage must run
 * before they show. Every instance writes its model and MVP matrices into one static
 * GLMatrixManager, whose view-projection matrix is read but never set here.
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.UbermenschProgram;

public class BaseSmallImageRenderer {
    private final static String TAG = BaseSmallImageRenderer.class.getSimpleName();
    /**
     * Shared by all instances, so draws from different renderers must not interleave.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();
    protected float imageSizePercent = 0.65f;
    /**
     * Field initializers run top to bottom, so this starts at 0.65 and imageMaxSizePercent copies
     * it. Later setters do not propagate between these fields.
     */
    protected float iconSizePercent = imageSizePercent;
    protected float imageMaxSizePercent = iconSizePercent;
    protected float imagePosXPercent = 0.5f;
    protected float imagePosYPercent = 0.5f;
    protected float imageXWorldUnits = 0.0f;
    protected float imageYWorldUnits = 0.0f;
    protected float imageWidthWorldUnits = 0.0f;
    protected float imageHeightWorldUnits = 0.0f;
    protected float opacity = 1.0f;
    /**
     * Holds the caller's array by reference. Both the default and any array passed to setColor are
     * used without copying.
     */
    protected float color[] = GLColor.WHITE_RGBA;
    protected RectF boundsRect = new RectF();
    protected Model imageModel;
    /**
     * Package-private so the injector in this package can assign it. The constructor fills it
     * before draw can use it.
     */
    UbermenschProgram multiplyBlendProgram;

    public BaseSmallImageRenderer() {
        SharedCommonProgramComponent.getComponent().inject(this);
    }

    /**
     * Needed after the size or position setters, which store values but do not recompute the
     * world-unit placement.
     */
    public void build() {
        updateBounds();
    }

    protected Bitmap cropToCircle(Bitmap bitmap) {
        return ComplicationUtil.cropCircleBitmap(bitmap);
    }


    public void draw(boolean isAppComplication) {
        // App complications draw nothing here. Without a model there is nothing to draw either.
        if (isAppComplication) return;
        if (imageModel != null) {
            drawImage(imageModel);
        }
    }

    protected void drawImage(Model model) {
        // Model matrix = translate × scale, so the unit quad is sized first and then centered. For
        // example, 0.2×0.2 at (0.1, −0.3) spans x 0.0..0.2 if the quad is centered on its origin.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0.0f);
        Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1.0f);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        multiplyBlendProgram.draw(model, matrices.mvpMatrix,
                opacity,
                new float[][]{color});
    }

    public BaseSmallImageRenderer setBounds(RectF bounds) {
        // Skips the recompute for an equal rectangle. set copies the four values, so the caller
        // may reuse its RectF.
        if (!boundsRect.equals(bounds)) {
            boundsRect.set(bounds);
            updateBounds();
        }
        return this;
    }

    public void setColor(float[] color) {
        this.color = color;
    }

    /**
     * Takes effect only when a later setImage loads a non-bitmap icon, because only that path
     * reads it.
     */
    public BaseSmallImageRenderer setIconSizePercent(float iconSizePercent) {
        this.iconSizePercent = iconSizePercent;
        return this;
    }

    public void setImage(
            Icon icon,
            int type,
            Context context) {
        // The old model's materials are released before the reference is dropped. A null icon
        // leaves no model, so draw skips it.
        Model.deleteMaterials(imageModel);
        imageModel = null;
        if (icon != null) {
            // Bitmap icons are cropped to a circle and limited by imageSizePercent. All other icon
            // types are limited by iconSizePercent.
            if (type == Icon.TYPE_BITMAP) {
                imageMaxSizePercent = imageSizePercent;
                imageModel = ModelLoader.createUnitQuadModelFromBitmap(
                        cropToCircle(
                                ComplicationUtil.getBitmapNoFlip(icon.loadDrawable(context))));
            } else {
                imageMaxSizePercent = iconSizePercent;
                imageModel = ComplicationUtil.createModelFromIcon(icon, context);
            }
            updateBounds();
        }
    }

    public BaseSmallImageRenderer setImagePosXPercent(float imagePosXPercent) {
        this.imagePosXPercent = imagePosXPercent;
        return this;
    }

    public BaseSmallImageRenderer setImagePosYPercent(float imagePosYPercent) {
        this.imagePosYPercent = imagePosYPercent;
        return this;
    }

    public BaseSmallImageRenderer setImageSizePercent(float imageSizePercent) {
        this.imageSizePercent = imageSizePercent;
        return this;
    }

    public BaseSmallImageRenderer setOpacity(float opacity) {
        // Keeps opacity in 0..1, so 1.3 becomes 1 and −0.2 becomes 0.
        this.opacity = MathUtilities.clamp(opacity, 0f, 1f);
        return this;
    }

    protected void updateBounds() {
        // The center is the bounds' left edge plus a fraction of the width. For left 0.2, width
        // 0.4 and 0.5, that gives 0.4 before conversion.
        imageXWorldUnits =
                ComplicationUtil.horizontalPercentToWorldUnits(
                        boundsRect.left + imagePosXPercent * boundsRect.width());
        imageYWorldUnits =
                ComplicationUtil.verticalPercentToWorldUnits(
                        boundsRect.top + imagePosYPercent * boundsRect.height());

        // Uses the smaller side so the image fits both ways. For 0.4×0.3 the side is 0.3, and with
        // 0.65 the limit is 0.195.
        float maxWidth = boundsRect.width() > boundsRect.height() ?
                boundsRect.height() : boundsRect.width();
        float scaledMaxWidth = maxWidth * imageMaxSizePercent;
        imageWidthWorldUnits =
                ComplicationUtil.getIconWidthWorldUnits(imageModel, scaledMaxWidth);
        imageHeightWorldUnits =
                ComplicationUtil.getIconHeightWorldUnits(imageModel, scaledMaxWidth);
    }

}

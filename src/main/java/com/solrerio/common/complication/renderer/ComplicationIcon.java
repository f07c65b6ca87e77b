package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.util.Gradient;

/**
 * Renders a bitmap icon with optional drop shadow and gradient. The texture is rebuilt lazily on
 * the next draw after any setting changes, through the dirty flag.
 */
public class ComplicationIcon {
    private static final GLMatrixManager matrices = new GLMatrixManager();
    private Bitmap icon;
    private boolean dirty = false;
    TexturedTintProgram texturedTintProgram;
    private Model model;
    private float bitmapWidthWorldUnits;
    private float bitmapHeightWorldUnits;
    private float iconWidthWorldUnits;
    private float iconHeightWorldUnits;
    private float shadowRadiusPx = 2.0f;
    private float shadowOffsetXPx = 0.0f;
    private float shadowOffsetYPx = 1.0f;
    private boolean dropShadowEnabled = false;
    private boolean gradientEnabled = false;
    private Gradient gradient = new Gradient(Gradient.Type.VERTICAL,
            new int[]{Color.DKGRAY, Color.WHITE}, null);
    private int shadowColor = 0xcc000000;

    public ComplicationIcon() {
        SharedCommonProgramComponent.getComponent().inject(this);
    }

    /**
     * Room around the icon for the blur plus the larger offset; defaults give 2 + 1 = 3 px.
     */
    private float computeDropShadowPadding() {
        float maxOffset = Math.max(shadowOffsetXPx, shadowOffsetYPx);
        return shadowRadiusPx + maxOffset;
    }

    private Bitmap drawIconToBitmap(Bitmap icon) {
        // An extra pixel is added to the padding; with defaults that is 4 px per side, so a 48 px
        // icon gets a 56 px canvas.
        float padding = computeDropShadowPadding() + 1;
        // The canvas is clamped to 1..500 px per side, while the icon is drawn unscaled, so larger
        // icons are cut off.
        int restrictedWidth = MathUtilities.clamp(icon.getWidth(), 1, 500);
        int restrictedHeight = MathUtilities.clamp(icon.getHeight(), 1, 500);
        int canvasWidth = restrictedWidth + (int) (2 * padding);
        int canvasHeight = restrictedHeight + (int) (2 * padding);
        Bitmap maskBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ALPHA_8);
        Canvas maskCanvas = new Canvas(maskBitmap);
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The icon is first reduced to an alpha-only mask, so shadow and body both follow its
        // shape.
        maskCanvas.drawBitmap(icon, 0, 0, maskPaint);
        maskPaint.reset();
        maskPaint.setAntiAlias(true);
        if (dropShadowEnabled) {
            maskPaint.setColor(shadowColor);
            maskPaint.setMaskFilter(new BlurMaskFilter(shadowRadiusPx,
                    BlurMaskFilter.Blur.NORMAL));
        }
        maskPaint.setFilterBitmap(true);
        Bitmap renderedBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(renderedBitmap);
        if (dropShadowEnabled) {
            // The shadow goes down first, offset and blurred, so the sharp icon body is painted
            // over it.
            canvas.drawBitmap(maskBitmap, shadowOffsetXPx + padding,
                    shadowOffsetYPx + padding, maskPaint);
        }
        // Blur and shadow colour are cleared so the body draws sharp in white, or with the
        // gradient shader.
        maskPaint.setMaskFilter(null);
        maskPaint.setColor(Color.WHITE);
        LinearGradient shader = null;
        if (gradientEnabled) {
            // Gradient ends come from fractions of the icon size and are given in canvas
            // coordinates before the padding shift.
            float startX = gradient.getType().getStartX() * icon.getWidth();
            float startY = gradient.getType().getStartY() * icon.getHeight();
            float endX = gradient.getType().getEndX() * icon.getWidth();
            float endY = gradient.getType().getEndY() * icon.getHeight();
            shader = new LinearGradient(startX, startY, endX, endY,
                    gradient.getColors(), gradient.getPositions(),
                    Shader.TileMode.CLAMP);
        }
        maskPaint.setShader(shader);

        canvas.drawBitmap(maskBitmap, padding, padding, maskPaint);
        // The mask is needed only while composing this bitmap.
        maskBitmap.recycle();
        return renderedBitmap;
    }

    private void updateTexture() {
        if (icon == null) {
            return;
        }
        Bitmap renderedBitmap = drawIconToBitmap(icon);
        // The previous model's materials are freed before the new quad replaces it.
        Model.deleteMaterials(model);
        model = ModelLoader.createUnitQuadModelFromBitmap(renderedBitmap);
        // The world size includes the padding, unlike iconWidthWorldUnits, which the fit factor
        // uses.
        bitmapWidthWorldUnits = GLSystemProperties.getPxToWorldUnitsConversionFactor() *
                renderedBitmap.getWidth();
        bitmapHeightWorldUnits = GLSystemProperties.getPxToWorldUnitsConversionFactor() *
                renderedBitmap.getHeight();
    }

    /**
     * Draw the icon with center position and dimension, with white color as unchanged
     *
     * @param centerX      center location
     * @param centerY      center location
     * @param maxWidth     max width allowed to take-up by the icon
     * @param maxHeight    max height allowed to take-up by the icon
     */
    public void draw(float centerX, float centerY, float maxWidth, float maxHeight) {
        draw(centerX, centerY, maxWidth, maxHeight, GLColor.WHITE_RGBA);
    }

    /**
     * Draw the icon with center position and dimension, with white color as unchanged
     *
     * @param centerX      center location
     * @param centerY      center location
     * @param maxWidth     max width allowed to take-up by the icon
     * @param maxHeight    max height allowed to take-up by the icon
     * @param rotation     rotation by z-axis
     */
    public void draw(float centerX, float centerY, float maxWidth, float maxHeight,
                     float rotation) {
        draw(centerX, centerY, maxWidth, maxHeight, GLColor.WHITE_RGBA, rotation);
    }

    /**
     * Draw the icon with center position and dimension, with matching color
     *
     * @param centerX      center location
     * @param centerY      center location
     * @param maxWidth     max width allowed to take-up by the icon
     * @param maxHeight    max height allowed to take-up by the icon
     * @param color        RGBA tint color, unused while the gradient is enabled
     */
    public void draw(float centerX, float centerY, float maxWidth, float maxHeight,
                     float[] color) {
        // Nothing happens until an icon is set.
        if (icon == null) {
            return;
        }
        if (dirty) {
            updateTexture();
            dirty = false;
        }
        // The fit uses the bare icon size, so the shadow padding may extend past
        // maxWidth/maxHeight. Example: an icon of 0.2 by 0.1 units in a 0.1 by 0.1 box gives
        // factor 0.5.
        float factor = Math.min(maxWidth / iconWidthWorldUnits, maxHeight / iconHeightWorldUnits);
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, centerX, centerY, 0.0f);
        Matrix.scaleM(matrices.mMatrix, 0,
                bitmapWidthWorldUnits * factor,
                bitmapHeightWorldUnits * factor, 1.0f);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        if (gradientEnabled) {
            texturedTintProgram.draw(model, matrices.mvpMatrix);
        } else {
            texturedTintProgram.draw(model, matrices.mvpMatrix, color);
        }
    }

    /**
     * Draw the icon with center position and dimension, with matching color
     *
     * @param centerX      center location
     * @param centerY      center location
     * @param maxWidth     max width allowed to take-up by the icon
     * @param maxHeight    max height allowed to take-up by the icon
     * @param color        RGBA tint color, unused while the gradient is enabled
     * @param rotation     rotation by z-axis
     */
    public void draw(float centerX, float centerY, float maxWidth, float maxHeight,
                     float[] color, float rotation) {
        if (icon == null) {
            return;
        }
        if (dirty) {
            updateTexture();
            dirty = false;
        }
        float factor = Math.min(maxWidth / iconWidthWorldUnits, maxHeight / iconHeightWorldUnits);
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, centerX, centerY, 0.0f);
        Matrix.scaleM(matrices.mMatrix, 0,
                bitmapWidthWorldUnits * factor,
                bitmapHeightWorldUnits * factor, 1.0f);
        Matrix.setIdentityM(matrices.rotMatrix, 0);
        Matrix.rotateM(matrices.rotMatrix, 0, rotation, 0.0f, 0.0f, 1.0f);
        // Rotation is applied after scale and translate, so it turns the icon about the origin
        // rather than its own centre.
        MatrixUtilities.multiplyMM(matrices.mMatrix, matrices.rotMatrix, matrices.mMatrix, matrices.mvpMatrix);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        if (gradientEnabled) {
            texturedTintProgram.draw(model, matrices.mvpMatrix);
        } else {
            texturedTintProgram.draw(model, matrices.mvpMatrix, color);
        }
    }

    /**
     * Return the drop shadow color, defaults to semi-transparent black
     */
    public int getDropShadowColor() {
        return shadowColor;
    }

    public Bitmap getICon() {
        return icon;
    }

    public float getIconHeightWorldUnits() {
        return iconHeightWorldUnits;
    }

    public float getIconWidthWorldUnits() {
        return iconWidthWorldUnits;
    }

    /**
     * Return true if drop shadow is enabled, vice versa
     */
    public boolean isDropShadowEnabled() {
        return dropShadowEnabled;
    }

    /**
     * Return true if gradient is enabled, vice versa
     */
    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    /**
     * Set the drop shadow color, defaults to semi-transparent black
     *
     * @param color Color to use
     */
    public void setDropShadowColor(int color) {
        if (shadowColor != color) {
            shadowColor = color;
            dirty = true;
        }
    }

    /**
     * Set the drop shadow effect to enabled or disabled
     */
    public void setDropShadowEnabled(boolean enabled) {
        if (dropShadowEnabled != enabled) {
            dropShadowEnabled = enabled;
            dirty = true;
        }
    }

    /**
     * Set the params of the drop shadow effect
     *
     * @param radiusPx  radius blur in pixels
     * @param offsetXPx horizontal offset in pixels
     * @param offsetYPx vertical offset in pixels
     */
    public void setDropShadowParams(float radiusPx, float offsetXPx, float offsetYPx) {
        if (shadowRadiusPx != radiusPx ||
                shadowOffsetXPx != offsetXPx ||
                shadowOffsetYPx != offsetYPx) {
            shadowRadiusPx = radiusPx;
            shadowOffsetXPx = offsetXPx;
            shadowOffsetYPx = offsetYPx;
            dirty = true;
        }
    }

    /**
     * Set the gradient params of the icon
     *
     * @param gradient Gradient to use
     */
    public void setGradient(Gradient gradient) {
        // Only marks the texture for rebuild while the gradient is on; turning it on later marks
        // it anyway.
        if (!this.gradient.equals(gradient)) {
            this.gradient = gradient;
            if (gradientEnabled) {
                dirty = true;
            }
        }
    }

    /**
     * Set the gradient effect of the icon to enabled or disabled
     */
    public void setGradientEnabled(boolean enabled) {
        if (gradientEnabled != enabled) {
            gradientEnabled = enabled;
            dirty = true;
        }
    }

    /**
     * Set the icon to render
     */
    public void setIcon(Icon icon, Context context) {
        // A null icon is ignored and the previous icon stays.
        if (icon != null) {
            this.icon = ComplicationUtil.getBitmapNoFlip(icon.loadDrawable(context));
            iconWidthWorldUnits = this.icon.getWidth() *
                    GLSystemProperties.getPxToWorldUnitsConversionFactor();
            iconHeightWorldUnits = this.icon.getHeight() *
                    GLSystemProperties.getPxToWorldUnitsConversionFactor();
            dirty = true;
        }
    }
}

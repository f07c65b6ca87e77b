/*
 * Draws one image, cropped to a square, as a textured quad inside a bounds rectangle. The image
 * can be tinted, and a background task can estimate whether it is dark. setImage turns an Icon
 * into a quad model, updateBounds converts percentages of the bounds into a world-unit position
 * and size, and drawImage combines these with the shared view-projection matrix. The constructor
 * takes its two shader programs from SharedCommonProgramComponent.getComponent().
 */
package com.solrerio.common.complication.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.opengl.Matrix;
import android.os.AsyncTask;

import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public class BaseLargeImageRenderer {

    private static final String TAG = "BaseLargeImageRenderer";

    /**
     * Static, so all instances share one set of matrices. drawImage overwrites mMatrix and
     * mvpMatrix on every draw and reads vpMatrix, which must already hold the current
     * view-projection.
     */
    protected static final GLMatrixManager matrices = new GLMatrixManager();

    TexturedProgram texturedProgram;

    UbermenschProgram colorBlendProgram;

    protected Model imageModel;
    protected float imageMaxSizePercent = 1.0f;

    private RectF boundsRect = new RectF();

    protected float imagePosXPercent = 0.5f;
    protected float imagePosYPercent = 0.5f;

    private float imageXWorldUnits = 0;
    private float imageYWorldUnits = 0;

    private float imageWidthWorldUnits = 0;
    private float imageHeightWorldUnits = 0;


    private boolean isDark;
    private AsyncTask calculateLuminanceAsyncTask;

    protected final float[] imageTintColor = {1.0f, 1.0f, 1.0f, 1.0f};
    protected boolean shouldTintImage = false;
    private boolean calculateLuminance = false;

    public BaseLargeImageRenderer() {
        SharedCommonProgramComponent.getComponent().inject(this);
    }


    public void build() {
        updateBounds();
    }

    /**
     * isAmbient is ignored, so the image is drawn the same way in both modes. Nothing is drawn
     * while no image is set.
     */
    public void draw(boolean isAmbient) {
        if (imageModel != null) {
            drawImage(imageModel);
        }
    }

    protected void drawImage(Model imageModel) {

        // The unit quad's vertices are scaled to the computed width and height and then moved to
        // the center point. The result is vp × m.
        Matrix.setIdentityM(matrices.mMatrix, 0);
        Matrix.translateM(matrices.mMatrix, 0, imageXWorldUnits, imageYWorldUnits, 0.0f);
        Matrix.scaleM(matrices.mMatrix, 0, imageWidthWorldUnits, imageHeightWorldUnits, 1.0f);
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);

        if (shouldTintImage) {
            colorBlendProgram.draw(imageModel, matrices.mvpMatrix, new float[][]{imageTintColor});
        } else {
            texturedProgram.draw(imageModel, matrices.mvpMatrix);
        }

    }


    /**
     * Reads true from the moment a luminance task starts until its background result overwrites
     * the value.
     */
    public boolean isDark() {
        return isDark;
    }


    public BaseLargeImageRenderer setBounds(RectF boundsRect) {
        if (!this.boundsRect.equals(boundsRect)) {
            this.boundsRect.set(boundsRect);
            updateBounds();
        }
        return this;
    }

    public BaseLargeImageRenderer setCalculateLuminance(boolean calculateLuminance) {
        this.calculateLuminance = calculateLuminance;
        return this;
    }

    public void setImage(Icon icon, Context context) {

        // Frees the previous model's materials before replacing it; a null icon leaves the
        // renderer with no image.
        Model.deleteMaterials(imageModel);
        imageModel = null;

        if (icon != null) {
            Bitmap bitmap = ComplicationUtil.getBitmapNoFlip(icon.loadDrawable(context));
            bitmap = ComplicationUtil.cropSquareBitmap(bitmap);
            imageModel = ModelLoader.createUnitQuadModelFromBitmap(bitmap);

            if (calculateLuminance) {
                // The image counts as dark until the background task finishes. Any earlier task is
                // cancelled before one starts for the new bitmap.
                isDark = true;
                if (calculateLuminanceAsyncTask != null) {
                    calculateLuminanceAsyncTask.cancel(true);
                }
                calculateLuminanceAsyncTask = new CalculateLuminanceAsyncTask().execute(bitmap);
            }


            updateBounds();
        }
    }

    /**
     * Like the position setters, this takes effect at the next updateBounds, which runs through
     * build, setBounds with new bounds, or setImage.
     */
    public BaseLargeImageRenderer setImageMaxSizePercent(float imageMaxSizePercent) {
        this.imageMaxSizePercent = imageMaxSizePercent;
        return this;
    }

    public BaseLargeImageRenderer setImagePosXPercent(float imagePosXPercent) {
        this.imagePosXPercent = imagePosXPercent;
        return this;
    }

    public BaseLargeImageRenderer setImagePosYPercent(float imagePosYPercent) {
        this.imagePosYPercent = imagePosYPercent;
        return this;
    }

    /**
     * Copies the first four entries, so the array must hold at least four values. The caller's
     * array is not kept afterwards.
     */
    public BaseLargeImageRenderer setTintColor(float[] tintColor) {
        imageTintColor[0] = tintColor[0];
        imageTintColor[1] = tintColor[1];
        imageTintColor[2] = tintColor[2];
        imageTintColor[3] = tintColor[3];
        return this;
    }

    public BaseLargeImageRenderer shouldTintImage(boolean shouldTint) {
        shouldTintImage = shouldTint;
        return this;
    }

    /**
     * Example: bounds 0.4 wide and 0.3 high with imageMaxSizePercent 1.0 give size 0.3, the
     * smaller side. ComplicationUtil then turns that size into a world-unit width and height for
     * the current model.
     */
    protected void updateBounds() {
        imageXWorldUnits = ComplicationUtil.horizontalPercentToWorldUnits(boundsRect.left + imagePosXPercent * boundsRect.width());
        imageYWorldUnits = ComplicationUtil.verticalPercentToWorldUnits(boundsRect.top + imagePosYPercent * boundsRect.height());
        float size = boundsRect.width() > boundsRect.height() ? boundsRect.height() : boundsRect.width();
        size *= imageMaxSizePercent;
        imageWidthWorldUnits = ComplicationUtil.getIconWidthWorldUnits(imageModel, size);
        imageHeightWorldUnits = ComplicationUtil.getIconHeightWorldUnits(imageModel, size);

    }

    /**
     * Runs ComplicationUtil.isDark on the cropped bitmap on a background thread and writes the
     * renderer's isDark field directly.
     */
    class CalculateLuminanceAsyncTask extends AsyncTask<Bitmap, Void, Void> {
        public CalculateLuminanceAsyncTask() {
            super();
        }

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            isDark = ComplicationUtil.isDark(bitmaps[0]);
            return null;
        }
    }
}

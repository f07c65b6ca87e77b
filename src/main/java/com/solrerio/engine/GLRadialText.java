/*
 * Draws several strings, each bent along its own circular arc, from one square bitmap as wide as
 * the screen, shown as a textured unit quad. Each RadialTextData entry keeps its arc and paint
 * settings and marks itself dirty when a setter really changes a value. draw scans those flags
 * and, if any is set, rebuilds both the normal and the ambient texture before drawing. Callers
 * change the text only through the entries returned by getRadialTextData, and the shared engine
 * component must be ready before construction because the constructor injects through it.
 */
package com.solrerio.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedProgram;

public class GLRadialText {

    /**
     * draw multiplies this holder's view-projection matrix by its initial model matrix into its
     * MVP matrix on every call, so the quad uses whatever view-projection is stored here.
     */
    private final GLMatrixManager matrices = new GLMatrixManager();
    /**
     * Package-private so the injector in the same package can assign it; it is null until
     * inject(this) runs in the constructor.
     */
    TexturedProgram texturedProgram;
    private TextPaint textPaint;
    private RadialTextData[] radialTextData;
    private Model model;
    private Model modelAmbient;

    /**
     * The entry count is fixed here and each entry starts dirty, so the first draw always builds
     * the textures; fontName is an asset path passed to Typeface.createFromAsset.
     */
    public GLRadialText(Context context, String fontName, float textSize, int radialTextCount) {
        SharedEngineProgramComponent.getComponent().inject(this);

        Typeface textTypeface = Typeface.createFromAsset(context.getAssets(), fontName);

        textPaint = new TextPaint();
        textPaint.setTypeface(textTypeface);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);

        radialTextData = new RadialTextData[radialTextCount];
        for (int i = 0; i < radialTextCount; i++) {
            radialTextData[i] = new RadialTextData();
        }
    }

    /**
     * The normal pass runs first and clears the dirty flag on every entry, so one rebuild settles
     * all pending changes; the old materials are released before the new quads replace them.
     */
    private void updateTexture() {
        Model.deleteMaterials(model);
        Model.deleteMaterials(modelAmbient);

        model = ModelLoader.createUnitQuadModelFromBitmap(renderToBitmap(false));
        modelAmbient = ModelLoader.createUnitQuadModelFromBitmap(renderToBitmap(true));
    }

    public void draw(final boolean isAmbient) {
        for (RadialTextData radialTextDatum : radialTextData) {
            // One dirty entry is enough, because a rebuild redraws every entry.
            if (radialTextDatum.isDirty()) {
                updateTexture();
                break;
            }
        }

        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.initModelMatrix, 0);
        texturedProgram.draw(isAmbient ? modelAmbient : model, matrices.mvpMatrix);
    }

    public RadialTextData[] getRadialTextData() {
        return radialTextData;
    }

    /**
     * Path.addArc takes the bounding oval, so the circle radius is a quarter of the screen width
     * times the entry's radius; with width 400 and radius 1.5, distance is 50, the oval spans 50
     * to 350, and the circle radius is 150, while radius 2 fills the bitmap.
     */
    protected Bitmap renderToBitmap(final boolean isAmbient) {
        final Path path = new Path();

        final int screenWidthPx = GLSystemProperties.getScreenWidthPx();
        final Bitmap bitmap = Bitmap.createBitmap(screenWidthPx, screenWidthPx, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        for (RadialTextData radialTextDatum : radialTextData) {
            // Entries not marked for ambient are simply absent from the ambient bitmap.
            if (isAmbient && !radialTextDatum.isRenderInAmbient()) {
                continue;
            }

            // Cleared before the null-text check, so an entry without text also stops causing
            // rebuilds.
            radialTextDatum.setDirty(false);

            float distance = 0.25f * screenWidthPx * (2.0f - radialTextDatum.getRadius());
            // A negative sweep grows the oval by 0.7 times the text size on each side, for example
            // 14 pixels at text size 20.
            if (radialTextDatum.getSweepAngle() < 0) {
                distance -= textPaint.getTextSize() * 0.7f;
            }
            path.reset();
            path.addArc(distance, distance, screenWidthPx - distance, screenWidthPx - distance, radialTextDatum.getStartAngle(), radialTextDatum.getSweepAngle());

            // Ambient output ignores each entry's colour and is always white.
            textPaint.setColor(isAmbient ? Color.WHITE : radialTextDatum.getColor());
            textPaint.setStyle(radialTextDatum.getStyle());
            textPaint.setTextAlign(radialTextDatum.getAlign());

            // An entry whose text was never set is left out, because setText ignores null and the
            // field starts null.
            if (radialTextDatum.getText() == null) {
                continue;
            }
            canvas.drawTextOnPath(radialTextDatum.getText(), path, 0f, 0f, textPaint);
        }
        return bitmap;
    }

    /**
     * Setters return this for chaining and raise the dirty flag only when the new value differs;
     * angles are in degrees as Path.addArc expects.
     */
    public static class RadialTextData {
        private int color = Color.WHITE;
        private boolean renderInAmbient;
        private float startAngle;
        private float sweepAngle;
        private Paint.Style style = Paint.Style.FILL;
        private Paint.Align align = Paint.Align.CENTER;
        private boolean isDirty = true;
        private float radius;
        private String text;

        public Paint.Align getAlign() {
            return align;
        }

        public int getColor() {
            return color;
        }

        public float getRadius() {
            return radius;
        }

        public float getStartAngle() {
            return startAngle;
        }

        public Paint.Style getStyle() {
            return style;
        }

        public float getSweepAngle() {
            return sweepAngle;
        }

        public String getText() {
            return text;
        }

        public boolean isDirty() {
            return isDirty;
        }

        public boolean isRenderInAmbient() {
            return renderInAmbient;
        }

        public RadialTextData setAlign(final Paint.Align align) {
            if (this.align != align) {
                this.align = align;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setColor(final int color) {
            if (this.color != color) {
                this.color = color;
                this.isDirty = true;
            }
            return this;
        }

        /**
         * Sets the flag unconditionally; renderToBitmap uses it to mark an entry as drawn.
         */
        public RadialTextData setDirty(final boolean isDirty) {
            this.isDirty = isDirty;
            return this;
        }

        public RadialTextData setRadius(float radius) {
            if (this.radius != radius) {
                this.radius = radius;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setRenderInAmbient(boolean renderInAmbient) {
            if (this.renderInAmbient != renderInAmbient) {
                this.renderInAmbient = renderInAmbient;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setStartAngle(final float startAngle) {
            if (this.startAngle != startAngle) {
                this.startAngle = startAngle;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setStyle(final Paint.Style style) {
            if (this.style != style) {
                this.style = style;
                this.isDirty = true;
            }
            return this;
        }

        public RadialTextData setSweepAngle(final float sweepAngle) {
            if (this.sweepAngle != sweepAngle) {
                this.sweepAngle = sweepAngle;
                this.isDirty = true;
            }
            return this;
        }

        /**
         * Null is ignored, so once set the text can be replaced but never cleared back to null.
         */
        public RadialTextData setText(final String text) {
            if (text != null && !text.equals(this.text)) {
                this.text = text;
                this.isDirty = true;
            }
            return this;
        }
    }
}

/*
 * Draws a text string into an ARGB bitmap, with optional fill, stroke, gradients and drop shadow,
 * turns that bitmap into a unit-quad Model, and draws the model through injected shader programs
 * at a world position. Setters that change the look raise a dirty flag instead of rebuilding at
 * once. prepareMatrix and getTexture then rebuild the bitmap and model lazily. Each draw builds a
 * model matrix from a pre-rotation, an anchor translation chosen by PositionType, a post-rotation
 * and a scale by bitmap size. It multiplies that with the view-projection matrix in a static
 * GLMatrixManager that every instance shares. Nothing draws until setText receives non-empty text.
 */
package com.solrerio.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.opengl.Matrix;
import android.text.TextPaint;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.engine.util.Gradient;

import javax.inject.Inject;

/**
 * <p/>
 * Represents a string that is drawn as a Bitmap and uploaded as a texture.  The text is placed onto a
 * 2D Canvas and that surface is then used as a texture.
 */
public class GLUnicodeString
{
    // Always store and pass around world units.
    // Default units of width, height are px.
    // All units may be converted to another type, but the inputs and storage formats should always start in px.

    public enum PositionType
    {
        /**
         * Each value picks which point of the text's bounding box is placed at the world position;
         * prepareMatrix maps it to a translation built from the lower-left offsets plus zero, half
         * or all of the text width and top.
         */
        UpperLeft,
        UpperRight,
        LowerLeft,
        LowerRight,
        CenterXBottom,
        CenterXTop,
        CenterXY,
        CenterYLeft,
        CenterYRight
    }

    /**
     * Used by the constructors that take no size, and also the starting value of textSize before
     * setUpWithTypeface overwrites it.
     */
    private static final int DEFAULT_TEXT_SIZE = 18; // in px
    private String TAG = "GLUnicodeString";
    /**
     * Holds "" rather than null after setText receives null or empty input, so measuring calls
     * such as measureText and split still work on it.
     */
    private String text = "";
    /**
     * Filled by the component injection that every constructor runs before the paint is set up.
     */
    @Inject
    TextEnvironmentalProgram textEnvironmentalProgram;
    @Inject
    TexturedTintProgram texturedTintProgram;
    /**
     * Becomes true only when setText receives non-empty text; every draw method returns early
     * while it is false.
     */
    private boolean render = false;
    /**
     * Raised by setters that change how the bitmap looks and by setUpWithTypeface, so the first
     * draw builds the texture; cleared in prepareMatrix or getTexture right after updateTexture
     * runs.
     */
    private boolean dirty = false;
    private TextPaint textPaint;
    /**
     * Upper bounds, in px, for the text area of the bitmap before the border is added; changing
     * them does not raise dirty, so they take effect at the next rebuild.
     */
    private int maxBitmapHeightPx = 500;
    private int maxBitmapWidthPx = 500;
    /**
     * Full bitmap size including the border, converted to world units in updateTexture;
     * prepareMatrix scales the unit quad by these values.
     */
    private float bitmapHeightWorldUnits;
    private float bitmapWidthWorldUnits;
    private float xPosWorldUnits = 0.0f;
    private float yPosWorldUnits = 0.0f;
    /**
     * Angles in degrees around the z axis, as android.opengl.Matrix.setRotateM takes them; a value
     * of zero skips that rotation entirely.
     */
    private float rotationPostZ = 0.0f; // post rotation, applied after translation
    private float rotationPreZ = 0.0f; // pre rotation, applied before translation
    /**
     * rotMatrix holds the rotation being applied, and tempMatrix receives a fresh copy of the
     * model matrix before each multiply.
     */
    private float[] rotMatrix = new float[16];
    private float[] tempMatrix = new float[16];
    /**
     * Kept in step with textPaint's size; helpers that measure at another size set the paint
     * temporarily and restore it from this field.
     */
    private int textSize = DEFAULT_TEXT_SIZE;
    /**
     * When on, draw skips the tint color and the body takes its colors from the gradient shader.
     */
    private boolean fillGradientEnabled = false;
    private boolean strokeGradientEnabled = false;
    private float letterSpacing = 0.0f;
    /**
     * Used only while the fill gradient is enabled; it can be replaced but not set to null, since
     * setFillGradient ignores null.
     */
    private Gradient fillGradient = new Gradient(Gradient.Type.VERTICAL,
            new int[]{0xFF444444, 0xFFFFFFFF}, null);
    private Gradient strokeGradient = new Gradient(Gradient.Type.VERTICAL,
            new int[]{0xFF444444, 0xFFFFFFFF}, null);
    /**
     * ARGB color of the drop shadow, drawn only when dropShadowEnabled is set.
     */
    private int shadowColor = 0xCC000000;
    private boolean drawFill = true;
    private boolean drawStroke = false;
    private float strokeWidthPx = 1.0f;
    private boolean dropShadowEnabled = false;
    private float shadowRadiusPx = 2.0f;
    private float shadowOffsetXPx = 0.0f;
    private float shadowOffsetYPx = 1.0f;
    /**
     * Text bounds from getTextBounds converted to world units; they are relative to the baseline,
     * so top is usually negative and bottom holds the descent below the baseline.
     */
    private float textWidthWorldUnits = 0.0f;
    private float textLeftWorldUnits = 0.0f;
    private float textBottomWorldUnits = 0.0f;
    private float textTopWorldUnits = 0.0f;
    private float textRightWorldUnits = 0.0f;
    /**
     * Derived from the bounds in prepareMatrix whenever the texture is rebuilt, and reused every
     * frame until the next rebuild.
     */
    private float lowerLeftXOffset;
    private float lowerLeftYOffset;
    private float halfTopWorldUnits;
    private float halfWidthWorldUnits;
    /**
     * Multiplies the bitmap size in the final scale step; it changes no bitmap and so does not
     * raise dirty.
     */
    private float scale = 1.0f;
    private PositionType positionType = PositionType.CenterXBottom;
    /**
     * Stays null until the first rebuild with non-empty text; updateTexture frees its materials
     * before assigning a new one.
     */
    private Model model;
    /**
     * Static, so all instances share one set of model, view-projection and mvp matrices; each draw
     * must build and use its mvp matrix without another instance preparing in between, and
     * vpMatrix must already hold the view-projection.
     */
    private static final GLMatrixManager matrices = new GLMatrixManager();

    public GLUnicodeString()
    {
        this(DEFAULT_TEXT_SIZE);
    }

    /**
     * Injection runs first so the shader programs exist, then the default typeface is applied,
     * which also raises dirty.
     */
    public GLUnicodeString(int textSize)
    {
        SharedEngineProgramComponent.getComponent().inject(this);
        setUpWithTypeface(Typeface.DEFAULT, textSize);
    }

    public GLUnicodeString(Context context, String typefaceFilepath)
    {
        this(context, typefaceFilepath, DEFAULT_TEXT_SIZE);
    }

    /**
     * Loads the typeface from the app's assets at the given path, then sets it up like the
     * size-only constructor.
     */
    public GLUnicodeString(Context context, String typefaceFilepath, int textSize)
    {
        SharedEngineProgramComponent.getComponent().inject(this);
        setUpWithTypeface(Typeface.createFromAsset(context.getAssets(), typefaceFilepath), textSize);
    }

    /**
     * Extra border in px so a blurred, offset shadow stays inside the bitmap; with the defaults, 2
     * + max(0, 1) gives 3, so the border in drawStringToBitmap becomes 4 px per side.
     */
    private float computeDropShadowPadding()
    {
        return shadowRadiusPx + Math.max(shadowOffsetXPx, shadowOffsetYPx);
    }

    /**
     * Places the baseline so the glyph box starts at the border: x = borderPx - left moves the
     * box's left edge to borderPx, and y = height - bottom - borderPx leaves borderPx under the
     * lowest glyph pixel; e.g. left 2, bottom 5, height 30, border 1 gives x -1 and y 24, so the
     * glyph bottom lands at 29.
     */
    private void drawTextToCanvas(String text, int bottom, int left, float borderPx, int height, Canvas canvas, TextPaint paint)
    {
        canvas.drawText(text, borderPx - left, height - bottom - borderPx, paint);
    }

    /**
     * Composes the model matrix as Rpre · T · Rpost · S and then mvp = vp · model, so each quad
     * vertex is scaled to the bitmap size, rotated by the post angle, translated to its anchor and
     * finally rotated by the pre angle about the world origin. The texture is rebuilt first
     * because the offsets and scale depend on the new bounds.
     */
    private void prepareMatrix()
    {
        if(dirty)
        {
            // On empty text updateTexture returns without changes, so the previous model and
            // bounds stay in use.
            updateTexture();
            dirty = false;

            // compute half(height, width), and any necessary offsets
            halfTopWorldUnits = textTopWorldUnits * 0.5f;
            float halfBottomWorldUnits = textBottomWorldUnits * 0.5f;
            float halfLeftWorldUnits = textLeftWorldUnits * 0.5f;
            float halfRightWorldUnits = textRightWorldUnits * 0.5f;
            halfWidthWorldUnits = textWidthWorldUnits * 0.5f;
            // Half sizes of the baseline-relative bounds give the offsets; e.g. left 2 and right
            // 42 px give lowerLeftXOffset (42 - 2) / 2 = 20 px, half the text width, and top -30
            // with bottom 6 give lowerLeftYOffset -(-30 + 6) / 2 = 12 px, each times the
            // px-to-world factor.
            lowerLeftXOffset = -halfLeftWorldUnits + halfRightWorldUnits;
            lowerLeftYOffset = -halfTopWorldUnits - halfBottomWorldUnits;
        }

        // pre-rotation
        Matrix.setIdentityM(matrices.mMatrix, 0);
        // clone gives multiplyMM separate input and output arrays, since its result must not
        // overlap an input.
        if(rotationPreZ != 0.0f)
        {
            Matrix.setRotateM(rotMatrix, 0, rotationPreZ, 0, 0, 1.0f);
            tempMatrix = matrices.mMatrix.clone();
            Matrix.multiplyMM(matrices.mMatrix, 0, tempMatrix, 0, rotMatrix, 0);
        }

        // translate from world center to desired location
        switch(positionType)
        {
            // Every case starts from the lower-left offsets, then subtracts all or half the text
            // width for right or centered anchors and adds all or half of the top, usually
            // negative, for upper or vertically centered anchors; since lowerLeftXOffset equals
            // halfWidthWorldUnits up to rounding, centered x reduces to xPos. A null positionType
            // makes this enum switch throw NullPointerException.
            case CenterXY:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - halfWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset + halfTopWorldUnits, 0.0f);
                break;
            case UpperLeft:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset, yPosWorldUnits + lowerLeftYOffset + textTopWorldUnits, 0.0f);
                break;
            case UpperRight:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - textWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset + textTopWorldUnits, 0.0f);
                break;
            case LowerLeft:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset, yPosWorldUnits + lowerLeftYOffset, 0.0f);
                break;
            case LowerRight:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - textWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset, 0.0f);
                break;
            case CenterXBottom:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - halfWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset, 0.0f);
                break;
            case CenterXTop:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - halfWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset + textTopWorldUnits, 0.0f);
                break;
            case CenterYLeft:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset, yPosWorldUnits + lowerLeftYOffset + halfTopWorldUnits, 0.0f);
                break;
            case CenterYRight:
                Matrix.translateM(matrices.mMatrix, 0, xPosWorldUnits + lowerLeftXOffset - textWidthWorldUnits, yPosWorldUnits + lowerLeftYOffset + halfTopWorldUnits, 0.0f);
                break;
        }

        // post-rotation
        if(rotationPostZ != 0.0f)
        {
            // Same clone-and-multiply as the pre-rotation, but sitting after the translation in
            // the product, so it turns the scaled quad about its local origin rather than the
            // world origin.
            Matrix.setRotateM(rotMatrix, 0, rotationPostZ, 0, 0, 1.0f);
            tempMatrix = matrices.mMatrix.clone();
            Matrix.multiplyMM(matrices.mMatrix, 0, tempMatrix, 0, rotMatrix, 0);
        }

        //scale
        Matrix.scaleM(matrices.mMatrix, 0, bitmapWidthWorldUnits * scale, bitmapHeightWorldUnits * scale, 1.0f);

        //prepare final model, view, projection matrix
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
    }


    /**
     * Rasterizes the current text and replaces the model with a quad textured from that bitmap;
     * callers clear dirty themselves afterwards.
     */
    private void updateTexture()
    {
        if(isEmpty())
        {
            return;
        }

        // Render the text to a Bitmap
        Bitmap bitmap = drawStringToBitmap(text);

        // Frees the previous model's materials before the reference is replaced by the new quad.
        Model.deleteMaterials(model);
        // Convert bitmap to a Texture
        model = ModelLoader.createUnitQuadModelFromBitmap(bitmap);
        // Uses the full bitmap size, border included, so the quad scale in prepareMatrix matches
        // the texture's pixels.
        bitmapWidthWorldUnits = bitmap.getWidth() * GLSystemProperties.getPxToWorldUnitsConversionFactor();
        bitmapHeightWorldUnits = bitmap.getHeight() * GLSystemProperties.getPxToWorldUnitsConversionFactor();
    }

    /**
     * Draws with the white tint constant as the color.
     */
    public void draw()
    {
        draw(GLColor.WHITE_RGBA);
    }

    /**
     * A null program selects texturedTintProgram, where params[0] is the tint unless the fill
     * gradient is on, in which case no tint is passed so the gradient colors show; a custom
     * program receives all params as given. With a null program and no gradient, at least one
     * param is required or params[0] throws ArrayIndexOutOfBoundsException.
     */
    public void draw(UbermenschProgram overrideTextureProgram, float[]... params)
    {
        if(!render)
        {
            return;
        }

        // Writes the shared static matrices, so the draw call below must follow before any other
        // instance prepares.
        prepareMatrix();
        // apply custom program if it was provided
        if(overrideTextureProgram == null)
        {
            if(fillGradientEnabled)
            {
                texturedTintProgram.draw(model, matrices.mvpMatrix);
            }
            else
            {
                texturedTintProgram.draw(model, matrices.mvpMatrix, params[0]);
            }
        }
        else
        {
            overrideTextureProgram.draw(model, matrices.mvpMatrix, params);
        }
    }

    /**
     * Routes through the program-selecting overload with no custom program.
     */
    public void draw(float[] uniformColorRgba)
    {
        draw(null, uniformColorRgba);
    }

    /**
     * Measures the text bounds, records them in world units for prepareMatrix, sizes a bitmap as
     * the clamped bounds plus a border on each side, then paints up to three passes in order:
     * shadow, fill, stroke. Example: bounds of 40 x 20 px with no shadow give a 42 x 22 bitmap;
     * with the default shadow the border is 4 px and the bitmap is 48 x 28.
     */
    protected Bitmap drawStringToBitmap(String text)
    {
        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        int width = bounds.width();
        int height = bounds.height();
        int left = bounds.left;
        int bottom = bounds.bottom;
        int top = bounds.top;
        int right = bounds.right;

        // One pixel of margin on every side even without a shadow; the shadow padding is added on
        // top.
        float borderPx = 1.0f;
        if(dropShadowEnabled)
        {
            borderPx += computeDropShadowPadding();
        }

        // Make some conversions
        textWidthWorldUnits = width * GLSystemProperties.getPxToWorldUnitsConversionFactor();
        textLeftWorldUnits = left * GLSystemProperties.getPxToWorldUnitsConversionFactor();
        textBottomWorldUnits = bottom * GLSystemProperties.getPxToWorldUnitsConversionFactor();
        textTopWorldUnits = top * GLSystemProperties.getPxToWorldUnitsConversionFactor();
        textRightWorldUnits = right * GLSystemProperties.getPxToWorldUnitsConversionFactor();

        // generate correctly sized bitmap
        int lowerBoundBitmapHeight = MathUtilities.clamp(height, 1, maxBitmapHeightPx);
        // The clamp keeps at least 1 px even for empty bounds and at most the max; the (int) cast
        // truncates, so a border of 3.25 px adds 6 rather than 6.5.
        lowerBoundBitmapHeight += (int) (2 * borderPx);

        int lowerBoundBitmapWidth = MathUtilities.clamp(width, 1, maxBitmapWidthPx);
        lowerBoundBitmapWidth += (int) (2 * borderPx);

        // Create Bitmap
        Bitmap bitmap = Bitmap.createBitmap(lowerBoundBitmapWidth, lowerBoundBitmapHeight, Bitmap.Config.ARGB_8888);

        // Create Canvas
        Canvas canvas = new Canvas(bitmap);

        // Text wider than the bitmap is still drawn, and the canvas clips it at the bitmap edge.
        if(text.length() > 0)
        {
            // Draw drop shadow
            if(dropShadowEnabled)
            {
                // The shadow pass draws the glyphs with zero alpha so only the shadow reaches the
                // bitmap; Android uses the paint's alpha for a fully opaque shadow color, so an
                // opaque shadowColor would vanish, which is why its alpha is lowered to 0xFE
                // below.
                textPaint.setColor(0xFFFFFF);
                int color = shadowColor;
                if((color & 0xFF000000) == 0xFF000000)
                {
                    // keep a fully opaque shadow color just below full alpha
                    color = (color & 0x00FFFFFF) | 0xFE000000;
                }

                // The shadow pass uses the same style as the passes that follow, so an
                // outline-only string casts an outline-shaped shadow.
                Paint.Style prevStyle = drawStroke ? (drawFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE) : Paint.Style.FILL;
                textPaint.setStyle(prevStyle);
                textPaint.setShadowLayer(shadowRadiusPx, shadowOffsetXPx, shadowOffsetYPx, color);
                // Clears any gradient left on the paint by the previous rebuild so it does not
                // color this pass.
                textPaint.setShader(null);
                drawTextToCanvas(text, bottom, left, borderPx, lowerBoundBitmapHeight, canvas, textPaint);
                // Removes the shadow so the fill and stroke passes do not cast another one.
                textPaint.clearShadowLayer();
            }

            // Draw text body
            if(drawFill)
            {
                // The body is drawn in opaque white, so its final color comes from the tint given
                // at draw time, or from the gradient shader when enabled.
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setStyle(Paint.Style.FILL);
                if(fillGradientEnabled && fillGradient != null)
                {
                    // The gradient type's start and end are scaled by the unpadded text width and
                    // height, so its coordinates are measured from the bitmap's top-left corner
                    // rather than from the border.
                    LinearGradient gradient = new LinearGradient(width * fillGradient.getType().getStartX(),
                            height * fillGradient.getType().getStartY(),
                            width * fillGradient.getType().getEndX(),
                            height * fillGradient.getType().getEndY(),
                            fillGradient.getColors(),
                            fillGradient.getPositions(),
                            Shader.TileMode.CLAMP);
                    textPaint.setShader(gradient);
                }
                else
                {
                    textPaint.setShader(null);
                }
                drawTextToCanvas(text, bottom, left, borderPx, lowerBoundBitmapHeight, canvas, textPaint);
            }

            // Draw border
            if(drawStroke)
            {
                // The stroke is painted after the fill, so it covers the fill's edges;
                // strokeWidthPx is not part of the border, so a wide stroke reaching past the
                // border is clipped at the bitmap edge.
                textPaint.setColor(0xFFFFFFFF);
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setStrokeWidth(strokeWidthPx);
                LinearGradient gradient;
                if(strokeGradientEnabled && strokeGradient != null)
                {
                    gradient = new LinearGradient(width * strokeGradient.getType().getStartX(),
                            height * strokeGradient.getType().getStartY(),
                            width * strokeGradient.getType().getEndX(),
                            height * strokeGradient.getType().getEndY(),
                            strokeGradient.getColors(),
                            strokeGradient.getPositions(),
                            Shader.TileMode.CLAMP);
                }
                else
                {
                    // null clears a fill gradient the body pass may have left on the paint.
                    gradient = null;
                }
                textPaint.setShader(gradient);
                drawTextToCanvas(text, bottom, left, borderPx, lowerBoundBitmapHeight, canvas, textPaint);
            }
        }

        return bitmap;
    }

    /**
     * A null envMap falls back to the plain tinted draw with color; otherwise the environmental
     * program also receives the model matrix that prepareMatrix leaves in the shared matrices.
     */
    public void drawWithEnvironmental(Texture envMap, float[] color, float[] reflectivity)
    {
        if(!render)
        {
            return;
        }

        if(envMap == null)
        {
            draw(color);
        }
        else
        {
            prepareMatrix();
            textEnvironmentalProgram.draw(model, envMap, color, matrices.mvpMatrix, matrices.mMatrix, reflectivity);
        }
    }

    /**
     * Makes the next draw or getTexture rebuild the texture even though no setter changed
     * anything.
     */
    public void forceRedraw()
    {
        dirty = true;
    }

    /**
     * Value from the last rebuild, border included; 0 before the first one.
     */
    public float getBitmapHeightWorldUnits()
    {
        return bitmapHeightWorldUnits;
    }

    /**
     * Unlike the height getter, this measures the text's advance width with the current paint, so
     * it excludes the border and works before any texture exists.
     */
    public float getBitmapWidthWorldUnits()
    {
        float length = textPaint.measureText(text);
        return length * GLSystemProperties.getPxToWorldUnitsConversionFactor();
    }

    public int getDropShadowColor()
    {
        return shadowColor;
    }

    public int getMaxHeightPx()
    {
        return maxBitmapHeightPx;
    }

    public int getMaxWidthPx()
    {
        return maxBitmapWidthPx;
    }

    public PositionType getPositionType()
    {
        return positionType;
    }

    public float getPostRotation()
    {
        return rotationPostZ;
    }

    public float getPreRotation()
    {
        return rotationPreZ;
    }

    public float getScale()
    {
        return scale;
    }

    public String getText()
    {
        return text;
    }

    protected void getTextBounds(Rect bounds)
    {
        getTextBoundsForSize(text, textSize, bounds);
    }

    protected void getTextBoundsForSize(int textSizePx, Rect bounds)
    {
        getTextBoundsForSize(text, textSizePx, bounds);
    }

    /**
     * Measures at a temporary size and restores the paint to textSize; null text or bounds leave
     * bounds untouched.
     */
    protected void getTextBoundsForSize(String text, int textSizePx, Rect bounds)
    {
        if(text == null || bounds == null)
        {
            return;
        }

        textPaint.setTextSize(textSizePx);
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        textPaint.setTextSize(textSize);
    }

    public int getTextSize()
    {
        return textSize;
    }

    /**
     * Rebuilds the bitmap and model if they are stale; returns null if no non-empty text has been
     * rasterized yet.
     */
    public Model getTexture()
    {
        if(dirty)
        {
            updateTexture();
            dirty = false;
        }

        return model;
    }

    public float getWidthOfStringAtCurrentTextSize(String str)
    {
        return textPaint.measureText(str);
    }

    /**
     * Sets the paint to the requested size only for this measurement, then restores it to
     * textSize.
     */
    protected float getWidthOfStringAtTextSize(String str, int textSizePx)
    {
        textPaint.setTextSize(textSizePx);
        float width = textPaint.measureText(str);
        textPaint.setTextSize(textSize);
        return width;
    }

    public float getXPositionWorldUnits()
    {
        return xPosWorldUnits;
    }

    public float getYPosWorldUnits()
    {
        return yPosWorldUnits;
    }

    public boolean isDropShadowEnabled()
    {
        return dropShadowEnabled;
    }

    /**
     * True for null or "" text; setText stores "" in both cases, and those are the cases where
     * render is false.
     */
    public boolean isEmpty()
    {
        return text == null || text.length() == 0;
    }

    public boolean isFillGradientEnabled()
    {
        return this.fillGradientEnabled;
    }

    public boolean isStrokeGradientEnabled()
    {
        return this.strokeGradientEnabled;
    }

    /**
     * Outline means stroke without fill; with both on this returns false.
     */
    public boolean getDrawAsOutline()
    {
        return drawStroke && !drawFill;
    }

    /**
     * Switches to stroke-only drawing, or back to fill-only when false; each flag that actually
     * changes raises dirty.
     */
    public void setDrawAsOutline(boolean drawAsOutline)
    {
        setDrawFill(!drawAsOutline);
        setDrawStroke(drawAsOutline);
    }

    /**
     * Setters of this kind raise dirty only on a real change, so passing the same value every
     * frame causes no rebuild.
     */
    public void setDrawFill(boolean drawFill)
    {
        if(this.drawFill != drawFill)
        {
            this.drawFill = drawFill;
            dirty = true;
        }
    }

    public void setDrawStroke(boolean drawStroke)
    {
        if(this.drawStroke != drawStroke)
        {
            this.drawStroke = drawStroke;
            dirty = true;
        }
    }

    public void setDropShadowColor(int color)
    {
        if(shadowColor != color)
        {
            shadowColor = color;
            dirty = true;
        }
    }

    public void setDropShadowEnabled(boolean enableDropShadow)
    {
        if(dropShadowEnabled != enableDropShadow)
        {
            dropShadowEnabled = enableDropShadow;
            dirty = true;
        }
    }

    public void setDropShadowParams(float radiusPx, float dxPx, float dyPx)
    {
        if(shadowRadiusPx != radiusPx || shadowOffsetXPx != dxPx || shadowOffsetYPx != dyPx)
        {
            shadowRadiusPx = radiusPx;
            shadowOffsetXPx = dxPx;
            shadowOffsetYPx = dyPx;
            dirty = true;
        }
    }

    /**
     * A null gradient is ignored; a new one raises dirty only while the fill gradient is enabled,
     * otherwise the rebuild waits for setFillGradientEnabled(true).
     */
    public void setFillGradient(Gradient gradient)
    {
        if(gradient != null && !fillGradient.equals(gradient))
        {
            fillGradient = gradient;
            if(fillGradientEnabled)
            {
                dirty = true;
            }
        }
    }

    public void setFillGradientEnabled(boolean enable)
    {
        if(fillGradientEnabled != enable)
        {
            fillGradientEnabled = enable;
            dirty = true;
        }
    }

    /**
     * Applied to the paint at once, so the measuring helpers already see the new spacing.
     */
    public void setLetterSpacing(float spacing)
    {
        if(letterSpacing != spacing)
        {
            letterSpacing = spacing;
            textPaint.setLetterSpacing(letterSpacing);
            dirty = true;
        }
    }

    /**
     * Does not raise dirty; the new limit takes effect at the next rebuild.
     */
    public void setMaxHeightPx(int maxHeightPx)
    {
        this.maxBitmapHeightPx = maxHeightPx;
    }

    public void setMaxWidthPx(int maxWidthPx)
    {
        this.maxBitmapWidthPx = maxWidthPx;
    }

    /**
     * Position, anchor, rotations and scale only feed the matrix built each frame, so these
     * setters do not raise dirty.
     */
    public void setPositionType(PositionType type)
    {
        positionType = type;
    }

    public void setPositionWorldUnits(float x, float y)
    {
        xPosWorldUnits = x;
        yPosWorldUnits = y;
    }

    public void setPostRotation(float rotationZ)
    {
        rotationPostZ = rotationZ;
    }

    public void setPreRotation(float rotationZ)
    {
        rotationPreZ = rotationZ;
    }

    public void setScale(float scale)
    {
        this.scale = scale;
    }

    public void setStrokeGradient(Gradient gradient)
    {
        if(gradient != null && !strokeGradient.equals(gradient))
        {
            strokeGradient = gradient;
            if(this.strokeGradientEnabled)
            {
                dirty = true;
            }
        }
    }

    public void setStrokeGradientEnabled(boolean enable)
    {
        if(strokeGradientEnabled != enable)
        {
            strokeGradientEnabled = enable;
            dirty = true;
        }
    }

    public float getStrokeWidthPx()
    {
        return strokeWidthPx;
    }

    public void setStrokeWidthPx(float widthPx)
    {
        if(strokeWidthPx != widthPx)
        {
            strokeWidthPx = widthPx;
            dirty = true;
        }
    }

    /**
     * Null or empty text only stops rendering and does not raise dirty, so the old model stays for
     * when text returns; non-empty text always re-enables rendering, and only a different string
     * raises dirty.
     */
    public void setText(String newText)
    {
        if(newText == null || newText.length() == 0)
        {
            render = false;
            this.text = "";
        }
        else
        {
            render = true;

            if(!newText.equals(text))
            {
                text = newText;
                dirty = true;
            }
        }
    }

    /**
     * Sets the text size for the string.
     *
     * @param textSizePx the size of the text in pixels
     */
    public void setTextSize(int textSizePx)
    {
        // Updates the paint at once so measurements use the new size.
        if(textSize != textSizePx)
        {
            this.textSize = textSizePx;
            textPaint.setTextSize(textSize);
            dirty = true;
        }
    }

    /**
     * Keeps the current textSize while loading a new typeface from the assets.
     */
    public void setUpWithTypeface(Context context, String filepath)
    {
        setUpWithTypeface(Typeface.createFromAsset(context.getAssets(), filepath), textSize);
    }

    /**
     * Replaces the whole paint with a fresh antialiased one and raises dirty; each drawing pass
     * sets its own style and shader again before drawing.
     */
    public void setUpWithTypeface(Typeface typeface, int textSize)
    {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(textSize);
        this.textSize = textSize;
        textPaint.setSubpixelText(true);

        dirty = true;
    }

    /**
     * Fits as much of the current text as it can into fixedWidthPx, sets that as the text while
     * rebuilding the texture, and returns the part that did not fit. Example: a 100 px limit with
     * words "Hello ", "big ", "world" of 40, 30 and 50 px: the first two fit in 70 px, 70 + 50
     * exceeds 100, so the text becomes "Hello big " and "world" is returned. When every word fits,
     * the returned string is empty.
     */
    public String trimStringToFitWidthInPixels(float fixedWidthPx, boolean ellipsize)
    {
        StringBuilder fullString = new StringBuilder();
        StringBuilder ellipsized = new StringBuilder();
        StringBuilder extraString = new StringBuilder();

        // The lookbehind split keeps each space at the end of the word before it, so "a b" gives
        // "a " and "b", and a run of two spaces yields a word that is only a space.
        String[] words = getText().split("(?<= )");
        float stringWidth = 0.0f;
        boolean hasEllipses = false;
        for(int i = 0; i < words.length; i++)
        {
            final String substring = words[i];

            // A word that overflows after some text already fits ends the loop; a first word that
            // is alone wider than the limit is instead cut character by character.
            if(getWidthOfStringAtTextSize(substring, textSize) + stringWidth > fixedWidthPx)
            {
                if(stringWidth > 0.0f)
                {
                    // Adds "..." only if no earlier word already got ellipses, then rebuilds the
                    // texture at once instead of waiting for dirty.
                    if(ellipsize && !hasEllipses)
                    {
                        ellipsized.append("...");

                        //show the shortened string with ellipses
                        setText(ellipsized.toString());
                        updateTexture();
                    }

                    //add any remaining string that is greater than the line width
                    for(int j = i; j < words.length; j++)
                    {
                        extraString.append(words[j]);
                    }

                    //combine string greater than the original stringWidth with any left over
                    extraString.insert(0, fullString);
                    // The returned overflow starts at the word that did not fit and runs to the
                    // end of the original text.
                    return extraString.toString();
                }
                else
                {
                    String remainder = substring;
                    // Removes one character per step from the end until the rest fits, inserting
                    // each removed character at the front of fullString so it reads in order; e.g.
                    // "abcdef" cut to "abcd" leaves "ef", and later words are appended after it.
                    // With ellipsize, "..." is appended to the kept part and counts in the width
                    // check.
                    for(int j = substring.length() - 1; getWidthOfStringAtTextSize(remainder, textSize) > fixedWidthPx && j >= 0; j--)
                    {
                        if(ellipsize && !hasEllipses)
                        {
                            remainder = substring.substring(0, j) + "...";
                        }
                        else
                        {
                            remainder = substring.substring(0, j);
                        }
                        fullString.insert(0, substring.charAt(j));
                    }
                    for(int k = i + 1; k < words.length; k++)
                    {
                        fullString.append(words[k]);
                    }
                    // The cut word becomes the whole text; this branch does not call
                    // updateTexture, and setText raises dirty only if the string changed.
                    setText(remainder);
                    return fullString.toString();
                }
            }
            else
            {
                // With ellipsize, a word that fits alone but leaves no room for "..." is cut until
                // the ellipses fit; because this check uses >= and the loop uses >, a word whose
                // width with "..." equals the limit exactly keeps every character and still gets
                // ellipses.
                if(ellipsize && getWidthOfStringAtTextSize(ellipsized + substring + "...", textSize) >= fixedWidthPx)
                {
                    String tmp = substring;
                    while(getWidthOfStringAtTextSize(ellipsized + tmp + "...", textSize) > fixedWidthPx && tmp.length() > 0)
                    {
                        int length = tmp.length();
                        tmp = tmp.substring(0, length - 1);
                    }

                    // If this is the last word and only one character had to be trimmed,
                    // add it whole without ellipses
                    if(i == (words.length - 1) && (tmp.length() == substring.length() - 1))
                    {
                        ellipsized.append(substring);
                        hasEllipses = false;
                    }
                    else // Otherwise append the shortened word with ellipses
                    {
                        ellipsized.append(tmp);
                        ellipsized.append("...");
                        hasEllipses = true;
                    }
                }
                else
                {
                    ellipsized.append(substring);
                }
            }
            // Text and texture are rebuilt after every word so the next check uses the measured
            // width of what is already shown; the int cast drops the fraction, so stringWidth can
            // be up to 1 px below the real width.
            setText(ellipsized.toString());
            updateTexture();
            stringWidth = (int) getWidthOfStringAtTextSize(getText(), textSize);
        }
        return fullString.toString();
    }
}

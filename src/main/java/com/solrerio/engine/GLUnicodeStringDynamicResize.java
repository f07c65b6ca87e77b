package com.solrerio.engine;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 *  A {@link GLUnicodeString} that will continue to auto-resize while its underlying text changes.
 */
public class GLUnicodeStringDynamicResize extends GLUnicodeString {
    /** The bounds the text must fit within, provides max allowable width & height*/
    private RectF bounds = new RectF();

    /** The min size the text should be allowed to be, in sp. (Regardless of bounds size!)*/
    private static final int MIN_TEXT_SIZE = 9;

    /** The step size, in sp, that the text is resized at each iteration*/
    private static final int TEXT_SIZE_STEP_SIZE = 1;

    /** This is the actual bounds returned by the current text size*/
    private Rect actualTextResultBounds = new Rect();
        
    /** This is the bounds returned by the current text size if all text were capitalized*/
    private Rect allCapsResultBounds = new Rect();
    
    /**
     * Constructs a {@link GLUnicodeStringDynamicResize}
     */
    public GLUnicodeStringDynamicResize() {
        super();
    }

    /**
     * Constructs a {@link GLUnicodeStringDynamicResize} with a string.
     */
    public GLUnicodeStringDynamicResize(Context context, String string) {
        super(context, string);
    }
    
    /**
     * Update our bounds
     */
    private void updateBounds() {
        computeTextSizeThatFitsBounds();
    }


    /** 
     * Computes the max text size that allows on single line of text to fit in the given
     * width & height.
     */
    protected void computeTextSizeThatFitsBounds() {
        // computations go from smallest to biggest to ensure we don't cross the bounds!
        
        boolean isFit = true;
        // Bounds are fractions of the screen, so they are scaled to pixels here; a bounds width of
        // 0.5 on a 454 px screen allows 227 px of text.
        final float maxWidth = bounds.width()*GLSystemProperties.getScreenWidthPx();
        final float maxHeight = bounds.height()*GLSystemProperties.getScreenHeightPx();
        // The search starts at MIN_TEXT_SIZE and only grows, so the result is never below 9 sp
        // even when 9 sp already overflows the bounds.
        int textSize = MIN_TEXT_SIZE;
        int iterations = 0;
        
        // transform text to uppercase to get maximum size that the text can be at (including descenders)
        String text = getText().toUpperCase();
        
        // Each pass tries one step larger and keeps it only if it fits, so textSize always holds
        // the last size that fit; with a step of 1 the result is exact to 1 sp.
        while(isFit) {
            int testSize = textSize + TEXT_SIZE_STEP_SIZE;
            
            // The real text sets the width limit and the zero-size check; the uppercase copy sets
            // the height limit, so lowercase text gets the height an all-caps string would need.
            getTextBoundsForSize(testSize, actualTextResultBounds);
            getTextBoundsForSize(text, testSize, allCapsResultBounds);

            // if the next step is out of max bounds, don't increment as same text size that is in bounds should be chosen
            // (at most 10000 steps are taken)
            if (actualTextResultBounds.width() > 0 && actualTextResultBounds.height() > 0 
                    && iterations < 10000
                    && actualTextResultBounds.width() <= maxWidth 
                    && (allCapsResultBounds.height() - allCapsResultBounds.bottom <= maxHeight)) {
                // we're in bounds so let's increment text size to continue iterations
                iterations++;
                textSize = testSize;
            } else {
                // we're out of the bounds, so quit
                isFit = false;
            }
        }
        
        // Applied once after the search, so intermediate sizes are never set on the string.
        this.setTextSize(textSize);
    }

    /**
     * Draw.
     */
    @Override
    public void draw() {
        draw(GLColor.WHITE_RGBA);
    }
    
    /**
     * Draw.
     */
    @Override
    public void draw(float[] rgb) {
        super.draw(rgb);
    }
    
    /**
     * Height comes from the bounds measured at the last tested size, which is one step above the
     * chosen size when the loop stops on a size that does not fit.
     */
    @Override
    public float getBitmapHeightWorldUnits() {
        return (float) actualTextResultBounds.height() * GLSystemProperties.getPxToWorldUnitsConversionFactor();
    }
    
    
    /**
     * Sets the max bounds available to this {@link GLUnicodeStringDynamicResize}. (Height & width)
     */
    public void setBounds(RectF bounds) {
        // An equal rectangle skips the re-search, which costs up to 10000 measurements.
        if (!this.bounds.equals(bounds)) {
            this.bounds.set(bounds);
            updateBounds();
        }
    }

    /**
     * Sets the text contained in this {@link GLUnicodeStringDynamicResize}.
     * Also recomputes the text size that fits the bounds.
     */
    @Override
    public void setText(String text) {
        // Unchanged text skips the re-search; a null text throws here from equals.
        if (!this.getText().equals(text)) {
            super.setText(text);
            computeTextSizeThatFitsBounds();
        }
    }
}

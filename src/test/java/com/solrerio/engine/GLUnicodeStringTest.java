/*
 * Checks GLUnicodeString's text rendering under native graphics. The bitmap must be two pixels
 * wider and taller than the text's bounds, the texture must match the bitmap's width, and each
 * pixel must equal 0.01 world units. A second test checks that trimming to a pixel width keeps the
 * words that fit.
 */
package com.solrerio.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLUnicodeStringTest {

    @Test
    public void bitmapHoldsTheGlyphBoundsPlusBorderAndQuadMatchesIt() throws Exception {
        TestAssets.context();
        GLSystemProperties.setScreenSizePx(400, 400);
        GLUnicodeString string = new GLUnicodeString(30);
        string.setText("Hg");

        TextPaint paint = new TextPaint();
        paint.setTextSize(30);
        Rect bounds = new Rect();
        paint.getTextBounds("Hg", 0, 2, bounds);
        Bitmap bitmap = string.drawStringToBitmap("Hg");
        assertEquals(bounds.width() + 2, bitmap.getWidth());
        assertEquals(bounds.height() + 2, bitmap.getHeight());

        Texture texture = string.getTexture().getObject(0).getMesh(0).getMaterial().getDiffuseTexture();
        assertEquals(bitmap.getWidth(), texture.getWidth());
        // Height in world units is pixels × 0.01, so a 25 px tall bitmap is 0.25 units.
        assertEquals(bitmap.getHeight() * 0.01f, string.getBitmapHeightWorldUnits(), 1e-5f);
    }

    @Test
    public void trimKeepsTheWordsThatFitAndReturnsTheRest() throws Exception {
        TestAssets.context();
        GLUnicodeString string = new GLUnicodeString(20);
        string.setText("alpha beta gamma");
        float width = string.getWidthOfStringAtCurrentTextSize("alpha beta ");

        // A width of "alpha beta " plus 1 px holds those two words but not "gamma". So "gamma" is
        // returned, and the string keeps the rest, trailing space included.
        assertEquals("gamma", string.trimStringToFitWidthInPixels(width + 1, false));
        assertEquals("alpha beta ", string.getText());
    }
}

/*
 * Checks GLFontProperties against a small BMFont-style text descriptor, and checks GLString's
 * width fitting against a bound. The font is built in memory with a blank atlas.
 */
package com.solrerio.engine;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GLStringTest {

    /**
     * Two glyphs, 'A' (id 65) and 'B' (id 66). B's negative yoffset and its distinct x let the
     * assertions tell the parsed fields apart.
     */
    private static final String FNT =
            "info face=\"Test Sans\" size=32 bold=0 italic=0\n"
            + "common lineHeight=40 base=30 scaleW=128 scaleH=64 pages=1\n"
            + "page id=0 file=\"test.png\"\n"
            + "chars count=2\n"
            + "char id=65 x=0 y=0 width=18 height=24 xoffset=1 yoffset=6 xadvance=20 page=0 chnl=15\n"
            + "char id=66 x=20 y=0 width=28 height=24 xoffset=1 yoffset=-2 xadvance=30 page=0 chnl=15\n";

    @Test
    public void fontMetricsComeFromTheFntAndTheStringFitsItsWidestLine() throws Exception {
        // The atlas bitmap is 128x64 to match scaleW and scaleH.
        GLFontProperties font = new GLFontProperties("test.png", "test.fnt", TestAssets.context(
                "test.fnt", FNT, "test.png", Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888)));

        assertEquals("Test Sans", font.getFontName());
        assertEquals(32, font.getFontSize());
        assertEquals(40, font.getLineHeight());
        assertEquals(30, font.getBase());
        assertEquals(128, font.getImageAtlas().getWidth());
        // The list is indexed by character code, so 'B' is entry 66.
        CharacterProperty b = font.getCharacterPropertyList()['B'];
        assertEquals(20, b.getX());
        assertEquals(-2, b.getYOffset());
        assertEquals(30, b.getXAdvance());

        // "AB" advances 20 + 30 = 50 px, 0.5 world units; the second line is narrower.
        GLString string = new GLString(0.01f, "AB\nA", 0, 0, GLString.PositionType.LowerLeft, font);
        string.draw(0.25f, 0f, 0f, 0f);
        // A bound of 0.25 over the 0.5-unit widest line gives the asserted 0.5.
        assertEquals(0.5f, string.getScaleFactor(), 1e-6f);
    }

    @Test
    public void aLongTextOfAWideFontIsCutWithAnEllipsisToFitANarrowBound() throws Exception {
        // A's advance grows to 100 px and a '.' glyph is added (id 46, 6 px advance), so the count
        // line becomes 3.
        GLFontProperties font = new GLFontProperties("test.png", "test.fnt", TestAssets.context("test.fnt",
                FNT.replace("xadvance=20", "xadvance=100").replace("chars count=2\n", "chars count=3\n"
                        + "char id=46 x=50 y=0 width=4 height=4 xoffset=0 yoffset=20 xadvance=6 page=0 chnl=15\n"),
                "test.png", Bitmap.createBitmap(128, 64, Bitmap.Config.ARGB_8888)));

        // Twenty 100 px letters at 0.01 units per px span 20 units, against a bound of 7.
        GLString string = new GLString(0.01f, "AAAAAAAAAAAAAAAAAAAA", 0, 0, GLString.PositionType.LowerLeft, font);
        string.draw(7f, 0f, 0f, 0f);

        assertEquals("AAAAAAAAAAAAAAAAAAAA...", string.getText());
        assertEquals(0.4f, string.getScaleFactor(), 1e-6f);
    }
}

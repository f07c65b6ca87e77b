package com.solrerio.engine;

/**
 * One glyph of a BMFont text .fnt file: the ten numbers of its "char" line, in file order (id, x,
 * y, width, height, xoffset, yoffset, xadvance, then page and chnl, which are not kept).
 */
public class CharacterProperty {

    private final int id;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int xOffset;
    private final int yOffset;
    private final int xAdvance;

    /**
     * values must be the "char" line already split into numbers, eight at least. Fewer entries
     * throw ArrayIndexOutOfBoundsException, and text that isn't an integer throws
     * NumberFormatException.
     */
    public CharacterProperty(String[] values) {
        id = Integer.parseInt(values[0]);
        x = Integer.parseInt(values[1]);
        y = Integer.parseInt(values[2]);
        width = Integer.parseInt(values[3]);
        height = Integer.parseInt(values[4]);
        // As in BMFont, the offsets place the glyph relative to the pen, and xAdvance moves the
        // pen to the next glyph.
        xOffset = Integer.parseInt(values[5]);
        yOffset = Integer.parseInt(values[6]);
        xAdvance = Integer.parseInt(values[7]);
    }

    public int getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public int getXAdvance() {
        return xAdvance;
    }
}

package com.solrerio.engine;

/**
 * A sprite sheet: one texture cut into rows by cols equal cells.
 */
public class TextureAtlas {

    private final Texture texture;
    private final int rows;
    private final int cols;

    /**
     * The texture is kept as given. Deleting it elsewhere leaves the atlas holding a texture with
     * id 0.
     */
    public TextureAtlas(Texture texture, int rows, int cols) {
        this.texture = texture;
        this.rows = rows;
        this.cols = cols;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getRows() {
        return rows;
    }

    public int getCols() {
        return cols;
    }
}

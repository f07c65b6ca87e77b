/*
 * Builds one textured quad in the constructor. It takes a Texture, or loads one from an asset
 * path, gets a unit quad from ModelLoader, and rewrites the quad's texture coordinates so only the
 * chosen pixel region shows. draw then hands the quad, a matrix and a tint to the injected
 * TexturedTintProgram.
 */
package com.solrerio.engine;

import android.util.Log;

import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.FloatBuffer;

/**
 * Shows a width by height pixel region of a texture, starting offsetX, offsetY pixels from its
 * top left, on a unit quad.
 */
public class Sprite {

    private static final String TAG = Sprite.class.getSimpleName();

    TexturedTintProgram texturedTintProgram;

    protected Model spriteQuad;
    protected int textureWidth;
    protected int textureHeight;
    protected float width;
    protected float height;
    protected int offsetX;
    protected int offsetY;

    public Sprite(String textureFile, float width, float height, int offsetX, int offsetY) {
        // A null or empty path skips loading. TextureLoader also returns null when the asset can't
        // be read, so both cases reach the null check in the other constructor.
        this(textureFile == null || textureFile.isEmpty() ? null
                : TextureLoader.getInstance().createTexture(textureFile),
                width, height, offsetX, offsetY);
    }

    /**
     * With a null texture the sprite has no quad and only logs.
     */
    public Sprite(Texture texture, float width, float height, int offsetX, int offsetY) {
        // Injection comes first, so texturedTintProgram is set even when the constructor returns
        // early.
        SharedEngineProgramComponent.getComponent().inject(this);

        this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // Without a texture, spriteQuad stays null and textureWidth and textureHeight stay 0.
        if (texture == null) {
            Log.e(TAG, "Call to Sprite constructor failed. The texture is null.");
            return;
        }

        textureWidth = texture.getWidth();
        textureHeight = texture.getHeight();
        spriteQuad = ModelLoader.createUnitQuadModel(texture);

        // Same corners and vertex order as AnimatedSprite.getSpriteQuadModel, for one frame.
        float leftU = (float) offsetX / textureWidth;
        // Example: a 256x128 texture with offsetX 64, offsetY 32, width 32 and height 16 gives u
        // from 0.25 to 0.375 and v from 0.75 down to 0.625. V is flipped so that offsetY counts
        // from the top.
        float rightU = leftU + width / textureWidth;
        float topV = 1.0f - (float) offsetY / textureHeight;
        float bottomV = topV - height / textureHeight;
        // Indices 0 to 11 are six (u, v) pairs forming two triangles. Absolute put leaves the
        // buffer's position unchanged.
        FloatBuffer buffer = spriteQuad.getObject(0).getMesh(0).getTexCoords();
        buffer.put(0, leftU);
        buffer.put(1, topV);
        buffer.put(2, rightU);
        buffer.put(3, bottomV);
        buffer.put(4, rightU);
        buffer.put(5, topV);
        buffer.put(6, leftU);
        buffer.put(7, topV);
        buffer.put(8, leftU);
        buffer.put(9, bottomV);
        buffer.put(10, rightU);
        buffer.put(11, bottomV);
    }

    public void draw(float[] mvpMatrix) {
        draw(mvpMatrix, TexturedTintProgram.defaultTintColor);
    }

    /**
     * The color array is passed straight to the program as the tint.
     */
    public void draw(float[] mvpMatrix, float[] color) {
        texturedTintProgram.draw(spriteQuad, mvpMatrix, color);
    }
}

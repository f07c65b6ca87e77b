package com.solrerio.engine.programs;

/**
 * A colour blended onto the base texture with the Photoshop "color" mode, then a texture
 * multiply-blended over it: the UbermenschProgram stack COLOR_BLEND, MULTIPLY_TEXTURE.
 */
public class ColorBlendAndMultiplyBlendTextureProgram extends UbermenschProgram {

    /**
     * Passes the two blend steps in the order the class comment lists them.
     */
    public ColorBlendAndMultiplyBlendTextureProgram() {
        super(BlendType.COLOR_BLEND, BlendType.MULTIPLY_TEXTURE);
    }
}

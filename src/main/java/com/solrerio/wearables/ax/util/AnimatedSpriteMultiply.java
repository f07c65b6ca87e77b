/*
 * Draws an animated sprite through an injected UbermenschProgram in place of the superclass's
 * drawing. Every constructor first passes its arguments unchanged to AnimatedSprite, then fills
 * the program field from SharedAXProgramComponent. draw() then hands the sprite's quad model and
 * matrix to that program.
 */
package com.solrerio.wearables.ax.util;

import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.Texture;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;

import javax.inject.Inject;

public class AnimatedSpriteMultiply extends AnimatedSprite{

    /**
     * Set only by injection, so it stays null until a constructor has called inject; draw depends
     * on it being set.
     */
    @Inject UbermenschProgram multiplyBlendProgram;

    public AnimatedSpriteMultiply(Texture texture, float width, float height, int rows, int columns, int frameCount) {
        super(texture, width, height, rows, columns,frameCount);
        // Java requires the super call first, so injection can only follow it. All four
        // constructors repeat this step.
        SharedAXProgramComponent.getComponent().inject(this);
    }

    public AnimatedSpriteMultiply(Texture texture, float width, float height, int rows, int columns, int frameCount, int startFrame, int endFrame) {
        super(texture,width,height,rows,columns,frameCount,startFrame,endFrame);
        SharedAXProgramComponent.getComponent().inject(this);
    }

    public AnimatedSpriteMultiply(String textureName, float width, float height, int rows, int columns, int frameCount) {
        super(textureName,width,height,rows,columns,frameCount);
        SharedAXProgramComponent.getComponent().inject(this);
    }

    public AnimatedSpriteMultiply(String textureName, float width, float height, int rows, int columns, int frameCount, int startFrame, int endFrame) {
        super(textureName,width,height,rows,columns,frameCount,startFrame,endFrame);
        SharedAXProgramComponent.getComponent().inject(this);
    }

    @Override
    public void draw(float[] mvpMatrix, float[] color) {
        // The single tint colour is wrapped as a one-element float[][] because the program's draw
        // takes an array of colour arrays.
        multiplyBlendProgram.draw(getSpriteQuadModel(), mvpMatrix, new float[][]{color});
    }

}

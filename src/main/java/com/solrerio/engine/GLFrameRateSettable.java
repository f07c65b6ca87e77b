package com.solrerio.engine;

/**
 * Something that draws at a frame rate the face can change, e.g. while an animation plays.
 */
public interface GLFrameRateSettable {
    void setFramesPerSecond(int framesPerSecond);

    int getFramesPerSecond();
}

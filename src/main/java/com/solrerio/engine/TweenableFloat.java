package com.solrerio.engine;

/**
 * A float the tween engine can animate through TweenableFloatTweenAccessor.
 */
public class TweenableFloat {

    private float value;

    public TweenableFloat(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    /**
     * The tween engine calls this on every update through the accessor.
     */
    public void setValue(float value) {
        this.value = value;
    }
}

package com.solrerio.engine;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Converts tween engine parameters into the value of a TweenableFloat.
 */
public class TweenableFloatTweenAccessor implements TweenAccessor<TweenableFloat> {

	/** The float's value. */
	public static final int VALUE = 0;

	@Override
	public int getValues(TweenableFloat target, int tweenType, float[] returnValues) {
		switch (tweenType) {
		// Returns how many values were written. VALUE writes one, so returnValues needs a single
		// slot.
		case VALUE: returnValues[0] = target.getValue(); return 1;
		// Unknown tween types report -1 and write nothing.
		default: return -1;
		}
	}

	@Override
	public void setValues(TweenableFloat target, int tweenType, float[] newValues) {
		switch (tweenType) {
		// Only newValues[0] is read.
		case VALUE: target.setValue(newValues[0]); break;
		// Unknown tween types leave the value unchanged.
		default: return;
		}
	}
}

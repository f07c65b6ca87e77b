/*
 * Checks that a TweenableFloat driven by the tween engine moves linearly to its target over time.
 */
package com.solrerio.engine;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Linear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TweenableFloatTest {

    @Test
    public void tweenMovesTheValueWithTime() {
        // The accessor must be registered before Tween.to can drive this class.
        Tween.registerAccessor(TweenableFloat.class, new TweenableFloatTweenAccessor());
        TweenManager manager = new TweenManager();
        TweenableFloat value = new TweenableFloat(2f);
        Tween.to(value, 0, 1000).target(12f).ease(Linear.INOUT).start(manager);

        // With a linear ease from 2 to 12 over 1000 ms, after 250 ms the value is 2 + 0.25 × 10 =
        // 4.5.
        manager.update(250);
        assertEquals(4.5f, value.getValue(), 1e-4f);
        // Time past the tween's end leaves the value at the target, 12.
        manager.update(1000);
        assertEquals(12f, value.getValue(), 1e-4f);
    }
}

package com.solrerio.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewConfiguration;

import com.solrerio.engine.GLSystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceOnTapControllerTest {
    private int taps;

    @Test
    public void tapOnRectFiresItsAction() {
        GLSystemProperties.setScreenSizePx(400, 400);
        WatchFaceOnTapController controller = new WatchFaceOnTapController();
        controller.addRect(new RectF(0.25f, 0.25f, 0.75f, 0.75f),
                (WatchFaceOnTapController.OnSingleTapCallback) () -> taps++);

        // A tap outside the rect, then a touch inside: the touch is on the rect just touched.
        assertFalse(controller.onTapCommand(0, 10, 10, 0));
        assertFalse(controller.onTapCommand(2, 10, 10, 10));
        assertTrue(controller.onTapCommand(0, 200, 200, 1000));
        assertTrue(controller.onTapCommand(2, 200, 200, 1050));

        assertEquals(0, taps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        assertEquals(1, taps);
    }
}

/*
 * Checks the Sport 2 face, which shows the time and then, after touches, keeps a two-sided score.
 * Touches go through touch, which sends down and up events at one point and draws a frame. The
 * centre starts and ends play mode, the sides add points, and a bottom tap switches to reset mode,
 * where a minus under a score removes a point. The test also checks text heights measured by
 * native graphics, and a basket colour picked in settings.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFaceService;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WearableConfigActivity;
import com.solrerio.wearables.ax.util.TextModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
public class AXSport2WatchFaceTest {

    @Test
    public void showsTheTimeThenKeepsScoreAsTouchedAndTakesItsBasketColourFromSettings() {
        FaceRun run = new FaceRun(AXSport2WatchFaceService.class);
        AXSport2WatchFace face = AXSport2WatchFace.Companion.getInstance();
        FaceRun.time(face);
        // The minute text is padded to two digits, so minute 5 reads "05".
        assertEquals(String.format("%02d", face.getMinute()), text(face, "timeTextMinute").getText());
        Set<Integer> interactive = GLRecorder.frame(run);
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);

        touch(run, 227, 227); // the centre starts a game; its scoreboard slides in over 3 s
        assertTrue(face.isPlayMode());
        // Four one-second frames outlast the 3 s slide of the scoreboard, so the side touches
        // below land on a scoreboard that is fully in place.
        run.frames(4);
        // One touch on the left side and two on the right give scores of 1 and 2.
        touch(run, 60, 200);
        touch(run, 400, 200);
        touch(run, 400, 200);
        assertEquals("1", text(face, "scoreLeftSideText").getText());
        assertEquals("2", text(face, "scoreRightSideText").getText());
        assertEquals(0, text(face, "scoreRightSideText").getColorIndex()); // the leader's colours swap
        // The leading score is drawn at the height of the hour text, to within 0.05 world units.
        assertEquals(height(face, "timeTextHour"), height(face, "scoreRightSideText"), 0.05f);
        touch(run, 227, 400); // reset mode: a minus under each score
        // The minus under the right score takes it from 2 down to 1.
        touch(run, 375, 300);
        assertEquals("1", text(face, "scoreRightSideText").getText());
        // The bottom point is touched again before the centre touch that leaves play mode.
        touch(run, 227, 400);
        touch(run, 227, 227); // back to the time
        assertFalse(face.isPlayMode());

        // Option 2 of setting 1 is expected to become the basket colour of the dial.
        String picked = FaceRun.pickInSettings(AXSport2WearableConfigActivity.class, 1, 2);
        assertEquals(picked, face.getDialBasketColorable().getId());
    }

    /** A finger down and up, as the watch hands a face that takes touch events. */
    private static void touch(FaceRun run, int x, int y) {
        // Both events share one down time. The up event comes 50 ms later at the same point, so
        // together they make a single tap.
        long now = SystemClock.uptimeMillis();
        run.engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        run.engine.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A frame is drawn after each touch, so the face's texts reflect it before the next
        // assertion.
        run.frames(1);
    }

    private static TextModelData text(AXSport2WatchFace face, String name) {
        return (TextModelData) FaceRun.field(face, name);
    }

    private static float height(AXSport2WatchFace face, String name) {
        Object string = text(face, name).getTextModel();
        ((com.solrerio.engine.GLUnicodeString) string).getTexture();
        return (float) FaceRun.field(string, "bitmapHeightWorldUnits");
    }
}

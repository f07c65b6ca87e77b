/*
 * Checks the Logo 4 face. Its hour text writes each 1 as the letter I. Its six shape models must
 * each have their first material's diffuse texture id in the recorded interactive frame. Its
 * ambient frame must differ, and option 1 of setting 5 in settings must become shape 3's style.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.solrerio.engine.GLUnicodeString;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFace;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFaceService;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WearableConfigActivity;
import com.solrerio.wearables.ax.util.DrawableModelData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class AXLogo4WatchFaceTest {

    @Test
    public void drawsItsSixShapesUnderTheTimeAndTakesAShapeColourFromSettings() {
        FaceRun run = new FaceRun(AXLogo4WatchFaceService.class);
        AXLogo4WatchFace face = AXLogo4WatchFace.Companion.getInstance();
        FaceRun.time(face);
        // Every "1" in the hour becomes "I", for example 11 reads "II" and 10 reads "I0".
        assertEquals(String.valueOf(face.getHour(face.use24HourTime)).replace("1", "I"), ((GLUnicodeString) face.getHourTextModelData().getTextModel()).getText());
        Set<Integer> interactive = GLRecorder.frame(run);
        for (DrawableModelData shape : new DrawableModelData[]{face.getShape1ModelData(), face.getShape2ModelData(),
                face.getShape3ModelData(), face.getShape4ModelData(), face.getShape5ModelData(), face.getShape6ModelData()}) {
            // Each shape's first diffuse texture id has to appear among the ids recorded for the
            // interactive frame.
            assertTrue(interactive.contains(shape.getModel().getMaterials().get(0).getDiffuseTexture().getId()));
        }
        run.ambient(true);
        assertNotEquals(interactive, GLRecorder.frame(run));
        run.ambient(false);

        // Setting 5 is expected to control shape 3, the style that is checked below.
        String picked = FaceRun.pickInSettings(AXLogo4WearableConfigActivity.class, 5, 1);
        assertEquals(picked, face.getShape3ModelData().getStyleElement().getId());
    }
}

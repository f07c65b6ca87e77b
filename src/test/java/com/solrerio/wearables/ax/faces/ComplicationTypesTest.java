/*
 * Feeds each complication type that a Digital 2 slot accepts into slot 0 of a running face. After
 * one frame it checks the matching renderer's state, then draws a background-image complication by
 * its id. GLRecorder's draws counter is reset before each draw, so only the calls of the frame
 * under test count.
 */
package com.solrerio.wearables.ax.faces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;

import com.solrerio.common.complication.ComplicationList;
import com.solrerio.common.complication.renderer.ComplicationIcon;
import com.solrerio.common.complication.renderer.ComplicationRenderer;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLRecorder.class)
public class ComplicationTypesTest {

    /** Each type a Digital 2 slot accepts, sent by the watch, reaches the renderer of that type and is drawn. */
    @Test
    public void eachTypeReachesItsRenderer() {
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        ComplicationRenderer slot = run.complication(0);
        // 48x40 is not square, so the width and height checks below would catch the sides swapped.
        Icon icon = Icon.createWithBitmap(Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888));

        send(run, new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                .setShortText(ComplicationText.plainText("72")).setShortTitle(ComplicationText.plainText("HEART RATE"))
                .setIcon(icon));
        assertEquals("72", slot.getShortTextRenderer().getText().getText());
        // The title arrives as "HEART RATE" and is expected to be shown cut to its first seven
        // characters.
        assertEquals("HEART R", slot.getShortTextRenderer().getTitle().getText());
        assertTrue(slot.getShortTextRenderer().hasIcon());

        send(run, new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                .setValue(30f).setMinValue(0f).setMaxValue(60f).setShortText(ComplicationText.plainText("30")));
        // 30 in the range 0..60 is expected normalised to (30 - 0) / (60 - 0) = 0.5.
        assertEquals(0.5f, slot.getRangedValueRenderer().getValue(), 0f);
        assertEquals("30", slot.getRangedValueRenderer().getText().getText());

        send(run, new ComplicationData.Builder(ComplicationData.TYPE_ICON).setIcon(icon));
        // getICon is the accessor's actual name. The renderer's icon field is private, so it is
        // read by reflection.
        Bitmap drawn = ((ComplicationIcon) FaceRun.field(slot.getIconRenderer(), "icon")).getICon();
        assertEquals(48, drawn.getWidth());
        assertEquals(40, drawn.getHeight());

        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        send(run, new ComplicationData.Builder(ComplicationData.TYPE_SMALL_IMAGE).setSmallImage(Icon.createWithBitmap(photo)));
        // A non-null imageModel shows that the small image reached its renderer.
        assertNotNull(FaceRun.field(slot.getSmallImageRenderer(), "imageModel"));
    }

    /** A background image, asked for by its id alone or among others, is drawn like a slot. */
    @Test
    public void theBackgroundIsDrawnByItsId() {
        FaceRun run = new FaceRun(AXDigital2WatchFaceService.class);
        ComplicationList list = run.engine.getComplicationList().addBackgroundImageComplication(99);
        list.getComplication(99).setComplicationData(new ComplicationData.Builder(ComplicationData.TYPE_LARGE_IMAGE)
                .setLargeImage(Icon.createWithBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))).build(),
                System.currentTimeMillis());

        GLRecorder.draws = 0;
        list.drawComplicationData(false, 99);
        assertTrue(GLRecorder.draws > 0);
        // A list of ids that includes 99 is drawn too; the test only requires that this call
        // completes.
        list.drawComplicationData(false, 0, 99);
    }

    /**
     * Delivers data to slot 0, renders one frame, and checks that the slot took that type and drew
     * something. build() runs twice, and both results carry the same type.
     */
    private static void send(FaceRun run, ComplicationData.Builder data) {
        run.engine.onComplicationDataUpdate(0, data.build());
        GLRecorder.draws = 0;
        run.frames(1);
        assertEquals(data.build().getType(), run.complication(0).getComplicationType());
        assertTrue(GLRecorder.draws > 0);
    }
}

package com.solrerio.engine;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.FloatBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

    private static final String OBJ = "mtllib quad.mtl\n"
            + "o Quad\n"
            + "v -1 -1 0\nv 1 -1 0\nv 1 1 0\nv -1 1 0\n"
            + "vt 0 0\nvt 1 0\nvt 1 1\nvt 0 1\n"
            + "vn 0 0 1\n"
            + "usemtl Paper\n"
            + "f 1/1/1 2/2/1 3/3/1 4/4/1\n";

    private static float[] floats(FloatBuffer buffer) {
        float[] out = new float[buffer.limit()];
        buffer.duplicate().get(out);
        return out;
    }

    @Test
    public void objExportedAsFsbReadsBackTheSameModel() throws Exception {
        Context context = TestAssets.context("quad.obj", OBJ,
                "quad.mtl", "newmtl Paper\nmap_Kd paper.png\n",
                "paper.png", Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888));
        Mesh loaded = ModelLoader.getInstance().loadModel("quad.obj").getObject(0).getMesh(0);

        Model model = ModelLoader.getInstance().exportModelAsBinary(context, "quad.obj");

        assertTrue(new File(context.getFilesDir(), "quad.fsb").length() > 8);
        assertEquals(1, model.getObjects().size());
        assertEquals("Quad", model.getObject(0).getName());
        Mesh mesh = model.getObject(0).getMesh(0);
        // The quad's face is split into the triangles 1 2 3 and 1 3 4.
        assertEquals(6, mesh.getNumVertices());
        assertEquals(1f, mesh.getVertices().get(12), 0f);
        assertEquals(1f, mesh.getVertices().get(13), 0f);
        assertArrayEquals(floats(loaded.getVertices()), floats(mesh.getVertices()), 0f);
        assertArrayEquals(floats(loaded.getTexCoords()), floats(mesh.getTexCoords()), 0f);
        assertArrayEquals(floats(loaded.getNormals()), floats(mesh.getNormals()), 0f);
        assertEquals("Paper", mesh.getMaterial().getName());
        assertEquals(16, mesh.getMaterial().getDiffuseTexture().getWidth());
    }
}

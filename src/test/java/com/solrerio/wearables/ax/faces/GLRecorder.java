package com.solrerio.wearables.ax.faces;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.util.HashSet;
import java.util.Set;

/** Robolectric's GLES20 that also notes, per frame, the textures bound when a draw call is made and the clear colour. */
@Implements(GLES20.class)
public class GLRecorder extends ShadowGLES20 {
    /**
     * These fields are static and so shared by every run in the process. frame() clears them
     * before drawing.
     */
    static final Set<Integer> drawnTextures = new HashSet<>();
    static int draws;
    static float[] clearColor = new float[4];
    /**
     * Only the last bound texture is kept, whatever its target. Each draw call is recorded against
     * it.
     */
    private static int boundTexture;

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        // Binding 0 is recorded too, so a draw with nothing bound adds 0 to the set.
        boundTexture = texture;
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        drawnTextures.add(boundTexture);
        draws++;
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        drawnTextures.add(boundTexture);
        draws++;
    }

    @Implementation
    protected static void glClearColor(float red, float green, float blue, float alpha) {
        clearColor = new float[]{red, green, blue, alpha};
    }

    /** Draws one frame and returns the textures it drew. */
    static Set<Integer> frame(FaceRun run) {
        drawnTextures.clear();
        draws = 0;
        run.frames(1);
        // A copy, so clearing for the next frame leaves the returned set as it was.
        return new HashSet<>(drawnTextures);
    }
}

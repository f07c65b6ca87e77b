package com.solrerio.engine;

import android.opengl.Matrix;

/**
 * A helper class used to create texture transforms using watchface pixel sizes
 */
public class WatchFaceTransformHelper {

    // The size in world units that a standard watch face size is mapped to
    private static final float WATCH_FACE_SIZE_WORLD_UNITS = 4f;

    /**
     * World units per watch face pixel, fixed at construction; every transform below multiplies
     * pixel sizes and offsets by it.
     */
    private float pixelsToWorldUnits;

    /**
     * Creates a helper assuming the coordinate space is a 360 x 360 watch face
     */
    public WatchFaceTransformHelper () {
        // 4 / 360 is about 0.0111, so a 180 pixel wide texture maps to 2 world units, half the
        // face.
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS/ 360f;
    }

    /**
     * Creates a helper assuming the coordinate space is a standard square watch face
     * @param watchFacePixels The number of pixels across the watch face
     */
    public WatchFaceTransformHelper (float watchFacePixels) {
        // A zero width gives an infinite factor and a negative width mirrors every transform;
        // neither is rejected.
        pixelsToWorldUnits = WATCH_FACE_SIZE_WORLD_UNITS / watchFacePixels;
    }

    /**
     * Creates a new transform that scales world positions to match the specified pixel size.
     * Covers the area from (-width/2, -height/2) to (width/2, height/2)
     * @param mat The matrix into which the data is copied
     * @param width The desired width in pixels
     * @param height The desired height in pixels
     */
    public void createTransformForPixelSize(float[] mat, float width, float height) {
        // Resetting to identity first means any previous contents of mat are discarded rather than
        // combined.
        Matrix.setIdentityM(mat, 0);
        Matrix.scaleM(mat, 0, width * pixelsToWorldUnits, height * pixelsToWorldUnits, 1f);
    }

    /**
     * Same as the sized overload, but also moves the centre to (dx, dy) pixels.
     */
    public void createTransformForPixelSize(float[] mat, float width, float height, float dx, float dy) {
        Matrix.setIdentityM(mat, 0);
        // Translating before scaling yields T * S, so vertices are scaled first and then moved;
        // the offset stays in plain world units and is not stretched by width or height.
        Matrix.translateM(mat, 0, dx * pixelsToWorldUnits, dy * pixelsToWorldUnits, 0f);
        Matrix.scaleM(mat, 0, width * pixelsToWorldUnits, height * pixelsToWorldUnits, 1f);
    }

    /**
     * Uses the diffuse texture of the first mesh of the first object only; other meshes in the
     * model are ignored.
     */
    public void createTransformForTexture(float[] mat, Model model) {
        createTransformForTexture(
                mat,
                model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture()
        );
    }

    public void createTransformForTexture(float[] mat, Model model, float bottom) {
        createTransformForTexture(
                mat,
                model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(),
                bottom
        );
    }

    public void createTransformForTexture(float[] mat, Model model, float dx, float dy) {
        createTransformForTexture(
                mat,
                model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture(),
                dx, dy
        );
    }

    /**
     * Creates a new transform matric that scales world positions to match the sizes of the given texture.
     * Covers the area from (-width/2, -height/2) to (width/2, height/2)
     */
    public void createTransformForTexture(float[] mat, Texture texture) {
        createTransformForPixelSize(mat, texture.getWidth(), texture.getHeight());
    }

    /**
     * Creates a new transform that scales world positions to match the sizes of the given texture.
     * Places the texture's bottom edge the given number of pixels below (0, 0)
     */
    public void createTransformForTexture(float[] mat, Texture texture, float bottom) {
        Matrix.setIdentityM(mat, 0);
        float width = texture.getWidth();
        float height = texture.getHeight();
        // Lifts the centre by half the height minus bottom. With height 100 and bottom 20 the
        // centre sits 30 pixels up, so the bottom edge lands 20 pixels below (0, 0).
        Matrix.translateM(mat, 0, 0, (height / 2 - bottom) * pixelsToWorldUnits, 0f);
        Matrix.scaleM(mat, 0, width * pixelsToWorldUnits, height * pixelsToWorldUnits, 1f);
    }

    /**
     * Creates a new transform that scales world positions to match the sizes of the given texture.
     * Centers the texture at (dx, dy)
     */
    public void createTransformForTexture(float[] mat, Texture texture, float dx, float dy) {
        createTransformForPixelSize(
                mat,
                texture.getWidth(),
                texture.getHeight(),
                dx,
                dy
        );
    }

    /**
     * Returns the number of world units per watchface pixel
     */
    public float getPixelsToWorldUnits() {
        return pixelsToWorldUnits;
    }
}

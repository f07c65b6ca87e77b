/*
 * OpenGL watch face for logo 3. It draws a sunray dial, the time text, a logo quad and
 * complications. The color setters only store the new StyleElement and raise an AtomicBoolean.
 * Each draw first runs switchTextures, which clears each raised flag once and rebuilds the
 * matching texture or complication color. surfaceCreated must run before any draw: it injects the
 * shader program, loads the first models, builds the time text and then applies the stored config.
 * In ambient mode the dial and complications are skipped, the time is white and the logo uses its
 * ambient texture. One shared instance is reached through Companion and Holder.
 */
package com.solrerio.wearables.ax.faces.logo3;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.StyleElement;
import com.solrerio.common.complication.ComplicationUtil;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeStringDynamicResize;
import com.solrerio.engine.MatrixUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.base.AXGLWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public final class AXLogo3WatchFace extends AXGLWatchFace implements Styleable.AccentColorable, Styleable.DialColorable,
        AXStyleable.LogoColorable {
    /**
     * Texture paths are built as ASSET_DIR + "sunray_<id>.png" and ASSET_DIR + "ax_<id>_logo.png",
     * so each color id the dial or logo can take needs a matching asset.
     */
    public static final String ASSET_DIR = "ax_logo_3/";
    public static final float WATCH_FACE_SIZE = 454.0f;
    /**
     * Equals 4/454, so the 454 px face spans 4 world units; for example 6 px × 0.008810572 ≈
     * 0.0529 units.
     */
    private static final float PX_TO_WORLD_UNITS = 0.008810572f;
    public static final Companion Companion = new Companion();
    private static final String TAG = AXLogo3WatchFace.class.getSimpleName();

    /**
     * Watch specific/screen specific layout constants (global pixels)
     * (dp * ( screen_ppi / 160 )) = px
     */

    private static final ShadowParam markShadowParam = new ShadowParam(4f, 5f, 5f);

    private Model dialBackgroundModel;
    private Model logoModel;

    private GLUnicodeStringDynamicResize timeText;

    /**
     * Start as black dial, white logo and white accent until the config sets otherwise;
     * surfaceCreated loads its first textures from these ids.
     */
    private StyleElement dialColor = AXLogo3StyleOptions.Companion.getBLACK();
    private StyleElement logoColor = AXLogo3StyleOptions.Companion.getWHITE();
    private StyleElement accentColor = AXLogo3StyleOptions.Companion.getWHITE();

    /**
     * All three flags start true, so the first draw rebuilds the dial and logo models and sets the
     * complication color even though surfaceCreated already loaded the models.
     */
    private final AtomicBoolean switchComplicationColors = new AtomicBoolean(true);
    private final AtomicBoolean switchLogoColors = new AtomicBoolean(true);
    private final AtomicBoolean switchDialColors = new AtomicBoolean(true);

    /**
     * Fits the logo quad to its texture; the result is written into logoInitModelMatrix in
     * surfaceCreated and ambientModeChanged.
     */
    private final WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(WATCH_FACE_SIZE);
    private final float[] logoInitModelMatrix = new float[16];
    /**
     * Scratch buffer passed to MatrixUtilities.multiplyMM, reused on every frame.
     */
    private final float[] tempModelMatrix = new float[16];

    /**
     * Filled by injection in surfaceCreated and null before it, so no draw may run until then.
     */
    @Inject
    public UbermenschProgram multiplyBlend;

    public AXLogo3WatchFace() {
        // Empty constructor for singleton.
    }

    public static AXLogo3WatchFace getInstance() {
        return Companion.getInstance();
    }

    @SuppressWarnings("MagicNumber")
    public final UbermenschProgram getMultiplyBlend$wear_ax_release() {
        return multiplyBlend;
    }

    @SuppressWarnings("MagicNumber")
    public final void setMultiplyBlend$wear_ax_release(UbermenschProgram program) {
        multiplyBlend = program;
    }

    private void drawComplicationData() {
        // Complication data is drawn only when shouldDrawComplicationData is set; the tap
        // highlight also needs a non-negative tapped id.
        if (shouldDrawComplicationData) {
            getComplicationList().drawComplicationData();
        }
        if (hasTapped && tappedComplicationId >= 0) {
            getComplicationList().getComplication(tappedComplicationId).drawTap();
        }
    }

    private void drawDialModel() {
        // Model matrix = identity with zero translation, times the base class's initModelMatrix;
        // then MVP = view-projection × model.
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, 0.0f, 0.0f, 0.0f);
        MatrixUtilities.multiplyMM(mMatrix, mMatrix, initModelMatrix, tempModelMatrix);

        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        multiplyBlend.draw(dialBackgroundModel, mvpMatrix);
    }

    private void drawLogoModel(boolean inAmbientMode) {
        // The logo offset is given in pixels and depends on the mode: (0.5, 1.5) in ambient and
        // (6, -4) in interactive, which becomes about (0.0529, -0.0352) world units.
        float logoTranslationX = inAmbientMode ? 0.5f : 6;
        float logoTranslationY = inAmbientMode ? 1.5f : -4;
        Matrix.setIdentityM(mMatrix, 0);
        Matrix.translateM(mMatrix, 0, logoTranslationX * PX_TO_WORLD_UNITS, logoTranslationY * PX_TO_WORLD_UNITS, 0.0f);

        MatrixUtilities.multiplyMM(mMatrix, mMatrix, logoInitModelMatrix, tempModelMatrix);
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
        multiplyBlend.draw(logoModel, mvpMatrix, GLColor.TRANSPARENT_RGBA);
    }

    private void drawTime(boolean inAmbientMode) {
        // Ambient time is always white; interactive time uses the accent color.
        timeText.draw(inAmbientMode ? GLColor.WHITE_RGBA : accentColor.getColorRgba());
    }

    private void switchTextures() {
        // compareAndSet clears each flag as it is read, so one setter call causes one rebuild. A
        // setter that runs after the clear raises the flag again, and the rebuild happens on the
        // next frame.
        if (switchComplicationColors.compareAndSet(true, false)) {
            getComplicationList().setComplicationsColor(accentColor.getColorRgba());
        }
        if (switchLogoColors.compareAndSet(true, false)) {
            logoModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "ax_" + logoColor.getId() + "_logo.png");
        }
        if (switchDialColors.compareAndSet(true, false)) {
            dialBackgroundModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "sunray_" + dialColor.getId() + ".png");
        }
    }

    @Override
    public void ambientModeChanged(boolean inAmbient) {
        super.ambientModeChanged(inAmbient);
        // In ambient mode one shared ambient logo texture is used whatever the logo color; leaving
        // ambient reloads the colored logo. The transform is recomputed because the two textures
        // may differ in size.
        String logoTexturePath = inAmbient ? ASSET_DIR + "logo_ambient.png" : ASSET_DIR + "ax_" + logoColor.getId() + "_logo.png";
        logoModel = ModelLoader.createUnitQuadModel(logoTexturePath);
        transformHelper.createTransformForTexture(logoInitModelMatrix, logoModel);
    }

    @Override
    public void draw(boolean inAmbientMode) {
        super.draw(inAmbientMode);
        // Runs before any drawing, so a new color appears in the same frame.
        switchTextures();
        checkFor24HourTime();
        if (!inAmbientMode) {
            drawDialModel();
        } else {
            // The dial is not drawn in ambient mode; the buffers are cleared instead.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);
            GLES20.glClearColor(0, 0, 0, 1);
        }
        // Draw order sets the layering: dial, then time, then logo, then complications on top.
        drawTime(inAmbientMode);
        drawLogoModel(inAmbientMode);
        if (!inAmbientMode) {
            drawComplicationData();
        }
    }

    @Override
    public StyleElement getAccentColor() {
        return accentColor;
    }

    @Override
    public StyleElement getDialColor() {
        return dialColor;
    }

    @Override
    public StyleElement getLogoColor() {
        return logoColor;
    }

    @Override
    public void onTimeChanged(int hourOfDay, int minute) {
        // Uses timeText, which is created in surfaceCreated; surfaceCreated calls this method
        // itself right after building it.
        super.onTimeChanged(hourOfDay, minute);
        // The text follows the 12/24-hour setting; it is reset only when the time changes.
        timeText.setText(getTimeString(use24HourTime).toString());
    }

    @Override
    public void setAccentColor(StyleElement rgb) {
        this.accentColor = rgb;
        // The complication color is reapplied on the next draw, not here.
        switchComplicationColors.set(true);

    }

    @Override
    public void setDialColor(StyleElement rgba) {
        dialColor = rgba;
        switchDialColors.set(true);
    }

    @Override
    public void setLogoColor(StyleElement rgba) {
        logoColor = rgba;
        switchLogoColors.set(true);
    }

    @Override
    public void surfaceCreated(Context context) {
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");
        // Must come before any draw so that multiplyBlend is set.
        SharedAXProgramComponent.getComponent().inject(this);

        // Initial textures follow the current dial and logo ids; the logo transform is computed at
        // once from the new model.
        dialBackgroundModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "sunray_" + dialColor.getId() + ".png");
        logoModel = ModelLoader.createUnitQuadModel(ASSET_DIR + "ax_" + logoColor.getId() + "_logo.png");
        transformHelper.createTransformForTexture(logoInitModelMatrix, logoModel);

        // Configured in a local and stored in the field only once fully set up.
        GLUnicodeStringDynamicResize timeText = new GLUnicodeStringDynamicResize(context, "common/fonts/Futura.ttc");
        // Bounds of 0.3436 × 0.1035 world units are 39 × 11.75 px; the position (0.0352, -1.4493)
        // is (4, -164.5) px from the centre.
        timeText.setBounds(ComplicationUtil.createRectFWithCenterPoint(0.0f, 0.0f, 0.34361234f, 0.10352423f));
        timeText.setPositionType(GLUnicodeString.PositionType.CenterXY);
        timeText.setPositionWorldUnits(0.03524229f, -1.4493392f);
        timeText.setDropShadowEnabled(true);
        timeText.setDropShadowParams(markShadowParam.getShadowRadiusPx(), markShadowParam.getShadowOffsetXPx(), markShadowParam.getShadowOffsetYPx
                ());
        this.timeText = timeText;

        // Fills the text at once instead of waiting for the next time tick, then checks the
        // 24-hour setting.
        onTimeChanged(getHour(), getMinute());
        checkFor24HourTime();

        // Applied last, after the models and time text exist.
        AXLogo3ConfigSettings.Companion.getInstance(context).processConfig();
    }

    public static final class Companion {
        private Companion() {
        }

        public final AXLogo3WatchFace getInstance() {
            // Holder's static fields are set up the first time Holder is accessed, so the face is
            // created on the first getInstance call.
            return AXLogo3WatchFace.Holder.INSTANCE.getINSTANCE$wear_ax_release();
        }

        public final ShadowParam getMarkShadowParam() {
            return AXLogo3WatchFace.markShadowParam;
        }
    }

    static final class Holder {
        public static final AXLogo3WatchFace.Holder INSTANCE = new AXLogo3WatchFace.Holder();
        /**
         * The single face instance returned by every getInstance call.
         */
        private static final AXLogo3WatchFace INSTANCE_2 = new AXLogo3WatchFace();

        private Holder() {
        }

        public final AXLogo3WatchFace getINSTANCE$wear_ax_release() {
            return INSTANCE_2;
        }
    }
}

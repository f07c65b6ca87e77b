/*
 * Draws an animated watch face whose dial, two logos, complications and hands are layered each
 * frame, and which, during its wake animation, throws eighty textured crumbs into a JBox2D world
 * and draws them falling under sensor-driven gravity. surfaceCreated loads the models, builds the
 * world and a ring-shaped static wall in initPhysics, then processes the config, and
 * startAnimation throws every crumb again through physicsReset. drawWatchFace steps the world once
 * per frame and paints the layers back to front, skipping physics and coloured layers in ambient
 * mode and during a complication preview screenshot. The colour fields are plain state that
 * drawWatchFace reads and that the style getters and setters swap.
 */
package com.solrerio.wearables.ax.faces.logo2;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GravityDataHandler;
import com.solrerio.common.StyleElement;
import com.solrerio.common.styleable.Styleable;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.WatchFaceTransformHelper;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.dagger.SharedAXProgramComponent;
import com.solrerio.wearables.ax.util.AXHands;
import com.solrerio.wearables.ax.util.AXStyleable;

import java.util.ArrayList;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

public class AXLogo2WatchFace extends AXGLAnimatedWatchFace
        implements Styleable.HandColorable,
        AXStyleable.ComplicationColorizable,
        AXStyleable.DialColorizable,
        AXStyleable.ExplodedLogoColorizable,
        AXStyleable.HandColorizable,
        AXStyleable.Logo2Colorizable,
        AXStyleable.LogoColorizable,
        AXStyleable.SecondHandColorable,
        AXStyleable.SecondHandColorizable {

    private static final String TAG = AXLogo2WatchFace.class.getSimpleName();

    /**
     * Prefix joined to every asset file name loaded in surfaceCreated, and the value
     * getAssetDirectory returns.
     */
    private final String ASSET_DIR = "ax_logo_2/";

    private AXHands hands;

    /**
     * Style element whose colour, id and shader type drawWatchFace passes to AXHands for both
     * non-second hand slots.
     */
    private StyleElement handColor = AXLogo2StyleOptions.PLATING_SILVER;

    /**
     * Style element that feeds only the second-hand slot of hands.draw.
     */
    private StyleElement secondHandColor = AXLogo2StyleOptions.RED_COLORIZED_DEFAULT;

    /**
     * Clear colour of the frame outside ambient mode; drawWatchFace reads four components from it,
     * so any array given to setDialColorizedRGBA needs at least four entries.
     */
    private float[] dialColorizedRGBA = AXLogo2StyleOptions.BLACK_DEFAULT.getColorRgba();

    private float[] logoColorizedRGBA = AXLogo2StyleOptions.WHITE_DEFAULT.getColorRgba();

    private float[] logo2ColorizedRGBA = AXLogo2StyleOptions.RED_DEFAULT.getColorRgba();

    private float[] secondHandColorizedRGBA = AXLogo2StyleOptions.RED_COLORIZED_DEFAULT.getColorRgba();

    private float[] handColorizedRGBA = AXLogo2StyleOptions.WHITE_DEFAULT.getColorRgba();

    private float[] complicationColorizedRGBA = AXLogo2StyleOptions.WHITE_DEFAULT.getColorRgba();

    /**
     * Tint for the dial texture and for every crumb, exposed through the exploded-logo getter and
     * setter.
     */
    private float[] textureColorizedRGBA = AXLogo2StyleOptions.WHITE_DEFAULT.getColorRgba();

    private DrawableModel dialTextureModel;

    private DrawableModel logoModel;

    private DrawableModel logo2Model;

    private DrawableModel ambientLogoModel;

    /**
     * The eight crumb quads, loaded in surfaceCreated; initPhysics wraps each one in ten bodies,
     * so all eight must be set before it runs.
     */
    private Model crumble1Model;
    private Model crumble2Model;
    private Model crumble3Model;
    private Model crumble4Model;
    private Model crumble5Model;
    private Model crumble6Model;
    private Model crumble7Model;
    private Model crumble8Model;

    // world units per texture pixel on a 454 px screen
    private static final float PX_TO_WORLD_UNITS_454 = 0.008810572F;

    /**
     * Physics world rebuilt by initPhysics on every surfaceCreated; BodyContainer creates its body
     * in it, so it must exist before any container is built.
     */
    private World world;

    /**
     * Starting gravity of the world; updatePhysics overwrites this same vector in place and hands
     * it back to the world each step.
     */
    private Vec2 gravityVec = new Vec2(0, -10);

    private GravityDataHandler gravityDataHandler = new GravityDataHandler();

    /**
     * Speed range for each axis of a crumb's launch velocity: x is drawn with randFloatInRange
     * from 8 to 12 and y from -8 to -12, sending it right and downward.
     */
    private final float VELOCITY_START_TARGET = 8.0f;
    private final float VELOCITY_END_TARGET = 12.0f;
    /**
     * Same scheme for the start position: x from 0.75 to 1.5 and y from -0.75 to -1.5, right of
     * and below the centre.
     */
    private final float POSITION_RANGE_START = 0.75f;
    private final float POSITION_RANGE_END = 1.5f;

    /**
     * Scale from the handler's gravity vector to world gravity; in updatePhysics a handler vector
     * of (0, 1) becomes (0, -26) and (0.5, 0) becomes (-13, 0).
     */
    private final float GRAVITY = 26f;

    /**
     * Filled by AXLogo2WatchFace_MembersInjector during the inject call in surfaceCreated;
     * drawCrumblePhysics draws every crumb with it, so it is null until then.
     */
    UbermenschProgram multiplyBlendProgram;

    /**
     * Returns the one instance held by Holder, created the first time Holder is touched; the
     * service and its Engine reach the face only through this.
     */
    public static AXLogo2WatchFace getInstance() {
        return AXLogo2WatchFace.Holder.INSTANCE;
    }

    static class Holder {
        static final AXLogo2WatchFace INSTANCE = new AXLogo2WatchFace();

        private Holder() {}
    }

    public AXLogo2WatchFace() {}

    /**
     * Pairs one crumb quad with its physics body and the quad's size in world units, which
     * drawCrumblePhysics uses to stretch the unit quad to match the body.
     */
    class BodyContainer {

        public float textureWidthWorldUnits = 0;
        public float textureHeightWorldUnits = 0;
        public float scaleFactor = 1.0f;
        public Model model = null;
        public Body body = null;

        /**
         * Sizes come from the first object's first mesh diffuse texture: a 100 by 60 px texture
         * gives about 0.88 by 0.53 world units and a collision circle of radius 0.44, half the
         * larger side. The body is created in world, so this is only called from initPhysics after
         * the world exists.
         */
        public BodyContainer(Model model) {
            // calculate size
            textureWidthWorldUnits = model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture().getWidth() * PX_TO_WORLD_UNITS_454;
            textureHeightWorldUnits = model.getObject(0).getMesh(0).getMaterial().getDiffuseTexture().getHeight() * PX_TO_WORLD_UNITS_454;
            this.model = model;
            // Used below as the fixture's friction; the body's mass follows from the random
            // density and the circle's area.
            float mass = 0.25f;
            // pick a size
            float radius = Math.max(textureWidthWorldUnits, textureHeightWorldUnits) / 2f; // diameter => radius
            // pick a random starting position and velocity
            BodyDef circleBodyDef = new BodyDef();
            circleBodyDef.type = BodyType.DYNAMIC;
            circleBodyDef.position.set(new Vec2(MathUtilities.randFloatInRange(POSITION_RANGE_START, POSITION_RANGE_END),
                    MathUtilities.randFloatInRange(-POSITION_RANGE_START, -POSITION_RANGE_END)));
            circleBodyDef.linearVelocity.set(new Vec2(MathUtilities.randFloatInRange(VELOCITY_START_TARGET, VELOCITY_END_TARGET),
                    MathUtilities.randFloatInRange(-VELOCITY_START_TARGET, -VELOCITY_END_TARGET)));
            // Sleep is turned off so crumbs at rest still react when updatePhysics changes the
            // world's gravity.
            circleBodyDef.allowSleep = false;
            Body circleBody = world.createBody(circleBodyDef);
            Shape circle = new CircleShape();
            circle.m_radius = radius;
            FixtureDef circleFixtureDef = new FixtureDef();
            circleFixtureDef.shape = circle;
            // Random density from 2 to 10 per crumb, so pieces of equal size still get different
            // masses.
            circleFixtureDef.density = MathUtilities.randFloatInRange(2, 10);
            circleFixtureDef.friction = mass;
            // A restitution of 0.55 gives back a little over half the impact speed on each bounce.
            circleFixtureDef.restitution = 0.55f;
            circleBody.createFixture(circleFixtureDef);
            body = circleBody;
        }
    }

    /**
     * Called by the service on visibility and ambient changes; the 20 and 1 frame rates match
     * those getBaseWatchFaceFrameRate returns.
     */
    public void setEnabledSensors(boolean shouldEnable) {
        gravityDataHandler.setEnabledSensors(shouldEnable);

        // if enabling physics, turn the frame rate up as well
        setFramesPerSecond(shouldEnable ? 20 : 1);
    }

    /**
     * Every crumb body in the world; initPhysics fills it and physicsReset and drawCrumblePhysics
     * iterate it, so before the first surfaceCreated it is empty and both loops do nothing.
     */
    private ArrayList<BodyContainer> bodyContainers = new ArrayList<>();

    /**
     * Replaces the world, so bodies from an earlier call go with the old world; clearing the list
     * first keeps its 80 entries (10 copies of 8 quads) in step with the new world.
     */
    private void initPhysics() {

        // init physics
        world = new World(gravityVec);
        bodyContainers.clear();
        int numberOfCopies = 10;
        for (int i = 0; i < numberOfCopies; i++) {
            bodyContainers.add(new BodyContainer(crumble1Model));
            bodyContainers.add(new BodyContainer(crumble2Model));
            bodyContainers.add(new BodyContainer(crumble3Model));
            bodyContainers.add(new BodyContainer(crumble4Model));
            bodyContainers.add(new BodyContainer(crumble5Model));
            bodyContainers.add(new BodyContainer(crumble6Model));
            bodyContainers.add(new BodyContainer(crumble7Model));
            bodyContainers.add(new BodyContainer(crumble8Model));
        }

        // create static body at origin
        BodyDef staticBodyDef = new BodyDef();
        staticBodyDef.type = BodyType.STATIC; // static
        staticBodyDef.position.set(0, 0);
        Body staticBody = world.createBody(staticBodyDef);
        // create static body capsule boundary shape
        PolygonShape capsuleShape = new PolygonShape();
        FixtureDef capsuleFixtureDef = new FixtureDef();
        capsuleFixtureDef.shape = capsuleShape;
        capsuleFixtureDef.friction = 0.25f;
        // 28 boxes 0.2 wide and 0.5 long sit on a circle of radius 2.1, each turned by its own
        // angle so its long side lies along the circle; the circle's length of about 13.2 split 28
        // ways is 0.47 per box, under the 0.5 length, so neighbours overlap and leave no gap for a
        // crumb.
        int numberOfCapsules = 28;
        // initial capsule location parameters
        float xLocation;
        float yLocation;
        double angleToRadians;
        float innerRadius = 2.1f;
        // place the capsules evenly on a circle around the origin
        for (int i = 0; i < numberOfCapsules; i++) {
            // The step is 2π/28, about 12.9 degrees; at i = 7 the angle is π/2 and the box sits at
            // (0, 2.1) lying horizontal.
            angleToRadians = i * (2 * Math.PI / numberOfCapsules);
            xLocation = innerRadius * (float) Math.cos(angleToRadians);
            yLocation = innerRadius * (float) Math.sin(angleToRadians);
            // The shared shape is reset on each pass before createFixture, so each fixture is
            // built from that pass's box.
            capsuleShape.setAsBox(0.1f, 0.25f, new Vec2(xLocation, yLocation), (float) angleToRadians);
            staticBody.createFixture(capsuleFixtureDef);
        }
        // add extra static boundary for chin
        if (GLSystemProperties.deviceHasChin()) {
            float angleDegrees = 0; // no rotation
            capsuleShape.setAsBox(2.0f, 0.375f, new Vec2(0, -2.0f), angleDegrees);
            staticBody.createFixture(capsuleFixtureDef);
        }
    }

    /**
     * Called from startAnimation on each wake animation: every crumb gets a fresh random position,
     * zero angle and a new launch velocity from the same ranges BodyContainer uses, while keeping
     * its size and density.
     */
    private void physicsReset() {

        for (BodyContainer bodyContainer : bodyContainers) {
            Body body = bodyContainer.body;
            body.setTransform(new Vec2(MathUtilities.randFloatInRange(POSITION_RANGE_START, POSITION_RANGE_END), MathUtilities.randFloatInRange(-POSITION_RANGE_START, -POSITION_RANGE_END)), 0);
            Vec2 velocityVec = new Vec2(MathUtilities.randFloatInRange(VELOCITY_START_TARGET, VELOCITY_END_TARGET), MathUtilities.randFloatInRange(-VELOCITY_START_TARGET, -VELOCITY_END_TARGET));
            // set the velocity of non-static bodies, waking them if it is non-zero
            body.setLinearVelocity(velocityVec);
        }
    }

    /**
     * Reads the handler's gravity vector against the current viewMatrix, negates and scales it by
     * GRAVITY, then advances the world one step; in ambient mode the world stays frozen.
     */
    private void updatePhysics(boolean inAmbientMode) {

        if (!inAmbientMode) {
            gravityDataHandler.updateInternalViewMatrix(viewMatrix);
            float xgrav = -gravityDataHandler.getGravityVec().x * GRAVITY;
            float ygrav = -gravityDataHandler.getGravityVec().y * GRAVITY;
            gravityVec.set(xgrav, ygrav);
            world.setGravity(gravityVec);
            // one frame at the face's 20 fps, with JBox2D's usual 8 velocity and 3 position iterations
            world.step(1f / 20f, 8, 3);
        }
    }

    // drawCrumbles()
    //
    // Draw crumbles of texture that we peeled off
    private void drawCrumbles(boolean inAmbientMode, float[] textureColorizedRGBA) {

        // Leaves crumbs undrawn in ambient mode, outside the wake animation and during a preview
        // screenshot, the same cases in which drawWatchFace does not step the physics.
        if (inAmbientMode || isWakeAnimationMode() == false || isPreviewMode) {
            return;
        }

        drawCrumblePhysics(textureColorizedRGBA);
    }

    /**
     * For each body, translate, rotate and scale are composed into mMatrix so the unit quad is
     * first stretched to the texture's world size, then turned by the body's angle and moved to
     * its position; body angles are radians while Matrix.rotateM takes degrees, hence the
     * conversion. The shared mvpMatrix is overwritten on each pass.
     */
    private void drawCrumblePhysics(float[] textureColorizedRGBA) {

        for (BodyContainer bodyContainer : bodyContainers) {
            Body body = bodyContainer.body;
            Matrix.setIdentityM(mMatrix, 0);
            Matrix.translateM(mMatrix, 0, body.getPosition().x, body.getPosition().y, 0.0f);
            Matrix.rotateM(mMatrix, 0, (float) Math.toDegrees(body.getAngle()), 0.0f, 0.0f, 1.0f);
            Matrix.scaleM(mMatrix, 0, bodyContainer.textureWidthWorldUnits * bodyContainer.scaleFactor, bodyContainer.textureHeightWorldUnits * bodyContainer.scaleFactor, 1.0f);
            Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, mMatrix, 0);
            multiplyBlendProgram.draw(bodyContainer.model, mvpMatrix, new float[][]{textureColorizedRGBA});
        }
    }

    @Override
    public void afterComplicationPreviewScreenshot() {
        super.afterComplicationPreviewScreenshot();
        // Cleared after the base class finishes, so crumbs and physics resume on the next frame.
        isPreviewMode = false;
    }

    @Override
    public void drawWatchFace(boolean inAmbientMode) {

        // Sets mvpMatrix from initModelMatrix before any layer is drawn.
        Matrix.multiplyMM(mvpMatrix, 0, vpMatrix, 0, initModelMatrix, 0);

        if (!inAmbientMode) {
            GLES20.glClearColor(
                    dialColorizedRGBA[0],
                    dialColorizedRGBA[1],
                    dialColorizedRGBA[2],
                    dialColorizedRGBA[3]
            );
        } else {
            // Clear to black for ambient mode
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        }
        // Colour, depth and stencil buffers are all cleared so nothing from the previous frame
        // remains.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_STENCIL_BUFFER_BIT);

        // Layers are painted back to front: dial, crumbs, logos, complications, then hands, so
        // crumbs pass under the logos and everything sits under the hands.
        if (!inAmbientMode) {
            // draw dial
            dialTextureModel.multiplyDraw(textureColorizedRGBA);
        }

        // Physics advances only when crumbs are also drawn, so a preview screenshot or a face
        // outside wake animation mode does not move the pieces.
        if (isWakeAnimationMode() && isPreviewMode == false) {
            updatePhysics(inAmbientMode);
            drawCrumbles(inAmbientMode, textureColorizedRGBA);
        }

        // draw logo
        if (!inAmbientMode) {
            logoModel.draw(logoColorizedRGBA);
            logo2Model.draw(logo2ColorizedRGBA);
        } else {
            ambientLogoModel.draw();
        }

        // draw complication data on top of watch face
        if (!inAmbientMode) {
            if (shouldDrawComplicationData) {
                getComplicationList().drawComplicationData();
            }

            // Negative ids are skipped, so only a tapped complication with an id of 0 or more gets
            // its highlight.
            if(hasTapped && tappedComplicationId >= 0) {
                getComplicationList().getComplication(tappedComplicationId).drawTap();
            }
        }

        // The second hand gets secondHandColor and the two remaining slots both get handColor, so
        // those two hands always share one style.
        hands.draw(inAmbientMode, secondsAngle, minutesAngle, hoursAngle,
                secondHandColor.getColorRgba(),     secondHandColorizedRGBA,    secondHandColor.getId(),    secondHandColor.getShaderType(),
                handColor.getColorRgba(),           handColorizedRGBA,          handColor.getId(),          handColor.getShaderType(),
                handColor.getColorRgba(),           handColorizedRGBA,          handColor.getId(),          handColor.getShaderType(),
                1.0F);
    }

    @Override
    public String getAssetDirectory() {
        return ASSET_DIR;
    }

    @Override
    public int getBaseWatchFaceFrameRate() {
        // Picks, by wake animation mode, the same 20 and 1 frames per second that
        // setEnabledSensors chooses.
        if (isWakeAnimationMode()) {
            return 20;
        }
        return 1;
    }

    @Override
    public float[] getComplicationColorizedRGBA() {
        // The getters return the stored arrays themselves, so a caller that changes one changes
        // what the next frame draws.
        return complicationColorizedRGBA;
    }

    @Override
    public float[] getDialColorizedRGBA() {
        return dialColorizedRGBA;
    }

    @Override
    public float[] getExplodedLogoColorizedRGBA() {
        return textureColorizedRGBA;
    }

    @Override
    public StyleElement getHandColor() {
        return handColor;
    }

    @Override
    public float[] getHandColorizedRGBA() {
        return handColorizedRGBA;
    }

    @Override
    public float[] getLogo2ColorizedRGBA() {
        return logo2ColorizedRGBA;
    }

    @Override
    public float[] getLogoColorizedRGBA() {
        return logoColorizedRGBA;
    }

    @Override
    public StyleElement getSecondHandColor() {
        return secondHandColor;
    }

    @Override
    public float[] getSecondHandColorizedRGBA() {
        return secondHandColorizedRGBA;
    }

    @Override
    public void prepareForComplicationPreviewScreenshot() {
        super.prepareForComplicationPreviewScreenshot();
        // Set after the base call and read by drawWatchFace, so physics and crumbs stop until
        // afterComplicationPreviewScreenshot.
        isPreviewMode = true;
    }

    @Override
    public void setComplicationColorizedRGBA(float[] complicationColorizedRGBA) {
        // Stored even when no complication list exists yet; the text, title, icon and progress
        // colours reach only an existing list.
        this.complicationColorizedRGBA = complicationColorizedRGBA;

        if(getComplicationList() != null) {
            getComplicationList()
                    .setComplicationsTextColor(this.complicationColorizedRGBA)
                    .setComplicationsTitleColor(this.complicationColorizedRGBA)
                    .setComplicationsIconColor(this.complicationColorizedRGBA)
                    .setProgressBarColor(this.complicationColorizedRGBA);
        }
    }

    @Override
    public void setDialColorizedRGBA(float[] dialColorizedRGBA) {
        this.dialColorizedRGBA = dialColorizedRGBA;
    }

    @Override
    public void setExplodedLogoColorizedRGBA(float[] textureColorizedRGBA) {
        // This one tint colours both the dial texture and every crumb.
        this.textureColorizedRGBA = textureColorizedRGBA;
    }

    @Override
    public void setHandColor(StyleElement handColor) {
        this.handColor = handColor;
    }

    @Override
    public void setHandColorizedRGBA(float[] handColorizedRGBA) {
        this.handColorizedRGBA = handColorizedRGBA;
    }

    @Override
    public void setLogo2ColorizedRGBA(float[] logo2ColorizedRGBA) {
        this.logo2ColorizedRGBA = logo2ColorizedRGBA;
    }

    @Override
    public void setLogoColorizedRGBA(float[] logoColorizedRGBA) {
        this.logoColorizedRGBA = logoColorizedRGBA;
    }

    @Override
    public void setSecondHandColor(StyleElement secondHandColor) {
        this.secondHandColor = secondHandColor;
    }

    @Override
    public void setSecondHandColorizedRGBA(float[] secondHandColorizedRGBA) {
        this.secondHandColorizedRGBA = secondHandColorizedRGBA;
    }

    @Override
    public void startAnimation() {
        super.startAnimation();
        // Throws the crumbs again after the base class starts the animation; until surfaceCreated
        // has filled bodyContainers, nothing moves.
        physicsReset();
    }

    @Override
    public void surfaceCreated(Context context) {
        // Order matters here: injection supplies multiplyBlendProgram, the crumb quads must load
        // before initPhysics wraps them in bodies, and the config runs last once every model and
        // the world exist.
        super.surfaceCreated(context);
        Log.i(TAG, "surfaceCreated()");

        // inject Dagger
        SharedAXProgramComponent.getComponent().inject(this);

        // init the sensors
        gravityDataHandler.initialize(context);
        // mark this type of watch face as a quartz movement type
        setMovement(GLWatchFace.Movement.Quartz);

        hands = new AXHands();

        // The 454 reference size matches the one PX_TO_WORLD_UNITS_454 assumes for crumb sizes.
        WatchFaceTransformHelper transformHelper = new WatchFaceTransformHelper(454.0F);

        dialTextureModel = new DrawableModel(transformHelper, ASSET_DIR + "dial_background_texture.png", 37.5F, -37.F);

        logoModel = new DrawableModel(transformHelper, ASSET_DIR + "logo.png", 0.F, 108.5F);
        logo2Model = new DrawableModel(transformHelper, ASSET_DIR + "connected_logo.png", 0.F, 77.F);
        ambientLogoModel = new DrawableModel(transformHelper, ASSET_DIR + "ambient_logo.png", 0.F, 108.5F); // ambient logo

        // load textures
        crumble1Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble1.png");
        crumble2Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble2.png");
        crumble3Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble3.png");
        crumble4Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble4.png");
        crumble5Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble5.png");
        crumble6Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble6.png");
        crumble7Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble7.png");
        crumble8Model = ModelLoader.createUnitQuadModel(ASSET_DIR + "crumble8.png");

        // Built after the eight crumb models load, since each BodyContainer reads its model's
        // texture size.
        initPhysics();

        // continue loading config
        AXLogo2ConfigSettings configSettings = AXLogo2ConfigSettings.getInstance(context);
        configSettings.processConfig();
    }
}

/*
 * Simulates a fixed pool of particles and draws them as textured quads in one draw call per frame.
 * Construction sizes the pool and two float buffers from the emit rate and maximum age. The
 * average and variance fields, set through the setters, define the random ranges that reset draws
 * from. Each draw first runs update, which advances every particle, respawns expired ones through
 * reset or retires them, and packs the quads of live particles at the front of the buffers. Draw
 * then renders only numActiveParticles quads. The quad, both buffers and the counter are shared
 * state that every accepted frame rewrites.
 */
package com.solrerio.engine.particles;

import android.graphics.PointF;
import android.opengl.Matrix;

import com.solrerio.engine.GLColor;
import com.solrerio.engine.GLMatrixManager;
import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Quad;
import com.solrerio.engine.TextureAtlas;
import com.solrerio.engine.Util;
import com.solrerio.engine.dagger.SharedEngineProgramComponent;
import com.solrerio.engine.programs.TexturedTintProgram;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public abstract class ParticleSystem {

    /**
     * Package-private so the injector in this package can assign it directly; the first
     * constructor sets it by argument, the second through the shared component.
     */
    TexturedTintProgram texturedTintProgram;

    private static final String TAG = "ParticleSystem";

    protected float averageAccelerationX;
    protected float averageAccelerationY;
    protected float averageRotation;
    protected float averageRotationSpeed;
    protected float averageVelocityX;
    protected float averageVelocityY;
    /**
     * Upper bound for particle lifetimes, in the same units as the delta that update adds to each
     * age.
     */
    protected float maxAge;
    protected float varianceAccelerationX;
    protected float varianceAccelerationY;
    protected float varianceRotation;
    protected float varianceRotationSpeed;
    protected float varianceScale;
    protected float varianceVelocityX;
    protected float varianceVelocityY;
    protected GLMatrixManager matrices = new GLMatrixManager();
    protected PointF emitterPos = new PointF();
    protected FloatBuffer vertexCoordBuffer;
    protected FloatBuffer textureCoordBuffer;
    protected Particle[] particles;
    protected Quad quad;
    protected TextureAtlas textureAtlas;
    protected float averageScale = 1.0f;
    /**
     * Factor applied to sampled velocities and accelerations and passed to the Quad.
     */
    protected float pxToWorld;
    /**
     * Count of particles written to the buffers by the last accepted update; draw renders this
     * many quads.
     */
    protected int numActiveParticles = 0;

    /**
     * When false, expired particles are retired with age -1 instead of respawned, so the effect
     * dies out.
     */
    protected boolean continuouslyRunParticleSystem = true;

    public ParticleSystem(TexturedTintProgram texturedTintProgram, TextureAtlas textureAtlas, float emitRate, float maxAge, float pxToWorld) {
        this.texturedTintProgram = texturedTintProgram;
        init(textureAtlas, emitRate, maxAge, pxToWorld);
    }

    public ParticleSystem(TextureAtlas textureAtlas, float emitRate, float maxAge, float pxToWorld) {
        // Fills texturedTintProgram before init runs; init itself does not use the program.
        SharedEngineProgramComponent.getComponent().inject(this);
        init(textureAtlas, emitRate, maxAge, pxToWorld);
    }

    private void init(TextureAtlas textureAtlas, float emitRate, float maxAge, float pxToWorld) {
        this.textureAtlas = textureAtlas;
        this.maxAge = maxAge;
        this.pxToWorld = pxToWorld;
        quad = new Quad(textureAtlas, pxToWorld);
        // Example: emitRate 30 and maxAge 2 give floor(60) = 60, and the array gets 61 slots.
        int maxParticles = (int)Math.floor(emitRate * maxAge);
        particles = new Particle[maxParticles + 1];
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();

        }
        // Each buffer holds one quad per pool slot, so update can write every particle without
        // overflowing.
        vertexCoordBuffer = Util.createFloatBuffer(Quad.getFloatsPerQuad() * particles.length);
        textureCoordBuffer = Util.createFloatBuffer(Quad.getFloatsPerQuad() * particles.length);
    }

    public void draw(long elapsedTime) {
        // Update runs first because its put calls advance the buffer positions; the rewinds below
        // then let GL read from index zero.
        update(elapsedTime);

        ((Buffer) vertexCoordBuffer).position(0);
        ((Buffer) textureCoordBuffer).position(0);

        // mvpMatrix = vpMatrix * mMatrix, recomputed on every draw.
        Matrix.multiplyMM(matrices.mvpMatrix, 0, matrices.vpMatrix, 0, matrices.mMatrix, 0);
        // The vertex count covers only the active particles written at the front of the buffers
        // by the last update.
        texturedTintProgram.draw(vertexCoordBuffer, Quad.getStride(), textureCoordBuffer, Quad.getStride(), numActiveParticles * Quad.getPointsPerQuad(), 2, 2, matrices.mvpMatrix, textureAtlas.getTexture(), GLColor.WHITE_RGBA);
    }

    public float getAverageAccelerationX() {
        return averageAccelerationX;
    }

    public float getAverageAccelerationY() {
        return averageAccelerationY;
    }

    public float getAverageRotation() {
        return averageRotation;
    }

    public float getAverageRotationSpeed() {
        return averageRotationSpeed;
    }

    public float getAverageScale() {
        return averageScale;
    }

    public float getAverageVelocityX() {
        return averageVelocityX;
    }

    public float getAverageVelocityY() {
        return averageVelocityY;
    }

    public float getVarianceAcclerationX() {
        return varianceAccelerationX;
    }

    public float getVarianceAcclerationY() {
        return varianceAccelerationY;
    }

    public float getVarianceRotation() {
        return varianceRotation;
    }

    public float getVarianceRotationSpeed() {
        return varianceRotationSpeed;
    }

    public float getVarianceScale() {
        return varianceScale;
    }

    public float getVarianceVelocityX() {
        return varianceVelocityX;
    }

    public float getVarianceVelocityY() {
        return varianceVelocityY;
    }

    protected void initParticles() {
        try {
            for (Particle particle : particles) {
                reset(particle);
                // Ages are spread at random across the lifetime, so the pool does not expire and
                // respawn in one burst; the next line replaces the random lifetime reset picked
                // with the system maximum.
                particle.setAge(MathUtilities.randFloatInRange(0.0f, maxAge));
                particle.setMaxAge(maxAge);
            }
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e.getCause());
        }
    }

    protected void reset(Particle p) {
        // Each property is drawn by randFloatInRange between average - variance and average +
        // variance. Velocity and acceleration are multiplied by pxToWorld, while rotation,
        // rotation speed and scale are not. Example: averageVelocityX 50, varianceVelocityX 10 and
        // pxToWorld 0.01 give an X velocity between 0.4 and 0.6. The type picks an atlas row, and
        // it is fixed at 0 when there is no atlas.
        p.setAge(0f).setMaxAge(MathUtilities.randFloatInRange(0, maxAge))
                .setPositionX(emitterPos.x).setPositionY(emitterPos.y)
                .setType(MathUtilities.randIntInRange(0, textureAtlas == null ? 0 : textureAtlas.getRows() - 1))
                .setVelocityX(MathUtilities.randFloatInRange(averageVelocityX - varianceVelocityX, averageVelocityX + varianceVelocityX) * pxToWorld)
                .setVelocityY(MathUtilities.randFloatInRange(averageVelocityY - varianceVelocityY, averageVelocityY + varianceVelocityY) * pxToWorld)
                .setAccelerationX(MathUtilities.randFloatInRange(averageAccelerationX - varianceAccelerationX, averageAccelerationX + varianceAccelerationX) * pxToWorld)
                .setAccelerationY(MathUtilities.randFloatInRange(averageAccelerationY - varianceAccelerationY, averageAccelerationY + varianceAccelerationY) * pxToWorld)
                .setRotation(MathUtilities.randFloatInRange(averageRotation - varianceRotation, averageRotation + varianceRotation))
                .setRotationSpeed(MathUtilities.randFloatInRange(averageRotationSpeed - varianceRotationSpeed, averageRotationSpeed + varianceRotationSpeed))
                .setScale(MathUtilities.randFloatInRange(averageScale - varianceScale, averageScale + varianceScale));
    }

    public void setAverageAccelerationX(float value) {
        averageAccelerationX = value;
    }

    public void setAverageAccelerationY(float value) {
        averageAccelerationY = value;
    }

    public void setAverageRotation(float value) {
        averageRotation = value;
    }

    public void setAverageRotationSpeed(float value) {
        averageRotationSpeed = value;
    }

    public void setAverageScale(float value) {
        averageScale = value;
    }

    public void setAverageVelocityX(float value) {
        averageVelocityX = value;
    }

    public void setAverageVelocityY(float value) {
        averageVelocityY = value;
    }

    public void setVarianceAcclerationX(float value) {
        varianceAccelerationX = value;
    }

    public void setVarianceAcclerationY(float value) {
        varianceAccelerationY = value;
    }

    public void setVarianceRotation(float value) {
        varianceRotation = value;
    }

    public void setVarianceRotationSpeed(float value) {
        varianceRotationSpeed = value;
    }

    public void setVarianceScale(float value) {
        varianceScale = value;
    }

    public void setVarianceVelocityX(float value) {
        varianceVelocityX = value;
    }

    public void setVarianceVelocityY(float value) {
        varianceVelocityY = value;
    }

    protected void update(long elapsedTime) {


        // A frame with elapsedTime above 100 changes nothing: the buffers and numActiveParticles
        // keep the previous frame's contents, so draw repeats it and one long gap never moves
        // particles in one large step. Delta is elapsedTime divided by 1000.
        if (elapsedTime <= 100) {


            float delta = elapsedTime / 1000f;

            ((Buffer) vertexCoordBuffer).clear();
            ((Buffer) textureCoordBuffer).clear();
            // Clearing sets both positions to zero, so the puts below pack live quads from the
            // start.
            numActiveParticles = 0;

            for (Particle p : particles) {
                // True means the particle went past its lifetime or was already retired, with an
                // age below zero.
                if (updateParticle(p, delta)) {

                    if (continuouslyRunParticleSystem) {
                        reset(p);
                    } else {
                        // Age -1 marks the slot as retired; updateParticle returns true for it on
                        // every frame, so it is not drawn while continuouslyRunParticleSystem
                        // stays false.
                        p.setAge(-1);
                        continue;
                    }
                }

                numActiveParticles++;

                // One shared quad is reconfigured for each particle, and its computed coordinates
                // are copied into the buffers.
                quad.setTranslation(p.getPositionX(), p.getPositionY()).setScale(p.getScale()).setRotation(p.getRotation());

                // atlas column follows the particle's relative age
                final int col = (int) Math.floor((p.getAge() / p.getMaxAge()) * textureAtlas.getCols());

                vertexCoordBuffer.put(quad.calculateVertexCoordinates());
                // Example: age 0.5, maxAge 2 and 4 atlas columns give floor(0.25 * 4) = 1, so the
                // sprite frame advances as the particle ages.
                textureCoordBuffer.put(quad.calculateTextureCoordinates(p.getType(), col));


            }
        }
    }

    protected boolean updateParticle(Particle p, float delta) {
        // A retired particle is reported as expired without being moved.
        if (p.age < 0) {
            return true;
        }

        p.age += delta;
        // Velocity is updated before position, so the new velocity already moves the particle this
        // step. Example: acceleration 10, velocity 0 and delta 0.02 give velocity 0.2 and a
        // position change of 0.004.
        p.velocity.x += p.acceleration.x * delta;
        p.velocity.y += p.acceleration.y * delta;
        p.position.x += p.velocity.x * delta;
        p.position.y += p.velocity.y * delta;
        p.rotation += p.rotationSpeed * delta;
        // The test is strictly greater than, so a particle whose age equals maxAge is still drawn
        // that frame.
        return p.age > p.maxAge;
    }

}

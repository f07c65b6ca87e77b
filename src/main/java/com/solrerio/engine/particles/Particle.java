/*
 * Holds one particle's mutable state; each setter returns this, so a particle can be configured in
 * one chained call. Velocity, acceleration and rotation speed have setters but no getters, so code
 * in this package reads those package-private fields directly.
 */
package com.solrerio.engine.particles;

import android.graphics.PointF;

/**
 * One particle of a ParticleSystem, in world units and seconds. A negative age parks it.
 */
public class Particle {

    float age;
    float maxAge;
    float rotation;
    float rotationSpeed;
    /**
     * Scale starts at 1 so a particle that is never given a scale keeps a factor of 1 rather than
     * 0.
     */
    float scale = 1.0f;
    int type;
    /**
     * The three vectors are final and changed in place by the setters, so the PointF objects are
     * never replaced and any reference to them stays valid.
     */
    final PointF position = new PointF();
    final PointF velocity = new PointF();
    final PointF acceleration = new PointF();

    public float getAge() {
        return age;
    }

    public float getMaxAge() {
        return maxAge;
    }

    public float getPositionX() {
        return position.x;
    }

    public float getPositionY() {
        return position.y;
    }

    public float getRotation() {
        return rotation;
    }

    public float getScale() {
        return scale;
    }

    public int getType() {
        return type;
    }

    public Particle setAge(float age) {
        this.age = age;
        return this;
    }

    public Particle setMaxAge(float maxAge) {
        this.maxAge = maxAge;
        return this;
    }

    public Particle setPositionX(float x) {
        position.x = x;
        return this;
    }

    public Particle setPositionY(float y) {
        position.y = y;
        return this;
    }

    public Particle setType(int type) {
        this.type = type;
        return this;
    }

    public Particle setVelocityX(float x) {
        velocity.x = x;
        return this;
    }

    public Particle setVelocityY(float y) {
        velocity.y = y;
        return this;
    }

    public Particle setAccelerationX(float x) {
        acceleration.x = x;
        return this;
    }

    public Particle setAccelerationY(float y) {
        acceleration.y = y;
        return this;
    }

    public Particle setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public Particle setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
        return this;
    }

    public Particle setScale(float scale) {
        this.scale = scale;
        return this;
    }
}

/*
 * Turns the device's gravity sensor readings into roll and pitch angles in degrees. After
 * initialize registers this listener, onSensorChanged keeps overwriting one shared gravity vector,
 * and update converts whatever vector is current into clamped angles that the getters return.
 * Callers must call update to refresh the angles, because the sensor callback alone never changes
 * them.
 */
package com.solrerio.wearables.ax.faces.logo1;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Vec3f;

public class AXLogo1GravityHandler implements SensorEventListener {

    private static final String TAG = "AXLogo1GravityHandler";

    private SensorManager sensorManager;

    private Sensor gravitySensor;

    private Vec3f gravityVec;

    private float rollDegrees;

    private float pitchDegrees;

    private final boolean allowGravitySensorToBeUsed;

    public float getPitchDegrees() {
        return pitchDegrees;
    }

    public float getRollDegrees() {
        return rollDegrees;
    }

    public AXLogo1GravityHandler() {
        ///Default gravity along Z gives pitch and roll of zero
        gravityVec = new Vec3f(0.0f, 0.0f, 1.0f);
        rollDegrees = 0;
        pitchDegrees = 0;

        allowGravitySensorToBeUsed = true;
    }

    public void initialize(Context a_context) {
        // Acquire a reference to the system Sensor Manager
        sensorManager = (SensorManager)a_context.getSystemService(
            Context.SENSOR_SERVICE);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Without a gravity sensor nothing is registered and setEnabledSensors does nothing, so
        // update keeps reporting zero angles from the default vector.
        if (gravitySensor == null) {
            Log.e(TAG, "Failed to get gravity sensor!");
            return;
        }
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            //Store the latest gravity vector from the sensor
            gravityVec.set(event.values[0], event.values[1], event.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Registers or unregisters the listener so readings can be paused; before initialize,
     * gravitySensor is null and this is a no-op.
     */
    public void setEnabledSensors(boolean enable) {

        if (enable) {
            if (gravitySensor != null)
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
        } else {
            if (gravitySensor != null)
                sensorManager.unregisterListener(this, gravitySensor);
        }
    }

    public void update() {
        gravityVec.normalize();

        //Calculate roll and pitch from gravity vector
        rollDegrees = (float)Math.toDegrees(Math.atan2(gravityVec.x, gravityVec.z));

        // Pitch compares y with the vector's length in the x-z plane; for example gravity (1, 0,
        // 1) normalizes to give roll atan2(0.707, 0.707) = 45 and pitch 0.
        pitchDegrees = (float)Math.toDegrees(Math.atan2(gravityVec.y, Math.sqrt(gravityVec.x*gravityVec.x + gravityVec.z*gravityVec.z)));

        //Clamp roll and pitch to +-80 degrees
        rollDegrees = MathUtilities.clamp(rollDegrees, -80, 80);
        // Gravity (0, 1, 0) gives pitch 90, which is clamped to 80.
        pitchDegrees = MathUtilities.clamp(pitchDegrees, -80, 80);
    }

}

package com.solrerio.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.util.Log;

import com.solrerio.engine.MathUtilities;
import com.solrerio.engine.Vec3f;

/**
 * To get gravity sensor data.
 */
public class GravityDataHandler implements
        SensorEventListener {
    private static final String TAG = "GravityDataHandler";

    // Like accelerometer, but does not vary if the phone is being accelerated.
    private final boolean allowGravitySensorToBeUsed;
    /**
     * Starts pointing along +z, which gives zero roll and zero pitch until the first sensor event
     * arrives.
     */
    private Vec3f gravityVec = new Vec3f(0, 0, 1);

    // Sensors
    private SensorManager sensorManager;
    private Sensor gravitySensor;

    // View matrix
    private float[] viewMatrixForHandEnvMap;
    private double rollDegrees = 0;
    private double pitchDegrees = 0;
    private double previousRoll = 0;
    private double previousPitch = 0;

    //-----------------------------------------------------------------------------------------------
    public GravityDataHandler() {
        // Set default values
        allowGravitySensorToBeUsed = true;

        // View matrix for the hand.
        viewMatrixForHandEnvMap = new float[] {1f, 0f, 0f, 0f,
                0f, 1f, 0f, 0f,
                0f, 0f, 1f, 0f,
                0f, 0f, 0f, 1f};
    }

    //-----------------------------------------------------------------------------------------------
    //Getters and Setters
    public Vec3f getGravityVec() { return gravityVec; }
    /**
     * Returns the live array, not a copy.
     */
    public float[] getInternalViewMatrix() { return viewMatrixForHandEnvMap; }

    public double getPitchDegrees() {
        return pitchDegrees;
    }

    public double getRollDegrees() {
        return rollDegrees;
    }

    /**
     * Initialize the sensors.
     * @param context
     */
    public void initialize(Context context){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // May be null on devices without a gravity sensor; every later register or unregister call
        // checks for that.
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);

        if (gravitySensor == null) {
            Log.e(TAG, "Failed to get gravity sensor!");
            return;
        }

        // Register self as sensor event listener.
        sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
    }

    //-----------------------------------------------------------------------------------------------
    //Sensor Event Listener
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            // Using low pass filter to make the sensor data less jagged.
            final float lowPassFilterAlpha = 0.3f;
            // Exponential low-pass filter: each step keeps 70% of the previous value and takes 30%
            // of the new reading, so a step change from 0 to 1 reaches about 0.51 after two events
            // and 0.76 after four.
            gravityVec.x = gravityVec.x * (1f - lowPassFilterAlpha) + sensorEvent.values[0] * lowPassFilterAlpha;
            gravityVec.y = gravityVec.y * (1f - lowPassFilterAlpha) + sensorEvent.values[1] * lowPassFilterAlpha;
            gravityVec.z = gravityVec.z * (1f - lowPassFilterAlpha) + sensorEvent.values[2] * lowPassFilterAlpha;

            // Normalizing keeps the vector unit length, so the angles below depend only on
            // direction and not on the sensor's magnitude in m/s^2.
            gravityVec.normalize();

            // 57.2957795.... rad to deg
            // Used this to translate gravity vec to pitch and roll.
            rollDegrees = 180.0/Math.PI * Math.atan2(gravityVec.x, gravityVec.z);
            // Pitch uses the horizontal length of x and z as the second atan2 argument, so it
            // stays within -90 to 90 degrees whatever the roll is.
            pitchDegrees = 180.0/Math.PI * Math.atan2(gravityVec.y, Math.sqrt(gravityVec.x * gravityVec.x + gravityVec.z * gravityVec.z));

            // Both angles are capped at ±80 degrees, well short of ±90 where the roll angle
            // becomes unstable.
            rollDegrees = MathUtilities.clamp(rollDegrees, -80, 80);
            pitchDegrees = MathUtilities.clamp(pitchDegrees, -80, 80);

            // The previous values are written here and not read anywhere in this class.
            previousRoll = rollDegrees;
            previousPitch = pitchDegrees;
        }
    }

    //-----------------------------------------------------------------------------------------------
    //Methods
    public void setEnabledSensors(boolean enableThemBoo) {
        // Registering twice with the same listener and sensor is allowed; re-enabling while
        // already enabled does not add a second stream of events.
        if(enableThemBoo) {
            if(gravitySensor != null) {
                sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_UI);
            }
        } else {
            if(gravitySensor != null)
                sensorManager.unregisterListener(this, gravitySensor);
        }
    }

    /**
     * Translates gravity sensor into how the objects in editor move.
     * @param viewMatrix
     */
    public void updateInternalViewMatrix(float[] viewMatrix) {
        // Limit the pitch range.
        pitchDegrees = MathUtilities.clamp(pitchDegrees, -10, 60);

        // Update the view matrix
        final float pitchDeg = 0f + (float)pitchDegrees;
        final float rollDeg = (float)rollDegrees;

        // Overwrites the whole 4x4 matrix from the caller's matrix, so the rotations below never
        // accumulate across frames. The caller's array must have at least 16 elements.
        System.arraycopy(viewMatrix, 0, viewMatrixForHandEnvMap, 0, 16);
        // Pitch about X is applied first and roll about Y second; Matrix.rotateM post-multiplies,
        // so swapping the two calls changes the result.
        Matrix.rotateM(viewMatrixForHandEnvMap, 0, pitchDeg, 1f, 0f, 0f);
        Matrix.rotateM(viewMatrixForHandEnvMap, 0, rollDeg, 0f, 1f, 0f);
    }
}

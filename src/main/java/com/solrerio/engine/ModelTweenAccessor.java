package com.solrerio.engine;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Converts tween engine parameters into manipulations of Model fields.
 * <p>
 * The tween type selects which position, rotation or scale axes are
 * read and written.
 *
 */
public class ModelTweenAccessor implements TweenAccessor<Model> {

	/*****************************************************************************************
	 * Values. 
	 *****************************************************************************************/
	
	/** Position X axis. */
	public static final int POSITION_X = 1;
			
	/** Position Y axis. */
	public static final int POSITION_Y = 2;
		
	/** Position Z axis. */
	public static final int POSITION_Z = 3;
	
	/** Position on X, Y axes. */
	public static final int POSITION_XY = 4;
	
	/** Position on X, Y, Z axes. */
	public static final int POSITION_XYZ = 5;
	
	/** Rotate around X axis. */
	public static final int ROTATION_X = 6;
			
	/** Rotate around Y axis. */
	public static final int ROTATION_Y = 7;
		
	/** Rotate around Z axis. */
	public static final int ROTATION_Z = 8;
			
	/** Scale in X direction. */
	public static final int SCALE_X = 9;
			
	/** Scale in Y direction. */
	public static final int SCALE_Y = 10;
		
	/** Scale in Z direction. */
	public static final int SCALE_Z = 11;
			
	/** Scale in X, Y, Z directions. */
	public static final int SCALE_XYZ = 12;
	
	/** Uniform scale in X,Y,Z */
	public static final int SCALE_UNIFORM = 13;
	
	
	/*****************************************************************************************
	 * ModelTweenAccessor methods
	 *****************************************************************************************/

	@Override
	public int getValues(Model target, int tweenType, float[] returnValues) {
		// Each case writes its values in the order setValues reads them and returns how many it
		// wrote. The returned count must match the slots setValues uses for the same type.
		switch (tweenType) {
		case POSITION_X: returnValues[0] = target.getPositionX(); return 1;
		case POSITION_Y: returnValues[0] = target.getPositionY(); return 1;
		case POSITION_Z: returnValues[0] = target.getPositionZ(); return 1;
		case POSITION_XY: {
			returnValues[0] = target.getPositionX();
			returnValues[1] = target.getPositionY();
			return 2;
		}
		case POSITION_XYZ: {
			returnValues[0] = target.getPositionX();
			returnValues[1] = target.getPositionY();
			returnValues[2] = target.getPositionZ();
			return 3;
		}
		case ROTATION_X: returnValues[0] = target.getRotationX(); return 1;
		case ROTATION_Y: returnValues[0] = target.getRotationY(); return 1;
		case ROTATION_Z: returnValues[0] = target.getRotationZ(); return 1;
		case SCALE_X: returnValues[0] = target.getScaleX(); return 1;
		case SCALE_Y: returnValues[0] = target.getScaleY(); return 1;
		case SCALE_Z: returnValues[0] = target.getScaleZ(); return 1;
		case SCALE_XYZ: {
			returnValues[0] = target.getScaleX();
			returnValues[1] = target.getScaleY();
			returnValues[2] = target.getScaleZ();
			return 3;
		}
		// Only X is read, so a uniform tween starts from the X scale even when Y and Z differ.
		case SCALE_UNIFORM: {
			returnValues[0] = target.getScaleX();
			return 1;
		}
		// Unknown tween types report -1 and write nothing.
		default: return -1;
		}
	}

	@Override
	public void setValues(Model target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case POSITION_X: target.setPositionX(newValues[0]); break;
		case POSITION_Y: target.setPositionY(newValues[0]); break;
		case POSITION_Z: target.setPositionZ(newValues[0]); break;
		case POSITION_XY: {
			target.setPositionX(newValues[0]);
			target.setPositionY(newValues[1]);
			break;
		}
		case POSITION_XYZ: {
			target.setPositionX(newValues[0]);
			target.setPositionY(newValues[1]);
			target.setPositionZ(newValues[2]);
			break;
		}
		case ROTATION_X: target.setRotationX(newValues[0]); break;
		case ROTATION_Y: target.setRotationY(newValues[0]); break;
		case ROTATION_Z: target.setRotationZ(newValues[0]); break;
		case SCALE_X: target.setScaleX(newValues[0]); break;
		case SCALE_Y: target.setScaleY(newValues[0]); break;
		case SCALE_Z: target.setScaleZ(newValues[0]); break;
		case SCALE_XYZ: {
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[1]);
			target.setScaleZ(newValues[2]);
			break;
		}
		// One value is written to all three axes. There is no break here, so control falls into
		// default, which simply returns.
		case SCALE_UNIFORM: {
			target.setScaleX(newValues[0]);
			target.setScaleY(newValues[0]);
			target.setScaleZ(newValues[0]);
		}
		// Unknown tween types leave the model unchanged.
		default: return;
		}
	}

}

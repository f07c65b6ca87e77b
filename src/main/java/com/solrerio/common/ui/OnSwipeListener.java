/*
 * Turns a fling into one of four directions: onFling passes the start and end points to getAngle,
 * which gives an angle in degrees, and Direction.get maps that angle to up, down, left or right
 * for onSwipe.
 */
package com.solrerio.common.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {
	public enum Direction {
		up,
		down,
		left,
		right;

		/**
		 * Each direction covers a 90-degree sector centred on its axis, so any angle from 135 up
		 * to 225 falls through to left.
		 */
		public static Direction get(double angle) {
			if (inRange(angle, 45, 135)) {
				return Direction.up;
			} else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
				return Direction.right;
			} else if (inRange(angle, 225, 315)) {
				return Direction.down;
			} else {
				return Direction.left;
			}
		}

		private static boolean inRange(double angle, float init, float end) {
			return (angle >= init) && (angle < end);
		}
	}

	public double getAngle(float x1, float y1, float x2, float y2) {
		// Screen y grows downward, so y1 - y2 makes upward positive. The shift and modulo map
		// atan2's range onto [0, 360), so a straight-up swipe gives 90.
		double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
		return (rad * 180 / Math.PI + 180) % 360;
	}

	public Direction getDirection(float x1, float y1, float x2, float y2) {
		double angle = getAngle(x1, y1, x2, y2);
		return Direction.get(angle);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true claims the gesture, so the detector keeps reporting it through to
		// onFling.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
		return onSwipe(getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
	}

	/**
	 * Subclasses override this to act on a direction; this default reports the fling as unhandled.
	 */
	public boolean onSwipe(Direction direction) {
		return false;
	}
}

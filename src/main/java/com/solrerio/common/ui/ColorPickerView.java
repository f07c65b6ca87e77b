package com.solrerio.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solrerio.common.R;
import com.solrerio.engine.MathUtilities;

/**
 * Circular color picker with two arcs around a shared center: the upper arc picks hue, the lower
 * one lightness from black through the hue to white. Both selections are stored as angles between
 * START_ANGLE and END_ANGLE.
 */
public class ColorPickerView extends View {
	// The color wheel will consist of two arcs of a circle which encompass a certain angle.
	private static final float START_ANGLE = 0.27401668F; // start angle in radians
	private static final float END_ANGLE = 2.8675761F; // end angle in radians
	// Defines the position of the colors on the Hue axis
	private static final int HUE_COLORS[] = {
		Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED
	};
	// Defines the location of each color on the Hue part of the wheel
	private static final float HUE_POSITIONS[] = {
		0.5436111F, 0.6124074F, 0.6812037F, 0.75F, 0.8187963F, 0.8875926F, 0.9563889F
	};
	// This is the fraction of the wheel that is used by the hue slider
	private static final float HUE_SIZE = 0.41277778F;
	// This is the space between two neighbouring colors on the hue arc
	private static final float HUE_SPACE = 0.0687963f;
	private static final float HUE_START = 0.5436111F;
	// Defines the location of each intensity color on the bottom arc
	// of the color wheel
	private static final float LIGHT_POSITIONS[] = {
		0.04361111F, 0.25F, 0.4563889F
	};
	private Paint mBackgroundPaint;
	private Paint mHuePaint;
	private Paint mLightArcPaint;
	private Paint mIndicatorPaint;
	private RectF mRect = new RectF(); // the bounding box of our wheel
	/**
	 * The translate offset that moves the origin to the center of the wheel
	 */
	private int mTranslationOffset;
	/**
	 * Radius for the full circle that encompasses the hue and intensity arcs on the wheel
	 */
	private float mHueRadius;
	private float mStrokePx;
	private float mHueAngleRad = (float) Math.PI / 2;
	private int[] mLightColors = new int[3];
	private float mLightAngleRad = (float) Math.PI;
	// Two touch event state variables -- one for top hue arc, and one for lower intensity arch
	private boolean mIsInHueArc;
	private boolean mIsInLightArc;
	private int mPickedColor;
	private float[] mHsl = new float[3];
	private float[] mHsv = new float[3];
	private ColorPickerListener mListener;
	private int mSpacerPx;
	private int mOldColor;
	private int mIndicatorStrokePx;

	public ColorPickerView(Context context) {
		super(context);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	/**
	 * Flips the RGB bits and forces alpha to 0xff, so the result is always opaque.
	 */
	private static int invertColor(int color) {
		return 0xffffffff & (~color | 0xff000000);
	}

	private int average(int a, int b, float factor) {
		return a + Math.round(factor * (b - a));
	}

	/**
	 * Extracts a color at a given position of a color gradient.
	 * 
	 * @param offset a value in [0..1]
	 */
	private int getColorOnGradient(float offset, int[] gradient) {
		if (offset <= 0) {
			return gradient[0];
		} else if (offset >= 1) {
			return gradient[gradient.length - 1];
		}

		// For a 7-color gradient, offset 0.5 scales to 3.0, giving index 3 and a remainder of 0;
		// values of 1 or more are handled above, so index + 1 never runs past the end.
		offset *= gradient.length - 1;
		int index = (int) offset;
		offset -= index;
		int a = gradient[index];
		int b = gradient[index + 1];

		return Color.rgb(
				average(Color.red(a), Color.red(b), offset),
				average(Color.green(a), Color.green(b), offset),
				average(Color.blue(a), Color.blue(b), offset));
	}

	/**
	 * Assumes the input is not pure black: with lightness 0, l + h is 0 and saturation becomes 0/0
	 * (NaN).
	 */
	private static void hslToHsv(float[] hsl, float[] hsv) {
		hsv[0] = hsl[0];
		float l = hsl[2] * 2;
		float h = hsl[1] * (l <= 1 ? l : (2 - l));
		hsv[1] = (2 * h) / (l + h);
		hsv[2] = (l + h) / 2;
	}

	private static void hsvToHsl(float[] hsv, float[] hsl) {
		hsl[0] = hsv[0];
		float l = (2 - hsv[1]) * hsv[2];
		float s = hsv[1] * hsv[2];
		// Saturation is forced to 0 when l is 0 (black) to avoid dividing by zero.
		hsl[1] = (l != 0) ? (l <= 1 ? s / l : s / (2 - l)) : 0;
		hsl[2] = l / 2;
	}

	private void init() {
		mStrokePx = getResources().getDimensionPixelSize(R.dimen.colorpicker_stroke_width);
		mSpacerPx = getResources().getDimensionPixelSize(R.dimen.colorpicker_spacer);
		mIndicatorStrokePx = getResources().getDimensionPixelSize(R.dimen.colorpicker_indicator_stroke_width);
		mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBackgroundPaint.setStyle(Paint.Style.STROKE);
		mBackgroundPaint.setColor(Color.BLACK);
		mBackgroundPaint.setStrokeWidth(mStrokePx);

		mHuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		SweepGradient gradient = new SweepGradient(0, 0, HUE_COLORS, HUE_POSITIONS);
		mHuePaint.setShader(gradient);
		mHuePaint.setStyle(Paint.Style.STROKE);
		mHuePaint.setStrokeWidth(mStrokePx);

		mLightArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLightArcPaint.setStyle(Paint.Style.STROKE);
		mLightArcPaint.setStrokeWidth(mStrokePx);
		mLightColors[0] = Color.BLACK;
		mLightColors[2] = Color.WHITE;

		mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mIndicatorPaint.setStyle(Paint.Style.STROKE);

		setOldColor(Color.BLACK);
	}

	public int getPickedColor() {
		return mPickedColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.translate(mTranslationOffset, mTranslationOffset);

		// Draw hue arc
		canvas.drawArc(mRect, 0, 360, false, mBackgroundPaint);
		// The hue angle maps to 0..1 across the arc. The gradient lookup uses 1 - factor because
		// the displayed sweep runs opposite to the touch angle.
		float hueFactor = MathUtilities.scaleValueToOtherRange(mHueAngleRad, START_ANGLE, END_ANGLE, 0, 1);
		int hueColor = getColorOnGradient(1 - hueFactor, HUE_COLORS);
		canvas.drawArc(mRect, HUE_START * 360, HUE_SIZE * 360, false, mHuePaint);

		// Draw intensity arc
		// The intensity arc colors need to be updated according to the respective
		// hue value
		mLightColors[1] = hueColor;
		// Recreated on every draw because its middle stop is the current hue.
		SweepGradient gradient = new SweepGradient(0, 0, mLightColors, LIGHT_POSITIONS);
		mLightArcPaint.setShader(gradient);
		// Shifting the start by half a turn (180 degrees) draws the lightness arc as a mirror of
		// the hue arc on the opposite side.
		canvas.drawArc(mRect, (HUE_START - .5f) * 360, HUE_SIZE * 360, false, mLightArcPaint);

		float lightFactor = MathUtilities.scaleValueToOtherRange(mLightAngleRad, START_ANGLE, END_ANGLE, 0, 1);
		mHsl[0] = hueFactor * 360;
		mHsl[1] = 1;
		mHsl[2] = lightFactor;
		hslToHsv(mHsl, mHsv);
		// The picked color is derived here during drawing, so the listener fires on each redraw,
		// not only when the user changes the selection.
		mPickedColor = Color.HSVToColor(mHsv);
		if (mListener != null) {
			mListener.onColorChanged(mPickedColor);
		}

		// Draw hue indicator
		mIndicatorPaint.setStrokeWidth(mIndicatorStrokePx);
		int indicatorColor = Color.rgb(255 - Color.red(hueColor), 255 - Color.green(hueColor), 255 - Color.blue(hueColor));
		mIndicatorPaint.setColor(indicatorColor);
		// The angle is negated because the hue arc lies where y < 0 in screen coordinates. The
		// radius is measured to the middle of the stroke.
		double hueX = Math.cos(-mHueAngleRad) * (mTranslationOffset - mStrokePx / 2);
		double hueY = Math.sin(-mHueAngleRad) * (mTranslationOffset - mStrokePx / 2);
		canvas.drawCircle((int) hueX, (int) hueY, mStrokePx / 3, mIndicatorPaint);

		// Draw intensity indicator

		// Each intensity selection point on the wheel (light/med/dark) will update respectively
		// to the hue, and the indicator will be the complementary color of this.
		int lightColor = getColorOnGradient(1 - lightFactor, mLightColors);
		float[] tempHsv = new float[3];
		Color.colorToHSV(lightColor, tempHsv);
		tempHsv[0] = (mHsl[0] + 180) % 360;
		// Black has an undefined hue and saturation, so saturation is forced to 1 so the
		// complementary indicator still shows color.
		if (tempHsv[2] == 0) {
			tempHsv[1] = 1;
		}

		tempHsv[2] = 1;
		indicatorColor = Color.HSVToColor(tempHsv);
		mIndicatorPaint.setColor(indicatorColor);
		double lightX = Math.cos(mLightAngleRad) * (mTranslationOffset - mStrokePx / 2);
		double lightY = Math.sin(mLightAngleRad) * (mTranslationOffset - mStrokePx / 2);
		canvas.drawCircle((int) lightX, (int) lightY, mStrokePx / 3, mIndicatorPaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The color picker is a square, but the size is defined by the smaller dimension
		// so a screen in landscape or portrait will render the same.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int dim = Math.min(width, height);
		setMeasuredDimension(dim, dim);
		mTranslationOffset = dim / 2;
		// The stroke is centered on the radius, so half the stroke width is subtracted on each
		// side to keep the ring inside the square.
		mHueRadius = (dim - mStrokePx) / 2;
		mRect.set(-mHueRadius, -mHueRadius, mHueRadius, mHueRadius);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stops parents such as scroll containers from taking the gesture. The request is
		// withdrawn below when the touch is not used.
		getParent().requestDisallowInterceptTouchEvent(true);
		float x = event.getX() - mTranslationOffset;
		float y = event.getY() - mTranslationOffset;

		// Get the angle from the difference between the touch x,y and the " center point"
		// NOTE: we don't want to constrain x,y to actually be at the radius, that would make
		// movements to the specified extremes at START_ANGLE and END_ANGLE not be reached
		// because they are curved and depending on the quadrant, would be offset
		// from the extremes.  So we allow everything but use angle to cap off the ends to
		// be at the extreme limit.
		float radians = Math.abs((float) Math.atan2(y, x));
		double distance = Math.sqrt(x * x + y * y);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only touches on or beyond the inner edge of the ring, and within the angular
				// span of the arcs, start a drag.
				if (distance >= mHueRadius - mStrokePx / 2
						&& radians >= START_ANGLE
						&& radians <= END_ANGLE) {
					if (y >= 0) {
						mIsInLightArc = true;
						mLightAngleRad = radians;
						invalidate();
						return true;
					} else {
						mIsInHueArc = true;
						mHueAngleRad = radians;
						invalidate();
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				mIsInHueArc = false;
				mIsInLightArc = false;
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mIsInHueArc) {
					// Once a drag has started, the angle is clamped rather than rejected, so
					// overshooting an end pins the selection to that end.
					mHueAngleRad = MathUtilities.clamp(radians, START_ANGLE, END_ANGLE);
					invalidate();
					return true;
				} else if (mIsInLightArc) {
					mLightAngleRad = MathUtilities.clamp(radians, START_ANGLE, END_ANGLE);
					invalidate();
					return true;
				}
				break;
			default:
				// Any other action is consumed while keeping the disallow-intercept request in
				// place.
				return true;
		}
		getParent().requestDisallowInterceptTouchEvent(false);
		return false;
	}

	public void setListener(ColorPickerListener listener) {
		mListener = listener;
	}

	public void setOldColor(int oldColor) {
		// Alpha is forced to opaque. The hue (0..360) and lightness (0..1) are then mapped
		// linearly onto the angle span.
		mOldColor = oldColor | 0xff000000;
		float hsv[] = new float[3];
		float hsl[] = new float[3];
		Color.colorToHSV(mOldColor, hsv);
		hsvToHsl(hsv, hsl);
		mHueAngleRad = MathUtilities.scaleValueToOtherRange(hsl[0], 0, 360, START_ANGLE, END_ANGLE);
		mLightAngleRad = MathUtilities.scaleValueToOtherRange(hsl[2], 0, 1, START_ANGLE, END_ANGLE);
		invalidate();
	}

	public interface ColorPickerListener {
		public void onColorChanged(int color);
	}
}

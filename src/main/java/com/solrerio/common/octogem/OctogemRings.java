/*
 * Renders the heart points and move minutes rings into a screen-sized bitmap with Android Canvas
 * and hands it to the engine as the texture of a unit quad model. Progress values and goals are
 * static and shared by every instance; colors, paints and geometry are per instance and fixed in
 * the constructor from the screen size. Setters and ambient changes only set isDirty, and getModel
 * redraws and re-uploads lazily. Below its goal a ring is a dashed track plus a solid arc from the
 * top; at or past the goal it becomes an octagon, with a chevron marker at the current position.
 */
package com.solrerio.common.octogem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.util.Log;

import com.solrerio.engine.GLSystemProperties;
import com.solrerio.engine.Model;
import com.solrerio.engine.ModelLoader;
import com.solrerio.engine.TextureLoader;

/**
 * Draws the heart points and move minutes rings of the Octogem watch face
 */
public class OctogemRings {
	public static final int DEFAULT_MOVE_COLOR = 0xFF4285F4;
	public static final int DEFAULT_HEART_COLOR = 0xFF00DCB0;
	private static final String TAG = "OctogemRings";
	private static float heartPoints;
	/**
	 * Default goals of 10 heart points and 60 move minutes apply until a setter replaces them; the
	 * setters reject zero and negative goals, which keeps the divisions in the angle and dash math
	 * finite.
	 */
	private static float heartPointsGoal = 10;
	private static float moveMinutes;
	private static float moveMinutesGoal = 60;
	// for polygonal rings
	private float[] point = new float [2];
	private float[] tan = new float [2];
	/**
	 * Allocated once by getDecomposableIcon and reused on later calls.
	 */
	private Bitmap decomposableBitmap;
	/**
	 * True only while getDecomposableIcon draws; it gives markers the outlined, ring-colored form
	 * that ambient mode uses.
	 */
	private boolean isDecomposable = false;
	// models
	private Model ringsModel;
	// colors
	private int moveColor;
	private int heartColor;
	private int backgroundColor;
	// paints
	private Paint backgroundPaint;
	private Paint metricIncompletePaint;
	private Paint movePaint;
	private Paint heartPaint;
	private Paint markerPaint;
	// style
	private PathEffect solidPath;
	private CornerPathEffect cornerPath;
	// coordinates
	private final int movePadding;
	private final int heartPadding;
	// dimensions
	private final int activeStrokeWidth;
	private final int incompleteStrokeWidth;
	private final int ambientStrokeWidth;
	private final int endMarkerRadius;
	private final int chevronHeight;
	private final int chevronStrokeWidth;
	// dirty flag
	private boolean isDirty = true;
	private boolean isInAmbientMode = false;
	// center point
	private float centerX;
	private float centerY;
	// rings
	private Path heartPolygonPath;
	private PathMeasure heartPolygonMeasure;
	private float heartRadius;
	private float heartCircumference;
	private float heartDashLength;
	private float heartDashInterval;
	private DashPathEffect heartDashedPath;
	private Path movePolygonPath;
	private PathMeasure movePolygonMeasure;
	private float moveRadius;
	private float moveCircumference;
	private float moveDashLength;
	private float moveDashInterval;
	private DashPathEffect moveDashedPath;
	private Path chevronPath;

	public OctogemRings() {
		// Defaults: active stroke 8, incomplete stroke 4, ambient stroke 2, end marker radius 8,
		// heart padding 16, move padding 48, chevron height 10, chevron stroke 2.
		this(8, 4, 2, 8, 10 + 6, 24 + 24, 10, 2);
	}

	public OctogemRings(final int activeStrokeWidth, final int incompleteStrokeWidth,
						final int ambientStrokeWidth, final int endMarkerRadius,
						final int heartPadding, final int movePadding,
						final int chevronHeight, final int chevronStrokeWidth) {
		// save values
		this.activeStrokeWidth = activeStrokeWidth;
		this.incompleteStrokeWidth = incompleteStrokeWidth;
		this.ambientStrokeWidth = ambientStrokeWidth;
		this.endMarkerRadius = endMarkerRadius;
		this.heartPadding = heartPadding;
		this.movePadding = movePadding;
		this.chevronHeight = chevronHeight;
		this.chevronStrokeWidth = chevronStrokeWidth;

		// create a unified models for the rings
		ringsModel = ModelLoader.createUnitQuadModel();

		// Default colors
		moveColor = DEFAULT_MOVE_COLOR;
		heartColor = DEFAULT_HEART_COLOR;
		backgroundColor = 0xFF000000;

		// GLSystemProperties must already know the screen size, because the center and radii are
		// computed from it here and never recomputed.
		float screenWidthPx = GLSystemProperties.getScreenWidthPx();
		float screenHeightPx = GLSystemProperties.getScreenHeightPx();

		// paints
		// background
		backgroundPaint = new Paint();
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setColor(backgroundColor);
		backgroundPaint.setAntiAlias(true);

		metricIncompletePaint = new Paint();
		metricIncompletePaint.setStyle(Paint.Style.STROKE);
		metricIncompletePaint.setStrokeWidth(incompleteStrokeWidth);
		metricIncompletePaint.setStrokeCap(Paint.Cap.ROUND);
		metricIncompletePaint.setAntiAlias(true);

		// move
		movePaint = new Paint();
		movePaint.setColor(moveColor);
		movePaint.setStyle(Paint.Style.STROKE);
		movePaint.setStrokeWidth(activeStrokeWidth);
		movePaint.setStrokeCap(Paint.Cap.ROUND);
		movePaint.setAntiAlias(true);

		movePaint = new Paint();
		movePaint.setColor(moveColor);
		movePaint.setStyle(Paint.Style.STROKE);
		movePaint.setStrokeWidth(activeStrokeWidth);
		movePaint.setStrokeCap(Paint.Cap.ROUND);
		movePaint.setAntiAlias(true);

		// heart
		heartPaint = new Paint();
		heartPaint.setColor(heartColor);
		heartPaint.setStyle(Paint.Style.STROKE);
		heartPaint.setStrokeWidth(activeStrokeWidth);
		heartPaint.setStrokeCap(Paint.Cap.ROUND);
		heartPaint.setAntiAlias(true);

		// markers
		markerPaint = new Paint();
		markerPaint.setStrokeWidth(chevronStrokeWidth);
		markerPaint.setStyle(Paint.Style.STROKE);
		markerPaint.setStrokeCap(Paint.Cap.BUTT);
		markerPaint.setAntiAlias(true);

		// paths styles
		solidPath = new PathEffect();
		// Rounds the octagon's corners with a 10 px radius when a ring is complete.
		cornerPath = new CornerPathEffect(10);

		// ring geometry
		centerX = screenWidthPx / 2.0f;
		centerY = screenHeightPx / 2.0f;

		// The move radius comes from the width and the heart radius from the height; on a 400x400
		// screen with the defaults, moveRadius is 200 - 48 = 152 and heartRadius is 200 - 16 =
		// 184.
		moveRadius = centerX - movePadding;
		heartRadius = centerY - heartPadding;

		// Octagons are built around the origin, so this translation moves them to the screen
		// center before they are measured.
		Matrix matrix = new Matrix();
		matrix.setTranslate(centerX, centerY);

		// initializing heart stuff
		heartCircumference = 2 * (float) Math.PI * heartRadius;
		heartDashInterval = 10;
		// One dash plus one gap spans circumference/goal, so the track shows one segment per
		// point; with heartRadius 184, 2π·184 ≈ 1156.1, divided by 10 is about 115.6, minus the 10
		// px gap gives about 105.6 px dashes.
		heartDashLength = heartCircumference/heartPointsGoal - heartDashInterval;
		heartDashedPath = new DashPathEffect(new float[]{heartDashLength, heartDashInterval}, 0);

		// initializing move stuff
		moveCircumference = 2 * (float) Math.PI * moveRadius;
		moveDashInterval = 7;
		// Same scheme per minute: with moveRadius 152 the circumference is about 955.0, divided by
		// 60 is about 15.9, minus the 7 px gap gives about 8.9 px dashes.
		moveDashLength = moveCircumference/moveMinutesGoal - moveDashInterval;
		moveDashedPath = new DashPathEffect(new float[]{moveDashLength, moveDashInterval}, 0);

		chevronPath = chevronPath(chevronHeight);

		heartPolygonPath = octagonPath(heartRadius);
		heartPolygonPath.transform(matrix);
		// forceClosed is true so the measured length includes the closing edge, letting a fraction
		// of getLength() cover the whole octagon.
		heartPolygonMeasure = new PathMeasure(heartPolygonPath, true);

		movePolygonPath = octagonPath(moveRadius);
		movePolygonPath.transform(matrix);
		movePolygonMeasure = new PathMeasure(movePolygonPath, true);

	}

	/**
	 * Builds an open V centred on the origin with its tip toward +x; for height 10 the vertices
	 * are (-2.5, -5), (2.5, 0) and (-2.5, 5), so rotating the canvas by a direction angle points
	 * the chevron that way.
	 */
	private Path chevronPath(float height) {
		Path chevron = new Path();
		chevron.moveTo(-height/4, -height/2);
		chevron.lineTo(height/4, 0);
		chevron.lineTo(-height/4, height/2);
		return chevron;
	}

	/**
	 * Draws the heart ring and its end marker, changing the state of heartPaint,
	 * metricIncompletePaint and markerPaint; heartPaint is left in STROKE style for the next call.
	 */
	private void drawHeartMins(final Canvas canvas, boolean isInAmbientMode, int heartColor, int heartIncompleteColor) {
		// Sweep in degrees from the top of the ring; 5 of 10 points gives 180, half a ring.
		float heartAngle = heartPoints / heartPointsGoal * 360f;
		heartPaint.setColor(heartColor);
		markerPaint.setColor((isInAmbientMode || isDecomposable) ? heartColor : Color.BLACK);
		if (heartPoints < heartPointsGoal) {
			heartPaint.setPathEffect(solidPath);
			metricIncompletePaint.setColor(heartIncompleteColor);
			metricIncompletePaint.setPathEffect(heartDashedPath);
			// The full 360-degree dashed track is drawn first and the solid progress arc on top of
			// it, both starting at -90 degrees, which is the top in Canvas coordinates.
			canvas.drawArc(
					centerX - heartRadius, centerY - heartRadius,
					centerX + heartRadius, centerY + heartRadius, -90f, 360, false, metricIncompletePaint);
			canvas.drawArc(
					centerX - heartRadius, centerY - heartRadius,
					centerX + heartRadius, centerY + heartRadius, -90f, heartAngle, false, heartPaint);
		} else {
			heartPaint.setPathEffect(cornerPath);
			canvas.drawPath(heartPolygonPath, heartPaint);
		}
		// FILL_AND_STROKE makes the end marker a filled disc; STROKE is restored at the end of the
		// method.
		heartPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		// Converts the sweep into the end point's angle from the +x axis; the max keeps it from
		// falling below -90 degrees, the start of the ring.
		float radians = (float) Math.toRadians(Math.max(heartAngle - 90, -90f));
		float t = 0;
		float doubleX = centerX;
		float doubleY = centerY;
		if (heartPoints < heartPointsGoal) {
			doubleX += (heartRadius) * Math.cos(radians);
			doubleY += (heartRadius) * Math.sin(radians);
		} else {
			// Maps the overshoot past the goal onto the octagon, whose path starts at its right
			// vertex, so adding 0.75 puts zero overshoot at the top vertex; 15 of 10 points gives
			// (0.5 + 0.75) % 1 = 0.25, the bottom vertex.
			t = ((heartPoints % heartPointsGoal)/heartPointsGoal + .75f)%1f;
			heartPolygonMeasure.getPosTan(t * heartPolygonMeasure.getLength(), point, tan);
			doubleX = point[0];
			doubleY = point[1];
			// The tangent direction replaces the sweep so the chevrons follow the octagon's edge.
			heartAngle = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
		}
		// In ambient or decomposable drawing, a background-colored disc of radius endMarkerRadius
		// + 2 first clears the ring under the marker, then a circle of radius endMarkerRadius + 2
		// + ambientStrokeWidth (12 with the defaults) is stroked; otherwise the marker is a filled
		// disc of radius endMarkerRadius.
		int rr = (isInAmbientMode || isDecomposable) ? endMarkerRadius + 2 + ambientStrokeWidth : endMarkerRadius;
		if (isInAmbientMode || isDecomposable) {
			heartPaint.setColor(backgroundColor);
			canvas.drawCircle(doubleX, doubleY, (float) endMarkerRadius + 2, heartPaint);
			heartPaint.setColor(heartColor);
			heartPaint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawCircle(doubleX, doubleY, rr, heartPaint);
		// save and restore keep the translate and rotate limited to the chevrons.
		canvas.save();
		canvas.translate(doubleX, doubleY);
		canvas.rotate(heartAngle);
		// two chevrons side by side for the heart marker
		canvas.translate(-4f, 0);
		canvas.drawPath(chevronPath, markerPaint);
		canvas.translate(7f, 0);
		canvas.drawPath(chevronPath, markerPaint);
		canvas.restore();
		heartPaint.setStyle(Paint.Style.STROKE);

	}

	/**
	 * Draws the move ring the same way as drawHeartMins, with its own paint, radius, dash effect
	 * and octagon, and one chevron as marker.
	 */
	private void drawMoveMins(final Canvas canvas, boolean isInAmbientMode, int moveColor, int moveIncompleteColor) {
		float moveAngle = moveMinutes / moveMinutesGoal * 360f;
		movePaint.setColor(moveColor);
		markerPaint.setColor((isInAmbientMode || isDecomposable) ? moveColor : Color.BLACK);
		if (moveMinutes < moveMinutesGoal) {
			movePaint.setPathEffect(solidPath);
			metricIncompletePaint.setColor(moveIncompleteColor);
			metricIncompletePaint.setPathEffect(moveDashedPath);
			canvas.drawArc(
					centerX - moveRadius, centerY - moveRadius,
					centerX + moveRadius, centerY + moveRadius, -90f, 360, false, metricIncompletePaint);
			canvas.drawArc(
					centerX - moveRadius, centerY - moveRadius,
					centerX + moveRadius, centerY + moveRadius, -90f, moveAngle, false, movePaint);
		} else {
			movePaint.setPathEffect(cornerPath);
			canvas.drawPath(movePolygonPath, movePaint);
		}
		movePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		float t = 0;
		float doubleX = 0;
		float doubleY = 0;
		if (moveMinutes < moveMinutesGoal) {
			// The end point sits at moveAngle - 90 degrees from +x; 30 of 60 minutes gives 180 -
			// 90 = 90 degrees, the bottom of the ring.
			doubleX = (float) (centerX + (moveRadius) * Math.cos(Math.toRadians(moveAngle - 90)));
			doubleY = (float) (centerY + (moveRadius) * Math.sin(Math.toRadians(moveAngle - 90)));
		} else {
			// Same mapping as on the heart octagon: exactly 60 of 60 minutes gives t = 0.75, the
			// top vertex.
			t = ((moveMinutes % moveMinutesGoal)/moveMinutesGoal + .75f)%1f;

			movePolygonMeasure.getPosTan(t * movePolygonMeasure.getLength(), point, tan);
			doubleX = point[0];
			doubleY = point[1];
			moveAngle = (float) Math.toDegrees(Math.atan2(tan[1], tan[0]));
		}
		int rr = (isInAmbientMode || isDecomposable) ? endMarkerRadius + 2 + ambientStrokeWidth : endMarkerRadius;
		if (isInAmbientMode || isDecomposable) {
			movePaint.setColor(backgroundColor);
			canvas.drawCircle(doubleX, doubleY, (float) endMarkerRadius + 2, movePaint);
			movePaint.setColor(moveColor);
			movePaint.setStyle(Paint.Style.STROKE);
		}
		canvas.drawCircle(doubleX, doubleY, rr, movePaint);
		canvas.save();
		canvas.translate(doubleX, doubleY);
		canvas.rotate(moveAngle);
		canvas.drawPath(chevronPath, markerPaint);
		canvas.restore();
		movePaint.setStyle(Paint.Style.STROKE);

	}

	/**
	 * Builds a regular octagon with a vertex every 45 degrees, starting at (radius, 0) and running
	 * by increasing angle, which is clockwise on screen because Canvas y grows downward.
	 */
	private Path octagonPath(float radius) {
		Path ring = new Path();
		ring.moveTo(radius, 0);
		for (int i = 1; i < 8 ; i ++) {
			ring.lineTo((float) (radius * Math.cos(i * (float) (2 * Math.PI / 8))), (float) (radius * Math.sin(i * (float) (2 * Math.PI / 8))));
		}
		ring.close();
		return ring;
	}


	/**
	 * Use this to update model bitmap texture
	 */
	private void updateModel() {
		// isDirty is cleared only after the texture is set, so a failure on the way leaves the
		// model marked for another redraw.
		Bitmap bitmap = getBitmap(isInAmbientMode);

		ringsModel.getObject(0).getMesh(0).getMaterial().setDiffuseTexture(TextureLoader.getInstance().createTextureFromBitmap(bitmap));
		bitmap.recycle();
		isDirty = false;
	}

	/**
	 * Allocates a new transparent ARGB_8888 bitmap on each call; updateModel recycles it once the
	 * texture is created.
	 */
	public Bitmap getBitmap(boolean isInAmbientMode) {
		Bitmap bitmap = Bitmap.createBitmap(GLSystemProperties.getScreenWidthPx(), GLSystemProperties.getScreenHeightPx(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// incomplete parts are drawn at half alpha
		drawHeartMins(canvas, isInAmbientMode, heartColor, heartColor & 0x7FFFFFFF);
		drawMoveMins(canvas, isInAmbientMode, moveColor, moveColor & 0x7FFFFFFF);
		return bitmap;
	}

	/**
	 * Renders the rings for watch face decomposition with fixed colors, no anti-aliasing and
	 * ambient-width strokes, then restores anti-aliasing and the interactive stroke widths.
	 * isDecomposable is set around the draw calls so markers get the outlined form even though
	 * false is passed for ambient mode.
	 */
	public Icon getDecomposableIcon() {
		int heartA = 0xFF00DBAA;
		int heartIncompleteA = 0xFF006D55;
		int moveA = 0xFF4992FF;
		int moveIncompleteA = 0xFF2449AA;

		isDecomposable = true;
		heartPaint.setAntiAlias(false);
		movePaint.setAntiAlias(false);
		metricIncompletePaint.setAntiAlias(false);
		markerPaint.setAntiAlias(false);

		heartPaint.setStrokeWidth(ambientStrokeWidth);
		movePaint.setStrokeWidth(ambientStrokeWidth);
		metricIncompletePaint.setStrokeWidth(ambientStrokeWidth);

		if (decomposableBitmap == null) {
			decomposableBitmap = Bitmap.createBitmap(GLSystemProperties.getScreenWidthPx(), GLSystemProperties.getScreenHeightPx(), Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(decomposableBitmap);
		// Clearing with PorterDuff CLEAR removes the previous drawing from the reused bitmap.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		drawHeartMins(canvas, false, heartA, heartIncompleteA);
		drawMoveMins(canvas, false, moveA, moveIncompleteA);
		isDecomposable = false;

		heartPaint.setAntiAlias(true);
		movePaint.setAntiAlias(true);
		metricIncompletePaint.setAntiAlias(true);
		markerPaint.setAntiAlias(true);

		heartPaint.setStrokeWidth(activeStrokeWidth);
		movePaint.setStrokeWidth(activeStrokeWidth);
		metricIncompletePaint.setStrokeWidth(incompleteStrokeWidth);
		return Icon.createWithBitmap(decomposableBitmap);
	}

	public float getHeartPoints() {
		return heartPoints;
	}

	public float getHeartPointsGoal() {
		return heartPointsGoal;
	}

	public Model getModel() {
		// The texture is rebuilt only when a setter or an ambient change has marked the rings
		// dirty since the last upload.
		if (isDirty) updateModel();
		return ringsModel;
	}

	public float getMoveMinutes() {
		return moveMinutes;
	}

	public float getMoveMinutesGoal() {
		return moveMinutesGoal;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public void onAmbientModeChanged(boolean inAmbientMode) {
		// A call with the current mode does nothing, so the texture is rebuilt only on a real
		// switch. Ambient mode thins every stroke, chevrons included, to ambientStrokeWidth;
		// leaving it restores each paint's own width.
		if (isInAmbientMode != inAmbientMode) {
			isInAmbientMode = inAmbientMode;
			isDirty = true;
			if (isInAmbientMode) {
				movePaint.setStrokeWidth(ambientStrokeWidth);
				heartPaint.setStrokeWidth(ambientStrokeWidth);
				markerPaint.setStrokeWidth(ambientStrokeWidth);
				metricIncompletePaint.setStrokeWidth(ambientStrokeWidth);
			} else {
				movePaint.setStrokeWidth(activeStrokeWidth);
				heartPaint.setStrokeWidth(activeStrokeWidth);
				markerPaint.setStrokeWidth(chevronStrokeWidth);
				metricIncompletePaint.setStrokeWidth(incompleteStrokeWidth);
			}
		}
	}

	public void setHeartColor(final int heartColor) {
		// Only a different color marks the texture dirty; the field is read on the next redraw.
		if (this.heartColor != heartColor) {
			this.heartColor = heartColor;
			isDirty = true;
		}
	}

	public void setHeartPoints(final float heartPoints) {
		Log.i(TAG, "heart: " + heartPoints);
		// Negative values are ignored and an unchanged value keeps the cached texture; the value
		// is static, so it applies to every instance.
		if (heartPoints >= 0 && OctogemRings.heartPoints != heartPoints) {
			OctogemRings.heartPoints = heartPoints;
			isDirty = true;
		}
	}

	public void setHeartPointsGoal(final float heartPointsGoal) {
		Log.i(TAG, "heart goal: " + heartPointsGoal);
		// The dash pattern depends on the goal, so it is rebuilt here; with heartRadius 184, a
		// goal of 20 gives 1156.1 / 20 - 10 ≈ 47.8 px dashes.
		if (heartPointsGoal > 0 && OctogemRings.heartPointsGoal != heartPointsGoal) {
			OctogemRings.heartPointsGoal = heartPointsGoal;
			isDirty = true;

			heartDashLength = heartCircumference/heartPointsGoal - heartDashInterval;
			heartDashedPath = new DashPathEffect(new float[]{heartDashLength, heartDashInterval}, 0);

		}
	}

	public void setMoveColor(int moveColor) {
		if (this.moveColor != moveColor) {
			this.moveColor = moveColor;
			isDirty = true;
		}
	}

	public void setMoveMinutes(final float moveMinutes) {
		Log.i(TAG, "move: " + moveMinutes);
		// As in setHeartPoints, negatives are ignored and an equal value does not mark the texture
		// dirty.
		if (moveMinutes >= 0 && OctogemRings.moveMinutes != moveMinutes) {
			OctogemRings.moveMinutes = moveMinutes;
			isDirty = true;
		}
	}

	public void setMoveMinutesGoal(final float moveMinutesGoal) {
		Log.i(TAG, "move goal: " + moveMinutesGoal);
		if (moveMinutesGoal > 0 && OctogemRings.moveMinutesGoal != moveMinutesGoal) {
			OctogemRings.moveMinutesGoal = moveMinutesGoal;
			isDirty = true;

			// Rebuilt for the new goal; with moveRadius 152, a goal of 30 gives 955.0 / 30 - 7 ≈
			// 24.8 px dashes.
			moveDashLength = moveCircumference/moveMinutesGoal - moveDashInterval;
			moveDashedPath = new DashPathEffect(new float[]{moveDashLength, moveDashInterval}, 0);
		}
	}
}

/*
 * Connects Google Fit results to the Octogem rings inside a GL watch face. The rings are created
 * in surfaceCreated after dependency injection, so the setters and drawRings need that call first.
 * Two success listeners turn fitness data sets and goal lists into ring values and goals.
 * drawRings refreshes the decomposition when the rings are dirty, then draws the rings' quad model
 * with texturedProgram, and ambient changes are forwarded so the rings switch stroke widths and
 * marker style.
 */
package com.solrerio.common.octogem;

import android.content.Context;
import android.graphics.drawable.Icon;
import android.support.wearable.watchface.decomposition.ImageComponent;
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition;
import android.util.Log;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.dagger.SharedCommonProgramComponent;
import com.solrerio.engine.programs.TexturedProgram;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Goal;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

/**
 * Octogem watch face
 */
public class OctogemWatchFace extends GLWatchFace {

	protected OctogemRings rings;

	protected WeakReference<Context> contextWeakReference;
	// Fitness
	private Task<DataSet> moveMinutesTask;
	private Task<DataSet> heartPointsTask;
	private Task<List<Goal>> heartPointsGoalTask;
	private Task<List<Goal>> moveMinutesGoalTask;

	/**
	 * Routes a DataSet by type: move minutes come from the first point's duration field read as an
	 * int, heart points from its intensity field as a float; an empty set reports 0, which the
	 * ring setters accept.
	 */
	private OnSuccessListener<DataSet> dataSetOnSuccessListener = new OnSuccessListener<DataSet>() {
		@Override public void onSuccess(DataSet dataSet) {
            if (dataSet.getDataType().equals(DataType.TYPE_MOVE_MINUTES)) {
				float moveMinutes = 0;
				if (!dataSet.isEmpty()) {
                    moveMinutes = ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_DURATION).asInt();
				}
				rings.setMoveMinutes(moveMinutes);
			} else if (dataSet.getDataType().equals(DataType.TYPE_HEART_POINTS)) {
				float heartPoints = 0;
				if (!dataSet.isEmpty()) {
                    heartPoints = ((DataPoint) dataSet.getDataPoints().get(0)).getValue(Field.FIELD_INTENSITY).asFloat();
				}
				rings.setHeartPoints(heartPoints);
			}
        }
    };
	/**
	 * Only the first goal is used; its metric objective's data type name picks which ring goal to
	 * set, and other types or an empty list change nothing.
	 */
	private OnSuccessListener<List<Goal>> goalListOnSuccessListener =
			new OnSuccessListener<List<Goal>>() {
				@Override public void onSuccess(List<Goal> dataGoalList) {
					Log.i("Goals", Arrays.toString(dataGoalList.toArray()));
					if (!dataGoalList.isEmpty()) {
						Goal goal = dataGoalList.get(0);
						if (goal.getMetricObjective().getDataTypeName().equals(DataType.TYPE_MOVE_MINUTES.getName())) {
							rings.setMoveMinutesGoal((float) goal.getMetricObjective().getValue());
						} else if (goal.getMetricObjective().getDataTypeName().equals(DataType.TYPE_HEART_POINTS.getName())) {
							rings.setHeartPointsGoal((float) goal.getMetricObjective().getValue());
						}
					}
				}
			};

	TexturedProgram texturedProgram;

	public OctogemWatchFace() {
		super();
	}

	private void drawComplications(boolean ambient) {
		if (shouldDrawComplicationData()) {
			// ids are fetched but nothing is drawn here
			getComplicationList().getComplicationIds();
		}
	}

	@Override public void ambientModeChanged(boolean inAmbientMode) {
		super.ambientModeChanged(inAmbientMode);
		rings.onAmbientModeChanged(inAmbientMode);
	}

	/**
	 * Wraps the decomposable rings icon in an ImageComponent whose z-order equals its id; returns
	 * null while the rings do not exist yet, before surfaceCreated.
	 */
	public ImageComponent createOctogemComponent(int componentId) {
		ImageComponent imageComponent = null;
		Icon decomposableRings = getDecomposableRings();
		if (decomposableRings != null) {
			imageComponent = new ImageComponent.Builder()
					.setComponentId(componentId)
					.setZOrder(componentId)
					.setImage(decomposableRings)
					.build();
		}
		WatchFaceDecomposition.Builder builder = new WatchFaceDecomposition.Builder();
		if (imageComponent != null) {
			builder.addImageComponents(imageComponent);
		}
		return imageComponent;
	}

	protected void drawRings(final float[] mvpMatrix) {
		// The dirty check must come before getModel, because getModel redraws and clears the flag;
		// this way the decomposition is refreshed once per change.
		if (rings.isDirty()) {
			updateDecomposition();
		}
		texturedProgram.draw(rings.getModel(), mvpMatrix);
	}

	public Icon getDecomposableRings() {
		if (rings == null) {
			return null;
		}
		return rings.getDecomposableIcon();
	}

	@Override
	public void onTimeChanged(int hours, int minutes) {
		super.onTimeChanged(hours, minutes);
	}

	public void setHeartPoints(float heartPoints) {
		rings.setHeartPoints(heartPoints);
	}

	public void setHeartPointsGoal(float heartPointsGoal) {
		rings.setHeartPointsGoal(heartPointsGoal);
	}

	public void setMoveMinutes(float moveMinutes) {
		rings.setMoveMinutes(moveMinutes);
	}

	public void setMoveMinutesGoal(float moveMinutesGoal) {
		rings.setMoveMinutesGoal(moveMinutesGoal);
	}

	/**
	 * The rings read the screen size in their constructor, so they are built here once the surface
	 * exists; each new surface gets a new instance, while the static progress values carry over.
	 */
	@Override public void surfaceCreated(Context context) {
		super.surfaceCreated(context);
		SharedCommonProgramComponent.getComponent().inject(this);
		this.contextWeakReference = new WeakReference<>
				(context);
		rings = new OctogemRings();
	}
}

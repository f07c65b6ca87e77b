/*
 * Supplies step-count complication data for watch faces. Each update request first asks the shared
 * FitnessDataProvider for the goal percentage, and only when that callback fires does update read
 * the provider's stepCount field and the stored step goal. From these it builds data for the
 * requested type. Short and long text show the count with a title, and the ranged value type shows
 * the count between zero and the goal. Any other type is only logged, so no data is sent for it.
 */
package com.solrerio.common.complication.provider;

import android.graphics.drawable.Icon;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationManager;
import android.support.wearable.complications.ComplicationProviderService;
import android.support.wearable.complications.ComplicationText;
import android.util.Log;

import com.solrerio.common.R;
import com.solrerio.common.data.FitnessDataProvider;
import com.solrerio.common.ui.activity.FitnessGoalActivity;

/**
 * Complication provider for service displaying the users activity progress.
 */
public class ActivityProviderService extends ComplicationProviderService {
  private static final String TAG = "ActivityProviderService";

  @Override
  public void onComplicationActivated(
      final int complicationId, int dataType, ComplicationManager complicationManager) {
    super.onComplicationActivated(complicationId, dataType, complicationManager);
  }

  @Override
  public void onComplicationDeactivated(int complicationId) {
    super.onComplicationDeactivated(complicationId);
  }

  @Override
  public void onComplicationUpdate(
      final int complicationId,
      final int dataType,
      final ComplicationManager complicationManager) {

    // The percent handed to the callback is not used. The request only decides when update runs,
    // and update then reads stepCount from the same singleton.
    FitnessDataProvider.getInstance()
        .wearableGetGoalPercentRequest(
            this,
            new FitnessDataProvider.Callback() {
              @Override
              public void onResult(int percent) {
                update(complicationId, dataType, complicationManager);
              }
            });
  }

  private void update(int complicationId, int dataType, ComplicationManager complicationManager) {
    // Stays null for unsupported types, and the final check then skips sending anything.
    ComplicationData complicationData = null;

    int stepCount = FitnessDataProvider.getInstance().stepCount;
    // Negative counts are clamped so neither the text nor the ranged value goes below zero; for
    // example -1 is shown as "0".
    if (stepCount < 0) {
      stepCount = 0;
    }
    // Read here but used only as the maximum of the ranged value.
    final int stepGoal = FitnessGoalActivity.getStepGoal(this);
    String text = String.valueOf(stepCount);
    switch (dataType) {
      case ComplicationData.TYPE_SHORT_TEXT:
        complicationData =
                new ComplicationData.Builder(ComplicationData.TYPE_SHORT_TEXT)
                        .setShortText(ComplicationText.plainText(text))
                        .setShortTitle(ComplicationText.plainText(getResources().getString(R.string.steps)))
                        .setIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man_ambient))
                        .build();
        break;
      case ComplicationData.TYPE_LONG_TEXT:
        complicationData =
                new ComplicationData.Builder(ComplicationData.TYPE_LONG_TEXT)
                        .setLongText(ComplicationText.plainText(text))
                        .setLongTitle(ComplicationText.plainText(getResources().getString(R.string.step_count)))
                        .setIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man_ambient))
                        .build();
        break;
      case ComplicationData.TYPE_RANGED_VALUE:
        // With 4200 steps and a goal of 10000, this yields value 4200 on a 0 to 10000 range, plus
        // the short text "4200" under the steps title.
        complicationData =
                new ComplicationData.Builder(ComplicationData.TYPE_RANGED_VALUE)
                        .setValue(stepCount)
                        .setMinValue(0)
                        .setMaxValue(stepGoal)
                        .setIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man))
                        .setBurnInProtectionIcon(Icon.createWithResource(
                                getApplicationContext(),
                                R.drawable.ic_running_man_ambient))
                        .setShortText(ComplicationText.plainText(text))
                        .setShortTitle(ComplicationText.plainText(getResources().getString(R.string.steps)))
                        .build();
        break;
      default:
        // The warning is written only when the WARN level is loggable for this tag.
        if (Log.isLoggable(TAG, Log.WARN)) {
          Log.w(TAG, "Unexpected complication type " + dataType);
        }
    }

    if (complicationData != null) {
      complicationManager.updateComplicationData(complicationId, complicationData);
    }
  }
}

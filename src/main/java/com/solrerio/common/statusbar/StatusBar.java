/*
 * Keeps a StatusBarRenderer's indicator flags in step with device state and forwards drawing to
 * it. Airplane mode, charging and connectivity are tracked by three broadcast receivers that the
 * constructor registers. Each receiver seeds its flag from the current state, so the icons are
 * correct before the first broadcast arrives. Do-not-disturb is not observed here: the caller
 * pushes the interruption filter state in, both at construction and through
 * setStatusBarInterruptionFilterState. The expected lifecycle is construction,
 * initializeDefaultIcons to give the icons textures, draw once per frame while drawing is enabled,
 * and destroy once to unregister the three receivers.
 */
package com.solrerio.common.statusbar;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.provider.Settings;

public class StatusBar {

  private Context context;
  /**
   * Drawing starts enabled; enableDraw(false) suppresses draw calls without unregistering the
   * receivers, so state keeps updating.
   */
  private boolean drawEnabled = true;
  private BroadcastReceiver airplaneModeChangedBroadcastReceiver;
  private BroadcastReceiver chargingBroadcastReceiver;
  private BroadcastReceiver connectivityBroadcastReceiver;
  private StatusBarRenderer statusBarRenderer;

  /**
   * Registration happens here, so every constructed instance holds receivers on the given context
   * until destroy is called.
   */
  public StatusBar(Context context, int interruptionState) {
    this.context = context;
    statusBarRenderer = new StatusBarRenderer();
    setStatusBarInterruptionFilterState(interruptionState);
    enableBroadcastReceivers();
  }

  private void disableAirplaneModeReceiver() {
    context.unregisterReceiver(airplaneModeChangedBroadcastReceiver);
  }

  /**
   * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
   * registered, so destroy must run at most once per instance.
   */
  private void disableBroadcastReceivers() {
    disableAirplaneModeReceiver();
    disableChargingReceiver();
    disableConnectivityReceiver();
  }

  private void disableChargingReceiver() {
    context.unregisterReceiver(chargingBroadcastReceiver);
  }

  private void disableConnectivityReceiver() {
    context.unregisterReceiver(connectivityBroadcastReceiver);
  }

  private void enableAirplaneModeReceiver() {
    // The default of 0 treats a missing setting as airplane mode off.
    boolean airplaneModeSetting =
        Settings.Global.getInt(
                context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0 /*default value*/)
            != 0;
    statusBarRenderer.setAirplaneModeOn(airplaneModeSetting);
    IntentFilter airplaneModeFilter = new IntentFilter();
    airplaneModeFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
    airplaneModeChangedBroadcastReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            // The "state" extra carries the new airplane mode value; a broadcast without it is
            // read as off.
            boolean airplaneModeOn = intent.getBooleanExtra("state", false);
            statusBarRenderer.setAirplaneModeOn(airplaneModeOn);
          }
        };
    context.registerReceiver(airplaneModeChangedBroadcastReceiver, airplaneModeFilter);
  }

  private void enableBroadcastReceivers() {
    enableAirplaneModeReceiver();
    enableChargingReceiver();
    enableConnectivityReceiver();
  }

  private void enableChargingReceiver() {
    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last battery
    // intent at once, or null if none has been sent yet.
    IntentFilter chargingFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    chargingBroadcastReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            handlePowerConnected(intent);
          }
        };
    Intent batteryChangedIntent =
        context.registerReceiver(chargingBroadcastReceiver, chargingFilter);
    if (batteryChangedIntent != null) {
      // Seeds the charging flag from the sticky intent instead of waiting for the next battery
      // change.
      handlePowerConnected(batteryChangedIntent);
    }
  }

  private void enableConnectivityReceiver() {
    // Connectivity has no sticky intent to read back, so the current state is queried before
    // registering.
    handleConnectivity(context);
    IntentFilter connectivityFilter =
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    connectivityBroadcastReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            // Uses the context handed to onReceive for the system service lookup.
            handleConnectivity(context);
          }
        };
    context.registerReceiver(connectivityBroadcastReceiver, connectivityFilter);
  }

  private void handleConnectivity(Context context) {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
    // If we have a valid active network connection that we're connected to
    boolean hasConnectivity = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    statusBarRenderer.setHasConnectivity(hasConnectivity);
  }

  private void handlePowerConnected(Intent batteryChangedIntent) {
    // The -1 default for a missing extra matches none of the plug constants, and neither does 0
    // (on battery), so both give powerConnected false; a value of BATTERY_PLUGGED_USB, for
    // example, gives true.
    int chargePlug = batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    boolean powerConnected = chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
    powerConnected |= chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
    powerConnected |= chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    statusBarRenderer.setPowerConnected(powerConnected);
  }

  public void destroy(){
    disableBroadcastReceivers();
  }

  public void draw(boolean textureOnly) {
    if (drawEnabled) {
      statusBarRenderer.draw(textureOnly);
    }
  }

  public void enableDraw(boolean enabled) {
    drawEnabled = enabled;
  }

  /**
   * The paths are asset names passed to the renderer, which creates a new texture for each icon on
   * every call.
   */
  public void initializeDefaultIcons() {
    String airplaneIconName = "statusbar/airplane.png";
    statusBarRenderer.setAirplaneIcon(airplaneIconName);
    String chargingIconName = "statusbar/charging.png";
    statusBarRenderer.setChargingIcon(chargingIconName);
    String noConnectivityIconName = "statusbar/noConnectivity.png";
    statusBarRenderer.setNoConnectivityIcon(noConnectivityIconName);
    String doNotDisturbIconName = "statusbar/doNotDisturb.png";
    statusBarRenderer.setDoNotDisturbIcon(doNotDisturbIconName);
  }

  public boolean isDrawEnabled() {
    return this.drawEnabled;
  }

  /**
   * Any filter other than INTERRUPTION_FILTER_ALL turns the icon on, including the priority, none,
   * alarms and unknown values.
   */
  public void setStatusBarInterruptionFilterState(int interruptionFilterState) {
    statusBarRenderer.setDoNotDisturbOn(
        interruptionFilterState != NotificationManager.INTERRUPTION_FILTER_ALL);
  }

  /**
   * The renderer maps 0 to the top of its range and 1 to the bottom, and rebuilds its base matrix
   * immediately.
   */
  public void setYPositionPercent(float percent) {
    statusBarRenderer.setYPositionPercent(percent);
  }
}

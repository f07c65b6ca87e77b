/*
 * Drives the settings list for the AX Logo 1 face: seven items, each mapped through getItemId to a
 * constant that picks its label, icon, toggle state and click action. Icons and the toggle value
 * are read live from the AXLogo1WatchFace singleton, so the list shows the face's current state.
 * Colour items open a colour picker. The logo item flips the face's mode and persists it. The save
 * item captures the current look and hands it to the category screen.
 */
package com.solrerio.wearables.ax.faces.logo1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.common.ui.activity.ItemPickerActivity;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.AXColorizedItemPickerActivity;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

/**
 * Config activity for the AX Logo 1 watchface
 */

public class AXLogo1WearableConfigActivity extends WearableConfigActivity {
  private static final String TAG = "AXLogo1WearableConfigActivity";
  /**
   * Item ids returned by getItemId run from 0 to 6, with the logo toggle at 0, and the 7 from
   * getItemCount covers exactly these seven ids.
   */
  private static final int DIAL_COLOR = 1;
  private static final int LOGO_COLOR = 2;
  private static final int TIME_COLOR = 3;
  private static final int DATE_COLOR = 4;
  private static final int COMPLICATION_COLOR = 5;
  private static final int AX_LOGO_TOGGLE = 0;
  private static final int SAVE_LOOK = 6;

  private AXLogo1StyleOptions styleOptions;

  @Override
  public String getLabel(int index){
    switch (getItemId(index)){
      case DIAL_COLOR:
        return getString(R.string.dial_color);
      case LOGO_COLOR:
        return getString(R.string.logo_color);
      case TIME_COLOR:
        return getString(R.string.time_color);
      case DATE_COLOR:
        return getString(R.string.date_color);
      case COMPLICATION_COLOR:
        return getString(R.string.info_color);
      case AX_LOGO_TOGGLE:
        return getString(R.string.dynamic_logo);
      case SAVE_LOOK:
        return getString(R.string.save_face);
      default:
        return null;
    }
  }

  @Override
  public Boolean isOptionToggled(int index) {
    switch (getItemId(index)) {
      // Only the logo item is a toggle; every other id yields null rather than true or false.
      case AX_LOGO_TOGGLE:
        return AXLogo1WatchFace.getInstance().isAXLogoMode();
      default:
        return null;
    }
  }

  @Override
  public Drawable getIcon(int index) {
    switch (getItemId(index)) {
      case DIAL_COLOR:
        // Colour items show a thumbnail tinted with the face's current RGBA for that part, so the
        // icon follows the face's colour.
        return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo1WatchFace.getInstance().getDialColorizedRGBA());
      case LOGO_COLOR:
        return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo1WatchFace.getInstance().getLogoColorizedRGBA());
      case TIME_COLOR:
        return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo1WatchFace.getInstance().getTimeColorizedRGBA());
      case DATE_COLOR:
        return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo1WatchFace.getInstance().getDateColorizedRGBA());
      case COMPLICATION_COLOR:
        return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo1WatchFace.getInstance().getComplicationColorizedRGBA());
      case AX_LOGO_TOGGLE:
        return getDrawable(R.drawable.ic_3d_rotation);
      case SAVE_LOOK:
        return getDrawable(R.mipmap.app_icon);
      default:
        return null;
    }
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    styleOptions = new AXLogo1StyleOptions();
  }

  @Override
  public void onItemClicked(int index){
    new StringBuilder("Clicked on item: ").append(getItemId(index));
    switch (getItemId(index)){
      // The mode is flipped on the face first and then saved, so the prefs receive the new state.
      // The list is then refreshed so the toggle shows that state, and the complication preview
      // background is redrawn.
      case AX_LOGO_TOGGLE:
        AXLogo1WatchFace.getInstance().toggleAXLogoMode();
        AXLogo1ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
        notifyDataSetChanged();
        updateComplicationPreviewBackground();
        break;
      case DIAL_COLOR:
      case COMPLICATION_COLOR:
      case TIME_COLOR:
      case LOGO_COLOR:
      case DATE_COLOR:
        // All five colour items share one picker screen. The watchface extra names this face, and
        // the type extra set below picks which colour list the picker shows.
        Intent i = new Intent(this, AXColorizedItemPickerActivity.class);
        i.putExtra("watchface", "AX_LOGO_1");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (getItemId(index)){
          case DIAL_COLOR:
            i.putExtra("type", "dial_colorable");
            break;
          case LOGO_COLOR:
            i.putExtra("type", "logo_colorable");
            break;
          case TIME_COLOR:
            i.putExtra("type", "time_colorable");
            break;
          case DATE_COLOR:
            i.putExtra("type", "date_colorable");
            // Only the date colour item passes a preview mode, and it is sent as the enum's
            // ordinal int rather than as the enum itself.
            i.putExtra("mode", ItemPickerActivity.PreviewMode.RIGHT.ordinal());
            break;
          case COMPLICATION_COLOR:
            i.putExtra("type", "complication_colorable");
            break;
        }

        startActivity(i);
        break;
      case SAVE_LOOK:
        // Captures a preview screenshot of the face, crops it round and encodes it to bytes to
        // serve as the saved look's image.
        byte[] resizedImage = Utils.getImageBytes(Utils.getRoundBitmap(AXLogo1WatchFace.getInstance().getPreviewScreenshot(false)));
        String currentConfigJson = AXWatchfaceFactory.getConfigSettings(this, "AX_LOGO_1").getCurrentStyleData();
        // The Face bundles the config id, the JSON of the current style, this package name, the
        // service class name and the image, and travels to AXCategoryActivity as an intent extra.
        Face aFace = new Face("AX_LOGO_1", currentConfigJson, getPackageName(), AXLogo1WatchFaceService.class.getName(), resizedImage);
        Intent requestIntent = new Intent(AXLogo1WearableConfigActivity.this, AXCategoryActivity.class);
        requestIntent.putExtra("face", aFace);
        startActivity(requestIntent);
        // The config screen closes once the save flow starts.
        finish();
        break;
    }
  }

  @Override
  public int getItemCount() {
    return 7;
  }

  @Override
  public GLWatchFace getWatchFace() {
    return AXLogo1WatchFace.getInstance();
  }

  @Override
  public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
    return AXLogo1WatchFaceService.class;
  }
}

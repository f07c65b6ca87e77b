/*
 * Colour picker screen for one colourised setting of an AX watch face. It renders a preview
 * through AXWatchfaceFactory for the current config id and seeds the picker with the stored colour
 * for the setting type, both on create and after each new intent. Picked RGBA values are written
 * back through the factory.
 */
package com.solrerio.wearables.ax;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.solrerio.common.ui.activity.ColorPickerPreviewActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;

public class AXColorizedItemPickerActivity extends ColorPickerPreviewActivity {
   public Bitmap generatePreview() {
      return AXWatchfaceFactory.getInstance(this.watchFaceConfigId).getPreviewScreenshot(true);
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setOriginalColor(AXWatchfaceFactory.getColorizedRGBA(this.watchFaceConfigId, this.settingType));
   }

   public void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      this.setOriginalColor(AXWatchfaceFactory.getColorizedRGBA(this.watchFaceConfigId, this.settingType));
   }

   public void setColor(float[] rgba) {
      AXWatchfaceFactory.setColorizedRGBA(this, this.watchFaceConfigId, this.settingType, rgba);
   }
}

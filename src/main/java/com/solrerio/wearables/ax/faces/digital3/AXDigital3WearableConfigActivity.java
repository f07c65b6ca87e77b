/*
 * Shows the settings list for the Digital 3 face and acts on taps. It has eight items, each found
 * through getItemId(index) and matched against the constants below. The icon, label, toggle and
 * click methods each switch on that id, so every item needs a case in each of them. Colour items
 * show a thumbnail tinted with the face's current colour and open a colour picker. The wake
 * animation item flips a mode on the face singleton and saves it. The save-look item packs the
 * current style and a screenshot into a Face and hands it to the category screen.
 */
package com.solrerio.wearables.ax.faces.digital3;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.AXColorizedItemPickerActivity;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXDigital3WearableConfigActivity extends WearableConfigActivity {
    private static final String TAG = "AXDigital3WearableConfigActivity";

    /**
     * Item ids, 0 to 7. The switches compare getItemId(index) to these, not the raw list position,
     * so the order shown is decided by getItemId.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int DIAL_COLOR = 1;
    private static final int LOGO_COLOR = 2;
    private static final int TIME_COLOR = 3;
    private static final int DATE_COLOR = 4;
    private static final int COMPLICATION_COLOR = 5;
    private static final int LINE_COLOR = 6;
    private static final int SAVE_LOOK = 7;

    @Override
    public Drawable getIcon(int index) {
        switch (getItemId(index)) {
            case WAKE_ANIMATION:
                return getDrawable(R.drawable.ic_local_movies);
            case DIAL_COLOR:
                // The thumbnail is tinted with the face's current dial colour, so the icon follows
                // the last colour picked once the list is redrawn.
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getDialColorizedRGBA());
            case LOGO_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getLogoColorizedRGBA());
            case TIME_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getTimeColorizedRGBA());
            case DATE_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getDateColorizedRGBA());
            case COMPLICATION_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getComplicationColorizedRGBA());
            case LINE_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital3WatchFace.getInstance().getLineColorizedRGBA());
            case SAVE_LOOK:
                return getDrawable(R.mipmap.app_icon);
            default:
                // An id outside 0 to 7 gets no icon.
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at eight, one per id constant above; adding an item means a new constant, this
        // count and a case in every switch.
        return 8;
    }

    @Override
    public String getLabel(int index) {
        switch (getItemId(index)) {
            case WAKE_ANIMATION:
                return getString(R.string.wake_animation);
            case DIAL_COLOR:
                return getString(R.string.dial_color);
            case LOGO_COLOR:
                return getString(R.string.logo_color);
            case TIME_COLOR:
                return getString(R.string.time_color);
            case DATE_COLOR:
                return getString(R.string.date_color);
            case COMPLICATION_COLOR:
                // The complication colour item uses the info_color label.
                return getString(R.string.info_color);
            case LINE_COLOR:
                return getString(R.string.line_color);
            case SAVE_LOOK:
                return getString(R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXDigital3WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDigital3WatchFaceService.class;
    }

    @Override
    public Boolean isOptionToggled(int index) {
        // Only the wake animation item has an on or off state; every other id, known or unknown,
        // returns null.
        switch (getItemId(index)) {
            case WAKE_ANIMATION:
                return AXDigital3WatchFace.getInstance().isWakeAnimationMode();
            case DIAL_COLOR:
            case LOGO_COLOR:
            case TIME_COLOR:
            case DATE_COLOR:
            case COMPLICATION_COLOR:
            case LINE_COLOR:
            case SAVE_LOOK:
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AXGLAnimatedWatchFace)getWatchFace()).finishAnimation(false);
    }

    @Override
    public void onItemClicked(int index) {
        Intent intent;

        new StringBuilder("Clicked on item: ").append(getItemId(index));
        switch (getItemId(index)) {
            case WAKE_ANIMATION:
                // toggle wake animation mode
                AXDigital3WatchFace.getInstance().toggleWakeAnimationMode();
                // Saving right after the toggle keeps the stored settings in step with the face.
                // notifyDataSetChanged then redraws the list so isOptionToggled reports the new
                // mode.
                AXDigital3ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;
            case DIAL_COLOR:
                // Every colour item opens the same picker with the same watchface key and changes
                // only the type extra, which names the part of the face to recolour.
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "dial_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case LOGO_COLOR:
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "logo_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case TIME_COLOR:
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "time_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case DATE_COLOR:
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "date_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case COMPLICATION_COLOR:
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "complication_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case LINE_COLOR:
                intent = new Intent(AXDigital3WearableConfigActivity.this, AXColorizedItemPickerActivity.class);
                intent.putExtra("watchface", "AX_DIGITAL_3");
                intent.putExtra("type", "line_colorable");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case SAVE_LOOK:
                // Builds a Face from the face key, the current style data found by that key, this
                // package, the service class name and a round-cropped preview screenshot turned
                // into bytes. It travels as an Intent extra, and the config screen then finishes
                // so the user lands in the category screen.
                Face face = new Face("AX_DIGITAL_3", AXWatchfaceFactory.getConfigSettings(this, "AX_DIGITAL_3").getCurrentStyleData(),
                        getPackageName(),
                        AXDigital3WatchFaceService.class.getName(),
                        Utils.getImageBytes(Utils.getRoundBitmap(AXDigital3WatchFace.getInstance().getPreviewScreenshot(false))));
                intent = new Intent(this, AXCategoryActivity.class);
                intent.putExtra("face", face);
                startActivity(intent);
                finish();
                break;
        }
    }
}

/*
 * Lets the user configure the Sport2 watch face: seven rows whose icon and label are chosen from
 * the item id that getItemId gives for each position, and a click that either saves the current
 * look or opens a picker. Saving bundles the style JSON from the "AX_SPORT2" config settings, the
 * package name, the watch-face service class name and a round preview screenshot into a Face,
 * passes it to AXCategoryActivity and closes this screen. Every other row opens
 * AXItemPickerActivity with a type key and that key's option list from styleOptions. Some rows
 * first switch the shared watch-face instance into or out of play mode so the preview shows the
 * part being edited. The wf and styleOptions fields are only set in onCreate, so getIcon and
 * onItemClicked depend on onCreate having run first.
 */
package com.solrerio.wearables.ax.faces.sport2;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleConfigs;
import com.solrerio.common.Utils;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public final class AXSport2WearableConfigActivity extends WearableConfigActivity {

    /**
     * Holds no state; its constructor is private, so this field is the only instance.
     */
    public static final Companion Companion = new Companion();

    /**
     * Item ids 0 to 6, one per row. getIcon, getLabel and onItemClicked all switch on these ids,
     * so a new row needs a case in each and a matching change to getItemCount.
     */
    private static final int PLAY_CIRCLE_LOOK = 0;
    private static final int BASKET_COLOR = 1;
    private static final int LOGO_OPTION = 2;
    private static final int TIME_COLOR = 3;
    private static final int SCORE_COLOR = 4;
    private static final int DIAL_PLATE_COLOR = 5;
    private static final int SAVE_LOOK = 6;

    /**
     * The shared face instance from AXSport2WatchFace.Companion.getInstance(), the same object
     * that getWatchFace returns. Play-mode changes made here act on it directly.
     */
    private AXSport2WatchFace wf;
    /**
     * Gives the option lists for each picker type key.
     */
    private AXSport2StyleOptions styleOptions;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXSport2WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXSport2WatchFace.Companion.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are assigned after super.onCreate, so any use before this point finds them
        // null.
        styleOptions = new AXSport2StyleOptions();
        wf = AXSport2WatchFace.Companion.getInstance();
    }

    @Override
    public int getItemCount() {
        // Fixed at seven, matching the ids 0 to 6 declared above.
        return 7;
    }

    @Override
    public Drawable getIcon(int position) {
        // Each colour row shows the thumbnail of the matching colourable on the live face.
        // Save-look shows the app icon instead, and an id outside 0 to 6 gives null.
        switch (getItemId(position)) {
            case BASKET_COLOR:
                return wf.getDialBasketColorable().getThumbnailImage(this);
            case LOGO_OPTION:
                return wf.getLogoColor().getThumbnailImage(this);
            case TIME_COLOR:
                return wf.getTimeColor().getThumbnailImage(this);
            case PLAY_CIRCLE_LOOK:
                return wf.getPlayCircleColorable().getThumbnailImage(this);
            case SCORE_COLOR:
                return wf.getScoreColorable().getThumbnailImage(this);
            case DIAL_PLATE_COLOR:
                return wf.getDialPlateColorable().getThumbnailImage(this);
            case SAVE_LOOK:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public String getLabel(int position) {
        // Labels come from string resources. As in getIcon, an unknown id gives null.
        switch (getItemId(position)) {
            case PLAY_CIRCLE_LOOK:
                return getString(R.string.ax_mode);
            case BASKET_COLOR:
                return getString(R.string.ax_dial_basket_color);
            case LOGO_OPTION:
                return getString(R.string.ax_dial_logo_option);
            case TIME_COLOR:
                return getString(R.string.time_color);
            case SCORE_COLOR:
                return getString(R.string.ax_dial_score_color);
            case DIAL_PLATE_COLOR:
                return getString(R.string.background_color);
            case SAVE_LOOK:
                return getString(R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public void onItemClicked(int index) {
        // debug message that is built but never logged
        new StringBuilder("Clicked on Item: ").append(getItemId(index));
        if(getItemId(index) == SAVE_LOOK){
            // The "AX_SPORT2" key must match the one sent to the picker and stored in the Face, so
            // that the saved look and the edited settings refer to the same face.
            StyleConfigs styleConfigs = AXWatchfaceFactory.getConfigSettings(this, "AX_SPORT2");
            String jsonData = styleConfigs.getCurrentStyleData();
            String launcherPackage = getPackageName();
            String launcherClass = getWatchFaceServiceClass().getName();
            // The preview is cropped to a round bitmap and turned into bytes, so the Face carries
            // its thumbnail with it.
            byte[] image = Utils.getImageBytes(Utils.getRoundBitmap(getWatchFace().getPreviewScreenshot(false)));
            Face face = new Face("AX_SPORT2", jsonData, launcherPackage, launcherClass, image);

            Intent intent = new Intent(this, AXCategoryActivity.class);
            intent.putExtra("face", face);
            startActivity(intent);
            // Closing here means that backing out of the category screen does not return to this
            // configuration list.
            finish();
        }
        else {
            Intent intent = new Intent(this, AXItemPickerActivity.class);
            intent.putExtra("watchface", "AX_SPORT2");
            // Adds FLAG_ACTIVITY_NEW_TASK to the picker intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (getItemId(index)) {
                case BASKET_COLOR:
                    intent.putExtra("type", "dial_basket_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_basket_colorable"));
                    break;
                case LOGO_OPTION:
                    // Logo and time colours are edited with play mode off. The flag is set before
                    // the mode changes, and only when the mode actually flips.
                    if (wf.isPlayMode()) {
                        wf.setChangeModeDuringPreview(true);
                        wf.setPlayMode(false);
                    }
                    intent.putExtra("type", "logo_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("logo_colorable"));
                    break;
                case TIME_COLOR:
                    if (wf.isPlayMode()) {
                        wf.setChangeModeDuringPreview(true);
                        wf.setPlayMode(false);
                    }
                    intent.putExtra("type", "time_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("time_colorable"));
                    break;
                case PLAY_CIRCLE_LOOK:
                    // Play-circle and score colours need play mode on, so the preview is switched
                    // into it the same way.
                    if (!wf.isPlayMode()) {
                        wf.setChangeModeDuringPreview(true);
                        wf.setPlayMode(true);
                    }
                    intent.putExtra("type", "play_circle_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("play_circle_colorable"));
                    break;
                case SCORE_COLOR:
                    if (!wf.isPlayMode()) {
                        wf.setChangeModeDuringPreview(true);
                        wf.setPlayMode(true);
                    }
                    // This row sends the type key "dial_color_colorable" and takes its option list
                    // under that same key.
                    intent.putExtra("type", "dial_color_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_color_colorable"));
                    break;
                case DIAL_PLATE_COLOR:
                    intent.putExtra("type", "dial_plate_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_plate_colorable"));
                    break;
            }
            // Runs for every id except save-look. An id with no case still opens the picker,
            // carrying only the watchface extra.
            startActivity(intent);
        }
    }
}

/*
 * Configuration screen for the AX_LOGO_2 watch face, with nine entries: a wake-animation toggle,
 * seven color entries and a save-look entry. Labels, toggle state and icons are read live from the
 * AXLogo2WatchFace singleton, so the list reflects the face's current style each time it is
 * rebuilt. A click on the toggle flips it on the face and saves it to shared prefs. A color click
 * starts a picker activity whose extras carry the face name and the style slot. Save-look packs
 * the current style and a preview image into a Face, hands it to AXCategoryActivity and closes
 * this screen.
 */
package com.solrerio.wearables.ax.faces.logo2;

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
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXLogo2WearableConfigActivity extends WearableConfigActivity {
    private static final String TAG = AXLogo2WearableConfigActivity.class.getSimpleName();

    /**
     * Created in onCreate and read only by onItemClicked, which takes the hand and second-hand
     * option lists from it.
     */
    private AXLogo2StyleOptions styleOptions;

    /**
     * Item ids that each switch compares with getItemId(position); the ids run 0 to 8, so
     * getItemCount must stay at 9 for every entry to appear.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int DIAL_COLOR = 1;
    private static final int LOGO_COLOR = 2;
    private static final int LOGO_2_COLOR = 3;
    private static final int HAND_COLOR = 4;
    private static final int SECOND_HAND_COLOR = 5;
    private static final int COMPLICATION_COLOR = 6;
    private static final int EXPLODED_LOGO_COLOR = 7;
    private static final int SAVE_LOOK = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before any click can arrive. The next line casts the face to
        // AXGLAnimatedWatchFace, so getWatchFace must return that type or onCreate throws
        // ClassCastException.
        styleOptions = new AXLogo2StyleOptions();
        ((AXGLAnimatedWatchFace) getWatchFace()).finishAnimation(false);
    }

    @Override
    public int getItemCount() {
        // Must equal the number of item ids above; a new entry needs this count raised and a case
        // added to every switch in this class.
        return 9;
    }

    @Override
    public Boolean isOptionToggled(int position) {
        // Only the wake animation entry has a toggle state; every other entry gets null rather
        // than false.
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                return AXLogo2WatchFace.getInstance().isWakeAnimationMode();
            default:
                return null;
        }
    }

    @Override
    public String getLabel(int position) {
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                return getString(R.string.wake_animation);
            case DIAL_COLOR:
                return getString(R.string.dial_color);
            case LOGO_COLOR:
                // Both logo entries share one format string, filled with 1 or 2 so the labels
                // differ only by that number.
                return getString(R.string.logo_color_dynamic, 1);
            case LOGO_2_COLOR:
                return getString(R.string.logo_color_dynamic, 2);
            case HAND_COLOR:
                return getString(R.string.hand_color);
            case SECOND_HAND_COLOR:
                return getString(R.string.second_hand_color);
            case COMPLICATION_COLOR:
                return getString(R.string.info_color);
            case EXPLODED_LOGO_COLOR:
                return getString(R.string.exploded_logo_color);
            case SAVE_LOOK:
                return getString(R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public Drawable getIcon(int position) {
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                return getDrawable(R.drawable.ic_local_movies);
            case DIAL_COLOR:
                // Color entries show a thumbnail tinted with the face's current colorized RGBA, so
                // the icon changes as soon as the face's color does.
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getDialColorizedRGBA());
            case LOGO_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getLogoColorizedRGBA());
            case LOGO_2_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getLogo2ColorizedRGBA());
            case HAND_COLOR:
                // A hand color with id "colorized" is shown as a tinted thumbnail of its RGBA; any
                // other hand style supplies its own thumbnail image.
                if (AXLogo2WatchFace.getInstance().getHandColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getHandColorizedRGBA());
                } else {
                    return AXLogo2WatchFace.getInstance().getHandColor().getThumbnailImage(this);
                }
            case SECOND_HAND_COLOR:
                if (AXLogo2WatchFace.getInstance().getSecondHandColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getSecondHandColorizedRGBA());
                } else {
                    return AXLogo2WatchFace.getInstance().getSecondHandColor().getThumbnailImage(this);
                }
            case COMPLICATION_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getComplicationColorizedRGBA());
            case EXPLODED_LOGO_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo2WatchFace.getInstance().getExplodedLogoColorizedRGBA());
            case SAVE_LOOK: {
                return getDrawable(R.mipmap.app_icon);
            }
            default:
                return null;
        }
    }

    @Override
    public void onItemClicked(int position) {
        new StringBuilder("Clicked on item: ").append(getItemId(position));
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                // The order matters: flip the mode on the face, persist all current data so the
                // choice survives a restart, then refresh the list so the toggle shows its new
                // state, and finally refresh the complication preview background.
                AXLogo2WatchFace.getInstance().toggleWakeAnimationMode();
                AXLogo2ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;
            case DIAL_COLOR:
            case LOGO_COLOR:
            case LOGO_2_COLOR:
            case HAND_COLOR:
            case SECOND_HAND_COLOR:
            case COMPLICATION_COLOR:
            case EXPLODED_LOGO_COLOR: {
                Intent launchIntent;
                // The five plain color slots open AXColorizedItemPickerActivity; the two hand
                // slots open AXItemPickerActivity and are also given an explicit "options" list
                // further down.
                if (getItemId(position) == DIAL_COLOR || getItemId(position) == LOGO_COLOR || getItemId(
                        position) == LOGO_2_COLOR || getItemId(position) == COMPLICATION_COLOR || getItemId(position) == EXPLODED_LOGO_COLOR) {
                    launchIntent = new Intent(this, AXColorizedItemPickerActivity.class);
                } else {
                    launchIntent = new Intent(this, AXItemPickerActivity.class);
                }
                // "watchface" names the face and "type" names the style slot, one value per item
                // id in the switch below.
                launchIntent.putExtra("watchface", "AX_LOGO_2");
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (getItemId(position)) {
                    case DIAL_COLOR:
                        launchIntent.putExtra("type", "dial_colorable");
                        break;
                    case LOGO_COLOR:
                        launchIntent.putExtra("type", "logo_colorable");
                        break;
                    case LOGO_2_COLOR:
                        launchIntent.putExtra("type", "logo_2_colorable");
                        break;
                    case HAND_COLOR:
                        launchIntent.putExtra("type", "hand_colorable");
                        // The hand picker's choices come from this activity's styleOptions list
                        // for the same key as the "type" extra.
                        launchIntent.putParcelableArrayListExtra("options", styleOptions.getStyleList("hand_colorable"));
                        break;
                    case SECOND_HAND_COLOR:
                        launchIntent.putExtra("type", "second_hand_colorable");
                        launchIntent.putParcelableArrayListExtra("options", styleOptions.getStyleList("second_hand_colorable"));
                        break;
                    case COMPLICATION_COLOR:
                        launchIntent.putExtra("type", "complication_colorable");
                        break;
                    case EXPLODED_LOGO_COLOR:
                        // Last case in the switch, so it needs no break.
                        launchIntent.putExtra("type", "exploded_logo_colorable");
                }
                startActivity(launchIntent);
                break;
            }
            case SAVE_LOOK: {
                // Snapshot of the current look: the face name, the style data from the config
                // settings for AX_LOGO_2, this package, the service class name, and the bytes of a
                // round-cropped preview screenshot.
                Face face = new Face("AX_LOGO_2", AXWatchfaceFactory.getConfigSettings(this, "AX_LOGO_2")
                        .getCurrentStyleData(), getPackageName(), AXLogo2WatchFaceService.class.getName(), Utils.getImageBytes(Utils.getRoundBitmap(AXLogo2WatchFace.getInstance()
                        .getPreviewScreenshot(false))));
                Intent intent;
                intent = new Intent(this, AXCategoryActivity.class);
                intent.putExtra("face", face);
                startActivity(intent);
                // The config screen closes once the save flow has been started.
                finish();
                break;
            }
        }
    }

    @Override
    public GLWatchFace getWatchFace() {
        // Binds the shared config screen logic to the logo 2 face singleton; onCreate casts this
        // result.
        return AXLogo2WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXLogo2WatchFaceService.class;
    }

}

/*
 * A settings screen with eleven entries: the wake-animation toggle, nine colour parts and "save
 * look". Labels, icons and toggle state come from the live AXSport1WatchFace singleton, with list
 * positions mapped to the ids below through getItemId. A click does one of three things. It
 * toggles and saves the wake mode, or it opens a picker activity carrying the part's style key and
 * options, or it snapshots the current look into a Face and hands it to the category activity.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.sport1;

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
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1StyleOptions;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXSport1WearableConfigActivity extends WearableConfigActivity {

    private static final String TAG = AXSport1WearableConfigActivity.class.getSimpleName();

    /**
     * These ids run from 0 to 10, matching the count of 11 in getItemCount. A new entry needs a
     * new id, a higher count, and cases in getLabel, getIcon and onItemClicked.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int DIAL_COLOR = 1;
    private static final int CONCAVE_RING_COLOR = 2;
    private static final int INDEX_COLOR = 3;
    private static final int HAND_COLOR = 4;
    private static final int SECOND_HAND_COLOR = 5;
    private static final int LOGO_COLOR = 6;
    private static final int SUBEYE_COLOR = 7;
    private static final int TRACK_COLOR = 8;
    private static final int INFO_COLOR = 9;
    private static final int SAVE_LOOK = 10;

    /**
     * Built in onCreate. It supplies the option lists that are sent to the item picker.
     */
    private AXDress1Sport1StyleOptions styleOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        styleOptions = new AXDress1Sport1StyleOptions();
        //Finish the wake animation when the config activity opens
        ((AXGLAnimatedWatchFace) getWatchFace()).finishAnimation(false);
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXSport1WatchFaceService.class;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXSport1WatchFace.getInstance();
    }

    @Override
    public int getItemCount() {
        // One entry for each id, WAKE_ANIMATION through SAVE_LOOK.
        return 11;
    }

    @Override
    public String getLabel(int position) {
        // Any id without a case gets a null label.
        switch (this.getItemId(position)) {
            case WAKE_ANIMATION:
                return this.getString(R.string.wake_animation);
            case DIAL_COLOR:
                return this.getString(R.string.dial_color);
            case CONCAVE_RING_COLOR:
                return this.getString(R.string.concave_ring_color);
            case INDEX_COLOR:
                return this.getString(R.string.index_color);
            case HAND_COLOR:
                return this.getString(R.string.hand_color);
            case SECOND_HAND_COLOR:
                return this.getString(R.string.second_hand_color);
            case LOGO_COLOR:
                return this.getString(R.string.logo_color);
            case SUBEYE_COLOR:
                return this.getString(R.string.sub_eye_color);
            case TRACK_COLOR:
                return this.getString(R.string.track_color);
            case INFO_COLOR:
                return this.getString(R.string.info_color);
            case SAVE_LOOK:
                return this.getString(R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public Drawable getIcon(int position) {
        // For a part with presets, the id "colorized" means the thumbnail is tinted from that
        // part's RGBA values. Otherwise the chosen preset's own thumbnail is shown. For example, a
        // dial set to "colorized" shows a swatch tinted from getDialColorizedRGBA.
        switch (this.getItemId(position)) {
            case WAKE_ANIMATION:
                return this.getDrawable(R.drawable.ic_local_movies);
            case DIAL_COLOR:
                if (AXSport1WatchFace.getInstance().getDialColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getDialColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getDialColor().getThumbnailImage(this);
                }
            case CONCAVE_RING_COLOR:
                if (AXSport1WatchFace.getInstance().getConcaveRingColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getConcaveRingColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getConcaveRingColor().getThumbnailImage(this);
                }
            case INDEX_COLOR:
                if (AXSport1WatchFace.getInstance().getIndexColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getIndexColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getIndexColor().getThumbnailImage(this);
                }
            case HAND_COLOR:
                if (AXSport1WatchFace.getInstance().getHandColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getHandColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getHandColor().getThumbnailImage(this);
                }
            case SECOND_HAND_COLOR:
                if (AXSport1WatchFace.getInstance().getSecondHandColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getSecondHandColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getSecondHandColor().getThumbnailImage(this);
                }
            case LOGO_COLOR:
                if (AXSport1WatchFace.getInstance().getLogoColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getLogoColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getLogoColor().getThumbnailImage(this);
                }
            case SUBEYE_COLOR:
                if (AXSport1WatchFace.getInstance().getSubeyeColor().getId().equals("colorized")) {
                    return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getSubeyeColorizedRGBA());
                } else {
                    return AXSport1WatchFace.getInstance().getSubeyeColor().getThumbnailImage(this);
                }
            // Track and info have only RGBA values, so they always show a tinted swatch.
            case TRACK_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getTrackColorizedRGBA());
            case INFO_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXSport1WatchFace.getInstance().getInfoColorizedRGBA());
            case SAVE_LOOK:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }
    }

    @Override
    public Boolean isOptionToggled(int position) {
        // Only the wake-animation entry reports a toggle state; every other entry returns null.
        switch (this.getItemId(position)) {
            case WAKE_ANIMATION:
                return AXSport1WatchFace.getInstance().isWakeAnimationMode();
            default:
                return null;
        }
    }

    @Override
    public void onItemClicked(int position) {
        Intent intent;

        switch (this.getItemId(position)) {
            case WAKE_ANIMATION:
                // The face is toggled first and the current data is saved afterwards, so the saved
                // value includes the change. The list and the preview background are then
                // refreshed to match.
                AXSport1WatchFace.getInstance().toggleWakeAnimationMode();
                AXSport1ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
                this.notifyDataSetChanged();
                this.updateComplicationPreviewBackground();
                break;
            case DIAL_COLOR:
            case CONCAVE_RING_COLOR:
            case INDEX_COLOR:
            case HAND_COLOR:
            case SECOND_HAND_COLOR:
            case LOGO_COLOR:
            case SUBEYE_COLOR:
            case TRACK_COLOR:
            case INFO_COLOR:
                // Track and info have no preset list and open the colorized picker. The other
                // seven parts open the item picker.
                if (this.getItemId(position) == TRACK_COLOR || this.getItemId(position) == INFO_COLOR) {
                    intent = new Intent(this, AXColorizedItemPickerActivity.class);
                }
                else {
                    intent = new Intent(this, AXItemPickerActivity.class);
                }
                // Every picker is told which face configuration it belongs to and is started in a
                // new task.
                intent.putExtra("watchface", AXSport1ConfigSettings.CONFIG_ID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Each preset part sends its style key as "type" along with its option list
                    // under "options". The key is the same string that processConfig uses to
                    // resolve saved ids.
                    switch (this.getItemId(position)) {
                        case DIAL_COLOR:
                            intent.putExtra("type", "dial_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("dial_colorable"));
                            break;
                        case INDEX_COLOR:
                            intent.putExtra("type", "index_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("index_colorable"));
                            break;
                        case CONCAVE_RING_COLOR:
                            intent.putExtra("type", "concave_ring_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("concave_ring_colorable"));
                            break;
                        case HAND_COLOR:
                            intent.putExtra("type", "hand_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("hand_colorable"));
                            break;
                        case SECOND_HAND_COLOR:
                            intent.putExtra("type", "second_hand_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("second_hand_colorable"));
                            break;
                        case LOGO_COLOR:
                            intent.putExtra("type", "logo_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("logo_colorable"));
                            break;
                        case SUBEYE_COLOR:
                            intent.putExtra("type", "subeye_colorable");
                            intent.putParcelableArrayListExtra("options", this.styleOptions.getStyleList("subeye_colorable"));
                            break;
                        // Track and info send only their type key, with no options.
                        case TRACK_COLOR:
                            intent.putExtra("type", "track_colorable");
                            break;
                        case INFO_COLOR:
                            intent.putExtra("type", "info_colorable");
                            break;
                    }
                    this.startActivity(intent);
                break;
            case SAVE_LOOK:
                // The Face bundles the config id, the current style data from the factory's
                // settings object for that id, the package and service class names, and image
                // bytes from a round-cropped preview screenshot.
                Face face = new Face(AXSport1ConfigSettings.CONFIG_ID, AXWatchfaceFactory.getConfigSettings(this, AXSport1ConfigSettings.CONFIG_ID).getCurrentStyleData(),
                        getPackageName(), AXSport1WatchFaceService.class.getName(), Utils
                        .getImageBytes(Utils.getRoundBitmap(AXSport1WatchFace.getInstance().getPreviewScreenshot(false))));
                intent = new Intent(this, AXCategoryActivity.class);
                intent.putExtra("face", face);
                this.startActivity(intent);
                // Closes the settings screen once the category screen has been started.
                this.finish();
                break;
        }
    }
}

/*
 * Shows the ten-row settings list for the AX_DRESS_1 face. getItemId(position) is compared against
 * the row constants to pick each row's label, icon and click action, and icons and toggle state
 * are read live from the singleton face. A click does one of three things: it toggles wake
 * animation and saves it, opens a picker activity with the matching style list, or builds a Face
 * record from the current style data and a screenshot and passes it to the category screen.
 */
package com.solrerio.wearables.ax.faces.dress1sport1.dress1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.AXColorizedItemPickerActivity;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1StyleOptions;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXDress1WearableConfigActivity extends WearableConfigActivity {
    private static final String TAG = AXDress1WearableConfigActivity.class.getSimpleName();

    /**
     * These are row ids compared with getItemId. getItemCount returns 10 to match ids 0 through 9,
     * so adding a row means updating the count and the label, icon and click switches together.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int DIAL_COLOR = 1;
    private static final int CONCAVE_RING_COLOR = 2;
    private static final int INDEX_COLOR = 3;
    private static final int HAND_COLOR = 4;
    private static final int SECOND_HAND_COLOR = 5;
    private static final int LOGO_COLOR = 6;
    private static final int TRACK_COLOR = 7;
    private static final int INFO_COLOR = 8;
    private static final int SAVE_LOOK = 9;

    private AXDress1Sport1StyleOptions styleOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // styleOptions is used only in onItemClicked to fill the picker's option list.
        styleOptions = new AXDress1Sport1StyleOptions();
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public String getLabel(int position) {
        // The -1 sentinel survives for any id outside the constants, and the method then returns
        // null instead of calling getString.
        int id = -1;

        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                id = R.string.wake_animation;
                break;
            case DIAL_COLOR:
                id = R.string.dial_color;
                break;
            case CONCAVE_RING_COLOR:
                id = R.string.concave_ring_color;
                break;
            case INDEX_COLOR:
                id = R.string.index_color;
                break;
            case HAND_COLOR:
                id = R.string.hand_color;
                break;
            case SECOND_HAND_COLOR:
                id = R.string.second_hand_color;
                break;
            case LOGO_COLOR:
                id = R.string.logo_color;
                break;
            case TRACK_COLOR:
                id = R.string.track_color;
                break;
            case INFO_COLOR:
                // The info row is shown with the date_color label.
                id = R.string.date_color;
                break;
            case SAVE_LOOK:
                id = R.string.save_face;
                break;
        }

        if (id < 0) {
            return null;
        }

        return getString(id);
    }

    @Override
    public Drawable getIcon(int position) {
        // The icon stays null for an id outside the constants.
        Drawable drawable = null;
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                drawable = getDrawable(R.drawable.ic_local_movies);
                break;
            case DIAL_COLOR:
                // An element id of "colorized" means the user picked a custom colour, so the
                // thumbnail is tinted from the RGBA array. Otherwise the element's own thumbnail
                // is shown. The same pattern repeats for the next five rows.
                if (AXDress1WatchFace.getInstance().getDialColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getDialColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getDialColor().getThumbnailImage(this);
                }
                break;
            case CONCAVE_RING_COLOR:
                if (AXDress1WatchFace.getInstance().getConcaveRingColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getConcaveRingColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getConcaveRingColor().getThumbnailImage(this);
                }
                break;
            case INDEX_COLOR:
                if (AXDress1WatchFace.getInstance().getIndexColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getIndexColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getIndexColor().getThumbnailImage(this);
                }
                break;
            case HAND_COLOR:
                if (AXDress1WatchFace.getInstance().getHandColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getHandColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getHandColor().getThumbnailImage(this);
                }
                break;
            case SECOND_HAND_COLOR:
                if (AXDress1WatchFace.getInstance().getSecondHandColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getSecondHandColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getSecondHandColor().getThumbnailImage(this);
                }
                break;
            case LOGO_COLOR:
                if (AXDress1WatchFace.getInstance().getLogoColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getLogoColorizedRGBA());
                }
                else {
                    drawable = AXDress1WatchFace.getInstance().getLogoColor().getThumbnailImage(this);
                }
                break;
            case TRACK_COLOR:
                // Track and info have no named element, so their icons are always tinted from
                // RGBA.
                drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getTrackColorizedRGBA());
                break;
            case INFO_COLOR:
                drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress1WatchFace.getInstance().getInfoColorizedRGBA());
                break;
            case SAVE_LOOK:
                drawable = getDrawable(R.mipmap.app_icon);
                break;
        }

        return drawable;
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXDress1WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDress1WatchFaceService.class;
    }

    @Override
    public Boolean isOptionToggled(int position) {
        // Only the wake animation row reports a toggle state, and every other row returns null.
        int id = getItemId(position);
        if (id == WAKE_ANIMATION) {
            return AXDress1WatchFace.getInstance().isWakeAnimationMode();
        }
        else {
            return null;
        }
    }

    @Override
    public void onItemClicked(int position) {
        int id = getItemId(position);
        switch (id) {
            case WAKE_ANIMATION:
                // The toggle happens before the save, so the saved settings hold the new value.
                // The list and the complication preview background are refreshed afterwards.
                AXDress1WatchFace.getInstance().toggleWakeAnimationMode();
                AXDress1ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();

                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;
            case DIAL_COLOR:
            case CONCAVE_RING_COLOR:
            case INDEX_COLOR:
            case HAND_COLOR:
            case SECOND_HAND_COLOR:
            case LOGO_COLOR:
            case TRACK_COLOR:
            case INFO_COLOR:

                Intent intent;
                // Track and info open the colorized picker and get only a type extra, with no
                // options list, because they have no named style elements.
                if (getItemId(position) == TRACK_COLOR || getItemId(position) == INFO_COLOR) {
                    intent = new Intent(this, AXColorizedItemPickerActivity.class);
                } else {
                    intent = new Intent(this, AXItemPickerActivity.class);
                }
                // Every picker gets the config id and a type string. Except for track_colorable
                // and info_colorable, each type string is also the style-list key that
                // AXDress1ConfigSettings.processConfig uses to resolve the saved id.
                intent.putExtra("watchface", AXDress1ConfigSettings.CONFIG_ID);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (getItemId(position)) {
                    case INDEX_COLOR:
                        intent.putExtra("type", "index_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("index_colorable"));
                        break;
                    case DIAL_COLOR:
                        intent.putExtra("type", "dial_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_colorable"));
                        break;
                    case CONCAVE_RING_COLOR:
                        intent.putExtra("type", "concave_ring_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("concave_ring_colorable"));
                        break;
                    case TRACK_COLOR:
                        intent.putExtra("type", "track_colorable");
                        break;
                    case SECOND_HAND_COLOR:
                        intent.putExtra("type", "second_hand_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("second_hand_colorable"));
                        break;
                    case HAND_COLOR:
                        intent.putExtra("type", "hand_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("hand_colorable"));
                        break;
                    case LOGO_COLOR:
                        intent.putExtra("type", "logo_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("logo_colorable"));
                        break;
                    case INFO_COLOR:
                        intent.putExtra("type", "info_colorable");
                        break;
                }
                this.startActivity(intent);
                break;
            case SAVE_LOOK:
                // The Face gets the config id, the style data from the settings object returned by
                // AXWatchfaceFactory, the package name, the service class name, and the bytes of
                // the face's preview screenshot cropped to a round bitmap.
                Face currentFace = new Face(AXDress1ConfigSettings.CONFIG_ID, AXWatchfaceFactory.getConfigSettings(this, AXDress1ConfigSettings.CONFIG_ID).getCurrentStyleData(), getPackageName(), AXDress1WatchFaceService.class.getName(), Utils.getImageBytes(Utils.getRoundBitmap(AXDress1WatchFace.getInstance().getPreviewScreenshot(false))));
                // The intent declared in the colour-picker case is in scope here because all
                // switch cases share one block.
                intent = new Intent(this, AXCategoryActivity.class);
                intent.putExtra("face", currentFace);
                startActivity(intent);
                // finish closes this list after the category screen starts, so going back does not
                // return to it.
                finish();
                break;
        }
    }
}

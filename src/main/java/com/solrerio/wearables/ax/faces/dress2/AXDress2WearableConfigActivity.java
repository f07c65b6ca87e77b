/*
 * Builds the settings screen for the Dress 2 watch face as fourteen rows, each identified by the
 * id that getItemId returns for its position. Labels, icons and the toggle state are read from the
 * shared AXDress2lWatchFace singleton, so they show the face's current look. A click does one of
 * three things: it flips wake animation and saves the settings, it opens a picker for one
 * colorable part, or it packs the current style and a round preview image into a Face for the
 * save-look screen. styleOptions is built in onCreate and supplies the option lists that the
 * pickers receive.
 */
package com.solrerio.wearables.ax.faces.dress2;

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
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXDress2WearableConfigActivity extends WearableConfigActivity {

    private static final String TAG = AXDress2WearableConfigActivity.class.getSimpleName();

    /**
     * Row ids run from 0 to 13, fourteen values, which matches getItemCount. The numbers do not
     * follow declaration order: CONCAVE_RING_COLOR is 3, HAND_COLOR is 4 and SECOND_HAND_COLOR is
     * 5. Every switch below compares getItemId(position) against these constants, so changing a
     * value here changes which label, icon and click action a row gets.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int INDEX_COLOR = 1;
    private static final int DIAL_COLOR = 2;
    private static final int SECOND_HAND_COLOR = 5;
    private static final int HAND_COLOR = 4;
    private static final int CONCAVE_RING_COLOR = 3;
    private static final int LOGO_BAR_COLOR = 6;
    private static final int LOGO_COLOR = 7;
    private static final int TRACK_COLOR = 8;
    private static final int GEAR_COLOR = 9;
    private static final int JEWEL_COLOR = 10;
    private static final int BOLTS_COLOR = 11;
    private static final int BACKGROUND_COLOR = 12;
    private static final int SAVE_LOOK = 13;

    /**
     * Source of the option lists sent to AXItemPickerActivity, looked up by the same string used
     * as the intent's "type" extra.
     */
    private AXDress2StyleOptions styleOptions;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before any row can be clicked; onItemClicked
        // dereferences it for every picker row except logo, track and jewel.
        styleOptions = new AXDress2StyleOptions();
    }


    @Override
    public GLWatchFace getWatchFace() {
        return AXDress2lWatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDress2WatchFaceService.class;
    }

    @Override
    public int getItemCount() {
        // One row per id constant; adding a row means raising this count and adding a case to
        // getLabel, getIcon and onItemClicked.
        return 14;
    }

    @Override
    public String getLabel(int position) {
        // An unrecognised id returns null from the default branch, so getString is never called
        // with a resId of 0.
        int resId = 0;

        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                resId = R.string.wake_animation;
                break;
            case INDEX_COLOR:
                resId = R.string.index_color;
                break;
            case DIAL_COLOR:
                resId = R.string.dial_color;
                break;
            case CONCAVE_RING_COLOR:
                resId = R.string.concave_ring_color;
                break;
            case HAND_COLOR:
                resId = R.string.hand_color;
                break;
            case SECOND_HAND_COLOR:
                resId = R.string.second_hand_color;
                break;
            case LOGO_BAR_COLOR:
                resId = R.string.logo_bar_color;
                break;
            case LOGO_COLOR:
                resId = R.string.logo_color;
                break;
            case TRACK_COLOR:
                resId = R.string.track_color;
                break;
            case GEAR_COLOR:
                resId = R.string.gear_color;
                break;
            case JEWEL_COLOR:
                resId = R.string.jewel_color;
                break;
            case BOLTS_COLOR:
                resId = R.string.bolts_color;
                break;
            case BACKGROUND_COLOR:
                resId = R.string.background_color;
                break;

            case SAVE_LOOK:
                resId = R.string.save_face;
                break;
            default:
                return null;
        }

        String label = getString(resId);
        return label;
    }

    @Override
    public Drawable getIcon(int position) {
        // Stays null for any id that no case handles, since this switch has no default.
        Drawable drawable = null;
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                drawable = getDrawable(R.drawable.ic_local_movies);
                break;
            case INDEX_COLOR:
                // Common pattern for most color rows: if the selected style element's id is
                // "colorized", the thumbnail is a generic image tinted with the face's stored RGBA
                // for that part; otherwise it is the element's own thumbnail.
                if (AXDress2lWatchFace.getInstance().getIndexColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getIndexColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getIndexColor().getThumbnailImage(this);
                }
                break;
            case DIAL_COLOR:
                if (AXDress2lWatchFace.getInstance().getDialColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getDialColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getDialColor().getThumbnailImage(this);
                }
                break;
            case CONCAVE_RING_COLOR:
                if (AXDress2lWatchFace.getInstance().getConcaveRingColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getConcaveRingColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getConcaveRingColor().getThumbnailImage(this);
                }
                break;
            case HAND_COLOR:
                // The hand row has no colorized branch and always shows the selected element's
                // thumbnail.
                drawable = AXDress2lWatchFace.getInstance().getHandColor().getThumbnailImage(this);
                break;
            case SECOND_HAND_COLOR:
                if (AXDress2lWatchFace.getInstance().getSecondHandColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getSecondHandColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getSecondHandColor().getThumbnailImage(this);
                }
                break;
            case LOGO_BAR_COLOR:
                if(AXDress2lWatchFace.getInstance().getLogoBarColor().getId().equals("colorized")){
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getLogoBarColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getLogoBarColor().getThumbnailImage(this);
                }
                break;
            case LOGO_COLOR:
                // Logo, track and jewel always show a tinted thumbnail without checking the
                // element id; these are the three rows that onItemClicked sends to
                // AXColorizedItemPickerActivity.
                drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getLogoColorizedRGBA());
                break;
            case TRACK_COLOR:
                drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getTrackColorizedRGBA());
                break;
            case GEAR_COLOR:
                if (AXDress2lWatchFace.getInstance().getGearColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getGearColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getGearColor().getThumbnailImage(this);
                }
                break;
            case JEWEL_COLOR:
                drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getJewelColorizedRGBA());
                break;
            case BOLTS_COLOR:
                if (AXDress2lWatchFace.getInstance().getBoltsColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getBoltsColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getBoltsColor().getThumbnailImage(this);
                }
                break;
            case BACKGROUND_COLOR:
                if (AXDress2lWatchFace.getInstance().getBackgroundColor().getId().equals("colorized")) {
                    drawable = StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDress2lWatchFace.getInstance().getBackgroundColorizedRGBA());
                } else {
                    drawable = AXDress2lWatchFace.getInstance().getBackgroundColor().getThumbnailImage(this);
                }
                break;

            case SAVE_LOOK:
                // The save-look row shows the app's launcher icon rather than a style preview.
                drawable = getDrawable(R.mipmap.app_icon);
                break;
        }
        return drawable;
    }

    @Override
    public Boolean isOptionToggled(int position) {
        // Only WAKE_ANIMATION yields a Boolean, taken from the face's current wake animation mode;
        // every other row returns null.
        Boolean isToggled = null;
        switch (getItemId(position)) {
            case WAKE_ANIMATION:
                isToggled = AXDress2lWatchFace.getInstance().isWakeAnimationMode();
                break;
        }
        return isToggled;
    }

    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {

            case WAKE_ANIMATION:
                // The toggle goes first so that the save that follows writes the new value.
                // notifyDataSetChanged then redraws the row with its flipped state, and the
                // complication preview background is refreshed afterwards.
                AXDress2lWatchFace.getInstance().toggleWakeAnimationMode();
                AXDress2ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;

            case INDEX_COLOR:
            case DIAL_COLOR:
            case HAND_COLOR:
            case SECOND_HAND_COLOR:
            case CONCAVE_RING_COLOR:
            case LOGO_BAR_COLOR:
            case LOGO_COLOR:
            case TRACK_COLOR:
            case GEAR_COLOR:
            case JEWEL_COLOR:
            case BOLTS_COLOR:
            case BACKGROUND_COLOR:

                Intent intent;
                // Jewel, track and logo open the colorized picker; the other nine color rows open
                // AXItemPickerActivity. getItemId(position) is called again here and in the inner
                // switch, so the item id is expected to stay the same during the click.
                if (getItemId(position) == JEWEL_COLOR || getItemId(position) == TRACK_COLOR || getItemId(position) == LOGO_COLOR)
                    intent = new Intent(this, AXColorizedItemPickerActivity.class);
                else intent = new Intent(this, AXItemPickerActivity.class);

                // Identifies the face to the picker, using the same "AX_DRESS_2" key that
                // SAVE_LOOK passes to the config factory and the Face.
                intent.putExtra("watchface", "AX_DRESS_2");
                // Starts the picker with FLAG_ACTIVITY_NEW_TASK, the Intent flag for launching in
                // a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // For each row the "type" string doubles as the key passed to
                // styleOptions.getStyleList, so for example DIAL_COLOR sends "dial_colorable" as
                // the type and the list stored under "dial_colorable" as "options". Logo, track
                // and jewel send a type but no options list.
                switch (getItemId(position)) {
                    case INDEX_COLOR:
                        intent.putExtra("type", "index_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("index_colorable"));
                        break;
                    case DIAL_COLOR:
                        intent.putExtra("type", "dial_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_colorable"));
                        break;
                    case HAND_COLOR:
                        intent.putExtra("type", "hand_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("hand_colorable"));
                        break;
                    case SECOND_HAND_COLOR:
                        intent.putExtra("type", "second_hand_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("second_hand_colorable"));
                        break;
                    case CONCAVE_RING_COLOR:
                        intent.putExtra("type", "concave_ring_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("concave_ring_colorable"));
                        break;
                    case LOGO_BAR_COLOR:
                        intent.putExtra("type", "logo_bar_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("logo_bar_colorable"));
                        // The preview mode travels as the enum's ordinal int, so the receiver has
                        // to map it back by position; reordering ItemPickerActivity.PreviewMode
                        // would change which mode this value selects.
                        intent.putExtra("mode", ItemPickerActivity.PreviewMode.RIGHT.ordinal());
                        break;
                    case LOGO_COLOR:
                        intent.putExtra("type", "logo_colorable");
                        // Logo uses the same RIGHT preview mode as the logo bar but sends no
                        // options list, in line with its use of the colorized picker.
                        intent.putExtra("mode", ItemPickerActivity.PreviewMode.RIGHT.ordinal());
                        break;
                    case TRACK_COLOR:
                        // Track color sends only its type, like logo and jewel, and opens the
                        // colorized picker.
                        intent.putExtra("type", "track_colorable");
                        break;
                    case GEAR_COLOR:
                        intent.putExtra("type", "gear_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("gear_colorable"));
                        break;
                    case JEWEL_COLOR:
                        intent.putExtra("type", "jewel_colorable");
                        break;
                    case BOLTS_COLOR:
                        intent.putExtra("type", "bolts_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("bolts_colorable"));
                        break;
                    case BACKGROUND_COLOR:
                        intent.putExtra("type", "background_colorable");
                        intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("background_colorable"));
                        break;
                }

                // One launch covers all twelve color rows; the picker is left to apply the
                // selection.
                startActivity(intent);
                break;

            case SAVE_LOOK:
                // The Face bundles the face key, the current style data from the config settings
                // that AXWatchfaceFactory returns for "AX_DRESS_2", this package name, the service
                // class name, and image bytes made from a round-cropped preview screenshot taken
                // with getPreviewScreenshot(false).
                Face watchface = new Face("AX_DRESS_2", AXWatchfaceFactory.getConfigSettings(this, "AX_DRESS_2").getCurrentStyleData(),
                                            getPackageName(), AXDress2WatchFaceService.class.getName(), Utils.getImageBytes(
                                    Utils.getRoundBitmap(AXDress2lWatchFace.getInstance().getPreviewScreenshot(false))));
                // The Face rides in the "face" extra to AXCategoryActivity, which continues the
                // save-look flow.
                Intent intentFace = new Intent(this, AXCategoryActivity.class);
                intentFace.putExtra("face", watchface);
                startActivity(intentFace);
                // The settings screen closes after handing off, so returning from the category
                // screen does not land back here.
                finish();
                break;
        }
    }
}

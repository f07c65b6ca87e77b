/*
 * Drives the settings list for the second digital face, which has four fixed rows: dial colour,
 * time colour, info colour and save look. Each row's icon and label are picked by switching on its
 * item id. Colour icons are thumbnails tinted with the face singleton's current colours, so they
 * show whatever colours the face currently holds. A click either opens the colour picker for that
 * slot, or packs the current style and a preview into a Face record and hands it to the category
 * screen.
 */
package com.solrerio.wearables.ax.faces.digital2;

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
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public class AXDigital2WearableConfigActivity extends WearableConfigActivity {

    private static final String TAG = "AXDigital2WearableConfigActivity";

    /**
     * Created anew in each onCreate.
     */
    private AXDigital2StyleOptions styleOptions;

    /**
     * Item ids for the four rows. getIcon, getLabel and onItemClicked all compare
     * getItemId(position) against these ids, so they must stay in step with getItemCount.
     */
    private static final int DIAL_COLOR = 0;
    private static final int TIME_COLOR = 1;
    private static final int INFO_COLOR = 2;
    private static final int SAVE_LOOK = 3;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        styleOptions = new AXDigital2StyleOptions();
    }

    @Override
    public GLWatchFace getWatchFace() {
        return AXDigital2WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXDigital2WatchFaceService.class;
    }

    @Override
    public int getItemCount() {
        // Matches the four item-id constants above.
        return 4;
    }

    @Override
    public Drawable getIcon(int position) {
        switch (getItemId(position)) {

            case DIAL_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(),
                        AXDigital2WatchFace.getInstance().getDialColorizedRGBA());

            case TIME_COLOR:
                return StyleElement
                        .getTintedThumbnailImage(getApplicationContext(),
                                AXDigital2WatchFace.getInstance().getTimeColorizedRGBA());

            case INFO_COLOR:
                return StyleElement
                        .getTintedThumbnailImage(getApplicationContext(),
                                AXDigital2WatchFace.getInstance().getInfoColorizedRGBA());

            case SAVE_LOOK:
                return getDrawable(R.mipmap.app_icon);

        }
        // Reached only for an id outside the four constants, in which case no icon is returned.
        return null;
    }

    @Override
    public String getLabel(int position) {
        switch (getItemId(position)) {
            case DIAL_COLOR:
                return getString(R.string.dial_color);

            case TIME_COLOR:
                return getString(R.string.time_color);

            case INFO_COLOR:
                return getString(R.string.info_color);

            case SAVE_LOOK:
                return getString(R.string.save_face);

        }
        // As in getIcon, an unknown id yields no label.
        return null;
    }

    @Override
    public void onItemClicked(int position) {
        switch (getItemId(position)) {

            case DIAL_COLOR:
            case TIME_COLOR:
            case INFO_COLOR:
                // setOption is given the raw position, not the item id. The picker learns which
                // face and which colour slot to edit from the "watchface" and "type" extras added
                // below.
                setOption(position);
                Intent colorizeIntent = new Intent(this, AXColorizedItemPickerActivity.class);
                colorizeIntent.putExtra("watchface", "AX_DIGITAL_2");
                colorizeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Maps the row to the style-type key that the picker receives.
                switch (getItemId(position)) {

                    case DIAL_COLOR:
                        colorizeIntent.putExtra("type", "dial_colorable");
                        break;

                    case TIME_COLOR:
                        colorizeIntent.putExtra("type", "time_colorable");
                        break;

                    case INFO_COLOR:
                        colorizeIntent.putExtra("type", "info_colorable");
                        break;

                }
                startActivity(colorizeIntent);
                break;

            case SAVE_LOOK:
                // The Face holds: the face id; the current style data from this face's config
                // settings; this package name; the service class name; and image bytes of the
                // preview screenshot after Utils crops it round.
                Face face =
                        new Face("AX_DIGITAL_2", AXWatchfaceFactory.getConfigSettings(this,
                                                                                     "AX_DIGITAL_2")
                                .getCurrentStyleData(), getPackageName(), AXDigital2WatchFaceService.class
                                         .getName(), Utils.getImageBytes(Utils
                                                                                 .getRoundBitmap(AXDigital2WatchFace
                                                                                                         .getInstance()
                                                                                                         .getPreviewScreenshot(false))));

                Intent categoryActivity =
                        new Intent(AXDigital2WearableConfigActivity.this, AXCategoryActivity.class);
                categoryActivity.putExtra("face", face);
                startActivity(categoryActivity);
                // Closing this screen means going back from the category screen does not return
                // here.
                finish();
                break;
        }
    }

}

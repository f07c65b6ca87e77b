/*
 * Builds the settings list shown when configuring the digital face. It has five items: wake
 * animation, dial colour, outer-glow colour, info colour and saving the look, each mapped from its
 * list position through getItemId. Labels, icons and toggle states are read live from the
 * AXDigital1WatchFace singleton. Colour items open AXColorizedItemPickerActivity with a style-list
 * key, and the wake item toggles and persists the face's setting. The save item packages the
 * current style and a screenshot into a Face for AXCategoryActivity.
 */
package com.solrerio.wearables.ax.faces.digital1;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;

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

public class AXDigital1WearableConfigActivity extends WearableConfigActivity
{
    private static final String TAG = AXDigital1WearableConfigActivity.class.getSimpleName();

    /**
     * Item ids are compared against getItemId(position), and the count from getItemCount must
     * cover all five.
     */
    private static final int WAKE_ANIMATION = 0;
    private static final int DIAL_COLOR = 1;
    private static final int OUTER_GLOW_COLOR = 2;
    private static final int INFO_COLOR = 3;

    private static final int SAVE_LOOK = 4;

    private AXDigital1StyleOptions styleOptions;


    @Override
    public Drawable getIcon(int position)
    {
        switch (getItemId(position))
        {
            case DIAL_COLOR:
                // Colour icons are thumbnails tinted with the face's current colour, so they show
                // the latest choice each time the list is drawn.
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital1WatchFace.getInstance().getDialColorizedRGBA());
            case OUTER_GLOW_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital1WatchFace.getInstance().getOuterGlowColorizedRGBA());
            case INFO_COLOR:
                return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXDigital1WatchFace.getInstance().getInfoColorizedRGBA());
            case WAKE_ANIMATION:
                return getDrawable(R.drawable.ic_local_movies);
            case SAVE_LOOK:
                return getDrawable(R.mipmap.app_icon);
            default:
                return null;
        }

    }

    @Override
    public int getItemCount()
    {
        return 5;
    }

    @Override
    public String getLabel(int position)
    {
        switch (getItemId(position))
        {
            case DIAL_COLOR:
                return getString(R.string.dial_color);
            case OUTER_GLOW_COLOR:
                return getString(R.string.outer_glow_color);
            case INFO_COLOR:
                return getString(R.string.info_color);
            case WAKE_ANIMATION:
                return getString(R.string.wake_animation);
            case SAVE_LOOK:
                return getString(R.string.save_face);
            default:
                return null;
        }
    }

    @Override
    public GLWatchFace getWatchFace()
    {
        return AXDigital1WatchFace.getInstance();
    }

    @Override
    public Class<? extends GLWatchFaceService> getWatchFaceServiceClass()
    {
        return AXDigital1WatchFaceService.class;
    }

    @Override
    public Boolean isOptionToggled(int position)
    {
        switch (getItemId(position))
        {
            case WAKE_ANIMATION:
                return AXDigital1WatchFace.getInstance().isWakeAnimationMode();
        }
        // Only the wake-animation item reports a toggle state; every other id gets null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        styleOptions = new AXDigital1StyleOptions();
        ((AXGLAnimatedWatchFace)getWatchFace()).finishAnimation(false);
    }


    @Override
    public void onItemClicked(int position)
    {
        Log.d(TAG, "Clicked on item: " + getItemId(position));

        switch (getItemId(position))
        {
            case DIAL_COLOR:
            case OUTER_GLOW_COLOR:
            case INFO_COLOR:
                startPickerActivity(position);
                break;
            case SAVE_LOOK:
                saveLook();
                break;
            case WAKE_ANIMATION:
                // The face is toggled first and then persisted through the config-settings
                // singleton, so the saved data reflects the new state. The list refresh redraws
                // the toggle, and the preview background is updated to match.
                AXDigital1WatchFace.getInstance().toggleWakeAnimationMode();
                AXDigital1ConfigSettings.getInstance(this).saveCurrentDataToSharedPrefs();
                notifyDataSetChanged();
                updateComplicationPreviewBackground();
                break;
        }
    }

    private void startPickerActivity(int position)
    {
        // Stays null for any id other than the three colour items, which are the only ones
        // onItemClicked routes here.
        String type = null;
        switch (getItemId(position))
        {
            case DIAL_COLOR:
                // These keys match AXDigital1StyleOptions, where all three resolve to the same
                // colourized list.
                type = "dial_colorable";
                break;
            case OUTER_GLOW_COLOR:
                type = "outer_glow_colorable";
                break;
            case INFO_COLOR:
                type = "info_colorable";
                break;
        }

        Intent i = new Intent(this, AXColorizedItemPickerActivity.class);
        i.putExtra("watchface", AXDigital1ConfigSettings.CONFIG_ID);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("type", type);
        startActivity(i);
    }

    private void saveLook()
    {
        // Serializes the style through the settings object that AXWatchfaceFactory returns for
        // this config id.
        String dataJson = AXWatchfaceFactory.getConfigSettings(this, AXDigital1ConfigSettings.CONFIG_ID).getCurrentStyleData();

        // The Face carries the config id, the style JSON, the package and service class names, and
        // a round-cropped preview screenshot as bytes.
        Face face = new Face(AXDigital1ConfigSettings.CONFIG_ID,
                dataJson,
                this.getPackageName(),
                AXDigital1WatchFaceService.class.getName(),
                Utils.getImageBytes(Utils.getRoundBitmap(AXDigital1WatchFace.getInstance().getPreviewScreenshot(false))));

        Intent categoryActivityIntent = new Intent(this, AXCategoryActivity.class);
        categoryActivityIntent.putExtra("face", face);
        startActivity(categoryActivityIntent);
        // Closes this screen so that going back from the category screen does not return here.
        finish();
    }
}

/*
 * Configuration screen for the Logo 3 face, offering four items: dial color, logo color, accent
 * color and saving the current look. Each position is turned into an item id through getItemId,
 * and that id drives the label, the icon and the click action. The three color items open the item
 * picker with a style key and its options from AXLogo3StyleOptions. The save item packages the
 * current style data and a preview screenshot into a Face and hands it to the save-look category
 * screen.
 */
package com.solrerio.wearables.ax.faces.logo3;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.solrerio.common.GLWatchFace;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.StyleConfigs;
import com.solrerio.common.StyleElement;
import com.solrerio.common.Utils;
import com.solrerio.common.ui.activity.WearableConfigActivity;
import com.solrerio.wearables.ax.R;
import com.solrerio.wearables.ax.base.AXItemPickerActivity;
import com.solrerio.wearables.ax.microapps.savelook.activity.AXCategoryActivity;
import com.solrerio.wearables.ax.util.AXWatchfaceFactory;
import com.solrerio.wearables.datastore.room.model.Face;

public final class AXLogo3WearableConfigActivity extends WearableConfigActivity {
    /**
     * The item ids 0 to 3 are compared against getItemId(position), not against raw list
     * positions.
     */
    private static final int ACCENT_COLOR = 2;
    private static final int DIAL_COLOR = 0;
    private static final int LOGO_COLOR = 1;
    public static final Companion Companion = new Companion(null);
    private static final int SAVE_LOOK = 3;
    private static final String TAG = AXLogo3WearableConfigActivity.class.getSimpleName();

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Each color icon is a thumbnail tinted with the color the face singleton currently uses, so
     * it follows the latest pick; any unknown id yields null.
     */
    @Override
    public final Drawable getIcon(int position) {
        int itemId = getItemId(position);
        if (itemId == DIAL_COLOR) {
            return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo3WatchFace.Companion.getInstance().getDialColor().getColorRgba());
        }
        if (itemId == LOGO_COLOR) {
            return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo3WatchFace.Companion.getInstance().getLogoColor().getColorRgba());
        }
        if (itemId == ACCENT_COLOR) {
            return StyleElement.getTintedThumbnailImage(getApplicationContext(), AXLogo3WatchFace.Companion.getInstance().getAccentColor().getColorRgba());
        }
        if (itemId == SAVE_LOOK) {
            return getDrawable(R.mipmap.app_icon);
        }
        return null;
    }

    @Override
    public final int getItemCount() {
        // Must equal the number of item ids handled below (four), or positions would map to ids
        // that have no label or icon.
        return 4;
    }

    @Override
    public final String getLabel(int position) {
        // An id outside 0 to 3 leaves the label null.
        String label;
        int itemId = getItemId(position);
        if (itemId == DIAL_COLOR) {
            label = getString(R.string.dial_color);
        } else if (itemId == LOGO_COLOR) {
            label = getString(R.string.logo_color);
        } else if (itemId == ACCENT_COLOR) {
            label = getString(R.string.accent_color);
        } else if (itemId == SAVE_LOOK) {
            label = getString(R.string.save_face);
        } else {
            label = null;
        }
        return label;
    }

    @Override
    public final GLWatchFace getWatchFace() {
        return AXLogo3WatchFace.Companion.getInstance();
    }

    @Override
    public final Class<? extends GLWatchFaceService> getWatchFaceServiceClass() {
        return AXLogo3WatchFaceService.class;
    }

    @Override
    public final void onItemClicked(int position) {
        StringBuilder sb = new StringBuilder();
        sb.append("Clicked on item: ");
        sb.append(getItemId(position));
        AXLogo3StyleOptions styleOptions = new AXLogo3StyleOptions();
        int itemId = getItemId(position);
        // The three color ids share a single picker intent, and the switch below only fills in the
        // style key and the option list that matches it.
        if (itemId == DIAL_COLOR || itemId == LOGO_COLOR || itemId == ACCENT_COLOR) {
            Intent intent = new Intent(this, AXItemPickerActivity.class);
            // "AX_LOGO_3" is the face key that is also used below to load this face's config
            // settings and to tag the saved Face.
            intent.putExtra("watchface", "AX_LOGO_3");
            // FLAG_ACTIVITY_NEW_TASK is added to the picker intent before it is launched.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            switch (getItemId(position)) {
                case DIAL_COLOR:
                    intent.putExtra("type", "dial_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("dial_colorable"));
                    break;
                case LOGO_COLOR:
                    intent.putExtra("type", "logo_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("logo_colorable"));
                    break;
                case ACCENT_COLOR:
                    intent.putExtra("type", "accent_colorable");
                    intent.putParcelableArrayListExtra("options", styleOptions.getStyleList("accent_colorable"));
                    break;
            }
            startActivity(intent);
        } else if (itemId == SAVE_LOOK) {
            // The saved style data comes from the factory's config settings for "AX_LOGO_3", so it
            // reflects whatever was last stored for this face.
            StyleConfigs configSettings = AXWatchfaceFactory.getConfigSettings(this, "AX_LOGO_3");
            String currentStyleData = configSettings.getCurrentStyleData();
            String packageName = getPackageName();
            String className = getWatchFaceServiceClass().getName();
            Intent saveIntent = new Intent(this, AXCategoryActivity.class);
            // The preview is the face's screenshot cropped to a round bitmap and turned into
            // bytes, packed with the package name and the service class name.
            saveIntent.putExtra("face", new Face("AX_LOGO_3", currentStyleData, packageName, className, Utils.getImageBytes(Utils.getRoundBitmap(AXLogo3WatchFace.Companion.getInstance().getPreviewScreenshot(false)))));
            startActivity(saveIntent);
            // This screen finishes after the save screen is launched, while the picker path leaves
            // it open.
            finish();
        }
    }
}

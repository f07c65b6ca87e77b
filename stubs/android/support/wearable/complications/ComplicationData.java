// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.complications.ComplicationData and its Builder: the data a complication provider
// publishes and a watch face shows. It keeps every field the Builder sets. The TYPE_ values are the ones the
// public API documents (faces pass them as literals too).
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

public class ComplicationData {
    public static final int TYPE_NOT_CONFIGURED = 1;
    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;
    public static final int TYPE_NO_DATA = 10;

    /** The image is a photo (may be cropped to fill); the style of every image here. */
    private static final int IMAGE_STYLE_PHOTO = 1;

    private final int type;
    private ComplicationText shortText;
    private ComplicationText shortTitle;
    private ComplicationText longText;
    private ComplicationText longTitle;
    private Icon icon;
    private Icon burnInProtectionIcon;
    private Icon smallImage;
    private Icon largeImage;
    private float value;
    private float minValue;
    private float maxValue;
    private PendingIntent tapAction;
    private final long startTime = 0;
    private final long endTime = Long.MAX_VALUE;

    private ComplicationData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getShortTitle() {
        return shortTitle;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public ComplicationText getLongTitle() {
        return longTitle;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getBurnInProtectionIcon() {
        return burnInProtectionIcon;
    }

    public Icon getSmallImage() {
        return smallImage;
    }

    public Icon getLargeImage() {
        return largeImage;
    }

    /**
     * This stub has no setImageStyle, so the style is fixed to photo whatever image was set.
     */
    public int getImageStyle() {
        return IMAGE_STYLE_PHOTO;
    }

    public float getValue() {
        return value;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    /** Whether the data is to be shown at dateTimeMillis: within its active period (here, always). */
    public boolean isActive(long dateTimeMillis) {
        return dateTimeMillis >= startTime && dateTimeMillis <= endTime;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("ComplicationData{type=").append(type);
        append(out, "shortText", shortText);
        append(out, "shortTitle", shortTitle);
        append(out, "longText", longText);
        append(out, "longTitle", longTitle);
        append(out, "icon", icon);
        append(out, "burnInProtectionIcon", burnInProtectionIcon);
        append(out, "smallImage", smallImage);
        append(out, "largeImage", largeImage);
        if (type == TYPE_RANGED_VALUE) {
            out.append(", value=").append(value).append(" in [").append(minValue).append(", ").append(maxValue).append(']');
        }
        append(out, "tapAction", tapAction);
        return out.append('}').toString();
    }

    private static void append(StringBuilder out, String name, Object field) {
        if (field != null) {
            out.append(", ").append(name).append('=').append(field);
        }
    }

    public static final class Builder {
        private final ComplicationData data;

        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setShortText(ComplicationText shortText) {
            data.shortText = shortText;
            return this;
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            data.shortTitle = shortTitle;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            data.longText = longText;
            return this;
        }

        public Builder setLongTitle(ComplicationText longTitle) {
            data.longTitle = longTitle;
            return this;
        }

        public Builder setIcon(Icon icon) {
            data.icon = icon;
            return this;
        }

        public Builder setBurnInProtectionIcon(Icon icon) {
            data.burnInProtectionIcon = icon;
            return this;
        }

        /** A photo: the watch's own providers (an app shortcut) send one. */
        public Builder setSmallImage(Icon smallImage) {
            data.smallImage = smallImage;
            return this;
        }

        public Builder setLargeImage(Icon largeImage) {
            data.largeImage = largeImage;
            return this;
        }

        public Builder setValue(float value) {
            data.value = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            data.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            data.maxValue = maxValue;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            data.tapAction = tapAction;
            return this;
        }

        /**
         * Returns the same object on every call, so setters used after build still change data
         * already built. The public Builder checks the fields required and allowed for the type
         * and throws IllegalStateException, which this stub never does.
         */
        public ComplicationData build() {
            return data;
        }
    }
}

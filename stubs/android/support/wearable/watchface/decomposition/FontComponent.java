// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.decomposition.FontComponent and its Builder: the digit strip a decomposed
// (offloaded) watch face draws its numbers from, and how many digits the strip holds.
package android.support.wearable.watchface.decomposition;

import android.graphics.drawable.Icon;

public class FontComponent {
    private Icon image;
    private int digitCount;

    @Override
    public String toString() {
        return "FontComponent{image=" + image + ", digitCount=" + digitCount + "}";
    }

    public static class Builder {
        private final FontComponent component = new FontComponent();

        public Builder setImage(Icon image) {
            component.image = image;
            return this;
        }

        public Builder setDigitCount(int digitCount) {
            component.digitCount = digitCount;
            return this;
        }
    }
}

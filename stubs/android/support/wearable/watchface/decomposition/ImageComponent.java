// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.decomposition.ImageComponent and its Builder: an image of a decomposed
// (offloaded) watch face, with its id, drawing order and bounds as fractions of the screen.
package android.support.wearable.watchface.decomposition;

import android.graphics.RectF;
import android.graphics.drawable.Icon;

public class ImageComponent {
    private int componentId;
    private int zOrder;
    private Icon image;
    private final RectF bounds = new RectF(0, 0, 1, 1);

    @Override
    public String toString() {
        return "ImageComponent{id=" + componentId + ", z=" + zOrder + ", image=" + image + ", bounds=" + bounds + "}";
    }

    public static class Builder {
        private final ImageComponent component = new ImageComponent();

        public Builder setComponentId(int id) {
            component.componentId = id;
            return this;
        }

        public Builder setZOrder(int zOrder) {
            component.zOrder = zOrder;
            return this;
        }

        public Builder setImage(Icon image) {
            component.image = image;
            return this;
        }

        public Builder setBounds(RectF bounds) {
            component.bounds.set(bounds);
            return this;
        }

        public ImageComponent build() {
            return component;
        }
    }
}

// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.decomposition.NumberComponent and its Builder: a number of a decomposed
// (offloaded) watch face, with its id, drawing order and position as a fraction of the screen.
package android.support.wearable.watchface.decomposition;

import android.graphics.PointF;

public class NumberComponent {
    private int componentId;
    private int zOrder;
    private final PointF position = new PointF();

    @Override
    public String toString() {
        return "NumberComponent{id=" + componentId + ", z=" + zOrder + ", position=" + position + "}";
    }

    public static class Builder {
        private final NumberComponent component = new NumberComponent();

        public Builder setComponentId(int id) {
            component.componentId = id;
            return this;
        }

        public Builder setZOrder(int zOrder) {
            component.zOrder = zOrder;
            return this;
        }

        public Builder setPosition(PointF position) {
            component.position.set(position);
            return this;
        }
    }
}

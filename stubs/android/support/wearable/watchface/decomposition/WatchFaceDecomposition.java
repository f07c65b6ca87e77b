// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.decomposition.WatchFaceDecomposition and its Builder: the components of a
// watch face that the watch can draw by itself while the face sleeps.
package android.support.wearable.watchface.decomposition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WatchFaceDecomposition {
    private final List<Object> components = new ArrayList<>();

    @Override
    public String toString() {
        return "WatchFaceDecomposition" + components;
    }

    public static class Builder {
        private final WatchFaceDecomposition decomposition = new WatchFaceDecomposition();

        public Builder addImageComponents(ImageComponent... images) {
            decomposition.components.addAll(Arrays.asList(images));
            return this;
        }

        public Builder addFontComponents(FontComponent... fonts) {
            decomposition.components.addAll(Arrays.asList(fonts));
            return this;
        }

        public Builder addNumberComponents(NumberComponent... numbers) {
            decomposition.components.addAll(Arrays.asList(numbers));
            return this;
        }
    }
}

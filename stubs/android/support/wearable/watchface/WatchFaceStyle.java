// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.WatchFaceStyle and its Builder: how the watch draws its own chrome over a
// face (status bar gravity, hidden status bar, whether taps reach the face). It keeps what the Builder sets.
package android.support.wearable.watchface;

import android.app.Service;
import android.content.ComponentName;
import android.view.Gravity;

public class WatchFaceStyle {
    private final ComponentName component;
    private final int statusBarGravity;
    private final boolean acceptsTapEvents;
    private final boolean hideStatusBar;

    private WatchFaceStyle(Builder builder) {
        component = builder.component;
        statusBarGravity = builder.statusBarGravity;
        acceptsTapEvents = builder.acceptsTapEvents;
        hideStatusBar = builder.hideStatusBar;
    }

    @Override
    public String toString() {
        return "WatchFaceStyle{" + component.flattenToShortString() + ", statusBarGravity=" + statusBarGravity
                + ", acceptsTapEvents=" + acceptsTapEvents + ", hideStatusBar=" + hideStatusBar + "}";
    }

    public static class Builder {
        private final ComponentName component;
        private int statusBarGravity = Gravity.NO_GRAVITY;
        private boolean acceptsTapEvents;
        private boolean hideStatusBar;

        public Builder(Service service) {
            component = new ComponentName(service, service.getClass());
        }

        public Builder setStatusBarGravity(int gravity) {
            statusBarGravity = gravity;
            return this;
        }

        public Builder setAcceptsTapEvents(boolean accepts) {
            acceptsTapEvents = accepts;
            return this;
        }

        public Builder setHideStatusBar(boolean hide) {
            hideStatusBar = hide;
            return this;
        }

        public WatchFaceStyle build() {
            return new WatchFaceStyle(this);
        }
    }
}

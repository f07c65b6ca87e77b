// Stand-in for Wear OS's support library (com.google.android.support:wearable), class
// android.support.wearable.watchface.WatchFaceService: a wallpaper service whose Engine receives the watch's
// callbacks (ambient, time tick, taps, complication data) and tells the watch its style, its complication
// slots and their default providers. The watch itself is the host: here Robolectric and the start play it,
// calling the callbacks and reading back what the engine told the watch.
package android.support.wearable.watchface;

import android.content.ComponentName;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.SurfaceHolder;

public abstract class WatchFaceService extends WallpaperService {

    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    @Override
    public abstract Engine onCreateEngine();

    public class Engine extends WallpaperService.Engine {
        private final Holder holder = new Holder();
        private boolean visible;
        private boolean ambient;
        private WatchFaceStyle style;
        private int[] activeComplications = new int[0];
        private final SparseArray<ComponentName> defaultProviders = new SparseArray<>();
        private final SparseIntArray defaultSystemProviders = new SparseIntArray();
        private final SparseIntArray defaultTypes = new SparseIntArray();

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return holder;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
            if (surfaceHolder == holder) {
                holder.frame.set(0, 0, width, height);
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
        }

        @Override
        public boolean isVisible() {
            return visible;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            ambient = inAmbientMode;
        }

        @Override
        public boolean isInAmbientMode() {
            return ambient;
        }

        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        /** The face's look as the watch draws its chrome (status bar, indicators) over it. */
        public void setWatchFaceStyle(WatchFaceStyle watchFaceStyle) {
            style = watchFaceStyle;
        }

        /** The slots the watch sends data for, through onComplicationDataUpdate. */
        public void setActiveComplications(int... watchFaceComplicationIds) {
            activeComplications = watchFaceComplicationIds.clone();
        }

        /** The provider a slot shows until the user chooses one (none if provider is null). */
        public void setDefaultComplicationProvider(int watchFaceComplicationId, ComponentName provider, int type) {
            defaultProviders.put(watchFaceComplicationId, provider);
            defaultSystemProviders.delete(watchFaceComplicationId);
            defaultTypes.put(watchFaceComplicationId, type);
        }

        /** One of the watch's own providers (battery, date, world clock...) as a slot's default. */
        public void setDefaultSystemComplicationProvider(int watchFaceComplicationId, int systemProvider, int type) {
            defaultProviders.remove(watchFaceComplicationId);
            defaultSystemProviders.put(watchFaceComplicationId, systemProvider);
            defaultTypes.put(watchFaceComplicationId, type);
        }

        // What the face told the watch, read by the watch's side (the start).

        public WatchFaceStyle getWatchFaceStyle() {
            return style;
        }

        public int[] getActiveComplications() {
            return activeComplications.clone();
        }

        /** The default provider set by setDefaultComplicationProvider, or null. */
        public ComponentName getDefaultComplicationProvider(int watchFaceComplicationId) {
            return defaultProviders.get(watchFaceComplicationId);
        }

        /** The default system provider set by setDefaultSystemComplicationProvider, or -1. */
        public int getDefaultSystemComplicationProvider(int watchFaceComplicationId) {
            return defaultSystemProviders.get(watchFaceComplicationId, -1);
        }

        /** The type asked of a slot's default provider, or 0 if it has none. */
        public int getDefaultComplicationType(int watchFaceComplicationId) {
            return defaultTypes.get(watchFaceComplicationId);
        }
    }

    /** The watch's surface as the engine sees it: its frame is the size onSurfaceChanged reported. */
    private static final class Holder implements SurfaceHolder {
        final Rect frame = new Rect();

        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { frame.set(0, 0, width, height); }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /** No canvas: the faces draw with OpenGL ES (Gles2WatchFaceService). */
        @Override public Canvas lockCanvas() { return null; }
        @Override public Canvas lockCanvas(Rect dirty) { return null; }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return frame; }
        @Override public Surface getSurface() { return null; }

        @Override
        public String toString() {
            return "surface " + frame.width() + "x" + frame.height();
        }
    }
}

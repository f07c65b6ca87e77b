/*
 * Stand-in for android-gif-drawable's GifOptions (pl.droidsonroids.gif), whose native decoder can't
 * load off Android: only the option the app sets.
 */
package pl.droidsonroids.gif;

public class GifOptions {

    boolean inIsOpaque;

    /**
     * True when the GIF needs no transparency: frames are then drawn over opaque black.
     */
    public void setInIsOpaque(boolean inIsOpaque) {
        this.inIsOpaque = inIsOpaque;
    }
}

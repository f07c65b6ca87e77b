/*
 * Lists the classes that receive members from the watch-face-scoped component: the digital, dress,
 * logo and sport watch faces, plus three drawing helpers. Each target has its own inject overload,
 * and Java picks the overload from the argument's compile-time type. A new face or helper class
 * therefore needs its own method here before it can be injected.
 */
package com.solrerio.wearables.ax.dagger;

import com.solrerio.engine.dagger.WatchFaceScope;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFace;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1WatchFace;
import com.solrerio.wearables.ax.faces.dress2.AXDress2lWatchFace;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFace;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1Logo;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFace;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFace;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace;
import com.solrerio.wearables.ax.util.AXGLString;
import com.solrerio.wearables.ax.util.AXHands;
import com.solrerio.wearables.ax.util.AnimatedSpriteMultiply;

@WatchFaceScope
public interface AXProgramComponent {

    // Digital Watch Faces

    void inject(AXDigital1WatchFace target);

    /**
     * A face passed through a variable of a different declared type will not match this overload.
     */
    void inject(AXDigital2WatchFace target);

    void inject(AXDigital3WatchFace target);

    void inject(AXDigital4WatchFace target);

    // Dress Watch Faces

    void inject(AXDress1Sport1WatchFace target);

    void inject(AXDress2lWatchFace target);

    void inject(AXDress3WatchFace target);

    // Logo Watch Faces

    void inject(AXLogo1Logo target);

    /**
     * AXLogo1Logo and AXLogo1WatchFace are separate targets, and each instance needs its own
     * inject call.
     */
    void inject(AXLogo1WatchFace target);

    void inject(AXLogo2WatchFace target);

    void inject(AXLogo3WatchFace target);

    void inject(AXLogo4WatchFace target);

    // Sport Watch Faces

    void inject(AXSport2WatchFace target);

    // Utils

    void inject(AXGLString target);

    /**
     * The helper classes use the same component as the faces, so the code that creates a helper
     * must call inject on it.
     */
    void inject(AXHands target);

    void inject(AnimatedSpriteMultiply target);

}

/*
 * Dagger member injector for AXLogo4WatchFace. It fills the shared textured-tint program through
 * the GLWatchFace injector and puts an UbermenschProgram into the face's program field.
 */
package com.solrerio.wearables.ax.faces.logo4;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AXLogo4WatchFace_MembersInjector implements MembersInjector<AXLogo4WatchFace> {
    private final Provider<UbermenschProgram> programProvider;
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    /**
     * The parameter order (tint first, then the Ubermensch provider) must match create and any
     * code that calls it.
     */
    public AXLogo4WatchFace_MembersInjector(Provider<TexturedTintProgram> provider, Provider<UbermenschProgram> provider2) {
        this.texturedTintProgramProvider = provider;
        this.programProvider = provider2;
    }

    public static MembersInjector<AXLogo4WatchFace> create(Provider<TexturedTintProgram> provider, Provider<UbermenschProgram> provider2) {
        return new AXLogo4WatchFace_MembersInjector(provider, provider2);
    }

    @Override
    public final void injectMembers(AXLogo4WatchFace aXLogo4WatchFace) {
        // A null face throws instead of being ignored.
        if (aXLogo4WatchFace != null) {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(aXLogo4WatchFace, this.texturedTintProgramProvider);
            // Unlike Logo 3, where this program goes into multiplyBlend, here it is stored in the
            // program field.
            aXLogo4WatchFace.program = this.programProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}

/*
 * Dagger member injector for AXLogo3WatchFace that fills in the two GL programs the face draws
 * with. The textured-tint program goes through the shared GLWatchFace injector, and the
 * UbermenschProgram is written straight into the face's multiplyBlend field.
 */
package com.solrerio.wearables.ax.faces.logo3;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AXLogo3WatchFace_MembersInjector implements MembersInjector<AXLogo3WatchFace> {
    private final Provider<UbermenschProgram> multiplyBlendProvider;
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    /**
     * The argument order (tint provider first, then the Ubermensch provider) must match the order
     * used by create.
     */
    public AXLogo3WatchFace_MembersInjector(Provider<TexturedTintProgram> provider, Provider<UbermenschProgram> provider2) {
        this.texturedTintProgramProvider = provider;
        this.multiplyBlendProvider = provider2;
    }

    public static MembersInjector<AXLogo3WatchFace> create(Provider<TexturedTintProgram> provider, Provider<UbermenschProgram> provider2) {
        return new AXLogo3WatchFace_MembersInjector(provider, provider2);
    }

    @Override
    public final void injectMembers(AXLogo3WatchFace aXLogo3WatchFace) {
        // A null target is rejected with a NullPointerException rather than skipped, so injection
        // always needs a live face.
        if (aXLogo3WatchFace != null) {
            GLWatchFace_MembersInjector.injectTexturedTintProgram(aXLogo3WatchFace, this.texturedTintProgramProvider);
            // A fresh get() is taken on each injection, so the provider decides whether faces
            // share one program.
            aXLogo3WatchFace.multiplyBlend = this.multiplyBlendProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}

/*
 * Dagger member injector for AXDigital3WatchFace: it keeps one TexturedTintProgram provider and,
 * on each injection, hands it to the injectors of two base watch-face types, so the field each of
 * them declares is filled from the same source.
 */
package com.solrerio.wearables.ax.faces.digital3;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace_MembersInjector;

import javax.inject.Provider;

public final class AXDigital3WatchFace_MembersInjector implements MembersInjector<AXDigital3WatchFace> {
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    public AXDigital3WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
    }

    public static MembersInjector<AXDigital3WatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
        return new AXDigital3WatchFace_MembersInjector(texturedTintProgramProvider);
    }

    @Override
    public final void injectMembers(AXDigital3WatchFace instance) {
        // Fails fast on a null target before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both parent injectors get the same provider; whether they end up with one shared program
        // or two depends on how that provider is scoped.
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
        AXGLAnimatedWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
    }
}

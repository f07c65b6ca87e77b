/*
 * Dagger members injector for AXGLWatchFace that sets only the textured tint program, passing its
 * provider to the parent class's injector.
 */
package com.solrerio.wearables.ax.base;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AXGLWatchFace_MembersInjector implements MembersInjector<AXGLWatchFace> {
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    public AXGLWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
    }

    public static MembersInjector<AXGLWatchFace> create(
            Provider<TexturedTintProgram> texturedTintProgramProvider) {
        return new AXGLWatchFace_MembersInjector(texturedTintProgramProvider);
    }

    @Override
    public final void injectMembers(AXGLWatchFace instance) {
        // A null target is rejected before any injection is attempted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    }

}

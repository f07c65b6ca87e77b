/*
 * Dagger member injector for AXDigital4WatchFace. It keeps three providers and on each injection
 * fills the textured tint program through the base-type injector. It then sets two
 * UbermenschProgram fields directly from their own providers.
 */
package com.solrerio.wearables.ax.faces.digital4;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class AXDigital4WatchFace_MembersInjector implements MembersInjector<AXDigital4WatchFace> {
    private final Provider<UbermenschProgram> multiplyProgramProvider;
    private final Provider<UbermenschProgram> normalProgramProvider;
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    /**
     * normalProgramProvider and multiplyProgramProvider have the same type, so only their argument
     * order keeps them apart; passing them swapped compiles and quietly gives each field the other
     * program.
     */
    public AXDigital4WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> normalProgramProvider, Provider<UbermenschProgram> multiplyProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.normalProgramProvider = normalProgramProvider;
        this.multiplyProgramProvider = multiplyProgramProvider;
    }

    public static MembersInjector<AXDigital4WatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> normalProgramProvider, Provider<UbermenschProgram> multiplyProgramProvider) {
        return new AXDigital4WatchFace_MembersInjector(texturedTintProgramProvider, normalProgramProvider, multiplyProgramProvider);
    }

    @Override
    public final void injectMembers(AXDigital4WatchFace instance) {
        // Rejects a null target before any provider is used.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);

        // get() runs on every injection, so whether faces share a program depends on the
        // providers' scope; these direct writes need the fields to be reachable from this package.
        instance.normalProgram = this.normalProgramProvider.get();
        instance.multiplyProgram = this.multiplyProgramProvider.get();
    }
}

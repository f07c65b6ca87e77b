/*
 * Dagger members injector for AXSport2WatchFace. It keeps six providers and, in injectMembers,
 * takes one program from each and stores it into the face's shader-program fields. The
 * textured-tint program goes through GLWatchFace_MembersInjector; the other five fields are
 * assigned directly. Three providers share the type UbermenschProgram, so argument position alone
 * decides which blend field each one feeds.
 */
package com.solrerio.wearables.ax.faces.sport2;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class AXSport2WatchFace_MembersInjector implements MembersInjector<AXSport2WatchFace> {
    private final Provider<UbermenschProgram> darkenBlendProvider;
    private final Provider<UbermenschProgram> multiplyBlendProgramProvider;
    private final Provider<UbermenschProgram> normalBlendProgramProvider;
    private final Provider<RangedValueProgram> rangedValueProgramProvider;
    private final Provider<TexturedProgram> texturedProgramProvider;
    private final Provider<TexturedTintProgram> texturedTintProgramProvider;

    /**
     * Parameters are in a different order from the field declarations. Because the three
     * UbermenschProgram providers share a type, swapping any two of them still compiles but wires
     * the wrong program into a blend field.
     */
    public AXSport2WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> texturedProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider, Provider<UbermenschProgram> darkenBlendProvider, Provider<UbermenschProgram> normalBlendProgramProvider, Provider<RangedValueProgram> rangedValueProgramProvider) {
        this.texturedTintProgramProvider = texturedTintProgramProvider;
        this.texturedProgramProvider = texturedProgramProvider;
        this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
        this.darkenBlendProvider = darkenBlendProvider;
        this.normalBlendProgramProvider = normalBlendProgramProvider;
        this.rangedValueProgramProvider = rangedValueProgramProvider;
    }

    /**
     * Static factory that takes exactly the constructor's arguments in the same order.
     */
    public static MembersInjector<AXSport2WatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TexturedProgram> texturedProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider, Provider<UbermenschProgram> darkenBlendProvider, Provider<UbermenschProgram> normalBlendProgramProvider, Provider<RangedValueProgram> rangedValueProgramProvider) {
        return new AXSport2WatchFace_MembersInjector(texturedTintProgramProvider, texturedProgramProvider, multiplyBlendProgramProvider, darkenBlendProvider, normalBlendProgramProvider, rangedValueProgramProvider);
    }

    @Override // dagger.MembersInjector
    public final void injectMembers(AXSport2WatchFace instance) {
        // A null instance throws NullPointerException with a message instead of being injected.
        if (instance != null) {
            // Passes the provider itself rather than a fetched program, leaving the call to get()
            // to the helper.
            GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
            // Calls get() once per field for each injection. Whether this yields a new or a shared
            // program depends on how the provider is bound.
            instance.texturedProgram = this.texturedProgramProvider.get();
            instance.multiplyBlendProgram = this.multiplyBlendProgramProvider.get();
            instance.darkenBlend = this.darkenBlendProvider.get();
            instance.normalBlendProgram = this.normalBlendProgramProvider.get();
            instance.rangedValueProgram = this.rangedValueProgramProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }
}

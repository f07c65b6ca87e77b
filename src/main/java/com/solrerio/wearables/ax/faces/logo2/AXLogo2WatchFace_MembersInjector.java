/*
 * Fills the injected fields of an AXLogo2WatchFace from two providers: the parent classes' helpers
 * receive the textured tint provider, and this class sets multiplyBlendProgram itself.
 */
package com.solrerio.wearables.ax.faces.logo2;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace_MembersInjector;

import javax.inject.Provider;

public final class AXLogo2WatchFace_MembersInjector implements MembersInjector<AXLogo2WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  /**
   * Provider whose result becomes multiplyBlendProgram, the program drawCrumblePhysics draws every
   * crumb with.
   */
  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public AXLogo2WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<AXLogo2WatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new AXLogo2WatchFace_MembersInjector(texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public final void injectMembers(AXLogo2WatchFace instance) {
    // A null target fails at once with NullPointerException, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    AXGLAnimatedWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  /**
   * Sets only multiplyBlendProgram and leaves the parent classes' fields untouched.
   */
  public static void injectMultiplyBlendProgram(AXLogo2WatchFace instance, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}

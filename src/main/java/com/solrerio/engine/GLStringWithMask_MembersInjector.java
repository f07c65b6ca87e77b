/*
 * A Dagger member injector for GLStringWithMask: create wraps two providers, and injectMembers
 * fills texturedTintProgram and texturedMaskProgram by calling each provider's get. Those fields
 * are package-private, so the direct writes work because this class shares their package. The two
 * static methods each set one field from a provider.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLStringWithMask_MembersInjector implements MembersInjector<GLStringWithMask> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<TexturedMaskProgram> texturedMaskProgramProvider;

  public GLStringWithMask_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedMaskProgramProvider = texturedMaskProgramProvider;
  }

  public static MembersInjector<GLStringWithMask> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {
    return new GLStringWithMask_MembersInjector(
        texturedTintProgramProvider, texturedMaskProgramProvider);
  }

  @Override
  public void injectMembers(GLStringWithMask instance) {
    // A null instance fails with a NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.texturedMaskProgram = texturedMaskProgramProvider.get();
  }

  /**
   * Sets only the tint program and leaves the mask program field as it was.
   */
  public static void injectTexturedTintProgram(GLStringWithMask instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedMaskProgram(GLStringWithMask instance,
      Provider<TexturedMaskProgram> texturedMaskProgramProvider) {
    instance.texturedMaskProgram = texturedMaskProgramProvider.get();
  }
}

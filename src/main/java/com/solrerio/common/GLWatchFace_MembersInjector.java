/*
 * Fills the texturedTintProgram field of a GLWatchFace from a Provider, either through an injector
 * instance made by create or through the static injectTexturedTintProgram.
 */
package com.solrerio.common;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLWatchFace_MembersInjector implements MembersInjector<GLWatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public GLWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<GLWatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new GLWatchFace_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public final void injectMembers(GLWatchFace instance) {
    // A null instance fails before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Static form for callers that already hold the instance and provider; unlike injectMembers, it
   * does not check the instance for null.
   */
  public static void injectTexturedTintProgram(GLWatchFace instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

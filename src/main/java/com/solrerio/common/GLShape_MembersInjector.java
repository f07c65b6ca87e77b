/*
 * Assigns GLShape's package-private texturedTintProgram field with whatever the provider returns
 * at the time of the call. injectMembers rejects a null instance, while the static helper performs
 * the same assignment without that check.
 */
package com.solrerio.common;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class GLShape_MembersInjector implements MembersInjector<GLShape> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public GLShape_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<GLShape> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new GLShape_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public final void injectMembers(GLShape instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again rather than keeping an earlier value.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(GLShape instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

}

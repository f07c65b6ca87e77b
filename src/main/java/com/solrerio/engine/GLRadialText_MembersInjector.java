/*
 * Fills GLRadialText's injected TexturedProgram field from a provider; the shared component calls
 * this when GLRadialText's constructor calls inject(this).
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedProgram;

import javax.inject.Provider;

public final class GLRadialText_MembersInjector implements MembersInjector<GLRadialText> {
  private final Provider<TexturedProgram> texturedProgramProvider;

  public GLRadialText_MembersInjector(Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedProgramProvider = texturedProgramProvider;
  }

  public static MembersInjector<GLRadialText> create(Provider<TexturedProgram> texturedProgramProvider) {
    return new GLRadialText_MembersInjector(texturedProgramProvider);
  }

  /**
   * Rejects a null instance with an exception, then fetches a program from the provider.
   */
  @Override
  public final void injectMembers(GLRadialText instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedProgram = texturedProgramProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectTexturedProgram(GLRadialText instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }
}

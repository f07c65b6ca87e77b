/*
 * A Dagger member injector for GLString: injectMembers assigns texturedTintProgram and
 * multiplyBlendProgram from their providers, the second fed by a UbermenschProgram provider. The
 * direct field writes depend on those fields being reachable from this package. create builds an
 * injector from the two providers, and the static methods each set a single field.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class GLString_MembersInjector implements MembersInjector<GLString> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public GLString_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<GLString> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new GLString_MembersInjector(
        texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public void injectMembers(GLString instance) {
    // Rejects a null instance with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectTexturedTintProgram(GLString instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Writes only multiplyBlendProgram; texturedTintProgram is left unchanged.
   */
  public static void injectMultiplyBlendProgram(GLString instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}

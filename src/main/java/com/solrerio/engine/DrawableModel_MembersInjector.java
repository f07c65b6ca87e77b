/*
 * A Dagger member injector that fills DrawableModel's texturedTintProgram and multiplyBlendProgram
 * fields, each from its own Provider. create wraps the two providers in a new injector, and the
 * two static inject methods each set one field. Every assignment calls get() afresh, so whether
 * models share a program instance depends on what the provider returns.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class DrawableModel_MembersInjector
    implements MembersInjector<DrawableModel> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public DrawableModel_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  @Override
  public final void injectMembers(DrawableModel instance) {
    // Fails with an explicit message before either field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both fields are written on every call, which replaces any programs assigned earlier.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static MembersInjector<DrawableModel> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new DrawableModel_MembersInjector(
        texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  public static void injectMultiplyBlendProgram(
      DrawableModel instance, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      DrawableModel instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

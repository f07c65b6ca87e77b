/*
 * Fills the two shader program fields of a BaseLargeImageRenderer from providers. injectMembers
 * requires a non-null instance and calls get on both providers on every call. Each static helper
 * sets one field.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

public final class BaseLargeImageRenderer_MembersInjector implements MembersInjector<BaseLargeImageRenderer> {
  private final Provider<TexturedProgram> texturedProgramProvider;

  private final Provider<UbermenschProgram> colorBlendProgramProvider;

  public BaseLargeImageRenderer_MembersInjector(Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    this.texturedProgramProvider = texturedProgramProvider;
    this.colorBlendProgramProvider = colorBlendProgramProvider;
  }

  public static MembersInjector<BaseLargeImageRenderer> create(Provider<TexturedProgram> texturedProgramProvider, Provider<UbermenschProgram> colorBlendProgramProvider) {
    return new BaseLargeImageRenderer_MembersInjector(texturedProgramProvider, colorBlendProgramProvider);
  }

  @Override
  public void injectMembers(BaseLargeImageRenderer instance) {
    // Rejects null with an explicit NullPointerException before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedProgram = texturedProgramProvider.get();
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }

  /**
   * This helper and the next have no null check, so a null instance fails at the field assignment.
   */
  public static void injectTexturedProgram(BaseLargeImageRenderer instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectColorBlendProgram(BaseLargeImageRenderer instance, Provider<UbermenschProgram> colorBlendProgramProvider) {
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }
}

/*
 * Sets the TexturedTintProgram field of a BaseLongTextRenderer from a provider. This is done
 * either by injectMembers, which rejects a null instance, or by the static
 * injectTexturedTintProgram helper.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class BaseLongTextRenderer_MembersInjector implements MembersInjector<BaseLongTextRenderer> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public BaseLongTextRenderer_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<BaseLongTextRenderer> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new BaseLongTextRenderer_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(BaseLongTextRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get once per injection, so each renderer receives whatever the provider returns at
    // that moment.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Writes the field directly, so a null instance raises a plain NullPointerException at the
   * assignment rather than the message above.
   */
  public static void injectTexturedTintProgram(BaseLongTextRenderer instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

/*
 * Sets the textured-tint program field of a ComplicationIcon from one Dagger provider captured at
 * construction or by create. injectMembers rejects null before assigning. The static method does
 * the same assignment without that check.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedTintProgram;

public final class ComplicationIcon_MembersInjector
    implements MembersInjector<ComplicationIcon> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public ComplicationIcon_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<ComplicationIcon> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new ComplicationIcon_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public void injectMembers(ComplicationIcon instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs from the ComplicationIcon constructor, so the program is present before any draw call.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      ComplicationIcon instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

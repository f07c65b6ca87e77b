/*
 * Fills the injectable fields of an OctogemWatchFace from two providers that are captured when the
 * injector is built. injectMembers sets the tint program first, through the static helper of
 * GLWatchFace_MembersInjector, and then assigns the textured program field directly. The static
 * injectTexturedProgram method makes that same textured-program assignment by itself, without the
 * null check.
 */
package com.solrerio.common.octogem;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class OctogemWatchFace_MembersInjector
    implements MembersInjector<OctogemWatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  private final Provider<TexturedProgram> texturedProgramProvider;

  public OctogemWatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
  }

  public static MembersInjector<OctogemWatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider) {
    return new OctogemWatchFace_MembersInjector(texturedTintProgramProvider, texturedProgramProvider);
  }

  @Override
  public final void injectMembers(OctogemWatchFace instance) {
    // Rejects null before anything is touched, so a failed call never leaves an instance partly
    // injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    // Each injection calls get() again, so whether instances share one program depends on the
    // provider's scope.
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectTexturedProgram(OctogemWatchFace instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }
}

/*
 * Fills the injected fields of an AXLogo1WatchFace from two providers, one for the textured-tint
 * program and one for the plain textured program. The constructor or create stores the providers.
 * injectMembers then runs the inherited GLWatchFace injection and afterwards sets this face's two
 * fields. Each static inject method sets a single field from the provider it is given.
 */
package com.solrerio.wearables.ax.faces.logo1;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class AXLogo1WatchFace_MembersInjector implements MembersInjector<AXLogo1WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<TexturedProgram> texturedProgramProvider;

  public AXLogo1WatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
  }

  public static MembersInjector<AXLogo1WatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider) {
    return new AXLogo1WatchFace_MembersInjector(
        texturedTintProgramProvider, texturedProgramProvider);
  }

  @Override
  public void injectMembers(AXLogo1WatchFace instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Runs the GLWatchFace-level injection with the same tint provider before this face's own
    // fields are set. The tint provider's get() is therefore called twice per injection, and
    // whether both calls return one object depends on the provider.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedProgram(
      AXLogo1WatchFace instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      AXLogo1WatchFace instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

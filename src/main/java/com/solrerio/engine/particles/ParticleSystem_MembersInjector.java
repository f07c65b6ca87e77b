/*
 * Assigns a TexturedTintProgram taken from a Provider to a ParticleSystem's texturedTintProgram
 * field, either through an instance bound to one provider or through the static helper.
 */
package com.solrerio.engine.particles;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

import javax.inject.Provider;

public final class ParticleSystem_MembersInjector implements MembersInjector<ParticleSystem> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public ParticleSystem_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<ParticleSystem> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new ParticleSystem_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public final void injectMembers(ParticleSystem instance) {
    // A null target fails here, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again through get(), so whether instances share one program
    // depends on the provider.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedTintProgram(
      ParticleSystem instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

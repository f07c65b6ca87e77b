/*
 * Dagger members injector for Sprite: it sets the texturedTintProgram field from a provider,
 * taking whatever instance the provider's scope returns on each get. It sits in Sprite's package,
 * which lets it write that package-private field.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedTintProgram;

public final class Sprite_MembersInjector implements MembersInjector<Sprite> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public Sprite_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  @Override
  public final void injectMembers(Sprite instance) {
    // A null target fails here with a message, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static MembersInjector<Sprite> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new Sprite_MembersInjector(texturedTintProgramProvider);
  }

  /**
   * Does the same write without building an injector. It has no null check, so a null instance
   * throws on the field write.
   */
  public static void injectTexturedTintProgram(
      Sprite instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

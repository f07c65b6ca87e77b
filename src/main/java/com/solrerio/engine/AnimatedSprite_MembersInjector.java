/*
 * A Dagger member injector that assigns TexturedTintProgram instances from a Provider into an
 * AnimatedSprite. injectMembers writes two fields with the same name: the one declared in Sprite,
 * reached through the cast because AnimatedSprite's own field hides it, and the AnimatedSprite
 * one. Each write calls get() separately, so the two fields hold the same object only if the
 * provider returns the same instance.
 */
package com.solrerio.engine;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedTintProgram;

public final class AnimatedSprite_MembersInjector
    implements MembersInjector<AnimatedSprite> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public AnimatedSprite_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  @Override
  public final void injectMembers(AnimatedSprite instance) {
    // Fails with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ((Sprite) instance).texturedTintProgram = texturedTintProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static MembersInjector<AnimatedSprite> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new AnimatedSprite_MembersInjector(texturedTintProgramProvider);
  }

  /**
   * Sets only the AnimatedSprite field, never the Sprite field that injectMembers also fills.
   */
  public static void injectTexturedTintProgram(
      AnimatedSprite instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

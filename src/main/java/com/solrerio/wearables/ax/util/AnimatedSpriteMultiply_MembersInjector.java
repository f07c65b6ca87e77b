/*
 * Fills the program fields of an AnimatedSpriteMultiply from two stored providers, as a Dagger
 * members injector. injectMembers first hands the texture-tint provider to the Sprite and
 * AnimatedSprite injectors and then sets the multiply-blend field itself. The static helper sets
 * only that last field. Providers are kept from construction and asked for values only when
 * injection runs.
 */
package com.solrerio.wearables.ax.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.AnimatedSprite_MembersInjector;
import com.solrerio.engine.Sprite_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AnimatedSpriteMultiply_MembersInjector
    implements MembersInjector<AnimatedSpriteMultiply> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public AnimatedSpriteMultiply_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<AnimatedSpriteMultiply> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new AnimatedSpriteMultiply_MembersInjector(
        texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public final void injectMembers(AnimatedSpriteMultiply instance) {
    // A null instance fails at once with NullPointerException, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields go through their own injectors, base Sprite first and then AnimatedSprite,
    // before the field this subclass declares.
    Sprite_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    AnimatedSprite_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    // get() is called on every injection, so each instance receives whatever the provider returns
    // at that moment.
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  /**
   * Sets only the multiply-blend field and has no null check of its own, so a null instance throws
   * on the field write.
   */
  public static void injectMultiplyBlendProgram(
      AnimatedSpriteMultiply instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}

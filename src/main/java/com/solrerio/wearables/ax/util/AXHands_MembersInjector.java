/*
 * Dagger members injector for AXHands, holding five providers, one per shader program field.
 * injectMembers fills all five fields directly. Each static inject helper sets a single field from
 * the provider it is given. Three providers share the type UbermenschProgram, so they are told
 * apart only by position and by the field each fills. Swapping those constructor arguments would
 * mix up the blend programs without any compile error.
 */
package com.solrerio.wearables.ax.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AXHands_MembersInjector implements MembersInjector<AXHands> {
  private final Provider<TexturedProgram> texturedProgramProvider;
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  private final Provider<UbermenschProgram> normalBlendProgramProvider;
  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;
  private final Provider<UbermenschProgram> colorBlendProgramProvider;

  /**
   * Parameter order is textured, tint, normal, multiply, color. The three UbermenschProgram
   * parameters must keep their positions.
   */
  public AXHands_MembersInjector(
      Provider<TexturedProgram> texturedProgramProvider, 
      Provider<TexturedTintProgram> texturedTintProgramProvider, 
      Provider<UbermenschProgram> normalBlendProgramProvider, 
      Provider<UbermenschProgram> multiplyBlendProgramProvider, 
      Provider<UbermenschProgram> colorBlendProgramProvider) {  
    this.texturedProgramProvider = texturedProgramProvider;
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.normalBlendProgramProvider = normalBlendProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
    this.colorBlendProgramProvider = colorBlendProgramProvider;
  }

  public static MembersInjector<AXHands> create(
      Provider<TexturedProgram> texturedProgramProvider, 
      Provider<TexturedTintProgram> texturedTintProgramProvider, 
      Provider<UbermenschProgram> normalBlendProgramProvider, 
      Provider<UbermenschProgram> multiplyBlendProgramProvider, 
      Provider<UbermenschProgram> colorBlendProgramProvider) {  
      return new AXHands_MembersInjector(
          texturedProgramProvider, 
          texturedTintProgramProvider, 
          normalBlendProgramProvider, 
          multiplyBlendProgramProvider, 
          colorBlendProgramProvider);
  }


  /**
   * Each helper calls get() on every call; whether that returns a shared instance depends on the
   * binding's scope.
   */
  public static void injectTexturedProgram(AXHands instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectTexturedTintProgram(AXHands instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectNormalBlendProgram(AXHands instance, Provider<UbermenschProgram> normalBlendProgramProvider) {
    instance.normalBlendProgram = normalBlendProgramProvider.get();
  }

  public static void injectMultiplyBlendProgram(AXHands instance, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectColorBlendProgram(AXHands instance, Provider<UbermenschProgram> colorBlendProgramProvider) {
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }

  @Override
  public final void injectMembers(AXHands instance) {  
    // A null instance throws before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is read once per injection, in the same order as the constructor parameters.
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.normalBlendProgram = normalBlendProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }

}

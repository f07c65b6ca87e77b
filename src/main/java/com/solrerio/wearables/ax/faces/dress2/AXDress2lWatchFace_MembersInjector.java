/*
 * Dagger members injector that fills the rendering-program fields of an AXDress2lWatchFace from
 * providers given at construction. The create factory or the constructor stores the four
 * providers. injectMembers then rejects a null target, runs the textured-tint steps of the
 * GLWatchFace and AXGLAnimatedWatchFace injectors, and assigns the face's own four fields. Each
 * static inject method sets one field from a provider passed in by the caller. Every field is
 * filled by calling get on its provider, so whether faces share program objects depends on how
 * those providers are scoped.
 */
package com.solrerio.wearables.ax.faces.dress2;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace_MembersInjector;

public final class AXDress2lWatchFace_MembersInjector implements MembersInjector<AXDress2lWatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<TexturedProgram> texturedProgramProvider;

  /**
   * Both blend providers have the same UbermenschProgram type, so they are told apart only by
   * field name and constructor position; passing them in the wrong order would swap the programs
   * without any type error.
   */
  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  private final Provider<UbermenschProgram> colorBlendProgramProvider;

  public AXDress2lWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
    this.colorBlendProgramProvider = colorBlendProgramProvider;
  }

  public static MembersInjector<AXDress2lWatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    return new AXDress2lWatchFace_MembersInjector(texturedTintProgramProvider, texturedProgramProvider, multiplyBlendProgramProvider, colorBlendProgramProvider);
  }

  @Override
  public void injectMembers(AXDress2lWatchFace instance) {
    // A null target fails here, before any provider is asked for an instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The inherited tint steps run before the face's own fields are set, and each receives the
    // same tint provider that the assignment below uses.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    AXGLAnimatedWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }

  /**
   * These static helpers have no null check; with a null instance, Java evaluates the provider's
   * get before throwing NullPointerException on the field write.
   */
  public static void injectTexturedTintProgram(AXDress2lWatchFace instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectTexturedProgram(AXDress2lWatchFace instance,
      Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectMultiplyBlendProgram(AXDress2lWatchFace instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectColorBlendProgram(AXDress2lWatchFace instance,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }
}

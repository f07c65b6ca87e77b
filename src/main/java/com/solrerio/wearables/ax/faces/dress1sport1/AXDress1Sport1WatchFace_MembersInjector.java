/*
 * Fills the shader-program fields of an AXDress1Sport1WatchFace from Dagger providers.
 * injectMembers first passes the tint-program provider to the two parent-class injectors,
 * GLWatchFace and AXGLAnimatedWatchFace, and then sets this class's own five fields. The static
 * inject helpers each set one field for callers that inject fields one at a time. Three of the
 * providers have the same UbermenschProgram type, so only their argument position tells the
 * normal, multiply and color blend programs apart.
 */
package com.solrerio.wearables.ax.faces.dress1sport1;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace_MembersInjector;
import javax.inject.Provider;

public final class AXDress1Sport1WatchFace_MembersInjector implements MembersInjector<AXDress1Sport1WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<TexturedProgram> texturedProgramProvider;

  /**
   * This and the next two providers share one type, so swapping arguments in the constructor or in
   * create would compile and silently swap the blend programs.
   */
  private final Provider<UbermenschProgram> normalBlendProgramProvider;

  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  private final Provider<UbermenschProgram> colorBlendProgramProvider;

  public AXDress1Sport1WatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> normalBlendProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.texturedProgramProvider = texturedProgramProvider;
    this.normalBlendProgramProvider = normalBlendProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
    this.colorBlendProgramProvider = colorBlendProgramProvider;
  }

  public static MembersInjector<AXDress1Sport1WatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<TexturedProgram> texturedProgramProvider,
      Provider<UbermenschProgram> normalBlendProgramProvider,
      Provider<UbermenschProgram> multiplyBlendProgramProvider,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    return new AXDress1Sport1WatchFace_MembersInjector(texturedTintProgramProvider, texturedProgramProvider, normalBlendProgramProvider, multiplyBlendProgramProvider, colorBlendProgramProvider);
  }

  @Override
  public final void injectMembers(AXDress1Sport1WatchFace instance) {
    // The null check runs before any provider is queried, so a null instance never triggers
    // program creation.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Parent-class fields are filled before this class's own. The same tint provider is handed to
    // both parent injectors and queried again below, so whether all levels get one shared object
    // depends on the provider's scope, not on this class.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    AXGLAnimatedWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.texturedProgram = texturedProgramProvider.get();
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.normalBlendProgram = normalBlendProgramProvider.get();
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }

  /**
   * Unlike injectMembers, these helpers have no null check, so a null instance fails with a
   * NullPointerException on the field write.
   */
  public static void injectTexturedProgram(AXDress1Sport1WatchFace instance,
      Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }

  public static void injectTexturedTintProgram(AXDress1Sport1WatchFace instance,
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectNormalBlendProgram(AXDress1Sport1WatchFace instance,
      Provider<UbermenschProgram> normalBlendProgramProvider) {
    instance.normalBlendProgram = normalBlendProgramProvider.get();
  }

  public static void injectMultiplyBlendProgram(AXDress1Sport1WatchFace instance,
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectColorBlendProgram(AXDress1Sport1WatchFace instance,
      Provider<UbermenschProgram> colorBlendProgramProvider) {
    instance.colorBlendProgram = colorBlendProgramProvider.get();
  }
}

/*
 * Fills the GL shader-program fields of an AXDigital1WatchFace from three Dagger providers held
 * since construction. injectMembers first passes the textured-tint provider to the GLWatchFace and
 * AXGLAnimatedWatchFace injectors, then sets this class's three program fields directly. The
 * static inject methods let a caller set one field at a time from any provider.
 */
package com.solrerio.wearables.ax.faces.digital1;

import dagger.MembersInjector;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.AXGLAnimatedWatchFace_MembersInjector;

import javax.inject.Provider;

public final class AXDigital1WatchFace_MembersInjector implements MembersInjector<AXDigital1WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  private final Provider<RangedValueProgram> rangedValueProgramProvider;
  private final Provider<UbermenschProgram> colorBurnBlendAndMultiplyBlendProgramProvider;

  public AXDigital1WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<RangedValueProgram> rangedValueProgramProvider, Provider<UbermenschProgram> colorBurnBlendAndMultiplyBlendProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.rangedValueProgramProvider = rangedValueProgramProvider;
    this.colorBurnBlendAndMultiplyBlendProgramProvider = colorBurnBlendAndMultiplyBlendProgramProvider;
  }

  public static MembersInjector<AXDigital1WatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<RangedValueProgram> rangedValueProgramProvider, Provider<UbermenschProgram> colorBurnBlendAndMultiplyBlendProgramProvider) {
    return new AXDigital1WatchFace_MembersInjector(texturedTintProgramProvider, rangedValueProgramProvider, colorBurnBlendAndMultiplyBlendProgramProvider);
  }

  public static void injectColorBurnBlendAndMultiplyBlendProgram(AXDigital1WatchFace face, Provider<UbermenschProgram> provider) {
    // Each static injector calls get() once per call, so whether faces share a program depends on
    // the provider's scope.
    face.colorBurnBlendAndMultiplyBlendProgram = provider.get();
  }

  public static void injectRangedValueProgram(AXDigital1WatchFace face, Provider<RangedValueProgram> provider) {
    face.rangedValueProgram = provider.get();
  }

  public static void injectTexturedTintProgram(AXDigital1WatchFace face, Provider<TexturedTintProgram> provider) {
    face.texturedTintProgram = provider.get();
  }

  @Override
  public final void injectMembers(AXDigital1WatchFace face) {
    // A null face is rejected up front, before any provider is asked for a program.
    if(face == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The textured-tint provider is asked once here, once in the next call and once directly, so
    // get() runs three times for this field. Whether that yields one shared program depends on the
    // provider's scope.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(face, this.texturedTintProgramProvider);
    AXGLAnimatedWatchFace_MembersInjector.injectTexturedTintProgram(face, this.texturedTintProgramProvider);
    face.texturedTintProgram = this.texturedTintProgramProvider.get();
    face.rangedValueProgram = this.rangedValueProgramProvider.get();
    face.colorBurnBlendAndMultiplyBlendProgram = this.colorBurnBlendAndMultiplyBlendProgramProvider.get();
  }
}

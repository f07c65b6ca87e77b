/*
 * Dagger injector for AXGLString. It holds two providers and passes them to GLString's static
 * injector helpers, which fill the inherited textured tint and multiply-blend program fields.
 * AXGLString adds no injectable fields of its own.
 */
package com.solrerio.wearables.ax.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.GLString_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AXGLString_MembersInjector implements MembersInjector<AXGLString> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  /**
   * This provider's type is UbermenschProgram. It is told apart from other UbermenschProgram
   * bindings only by the helper it is passed to.
   */
  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public AXGLString_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<AXGLString> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<UbermenschProgram> multiplyBlendProgramProvider) {  
      return new AXGLString_MembersInjector(texturedTintProgramProvider, multiplyBlendProgramProvider);
  }

  @Override
  public final void injectMembers(AXGLString instance) {  
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The tint program is set first, then the multiply-blend program; each helper receives the
    // provider itself.
    GLString_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    GLString_MembersInjector.injectMultiplyBlendProgram(instance, multiplyBlendProgramProvider);
  }

}

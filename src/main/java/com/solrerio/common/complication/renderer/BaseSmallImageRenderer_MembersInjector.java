/*
 * Sets the multiply-blend program field of a BaseSmallImageRenderer from one Dagger provider
 * captured at construction or by create. injectMembers checks for null and then assigns. The
 * static method assigns the same field for one given provider.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.engine.programs.UbermenschProgram;

public final class BaseSmallImageRenderer_MembersInjector
    implements MembersInjector<BaseSmallImageRenderer> {
  private final Provider<UbermenschProgram> multiplyBlendProgramProvider;

  public BaseSmallImageRenderer_MembersInjector(
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    this.multiplyBlendProgramProvider = multiplyBlendProgramProvider;
  }

  public static MembersInjector<BaseSmallImageRenderer> create(
      Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    return new BaseSmallImageRenderer_MembersInjector(multiplyBlendProgramProvider);
  }

  @Override
  public void injectMembers(BaseSmallImageRenderer instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // One provider call per injection, and it replaces any program already in the field.
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }

  public static void injectMultiplyBlendProgram(
      BaseSmallImageRenderer instance, Provider<UbermenschProgram> multiplyBlendProgramProvider) {
    instance.multiplyBlendProgram = multiplyBlendProgramProvider.get();
  }
}

/*
 * Fills the texturedTintProgram field of an AXLogo1Logo from a provider. Each injectMembers call
 * asks the provider for a value and rejects a null target first.
 */
package com.solrerio.wearables.ax.faces.logo1;

import dagger.MembersInjector;

import com.solrerio.engine.programs.TexturedTintProgram;

public final class AXLogo1Logo_MembersInjector implements MembersInjector<AXLogo1Logo> {

  private final javax.inject.Provider<TexturedTintProgram> texturedTintProgramProvider;

  public AXLogo1Logo_MembersInjector(javax.inject.Provider<TexturedTintProgram> texturedTintProgramProvider) {

    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<AXLogo1Logo> create(javax.inject.Provider<TexturedTintProgram> texturedTintProgramProvider) {

    return new AXLogo1Logo_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public final void injectMembers(AXLogo1Logo instance) {
    // A null instance fails here with a clear message, before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  /**
   * Static form that sets the field directly. It has no null check, so a null instance fails on
   * the field write itself.
   */
  public static void injectTexturedTintProgram(AXLogo1Logo instance, javax.inject.Provider<TexturedTintProgram> texturedTintProgramProvider) {

    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }
}

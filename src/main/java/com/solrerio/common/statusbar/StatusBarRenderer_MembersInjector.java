/*
 * Dagger members injector for StatusBarRenderer: it fills the package-private texturedProgram
 * field from a provider captured at creation. StatusBarRenderer's constructor triggers this
 * through the shared component's inject call. The static injectTexturedProgram method makes the
 * same assignment on its own.
 */
package com.solrerio.common.statusbar;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.engine.programs.TexturedProgram;

public final class StatusBarRenderer_MembersInjector
    implements MembersInjector<StatusBarRenderer> {
  private final Provider<TexturedProgram> texturedProgramProvider;

  public StatusBarRenderer_MembersInjector(Provider<TexturedProgram> texturedProgramProvider) {
    this.texturedProgramProvider = texturedProgramProvider;
  }

  public static MembersInjector<StatusBarRenderer> create(Provider<TexturedProgram> texturedProgramProvider) {
    return new StatusBarRenderer_MembersInjector(texturedProgramProvider);
  }

  @Override
  public final void injectMembers(StatusBarRenderer instance) {
    // The null check comes first, so a null instance fails before the provider is asked for a
    // program.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedProgram = texturedProgramProvider.get();
  }

  /**
   * Unlike injectMembers, this static path does no null check, so a null instance fails with a
   * plain NullPointerException on the field assignment.
   */
  public static void injectTexturedProgram(StatusBarRenderer instance, Provider<TexturedProgram> texturedProgramProvider) {
    instance.texturedProgram = texturedProgramProvider.get();
  }
}

/*
 * Dagger members injector for AXDigital2WatchFace. It holds a provider of the textured tint shader
 * program. On each injectMembers call it rejects a null target, then hands the instance and that
 * provider to the shared GLWatchFace injector.
 */
package com.solrerio.wearables.ax.faces.digital2;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class AXDigital2WatchFace_MembersInjector
    implements MembersInjector<AXDigital2WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  public AXDigital2WatchFace_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
  }

  public static MembersInjector<AXDigital2WatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider) {
    return new AXDigital2WatchFace_MembersInjector(texturedTintProgramProvider);
  }

  @Override
  public final void injectMembers(AXDigital2WatchFace instance) {
    // A null instance fails fast with NullPointerException before the provider is passed on.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
  }
}

/*
 * Dagger members injector for AXDress3WatchFace that keeps four program providers. injectMembers
 * rejects a null face and runs the GLWatchFace injector's textured-tint step for the inherited
 * field. It then assigns the normal, multiply and ranged-value programs, each from its own
 * provider. create is a static factory that does the same as calling the constructor.
 */
package com.solrerio.wearables.ax.faces.dress3;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

public final class AXDress3WatchFace_MembersInjector implements MembersInjector<AXDress3WatchFace> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  /**
   * Normal and multiply share the UbermenschProgram type, so only their constructor position
   * decides which field each fills; swapping the arguments would swap the programs without a
   * compile error.
   */
  private final Provider<UbermenschProgram> normalProgramProvider;

  private final Provider<UbermenschProgram> multiplyProgramProvider;

  private final Provider<RangedValueProgram> rangedValueProgramProvider;

  public AXDress3WatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> normalProgramProvider,
      Provider<UbermenschProgram> multiplyProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.normalProgramProvider = normalProgramProvider;
    this.multiplyProgramProvider = multiplyProgramProvider;
    this.rangedValueProgramProvider = rangedValueProgramProvider;
  }

  public static MembersInjector<AXDress3WatchFace> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<UbermenschProgram> normalProgramProvider,
      Provider<UbermenschProgram> multiplyProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    return new AXDress3WatchFace_MembersInjector(texturedTintProgramProvider, normalProgramProvider, multiplyProgramProvider, rangedValueProgramProvider);
  }

  @Override
  public void injectMembers(AXDress3WatchFace instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the base GLWatchFace step handles the tint program here; this face's own three fields
    // follow, each from a get call on its provider.
    GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, texturedTintProgramProvider);
    instance.normalProgram = normalProgramProvider.get();
    instance.multiplyProgram = multiplyProgramProvider.get();
    instance.rangedValueProgram = rangedValueProgramProvider.get();
  }
}

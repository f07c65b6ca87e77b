/*
 * Fills the three shader-program fields of a BaseRangedValueRenderer from Dagger providers. The
 * providers are captured once, either by the constructor or by create. Each injectMembers call
 * then asks every provider for a value and writes it straight into the renderer's fields. For that
 * to work, those fields must be reachable from this package. The static inject methods each set
 * one field from one provider, for callers that need only a single program.
 */
package com.solrerio.common.complication.renderer;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class BaseRangedValueRenderer_MembersInjector
    implements MembersInjector<BaseRangedValueRenderer> {
  /**
   * Only read when an injection runs. Whether get returns a fresh or a shared program depends on
   * how the provider is bound.
   */
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;

  private final Provider<ProgressBarTintProgram> progressBarTintProgramProvider;

  private final Provider<RangedValueProgram> rangedValueProgramProvider;

  public BaseRangedValueRenderer_MembersInjector(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.progressBarTintProgramProvider = progressBarTintProgramProvider;
    this.rangedValueProgramProvider = rangedValueProgramProvider;
  }

  /**
   * Same as the constructor. It returns the MembersInjector interface so callers do not depend on
   * this concrete type.
   */
  public static MembersInjector<BaseRangedValueRenderer> create(
      Provider<TexturedTintProgram> texturedTintProgramProvider,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider,
      Provider<RangedValueProgram> rangedValueProgramProvider) {
    return new BaseRangedValueRenderer_MembersInjector(
        texturedTintProgramProvider, progressBarTintProgramProvider, rangedValueProgramProvider);
  }

  @Override
  public void injectMembers(BaseRangedValueRenderer instance) {
    // Rejects a null target before any provider is asked, so a bad call obtains no programs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are filled in the order textured tint, progress bar tint, ranged value. If a provider
    // throws, the fields after it keep their old values.
    instance.texturedTintProgram = texturedTintProgramProvider.get();
    instance.progressBarTintProgram = progressBarTintProgramProvider.get();
    instance.rangedValueProgram = rangedValueProgramProvider.get();
  }

  /**
   * Has no null check, so a null instance fails with a NullPointerException on the field write,
   * after the provider has already been called.
   */
  public static void injectTexturedTintProgram(
      BaseRangedValueRenderer instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
    instance.texturedTintProgram = texturedTintProgramProvider.get();
  }

  public static void injectProgressBarTintProgram(
      BaseRangedValueRenderer instance,
      Provider<ProgressBarTintProgram> progressBarTintProgramProvider) {
    instance.progressBarTintProgram = progressBarTintProgramProvider.get();
  }

  public static void injectRangedValueProgram(
      BaseRangedValueRenderer instance, Provider<RangedValueProgram> rangedValueProgramProvider) {
    instance.rangedValueProgram = rangedValueProgramProvider.get();
  }
}

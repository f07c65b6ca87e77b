/*
 * Builds a component that supplies shared shader program instances to renderers, shapes and the
 * watch face through member injection. initialize creates six memoized program providers and eight
 * member injectors wired to them, and each inject overload hands its target to the matching
 * injector. Three targets get a no-op injector, so injecting them sets nothing. Programs are
 * created on the first injection that needs them and then reused by every later target of the same
 * component; another component from the builder holds its own providers and instances.
 */
package com.solrerio.common.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import com.solrerio.common.GLShape;
import com.solrerio.common.GLShape_MembersInjector;
import com.solrerio.common.GLWatchFaceService;
import com.solrerio.common.complication.renderer.BaseIconRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer;
import com.solrerio.common.complication.renderer.BaseLargeImageRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer;
import com.solrerio.common.complication.renderer.BaseLongTextRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer;
import com.solrerio.common.complication.renderer.BaseRangedValueRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.BaseShortTextRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer;
import com.solrerio.common.complication.renderer.BaseSmallImageRenderer_MembersInjector;
import com.solrerio.common.complication.renderer.ComplicationIcon;
import com.solrerio.common.complication.renderer.ComplicationIcon_MembersInjector;
import com.solrerio.common.octogem.OctogemWatchFace;
import com.solrerio.common.octogem.OctogemWatchFace_MembersInjector;
import com.solrerio.common.statusbar.StatusBarRenderer;
import com.solrerio.common.statusbar.StatusBarRenderer_MembersInjector;
import com.solrerio.engine.dagger.EngineProgramModule;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideProgressBarTintProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRangedValueProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedTintProgramFactory;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import javax.inject.Provider;

/**
 * Each field is written once in initialize and only read afterwards.
 */
public final class DaggerCommonProgramComponent implements CommonProgramComponent {
  private Provider<TexturedTintProgram> provideTexturedTintProgramProvider;
  private Provider<TexturedProgram> provideTexturedProgramProvider;
  private MembersInjector<OctogemWatchFace> octogemWatchFaceMembersInjector;
  private MembersInjector<GLShape> gLShapeMembersInjector;
  private MembersInjector<ComplicationIcon> complicationIconMembersInjector;
  private MembersInjector<StatusBarRenderer> statusBarRendererMembersInjector;
  private MembersInjector<BaseLongTextRenderer> baseLongTextRendererMembersInjector;
  private Provider<UbermenschProgram> provideColorBlendProgramProvider;
  private MembersInjector<BaseLargeImageRenderer> baseLargeImageRendererMembersInjector;
  private Provider<ProgressBarTintProgram> provideProgressBarTintProgramProvider;
  private Provider<RangedValueProgram> provideRangedValueProgramProvider;
  private MembersInjector<BaseRangedValueRenderer> baseRangedValueRendererMembersInjector;
  private Provider<UbermenschProgram> provideMultiplyBlendProgramProvider;
  private MembersInjector<BaseSmallImageRenderer> baseSmallImageRendererMembersInjector;

  /**
   * Construction goes only through Builder, so initialize runs once per instance.
   */
  private DaggerCommonProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Equivalent to builder().build(), since the builder holds no required state.
   */
  public static CommonProgramComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each factory is wrapped by DoubleCheck.provider before use; all consumers share the wrapped provider.
    this.provideTexturedTintProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideTexturedTintProgramFactory.create());

    // The textured-tint and textured providers are assigned first because injectors below take
    // them; an injector created before its provider field is assigned would capture null.
    this.provideTexturedProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideTexturedProgramFactory.create());

    // The watch face gets the same tint instance as shapes, icons, long-text and ranged-value
    // renderers, and the same textured instance as the status bar and large-image renderers.
    this.octogemWatchFaceMembersInjector =
        OctogemWatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider, provideTexturedProgramProvider);

    this.gLShapeMembersInjector =
        GLShape_MembersInjector.create(provideTexturedTintProgramProvider);

    this.complicationIconMembersInjector =
        ComplicationIcon_MembersInjector.create(provideTexturedTintProgramProvider);

    this.statusBarRendererMembersInjector =
        StatusBarRenderer_MembersInjector.create(provideTexturedProgramProvider);

    this.baseLongTextRendererMembersInjector =
        BaseLongTextRenderer_MembersInjector.create(provideTexturedTintProgramProvider);

    // The color-blend and multiply-blend providers share the UbermenschProgram type but are
    // separate providers: color blend reaches only large-image renderers, multiply blend only
    // small-image renderers.
    this.provideColorBlendProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideColorBlendProgramFactory.create());

    this.baseLargeImageRendererMembersInjector =
        BaseLargeImageRenderer_MembersInjector.create(
            provideTexturedProgramProvider, provideColorBlendProgramProvider);

    this.provideProgressBarTintProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideProgressBarTintProgramFactory.create());

    this.provideRangedValueProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideRangedValueProgramFactory.create());

    // Ranged-value renderers take three programs; only the tint one is shared with other targets.
    this.baseRangedValueRendererMembersInjector =
        BaseRangedValueRenderer_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideProgressBarTintProgramProvider,
            provideRangedValueProgramProvider);

    this.provideMultiplyBlendProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideMultiplyBlendProgramFactory.create());

    this.baseSmallImageRendererMembersInjector =
        BaseSmallImageRenderer_MembersInjector.create(provideMultiplyBlendProgramProvider);
  }

  @Override
  public final void inject(BaseIconRenderer target) {
    // The no-op injector writes no fields, so the target keeps whatever it already had.
    MembersInjectors.noOp().injectMembers(target);
  }

  @Override
  public final void inject(BaseLargeImageRenderer target) {
    // The first call through an injector makes its providers create their programs; later calls
    // reuse those instances.
    baseLargeImageRendererMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(BaseLongTextRenderer target) {
    baseLongTextRendererMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(BaseRangedValueRenderer target) {
    baseRangedValueRendererMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(BaseShortTextRenderer target) {
    // Short-text renderers receive no programs from this component.
    MembersInjectors.noOp().injectMembers(target);
  }

  @Override
  public final void inject(BaseSmallImageRenderer target) {
    baseSmallImageRendererMembersInjector.injectMembers(target);
  }

  @Override
  public final void inject(ComplicationIcon icon) {
    complicationIconMembersInjector.injectMembers(icon);
  }

  @Override
  public final void inject(GLWatchFaceService.Engine instance) {
    // The engine likewise receives nothing from this component.
    MembersInjectors.noOp().injectMembers(instance);
  }

  @Override
  public final void inject(GLShape shape) {
    gLShapeMembersInjector.injectMembers(shape);
  }

  @Override
  public final void inject(OctogemWatchFace face) {
    octogemWatchFaceMembersInjector.injectMembers(face);
  }

  @Override
  public final void inject(StatusBarRenderer renderer) {
    statusBarRendererMembersInjector.injectMembers(renderer);
  }

  /**
   * Each build returns a new component with its own providers, so separate components do not share
   * program instances.
   */
  public static final class Builder {
    private Builder() {}

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public final Builder engineProgramModule(EngineProgramModule module) {
      // A null module throws NullPointerException; a non-null one is discarded, since the
      // factories above are created without a module instance.
      Preconditions.checkNotNull(module);
      return this;
    }

    public final CommonProgramComponent build() {
      // initialize receives the builder but reads nothing from it.
      return new DaggerCommonProgramComponent(this);
    }
  }
}

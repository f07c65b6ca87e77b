/*
 * Builds a dependency-injection component that hands shared rendering programs to watch faces and
 * drawing helpers. initialize wraps each engine program factory in a DoubleCheck provider, so each
 * program kind is created at most once per component and reused after that. It then builds one
 * members injector per target type from the providers that type needs. Each inject overload
 * forwards its argument to the matching injector, which fills the target's injected members.
 * Providers must be assigned before the injectors that take them, and components come from
 * builder() or create().
 */
package com.solrerio.wearables.ax.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import com.solrerio.engine.dagger.EngineProgramModule;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideDarkenBlendFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideMultiplyBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideNormalBlendProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideRangedValueProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedProgramFactory;
import com.solrerio.engine.dagger.EngineProgramModule_ProvideTexturedTintProgramFactory;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFace;
import com.solrerio.wearables.ax.faces.digital1.AXDigital1WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace;
import com.solrerio.wearables.ax.faces.digital2.AXDigital2WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace;
import com.solrerio.wearables.ax.faces.digital3.AXDigital3WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFace;
import com.solrerio.wearables.ax.faces.digital4.AXDigital4WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1WatchFace;
import com.solrerio.wearables.ax.faces.dress1sport1.AXDress1Sport1WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.dress2.AXDress2lWatchFace;
import com.solrerio.wearables.ax.faces.dress2.AXDress2lWatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFace;
import com.solrerio.wearables.ax.faces.dress3.AXDress3WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1Logo;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1Logo_MembersInjector;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFace;
import com.solrerio.wearables.ax.faces.logo1.AXLogo1WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace;
import com.solrerio.wearables.ax.faces.logo2.AXLogo2WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace;
import com.solrerio.wearables.ax.faces.logo3.AXLogo3WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFace;
import com.solrerio.wearables.ax.faces.logo4.AXLogo4WatchFace_MembersInjector;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace;
import com.solrerio.wearables.ax.faces.sport2.AXSport2WatchFace_MembersInjector;
import com.solrerio.wearables.ax.util.AXGLString;
import com.solrerio.wearables.ax.util.AXGLString_MembersInjector;
import com.solrerio.wearables.ax.util.AXHands;
import com.solrerio.wearables.ax.util.AXHands_MembersInjector;
import com.solrerio.wearables.ax.util.AnimatedSpriteMultiply;
import com.solrerio.wearables.ax.util.AnimatedSpriteMultiply_MembersInjector;

public final class DaggerAXProgramComponent implements AXProgramComponent {
  /**
   * Every Provider field holds a DoubleCheck-wrapped provider, and the same provider object goes
   * to every injector that asks for that program. So all targets injected by one component get the
   * same program instance, while two components each create their own.
   */
  private javax.inject.Provider<TexturedProgram> provideTexturedProgramProvider;

  private javax.inject.Provider<TexturedTintProgram> provideTexturedTintProgramProvider;

  /**
   * Four fields share the UbermenschProgram type but come from different factories. Only the field
   * and the argument position tell them apart, so passing the wrong one still compiles but hands a
   * target the wrong blend program.
   */
  private javax.inject.Provider<UbermenschProgram> provideNormalBlendProgramProvider;

  private javax.inject.Provider<UbermenschProgram> provideMultiplyBlendProgramProvider;

  private javax.inject.Provider<RangedValueProgram> provideRangedValueProgramProvider;

  private javax.inject.Provider<UbermenschProgram> provideColorBlendProgramProvider;

  /**
   * Each injector is built once in initialize and reused by every later inject call for its type.
   */
  private MembersInjector<AXDress1Sport1WatchFace> aXDress1Sport1WatchFaceMembersInjector;

  private MembersInjector<AXLogo2WatchFace> aXLogo2WatchFaceMembersInjector;

  private MembersInjector<AXDigital3WatchFace> aXDigital3WatchFaceMembersInjector;

  private MembersInjector<AXLogo1WatchFace> aXLogo1WatchFaceMembersInjector;

  private MembersInjector<AXDigital2WatchFace> aXDigital2WatchFaceMembersInjector;

  private javax.inject.Provider<UbermenschProgram> provideColorBurnBlendAndMultiplyBlendProgramProvider;

  private MembersInjector<AXDigital1WatchFace> aXDigital1WatchFaceMembersInjector;

  private MembersInjector<AXDress2lWatchFace> aXDress2lWatchFaceMembersInjector;

  private MembersInjector<AXHands> aXHandsMembersInjector;

  private MembersInjector<AnimatedSpriteMultiply> animatedSpriteMultiplyMembersInjector;

  private MembersInjector<AXLogo1Logo> aXLogo1LogoMembersInjector;

  private MembersInjector<AXLogo3WatchFace> aXLogo3WatchFaceMembersInjector;

  private MembersInjector<AXLogo4WatchFace> aXLogo4WatchFaceMembersInjector;

  private MembersInjector<AXDigital4WatchFace> aXDigital4WatchFaceMembersInjector;

  private MembersInjector<AXDress3WatchFace> aXDress3WatchFaceMembersInjector;

  private MembersInjector<AXGLString> aXGLStringMembersInjector;

  private javax.inject.Provider<UbermenschProgram> provideDarkenBlendProvider;

  private MembersInjector<AXSport2WatchFace> aXSport2WatchFaceMembersInjector;

  /**
   * Only Builder.build calls this; the builder carries no state, so initialize ignores its
   * argument.
   */
  private DaggerAXProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gives the same result as builder().build(), because the builder's setters change nothing.
   */
  public static AXProgramComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Every injector below takes the textured-tint provider, so it is assigned first. Each
    // injector's create call captures the field's current value, and a provider assigned after an
    // injector that uses it would be handed to that injector as null.
    this.provideTexturedTintProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideTexturedTintProgramFactory.create());

    this.provideTexturedProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideTexturedProgramFactory.create());

    this.provideNormalBlendProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideNormalBlendProgramFactory.create());

    this.provideMultiplyBlendProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideMultiplyBlendProgramFactory.create());

    this.provideColorBlendProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideColorBlendProgramFactory.create());

    // Arguments are positional and must follow this injector's create parameter order. Here the
    // three UbermenschProgram providers go normal, multiply, color, and swapping them would not be
    // caught by the compiler.
    this.aXDress1Sport1WatchFaceMembersInjector =
        AXDress1Sport1WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideTexturedProgramProvider,
            provideNormalBlendProgramProvider,
            provideMultiplyBlendProgramProvider,
            provideColorBlendProgramProvider);

    this.aXLogo2WatchFaceMembersInjector =
        AXLogo2WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);

    // Digital2, Digital3 and Logo1Logo need only the textured-tint provider.
    this.aXDigital3WatchFaceMembersInjector =
        AXDigital3WatchFace_MembersInjector.create(provideTexturedTintProgramProvider);

    this.aXLogo1WatchFaceMembersInjector =
        AXLogo1WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider, provideTexturedProgramProvider);

    this.aXDigital2WatchFaceMembersInjector =
        AXDigital2WatchFace_MembersInjector.create(provideTexturedTintProgramProvider);

    // The ranged-value and color-burn providers are first needed by the Digital1 injector just
    // below, so they are assigned here. Ranged-value is also reused later by Dress3 and Sport2.
    this.provideRangedValueProgramProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideRangedValueProgramFactory.create());

    this.provideColorBurnBlendAndMultiplyBlendProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory.create());

    // This is the only injector that receives the color-burn-and-multiply provider.
    this.aXDigital1WatchFaceMembersInjector =
        AXDigital1WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideRangedValueProgramProvider,
            provideColorBurnBlendAndMultiplyBlendProgramProvider);

    this.aXDress2lWatchFaceMembersInjector =
        AXDress2lWatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideTexturedProgramProvider,
            provideMultiplyBlendProgramProvider,
            provideColorBlendProgramProvider);

    // The Hands injector takes the plain textured provider before the tint provider, the reverse
    // of the Dress1Sport1 call above. The order follows this injector's own create signature.
    this.aXHandsMembersInjector =
        AXHands_MembersInjector.create(
            provideTexturedProgramProvider,
            provideTexturedTintProgramProvider,
            provideNormalBlendProgramProvider,
            provideMultiplyBlendProgramProvider,
            provideColorBlendProgramProvider);

    // AnimatedSpriteMultiply, Logo2, Logo3 and GLString all take the tint and multiply providers.
    this.animatedSpriteMultiplyMembersInjector =
        AnimatedSpriteMultiply_MembersInjector.create(
            provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);

    this.aXLogo1LogoMembersInjector =
        AXLogo1Logo_MembersInjector.create(provideTexturedTintProgramProvider);

    this.aXLogo3WatchFaceMembersInjector =
        AXLogo3WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);

    // Logo4 pairs tint with the normal blend instead of multiply.
    this.aXLogo4WatchFaceMembersInjector =
        AXLogo4WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider, provideNormalBlendProgramProvider);

    this.aXDigital4WatchFaceMembersInjector =
        AXDigital4WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideNormalBlendProgramProvider,
            provideMultiplyBlendProgramProvider);

    // Dress3 is the only injector besides Sport2 and Digital1 that needs the ranged-value
    // provider.
    this.aXDress3WatchFaceMembersInjector =
        AXDress3WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideNormalBlendProgramProvider,
            provideMultiplyBlendProgramProvider,
            provideRangedValueProgramProvider);

    this.aXGLStringMembersInjector =
        AXGLString_MembersInjector.create(
            provideTexturedTintProgramProvider, provideMultiplyBlendProgramProvider);

    // The darken provider is assigned just before Sport2, its only user here; it must stay above
    // that injector.
    this.provideDarkenBlendProvider =
        DoubleCheck.provider(EngineProgramModule_ProvideDarkenBlendFactory.create());

    // Sport2 takes six providers, the most of any injector. Darken sits between multiply and
    // normal in its parameter order.
    this.aXSport2WatchFaceMembersInjector =
        AXSport2WatchFace_MembersInjector.create(
            provideTexturedTintProgramProvider,
            provideTexturedProgramProvider,
            provideMultiplyBlendProgramProvider,
            provideDarkenBlendProvider,
            provideNormalBlendProgramProvider,
            provideRangedValueProgramProvider);
  }

  /**
   * Overloads are chosen at compile time by the argument's declared type, so the caller must pass
   * a reference typed as the exact target class. The injector then sets that object's injected
   * members from the shared providers.
   */
  @Override
  public void inject(AXDigital1WatchFace axDigital1WatchFace) {
    aXDigital1WatchFaceMembersInjector.injectMembers(axDigital1WatchFace);
  }

  @Override
  public void inject(AXDigital2WatchFace axDigital2WatchFace) {
    aXDigital2WatchFaceMembersInjector.injectMembers(axDigital2WatchFace);
  }

  @Override
  public void inject(AXDigital3WatchFace axDigital3WatchFace) {
    aXDigital3WatchFaceMembersInjector.injectMembers(axDigital3WatchFace);
  }

  @Override
  public void inject(AXDigital4WatchFace axDigital4WatchFace) {
    aXDigital4WatchFaceMembersInjector.injectMembers(axDigital4WatchFace);
  }

  /**
   * Dress1Sport1 receives all three blend programs (normal, multiply and color) together with both
   * textured programs.
   */
  @Override
  public void inject(AXDress1Sport1WatchFace axDress1Sport1WatchFace) {
    aXDress1Sport1WatchFaceMembersInjector.injectMembers(axDress1Sport1WatchFace);
  }

  @Override
  public void inject(AXDress2lWatchFace axDress2lWatchFace) {
    aXDress2lWatchFaceMembersInjector.injectMembers(axDress2lWatchFace);
  }

  @Override
  public void inject(AXDress3WatchFace axDress3WatchFace) {
    aXDress3WatchFaceMembersInjector.injectMembers(axDress3WatchFace);
  }

  @Override
  public void inject(AXLogo1Logo axLogo1Logo) {
    aXLogo1LogoMembersInjector.injectMembers(axLogo1Logo);
  }

  @Override
  public void inject(AXLogo1WatchFace axLogo1WatchFace) {
    aXLogo1WatchFaceMembersInjector.injectMembers(axLogo1WatchFace);
  }

  @Override
  public void inject(AXLogo2WatchFace axLogo2WatchFace) {
    aXLogo2WatchFaceMembersInjector.injectMembers(axLogo2WatchFace);
  }

  @Override
  public void inject(AXLogo3WatchFace axLogo3WatchFace) {
    aXLogo3WatchFaceMembersInjector.injectMembers(axLogo3WatchFace);
  }

  @Override
  public void inject(AXLogo4WatchFace axLogo4WatchFace) {
    aXLogo4WatchFaceMembersInjector.injectMembers(axLogo4WatchFace);
  }

  @Override
  public void inject(AXSport2WatchFace axSport2WatchFace) {
    aXSport2WatchFaceMembersInjector.injectMembers(axSport2WatchFace);
  }

  /**
   * GLString is injected the same way as the watch faces, even though it is not one.
   */
  @Override
  public void inject(AXGLString axglString) {
    aXGLStringMembersInjector.injectMembers(axglString);
  }

  /**
   * Hands gets the same five providers as Dress1Sport1, in a different order.
   */
  @Override
  public void inject(AXHands axHands) {
    aXHandsMembersInjector.injectMembers(axHands);
  }

  /**
   * This is the last overload; every target type declared at the top has exactly one inject method
   * here.
   */
  @Override
  public void inject(AnimatedSpriteMultiply animatedSpriteMultiply) {
    animatedSpriteMultiplyMembersInjector.injectMembers(animatedSpriteMultiply);
  }

  /**
   * The builder holds no fields, so build can be called more than once. Each call makes an
   * independent component with its own cached programs.
   */
  public static final class Builder {
    private Builder() {}

    public AXProgramComponent build() {
      // The constructor runs initialize, so the returned component can be used for injection right
      // away.
      return new DaggerAXProgramComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder aXProgramModule(AXProgramModule aXProgramModule) {
      // The module is only null-checked and then dropped, so a null argument throws
      // NullPointerException. The component's providers come from the factories' create calls
      // either way.
      Preconditions.checkNotNull(aXProgramModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder engineProgramModule(EngineProgramModule engineProgramModule) {
      // The same applies here: a non-null engine module has no effect on the built component.
      Preconditions.checkNotNull(engineProgramModule);
      return this;
    }
  }
}

/*
 * Wires shader program instances into the engine's drawable classes by field injection.
 * `initialize` runs once per component and builds five memoized program providers from
 * `EngineProgramModule` factories, then builds one members injector per drawable type from those
 * providers. Each `inject` overload hands its argument to the matching injector, which fills that
 * object's program fields. Within one component every drawable type that asks for the same program
 * gets the same instance, since all injectors share the memoized providers.
 */
package com.solrerio.engine.dagger;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.AnimatedSprite_MembersInjector;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.DrawableModel_MembersInjector;
import com.solrerio.engine.GLRadialText;
import com.solrerio.engine.GLRadialText_MembersInjector;
import com.solrerio.engine.GLString;
import com.solrerio.engine.GLStringWithMask;
import com.solrerio.engine.GLStringWithMask_MembersInjector;
import com.solrerio.engine.GLString_MembersInjector;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.GLUnicodeString_MembersInjector;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.Sprite_MembersInjector;
import com.solrerio.engine.particles.ParticleSystem;
import com.solrerio.engine.particles.ParticleSystem_MembersInjector;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Components are only made through `Builder` or `create()`, and each one holds its own set of
 * providers and injectors.
 */
public final class DaggerEngineProgramComponent implements EngineProgramComponent {
  private MembersInjector<AnimatedSprite> animatedSpriteMembersInjector;

  /**
   * The provider's name says multiply blend, but its type is `UbermenschProgram`; `DrawableModel`
   * and `GLString` are the types that receive it.
   */
  private Provider<UbermenschProgram> provideMultiplyBlendProgramProvider;

  private MembersInjector<DrawableModel> drawableModelMembersInjector;

  private Provider<TexturedTintProgram> provideTexturedTintProgramProvider;

  private MembersInjector<ParticleSystem> particleSystemMembersInjector;

  private MembersInjector<Sprite> spriteMembersInjector;

  private Provider<TexturedProgram> provideTexturedProgramProvider;

  private MembersInjector<GLRadialText> gLRadialTextMembersInjector;

  private MembersInjector<GLString> gLStringMembersInjector;

  private Provider<TexturedMaskProgram> provideTexturedMaskProgramProvider;

  private MembersInjector<GLStringWithMask> gLStringWithMaskMembersInjector;

  private Provider<TextEnvironmentalProgram> provideTextEnvironmentalProgramProvider;

  private MembersInjector<GLUnicodeString> gLUnicodeStringMembersInjector;

  private DaggerEngineProgramComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new component, so program instances are not shared between two components
   * made this way.
   */
  public static EngineProgramComponent create() {
    return builder().build();
  }

  /**
   * Every provider must be assigned before any injector that uses it is created, because `create`
   * is given the provider field's current value; reordering these steps would hand an injector
   * null.
   */
  private void initialize(final Builder builder) {

    // `DoubleCheck` memoizes the factory with double-checked locking, so the tint program is built
    // on first use and reused. `AnimatedSprite`, `DrawableModel`, `ParticleSystem`, `Sprite`,
    // `GLString`, `GLStringWithMask` and `GLUnicodeString` all receive this one provider.
    this.provideTexturedTintProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideTexturedTintProgramFactory.create());

    this.animatedSpriteMembersInjector =
        AnimatedSprite_MembersInjector.create(
            provideTexturedTintProgramProvider);


    this.provideMultiplyBlendProgramProvider =
        DoubleCheck.provider(
            EngineProgramModule_ProvideMultiplyBlendProgramFactory.create());

    // This injector takes the tint provider first and the multiply-blend provider second, which
    // must match the order its `create` expects.
    this.drawableModelMembersInjector =
      DrawableModel_MembersInjector.create(
        provideTexturedTintProgramProvider,
        provideMultiplyBlendProgramProvider);

    this.particleSystemMembersInjector =
            ParticleSystem_MembersInjector.create(provideTexturedTintProgramProvider);

    this.spriteMembersInjector =
            Sprite_MembersInjector.create(provideTexturedTintProgramProvider);

    // Only `GLRadialText` is given the plain textured program.
    this.provideTexturedProgramProvider =
            DoubleCheck.provider(
                    EngineProgramModule_ProvideTexturedProgramFactory.create());

    this.gLRadialTextMembersInjector =
            GLRadialText_MembersInjector.create(provideTexturedProgramProvider);

    this.gLStringMembersInjector =
            GLString_MembersInjector.create(
                    provideTexturedTintProgramProvider,
                    provideMultiplyBlendProgramProvider);

    this.provideTexturedMaskProgramProvider =
            DoubleCheck.provider(EngineProgramModule_ProvideTexturedMaskProgramFactory.create());

    // The mask program created just above is passed here, so it reaches `GLStringWithMask` objects
    // only.
    this.gLStringWithMaskMembersInjector =
            GLStringWithMask_MembersInjector.create(
                    provideTexturedTintProgramProvider,
                    provideTexturedMaskProgramProvider);

    this.provideTextEnvironmentalProgramProvider =
            DoubleCheck.provider(EngineProgramModule_ProvideTextEnvironmentalProgramFactory.create());

    // `GLUnicodeString` is given the tint program together with the text environmental program.
    this.gLUnicodeStringMembersInjector =
            GLUnicodeString_MembersInjector.create(
                    provideTexturedTintProgramProvider,
                    provideTextEnvironmentalProgramProvider);

  }

  /**
   * Each `inject` overload works only on an object the caller has already constructed, and it
   * fills that object's fields from the shared providers.
   */
  @Override
  public final void inject(AnimatedSprite animatedSprite) {
    animatedSpriteMembersInjector.injectMembers(animatedSprite);
  }

  @Override
  public final void inject(DrawableModel drawableModel) {
    drawableModelMembersInjector.injectMembers(drawableModel);
  }

  @Override
  public final void inject(GLRadialText glRadialText) {
    gLRadialTextMembersInjector.injectMembers(glRadialText);
  }

  @Override
  public final void inject(GLString glString) {
    gLStringMembersInjector.injectMembers(glString);
  }

  @Override
  public final void inject(GLStringWithMask glStringWithMask) {
    gLStringWithMaskMembersInjector.injectMembers(glStringWithMask);
  }

  @Override
  public final void inject(GLUnicodeString glUnicodeString) {
    gLUnicodeStringMembersInjector.injectMembers(glUnicodeString);
  }

  @Override
  public final void inject(Sprite sprite) {
    spriteMembersInjector.injectMembers(sprite);
  }

  @Override
  public final void inject(ParticleSystem particleSystem) {
    particleSystemMembersInjector.injectMembers(particleSystem);
  }

  public static final class Builder {
    private Builder() {}

    public final EngineProgramComponent build() {
      return new DaggerEngineProgramComponent(this);
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is
     *     a no-op.
     */
    @Deprecated
    public final Builder engineProgramModule(EngineProgramModule engineProgramModule) {
      // A null module throws; any other module is checked and then dropped, because no factory in
      // this component reads module state.
      Preconditions.checkNotNull(engineProgramModule);
      return this;
    }
  }
}

/*
 * Supplies the engine's render programs to Dagger, with one static provider per program. Most
 * providers call a no-argument constructor. The others build an UbermenschProgram from an ordered
 * list of one to five BlendType values, so one class covers many blend combinations. Every
 * provider carries the WatchFaceScope annotation, so Dagger keeps the instance it builds for the
 * life of a component with that scope instead of constructing a new one per injection. No provider
 * takes parameters or depends on another, so they need no call order.
 */
package com.solrerio.engine.dagger;

import com.solrerio.engine.programs.AlphaTestProgram;
import com.solrerio.engine.programs.AnisotropicColorizedProgram;
import com.solrerio.engine.programs.AnisotropicWithDirectionTextureProgram;
import com.solrerio.engine.programs.ColorBlendAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.ColorOverlayBlendAndColorBlendTextureProgram;
import com.solrerio.engine.programs.ColorOverlayWithMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.DifferenceBlendTextureProgram;
import com.solrerio.engine.programs.EnvironmentMapAndMultiplyProgram;
import com.solrerio.engine.programs.EnvironmentNormalAlphaMapProgram;
import com.solrerio.engine.programs.GradientOverlayProgram;
import com.solrerio.engine.programs.GradientProgressBarProgram;
import com.solrerio.engine.programs.HardLightBlendTextureProgram;
import com.solrerio.engine.programs.HueAdjustProgram;
import com.solrerio.engine.programs.KaleidoscopeProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndNormalBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureAndOverlayBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTextureProgram;
import com.solrerio.engine.programs.MultiplyBlendTintProgram;
import com.solrerio.engine.programs.MultiplyBlendWithMaskProgram;
import com.solrerio.engine.programs.MultiplyProgressBarProgram;
import com.solrerio.engine.programs.NoTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTextureProgram;
import com.solrerio.engine.programs.NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram;
import com.solrerio.engine.programs.OverlayBlendTextureAndMultiplyBlendTextureProgram;
import com.solrerio.engine.programs.PerPixelLitProgram;
import com.solrerio.engine.programs.PorterDuffOutProgram;
import com.solrerio.engine.programs.ProgressBarProgram;
import com.solrerio.engine.programs.ProgressBarTickMarksProgram;
import com.solrerio.engine.programs.ProgressBarTintProgram;
import com.solrerio.engine.programs.ProgressEmptyFillTintProgram;
import com.solrerio.engine.programs.RadialBlurTexturedProgram;
import com.solrerio.engine.programs.RadialProgressBarColorProgram;
import com.solrerio.engine.programs.RadialProgressBarProgram;
import com.solrerio.engine.programs.RadialProgressBarTintProgram;
import com.solrerio.engine.programs.RangedValueProgram;
import com.solrerio.engine.programs.RefractiveProgram;
import com.solrerio.engine.programs.ScreenBlendProgram;
import com.solrerio.engine.programs.ScreenBlendSpriteSheetProgram;
import com.solrerio.engine.programs.SpheremapProgram;
import com.solrerio.engine.programs.SpinBlurTexturedProgram;
import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturePatchingProgram;
import com.solrerio.engine.programs.TexturedAnisoPerPixelLitProgram;
import com.solrerio.engine.programs.TexturedColorBurnAndMultiplyProgram;
import com.solrerio.engine.programs.TexturedGrayScaleProgram;
import com.solrerio.engine.programs.TexturedMaskProgram;
import com.solrerio.engine.programs.TexturedPerPixelLitNormalMapProgram;
import com.solrerio.engine.programs.TexturedPerPixelLitProgram;
import com.solrerio.engine.programs.TexturedPerVertexLitProgram;
import com.solrerio.engine.programs.TexturedProgram;
import com.solrerio.engine.programs.TexturedTintProgram;
import com.solrerio.engine.programs.UbermenschProgram;

import dagger.Module;
import dagger.Provides;

/**
 * Every provider here is static, so Dagger can call each one without creating or being handed an
 * instance of this module. A non-static provider would change that.
 */
@Module
public class EngineProgramModule {

    /**
     * Needs no dependencies and builds the program with its default constructor. Under the scope,
     * every consumer in the same component gets this one object.
     */
    @Provides
    @WatchFaceScope
    static TexturedProgram provideTexturedProgram() {
        return new TexturedProgram();
    }

    /**
     * Follows the same no-argument pattern as the textured provider. The scope annotation must
     * stay on each provider for its program to be shared rather than rebuilt on every injection.
     */
    @Provides
    @WatchFaceScope
    static RefractiveProgram provideRefractiveProgram() {
        return new RefractiveProgram();
    }

    @Provides
    @WatchFaceScope
    static PerPixelLitProgram providePerPixelLitProgram() {
        return new PerPixelLitProgram();
    }

    @Provides
    @WatchFaceScope
    static SpheremapProgram provideSpheremapProgram() {
        return new SpheremapProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedMaskProgram provideTexturedMaskProgram() {
        return new TexturedMaskProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedPerVertexLitProgram provideTexturedPerVertexLitProgram() {
        return new TexturedPerVertexLitProgram();
    }

    /**
     * Of the two anisotropic programs here, this one and the colorized one below, neither takes a
     * constructor argument. Any configuration must happen after injection, not here.
     */
    @Provides
    @WatchFaceScope
    static AnisotropicWithDirectionTextureProgram provideAnisotropicWithDirectionTextureProgram() {
        return new AnisotropicWithDirectionTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static AnisotropicColorizedProgram provideAnisotropicColorizedProgram() {
        return new AnisotropicColorizedProgram();
    }

    /**
     * Returns its own concrete type rather than an UbermenschProgram. Code that injects this type
     * reaches this provider and none of the BlendType-based ones.
     */
    @Provides
    @WatchFaceScope
    static ColorOverlayBlendAndColorBlendTextureProgram provideColorOverlayBlendAndColorBlendTextureProgram() {
        return new ColorOverlayBlendAndColorBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static OverlayBlendTextureAndMultiplyBlendTextureProgram provideOverlayBlendTextureAndMultiplyBlendTextureProgram() {
        return new OverlayBlendTextureAndMultiplyBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static MultiplyBlendWithMaskProgram provideMultiplyBlendWithMaskProgram() {
        return new MultiplyBlendWithMaskProgram();
    }

    @Provides
    @WatchFaceScope
    static ColorOverlayWithMultiplyBlendTextureProgram provideColorOverlayWithMultiplyBlendTextureProgram() {
        return new ColorOverlayWithMultiplyBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static MultiplyBlendTextureAndNormalBlendTextureProgram provideMultiplyBlendTextureAndNormalBlendTextureProgram() {
        return new MultiplyBlendTextureAndNormalBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static NormalBlendTextureAndMultiplyBlendTextureProgram provideNormalBlendTextureAndMultiplyBlendTextureProgram() {
        return new NormalBlendTextureAndMultiplyBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static MultiplyBlendTextureAndOverlayBlendTextureProgram provideMultiplyBlendTextureAndOverlayBlendTextureProgram() {
        return new MultiplyBlendTextureAndOverlayBlendTextureProgram();
    }

    /**
     * Last of the dedicated combined-blend classes before the UbermenschProgram providers begin.
     */
    @Provides
    @WatchFaceScope
    static NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram provideNormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram() {
        return new NormalBlendTwoTextureAndMultiplyBlendTwoTextureProgram();
    }

    /**
     * Each UbermenschProgram provider passes its BlendType values straight to the constructor in
     * the order written. This one passes a single entry, COLOR_BLEND.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Single-entry providers differ only in the BlendType they pass. Here it is COLOR_DODGE_BLEND,
     * which no multi-entry provider in this module uses.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorDodgeBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_DODGE_BLEND);
    }

    @Provides
    @WatchFaceScope
    static UbermenschProgram provideDarkenBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DARKEN_BLEND);
    }

    /**
     * Single DIFFERENCE_BLEND entry. Two-entry lists elsewhere pair it with MULTIPLY_BLEND or
     * OVERLAY_BLEND.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideDifferenceBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND);
    }

    @Provides
    @WatchFaceScope
    static UbermenschProgram provideHardLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.HARD_LIGHT_BLEND);
    }

    @Provides
    @WatchFaceScope
    static UbermenschProgram provideMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Single NORMAL_BLEND entry. Several lists below start with NORMAL_BLEND and add later entries
     * after it.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideNormalBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND);
    }

    /**
     * First two-entry provider, with NORMAL_BLEND before COLOR_BLEND. Providers that hold the same
     * set of types in another order hand the constructor a different sequence.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideNormalBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * MULTIPLY_BLEND first, then OVERLAY_BLEND. provideOverlayBlendAndMultiplyBlendProgram below
     * passes the same pair in reverse.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideMultiplyBlendAndOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * COLOR_BLEND is passed three times. Repeats are not collapsed, so the constructor receives a
     * three-entry sequence of identical values.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBlendAndColorBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Reverse of provideMultiplyBlendAndOverlayBlendProgram, with OVERLAY_BLEND as the first entry
     * and MULTIPLY_BLEND as the second.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Extends the overlay-then-multiply pair by appending COLOR_BLEND as a third entry.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Holds the same three types as provideOverlayBlendAndMultiplyBlendAndColorBlendProgram with
     * the second and third entries swapped: COLOR_BLEND second, MULTIPLY_BLEND third.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Two entries, COLOR_BLEND then MULTIPLY_BLEND. The dedicated
     * ColorBlendAndMultiplyBlendTextureProgram provider further down returns a different type and
     * takes no arguments.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * NORMAL_BLEND then MULTIPLY_BLEND. provideNormalBlendAndColorBlendAndMultiplyBlendProgram
     * inserts COLOR_BLEND between these two.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideNormalBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Same three types as provideOverlayBlendAndColorBlendAndMultiplyBlendProgram, but COLOR_BLEND
     * comes first and OVERLAY_BLEND second.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBlendAndOverlayBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Three entries that put COLOR_BLEND between the NORMAL_BLEND and MULTIPLY_BLEND of
     * provideNormalBlendAndMultiplyBlendProgram.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideNormalBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Four entries with MULTIPLY_BLEND repeated in second and third place. The duplicate is kept
     * as its own entry, giving the sequence OVERLAY, MULTIPLY, MULTIPLY, COLOR.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * DIFFERENCE_BLEND then MULTIPLY_BLEND. Only the order and values passed distinguish this from
     * the other two-entry lists.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideDifferenceBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Five entries that mix the _TEXTURE and _BLEND BlendType values in one list. OVERLAY_TEXTURE
     * appears twice in a row, and SOFT_LIGHT comes once as a texture value and once as a blend
     * value.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideMultiplyBlendAndSoftLightTextureAndOverlayTextureAndOverlayTextureAndSoftLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_TEXTURE,
                                     UbermenschProgram.BlendType.OVERLAY_TEXTURE, UbermenschProgram.BlendType.OVERLAY_TEXTURE,
                                     UbermenschProgram.BlendType.SOFT_LIGHT_BLEND);
    }

    /**
     * OVERLAY_BLEND then DIFFERENCE_BLEND. provideDifferenceBlendAndOverlayBlendProgram passes the
     * same pair in the opposite order.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndDifferenceBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.DIFFERENCE_BLEND);
    }

    /**
     * Five entries with SOFT_LIGHT_BLEND in second and fourth place, ending with the module's
     * first use of COLOR_BURN_BLEND.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideMultiplyBlendAndSoftLightBlendAndOverlayBlendAndSoftLightBlendAndColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.MULTIPLY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND,
                                     UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    /**
     * Single OVERLAY_BLEND entry. It sits apart from the other single-entry providers, but where a
     * provider appears in the module does not affect how Dagger binds it.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * SOFT_LIGHT_BLEND, COLOR_BLEND, then MULTIPLY_BLEND. provideSoftLightBlendAndMultiplyBlend
     * below drops the middle entry.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideSoftLightBlendAndColorBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * The COLOR_BLEND, MULTIPLY_BLEND pair repeated twice, giving four entries in alternating
     * order.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBlendAndMultiplyBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Four entries that open with SOFT_LIGHT_BLEND twice, then OVERLAY_BLEND and MULTIPLY_BLEND.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideSoftLightBlendAndSoftLightBlendAndOverlayBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND,
                                     UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Returns the dedicated MultiplyBlendTextureProgram type built with no arguments.
     * provideMultiplyBlendProgram instead returns an UbermenschProgram given MULTIPLY_BLEND, so
     * the requested type decides which one a consumer receives.
     */
    @Provides
    @WatchFaceScope
    static MultiplyBlendTextureProgram provideMultiplyBlendTextureProgram() {
        return new MultiplyBlendTextureProgram();
    }

    /**
     * Appends COLOR_BURN_BLEND to the overlay-then-multiply pair, making three entries.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndMultiplyBlendAndColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    /**
     * Two entries, SOFT_LIGHT_BLEND then MULTIPLY_BLEND, the shortest of the soft-light lists.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideSoftLightBlendAndMultiplyBlend() {
        return new UbermenschProgram(UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Five entries with SOFT_LIGHT_BLEND in second and fourth place, framing COLOR_BLEND, and
     * MULTIPLY_BLEND last.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndSoftLightBlendAndColorBlendAndSoftLightBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BLEND, UbermenschProgram.BlendType.SOFT_LIGHT_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Five entries starting with OVERLAY_BLEND twice. The remaining three follow the order of
     * provideSoftLightBlendAndColorBlendAndMultiplyBlend.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideOverlayBlendAndOverlayBlendAndSoftLightBlendAndColorBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.OVERLAY_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND,
                                     UbermenschProgram.BlendType.SOFT_LIGHT_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Dedicated difference-blend class with no arguments, separate from the UbermenschProgram
     * built with DIFFERENCE_BLEND above.
     */
    @Provides
    @WatchFaceScope
    static DifferenceBlendTextureProgram provideDifferenceBlendTextureProgram() {
        return new DifferenceBlendTextureProgram();
    }

    /**
     * Dedicated type with no arguments, separate from the UbermenschProgram that receives
     * COLOR_BLEND and MULTIPLY_BLEND.
     */
    @Provides
    @WatchFaceScope
    static ColorBlendAndMultiplyBlendTextureProgram provideColorBlendAndMultiplyBlendTextureProgram() {
        return new ColorBlendAndMultiplyBlendTextureProgram();
    }

    /**
     * NORMAL_BLEND, COLOR_BLEND, then SOFT_LIGHT_BLEND, extending
     * provideNormalBlendAndColorBlendProgram by one trailing entry.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideNormalBlendAndColorBlendAndSoftLightBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.NORMAL_BLEND, UbermenschProgram.BlendType.COLOR_BLEND,
                                     UbermenschProgram.BlendType.SOFT_LIGHT_BLEND);
    }

    /**
     * COLOR_BURN_BLEND then MULTIPLY_BLEND. The next provider keeps this prefix and appends
     * COLOR_BLEND.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBurnBlendAndMultiplyBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND);
    }

    /**
     * Three entries whose first two match provideColorBurnBlendAndMultiplyBlendProgram, with
     * COLOR_BLEND added as the third.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBurnBlendAndMultiplyBlendAndColorBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND, UbermenschProgram.BlendType.MULTIPLY_BLEND,
                                     UbermenschProgram.BlendType.COLOR_BLEND);
    }

    /**
     * Reverse of provideOverlayBlendAndDifferenceBlendProgram, with DIFFERENCE_BLEND first.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideDifferenceBlendAndOverlayBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.DIFFERENCE_BLEND, UbermenschProgram.BlendType.OVERLAY_BLEND);
    }

    /**
     * From here on, most providers return dedicated program classes built with no constructor
     * arguments.
     */
    @Provides
    @WatchFaceScope
    static TextEnvironmentalProgram provideTextEnvironmentalProgram() {
        return new TextEnvironmentalProgram();
    }

    @Provides
    @WatchFaceScope
    static KaleidoscopeProgram provideKaleidoscopeProgram() {
        return new KaleidoscopeProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedTintProgram provideTexturedTintProgram() {
        return new TexturedTintProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedGrayScaleProgram provideTexturedGrayScaleProgram() {
        return new TexturedGrayScaleProgram();
    }

    /**
     * Takes no range or value at construction. Whatever drives this program is supplied by other
     * code after injection.
     */
    @Provides
    @WatchFaceScope
    static RangedValueProgram provideRangedValueProgram() {
        return new RangedValueProgram();
    }

    /**
     * Gradient variant of the progress bar programs. Like the others, it is created once per
     * scoped component and shared.
     */
    @Provides
    @WatchFaceScope
    static GradientProgressBarProgram provideGradientProgressBarProgram() {
        return new GradientProgressBarProgram();
    }

    @Provides
    @WatchFaceScope
    static GradientOverlayProgram provideGradientOverlayProgram() {
        return new GradientOverlayProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturePatchingProgram provideTexturePatchingProgram() {
        return new TexturePatchingProgram();
    }

    @Provides
    @WatchFaceScope
    static MultiplyBlendTintProgram provideMultiplyBlendTintProgram() {
        return new MultiplyBlendTintProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedAnisoPerPixelLitProgram provideTexturedAnisoPerPixelLitProgram() {
        return new TexturedAnisoPerPixelLitProgram();
    }

    /**
     * First of a group of progress bar programs, linear and radial. Each is a distinct type, so
     * each gets its own scoped instance.
     */
    @Provides
    @WatchFaceScope
    static ProgressBarProgram provideProgressBarProgram() {
        return new ProgressBarProgram();
    }

    @Provides
    @WatchFaceScope
    static ProgressBarTintProgram provideProgressBarTintProgram() {
        return new ProgressBarTintProgram();
    }

    /**
     * Dagger binds by return type, not method name, so this provider supplies
     * SpinBlurTexturedProgram even though its name omits "Textured".
     */
    @Provides
    @WatchFaceScope
    static SpinBlurTexturedProgram provideSpinBlurProgram() {
        return new SpinBlurTexturedProgram();
    }

    /**
     * Radial counterpart of the plain progress bar program. The tint and color variants follow as
     * separate types.
     */
    @Provides
    @WatchFaceScope
    static RadialProgressBarProgram provideRadialProgressBarProgram() {
        return new RadialProgressBarProgram();
    }

    @Provides
    @WatchFaceScope
    static RadialProgressBarTintProgram provideRadialProgressBarTintProgram() {
        return new RadialProgressBarTintProgram();
    }

    @Provides
    @WatchFaceScope
    static RadialProgressBarColorProgram provideRadialProgressBarColorProgram() {
        return new RadialProgressBarColorProgram();
    }

    @Provides
    @WatchFaceScope
    static ScreenBlendProgram provideScreenBlendProgram() {
        return new ScreenBlendProgram();
    }

    /**
     * The method name differs from the MultiplyProgressBarProgram type it returns, which does not
     * affect the binding.
     */
    @Provides
    @WatchFaceScope
    static MultiplyProgressBarProgram provideMultiplyProgressProgram() {
        return new MultiplyProgressBarProgram();
    }

    @Provides
    @WatchFaceScope
    static ProgressEmptyFillTintProgram provideProgressEmptyFillTintProgram() {
        return new ProgressEmptyFillTintProgram();
    }

    @Provides
    @WatchFaceScope
    static ProgressBarTickMarksProgram provideProgressBarTickMarksProgram() {
        return new ProgressBarTickMarksProgram();
    }

    /**
     * The two environment map programs that follow are both built without arguments.
     */
    @Provides
    @WatchFaceScope
    static EnvironmentNormalAlphaMapProgram provideEnvironmentNormalAlphaMapProgram() {
        return new EnvironmentNormalAlphaMapProgram();
    }

    @Provides
    @WatchFaceScope
    static EnvironmentMapAndMultiplyProgram provideEnvironmentMapAndMultiplyProgram() {
        return new EnvironmentMapAndMultiplyProgram();
    }

    @Provides
    @WatchFaceScope
    static PorterDuffOutProgram providePorterDuffOutProgram() {
        return new PorterDuffOutProgram();
    }

    /**
     * Supplies RadialBlurTexturedProgram. As with the spin blur provider, the shorter method name
     * has no effect on what is bound.
     */
    @Provides
    @WatchFaceScope
    static RadialBlurTexturedProgram provideRadialBlurProgram() {
        return new RadialBlurTexturedProgram();
    }

    /**
     * Single COLOR_BURN_BLEND entry, the only one-entry list for that type. Multi-entry lists
     * above use it in first or last position.
     */
    @Provides
    @WatchFaceScope
    static UbermenschProgram provideColorBurnBlendProgram() {
        return new UbermenschProgram(UbermenschProgram.BlendType.COLOR_BURN_BLEND);
    }

    @Provides
    @WatchFaceScope
    static HueAdjustProgram provideHueAdjustProgram() {
        return new HueAdjustProgram();
    }

    /**
     * Per-pixel lit textured program with no arguments. The normal map variant further down is a
     * separate type with its own scoped instance.
     */
    @Provides
    @WatchFaceScope
    static TexturedPerPixelLitProgram provideTexturedPerPixelLitProgram() {
        return new TexturedPerPixelLitProgram();
    }

    @Provides
    @WatchFaceScope
    static NormalBlendTextureProgram provideNormalBlendTextureProgram() {
        return new NormalBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static NoTextureProgram provideNoTextureProgram() {
        return new NoTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedColorBurnAndMultiplyProgram provideTexturedColorBurnAndMultiplyProgram() {
        return new TexturedColorBurnAndMultiplyProgram();
    }

    /**
     * Dedicated type built without arguments, separate from the UbermenschProgram that
     * provideHardLightBlendProgram builds with HARD_LIGHT_BLEND.
     */
    @Provides
    @WatchFaceScope
    static HardLightBlendTextureProgram provideHardLightBlendTextureProgram() {
        return new HardLightBlendTextureProgram();
    }

    @Provides
    @WatchFaceScope
    static TexturedPerPixelLitNormalMapProgram provideTexturedPerPixelLitNormalMapProgram() {
        return new TexturedPerPixelLitNormalMapProgram();
    }

    /**
     * Built with no arguments like the other dedicated programs and shared within the scoped
     * component.
     */
    @Provides
    @WatchFaceScope
    static AlphaTestProgram provideAlphaTestProgram() {
        return new AlphaTestProgram();
    }

    /**
     * Last provider, the sprite sheet form of screen blending. It is a separate type from
     * ScreenBlendProgram, so the two never share an instance.
     */
    @Provides
    @WatchFaceScope
    static ScreenBlendSpriteSheetProgram provideScreenBlendSpriteSheetProgram() {
        return new ScreenBlendSpriteSheetProgram();
    }
}

package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Builds a new UbermenschProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory
		implements Factory<UbermenschProgram> {
	/**
	 * The factory holds no state, so one shared instance is enough; create() always hands back
	 * this object.
	 */
	private static final EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory INSTANCE =
			new EngineProgramModule_ProvideColorBurnBlendAndMultiplyBlendProgramFactory();

	@Override
	public final UbermenschProgram get() {
		return proxyProvideColorBurnBlendAndMultiplyBlendProgram();
	}

	public static Factory<UbermenschProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideColorBurnBlendAndMultiplyBlendProgram()}. */
	public static UbermenschProgram proxyProvideColorBurnBlendAndMultiplyBlendProgram() {
		// If the module method returns null, this throws a NullPointerException with the message
		// below, so injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideColorBurnBlendAndMultiplyBlendProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

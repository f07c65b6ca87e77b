package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Builds a new UbermenschProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideMultiplyBlendProgramFactory
		implements Factory<UbermenschProgram> {
	/**
	 * The factory holds no state, so one instance is enough and create() always returns it.
	 */
	private static final EngineProgramModule_ProvideMultiplyBlendProgramFactory INSTANCE =
			new EngineProgramModule_ProvideMultiplyBlendProgramFactory();

	@Override
	public final UbermenschProgram get() {
		return proxyProvideMultiplyBlendProgram();
	}

	public static Factory<UbermenschProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideMultiplyBlendProgram()}. */
	public static UbermenschProgram proxyProvideMultiplyBlendProgram() {
		// A null from the module method becomes a NullPointerException with this message, so
		// injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideMultiplyBlendProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

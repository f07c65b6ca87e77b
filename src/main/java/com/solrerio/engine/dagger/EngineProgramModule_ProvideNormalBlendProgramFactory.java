package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Builds a new UbermenschProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideNormalBlendProgramFactory
		implements Factory<UbermenschProgram> {
	/**
	 * One stateless instance is enough; create() always returns this same object.
	 */
	private static final EngineProgramModule_ProvideNormalBlendProgramFactory INSTANCE =
			new EngineProgramModule_ProvideNormalBlendProgramFactory();

	@Override
	public final UbermenschProgram get() {
		return proxyProvideNormalBlendProgram();
	}

	public static Factory<UbermenschProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideNormalBlendProgram()}. */
	public static UbermenschProgram proxyProvideNormalBlendProgram() {
		// If the module method returns null, this throws a NullPointerException with the message
		// below, so injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideNormalBlendProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

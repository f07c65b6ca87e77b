package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Builds a new UbermenschProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideColorBlendProgramFactory
		implements Factory<UbermenschProgram> {
	/**
	 * One stateless instance serves every caller, so create() always returns this same factory.
	 */
	private static final EngineProgramModule_ProvideColorBlendProgramFactory INSTANCE =
			new EngineProgramModule_ProvideColorBlendProgramFactory();

	@Override
	public final UbermenschProgram get() {
		return proxyProvideColorBlendProgram();
	}

	public static Factory<UbermenschProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideColorBlendProgram()}. */
	public static UbermenschProgram proxyProvideColorBlendProgram() {
		// A null from the module method becomes a NullPointerException with this message, so null
		// never reaches an injection site.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideColorBlendProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

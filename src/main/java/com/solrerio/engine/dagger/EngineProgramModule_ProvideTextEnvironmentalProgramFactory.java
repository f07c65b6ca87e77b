package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TextEnvironmentalProgram;

/**
 * Builds a new TextEnvironmentalProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideTextEnvironmentalProgramFactory
		implements Factory<TextEnvironmentalProgram> {
	/**
	 * The factory has no fields, so a single shared instance serves every create() call.
	 */
	private static final EngineProgramModule_ProvideTextEnvironmentalProgramFactory INSTANCE =
			new EngineProgramModule_ProvideTextEnvironmentalProgramFactory();

	@Override
	public final TextEnvironmentalProgram get() {
		return proxyProvideTextEnvironmentalProgram();
	}

	public static Factory<TextEnvironmentalProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideTextEnvironmentalProgram()}. */
	public static TextEnvironmentalProgram proxyProvideTextEnvironmentalProgram() {
		// A null from the module method throws a NullPointerException here, with the message
		// below, so no injected field ever holds null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideTextEnvironmentalProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedProgram;

/**
 * Builds a new TexturedProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideTexturedProgramFactory
		implements Factory<TexturedProgram> {
	/**
	 * The factory holds no state, so create() always returns this instance.
	 */
	private static final EngineProgramModule_ProvideTexturedProgramFactory INSTANCE =
			new EngineProgramModule_ProvideTexturedProgramFactory();

	@Override
	public final TexturedProgram get() {
		return proxyProvideTexturedProgram();
	}

	public static Factory<TexturedProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideTexturedProgram()}. */
	public static TexturedProgram proxyProvideTexturedProgram() {
		// A null from the module method becomes a NullPointerException with the message below, so
		// injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideTexturedProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

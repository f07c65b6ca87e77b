package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedTintProgram;

/**
 * Builds a new TexturedTintProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideTexturedTintProgramFactory
		implements Factory<TexturedTintProgram> {
	/**
	 * One stateless instance is enough; create() always returns this object.
	 */
	private static final EngineProgramModule_ProvideTexturedTintProgramFactory INSTANCE =
			new EngineProgramModule_ProvideTexturedTintProgramFactory();

	@Override
	public final TexturedTintProgram get() {
		return proxyProvideTexturedTintProgram();
	}

	public static Factory<TexturedTintProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideTexturedTintProgram()}. */
	public static TexturedTintProgram proxyProvideTexturedTintProgram() {
		// If the module method returns null, this throws a NullPointerException with the message
		// below, so callers never receive null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideTexturedTintProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

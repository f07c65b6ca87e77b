package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.TexturedMaskProgram;

/**
 * Builds a new TexturedMaskProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideTexturedMaskProgramFactory
		implements Factory<TexturedMaskProgram> {
	/**
	 * One stateless instance is enough, so create() always returns this same factory.
	 */
	private static final EngineProgramModule_ProvideTexturedMaskProgramFactory INSTANCE =
			new EngineProgramModule_ProvideTexturedMaskProgramFactory();

	@Override
	public final TexturedMaskProgram get() {
		return proxyProvideTexturedMaskProgram();
	}

	public static Factory<TexturedMaskProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideTexturedMaskProgram()}. */
	public static TexturedMaskProgram proxyProvideTexturedMaskProgram() {
		// If the module method returns null, this throws a NullPointerException with the message
		// below, so injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideTexturedMaskProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.RangedValueProgram;

/**
 * Builds a new RangedValueProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideRangedValueProgramFactory
		implements Factory<RangedValueProgram> {
	/**
	 * One stateless instance is enough, so create() always returns this object.
	 */
	private static final EngineProgramModule_ProvideRangedValueProgramFactory INSTANCE =
			new EngineProgramModule_ProvideRangedValueProgramFactory();

	@Override
	public final RangedValueProgram get() {
		return proxyProvideRangedValueProgram();
	}

	public static Factory<RangedValueProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideRangedValueProgram()}. */
	public static RangedValueProgram proxyProvideRangedValueProgram() {
		// If the module method returns null, this throws a NullPointerException with the message
		// below, so injection never receives null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideRangedValueProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

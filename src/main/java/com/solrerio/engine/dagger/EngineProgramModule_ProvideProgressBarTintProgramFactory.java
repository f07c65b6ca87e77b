package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.ProgressBarTintProgram;

/**
 * Builds a new ProgressBarTintProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideProgressBarTintProgramFactory
		implements Factory<ProgressBarTintProgram> {
	/**
	 * The factory holds no state, so create() always returns this one instance.
	 */
	private static final EngineProgramModule_ProvideProgressBarTintProgramFactory INSTANCE =
			new EngineProgramModule_ProvideProgressBarTintProgramFactory();

	@Override
	public final ProgressBarTintProgram get() {
		return proxyProvideProgressBarTintProgram();
	}

	public static Factory<ProgressBarTintProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideProgressBarTintProgram()}. */
	public static ProgressBarTintProgram proxyProvideProgressBarTintProgram() {
		// Rejects a null from the module method with a NullPointerException carrying the message
		// below, so callers never get null.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideProgressBarTintProgram(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

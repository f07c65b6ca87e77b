package com.solrerio.engine.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.solrerio.engine.programs.UbermenschProgram;

/**
 * Builds a new UbermenschProgram from the static module method each time get() is called; the component
 * scopes it.
 */
public final class EngineProgramModule_ProvideDarkenBlendFactory
		implements Factory<UbermenschProgram> {
	/**
	 * The factory has no fields to vary, so create() always returns this single instance.
	 */
	private static final EngineProgramModule_ProvideDarkenBlendFactory INSTANCE =
			new EngineProgramModule_ProvideDarkenBlendFactory();

	@Override
	public final UbermenschProgram get() {
		return proxyProvideDarkenBlend();
	}

	public static Factory<UbermenschProgram> create() {
		return INSTANCE;
	}

	/** Proxies {@link EngineProgramModule#provideDarkenBlend()}. */
	public static UbermenschProgram proxyProvideDarkenBlend() {
		// A null from the module method throws a NullPointerException here, with the message
		// below, instead of being injected.
		return Preconditions.checkNotNull(
				EngineProgramModule.provideDarkenBlend(),
				"Cannot return null from a non-@Nullable @Provides method");
	}
}

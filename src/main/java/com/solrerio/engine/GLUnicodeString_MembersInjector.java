/*
 * Fills the two shader-program fields of a GLUnicodeString from the two providers handed to the
 * constructor or to create. injectMembers sets both fields at once, while the two static helpers
 * each set only one field from a provider passed in directly. Each field gets whatever its
 * provider's get returns at the time of the call.
 */
package com.solrerio.engine;

import dagger.MembersInjector;
import javax.inject.Provider;

import com.solrerio.engine.programs.TextEnvironmentalProgram;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class GLUnicodeString_MembersInjector implements MembersInjector<GLUnicodeString> {
  private final Provider<TexturedTintProgram> texturedTintProgramProvider;
  private final Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider;

  public GLUnicodeString_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {  
    this.texturedTintProgramProvider = texturedTintProgramProvider;
    this.textEnvironmentalProgramProvider = textEnvironmentalProgramProvider;
  }

  public static MembersInjector<GLUnicodeString> create(Provider<TexturedTintProgram> texturedTintProgramProvider, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {    return new GLUnicodeString_MembersInjector(texturedTintProgramProvider, textEnvironmentalProgramProvider);
  }

  @Override
  public final void injectMembers(GLUnicodeString instance) {  
    // A null instance fails here with a clear message, before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.texturedTintProgram = texturedTintProgramProvider.get();    instance.textEnvironmentalProgram = textEnvironmentalProgramProvider.get();  }

  /**
   * Unlike injectMembers, this helper and the next do no null check, so a null instance fails at
   * the field write.
   */
  public static void injectTexturedTintProgram(GLUnicodeString instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {    instance.texturedTintProgram = texturedTintProgramProvider.get();  }

  public static void injectTextEnvironmentalProgram(GLUnicodeString instance, Provider<TextEnvironmentalProgram> textEnvironmentalProgramProvider) {    instance.textEnvironmentalProgram = textEnvironmentalProgramProvider.get();  }
}

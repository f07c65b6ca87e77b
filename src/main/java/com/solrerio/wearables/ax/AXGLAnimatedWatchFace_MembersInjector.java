/*
 * Dagger member injector that fills the texturedTintProgram fields of an AXGLAnimatedWatchFace
 * from a single provider.
 */
package com.solrerio.wearables.ax;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.solrerio.common.GLWatchFace_MembersInjector;
import com.solrerio.engine.programs.TexturedTintProgram;

public final class AXGLAnimatedWatchFace_MembersInjector implements MembersInjector<AXGLAnimatedWatchFace> {
   private final Provider<TexturedTintProgram> texturedTintProgramProvider;


   public AXGLAnimatedWatchFace_MembersInjector(Provider<TexturedTintProgram> texturedTintProgramProvider) {
      this.texturedTintProgramProvider = texturedTintProgramProvider;
   }

   public static MembersInjector<AXGLAnimatedWatchFace> create(Provider<TexturedTintProgram> texturedTintProgramProvider) {
      return new AXGLAnimatedWatchFace_MembersInjector(texturedTintProgramProvider);
   }

   /**
    * Static helper that sets only this class's own field from the provider.
    */
   public static void injectTexturedTintProgram(AXGLAnimatedWatchFace instance, Provider<TexturedTintProgram> texturedTintProgramProvider) {
      instance.texturedTintProgram = texturedTintProgramProvider.get();
   }

   /**
    * A null instance throws. Otherwise the base GLWatchFace injector runs first, then this class's
    * package-private field gets a value from the same provider.
    */
   public final void injectMembers(AXGLAnimatedWatchFace instance) {
      if(instance == null) {
         throw new NullPointerException("Cannot inject members into a null reference");
      } else {
         GLWatchFace_MembersInjector.injectTexturedTintProgram(instance, this.texturedTintProgramProvider);
         instance.texturedTintProgram = this.texturedTintProgramProvider.get();
      }
   }
}

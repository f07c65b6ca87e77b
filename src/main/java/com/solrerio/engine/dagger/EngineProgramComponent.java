/*
 * Dagger members-injection methods for the engine drawables. Each overload fills the target's
 * injected fields, and under WatchFaceScope the scoped programs are shared by every object
 * injected through one component.
 */
package com.solrerio.engine.dagger;

import com.solrerio.engine.AnimatedSprite;
import com.solrerio.engine.DrawableModel;
import com.solrerio.engine.GLRadialText;
import com.solrerio.engine.GLString;
import com.solrerio.engine.GLStringWithMask;
import com.solrerio.engine.GLUnicodeString;
import com.solrerio.engine.Sprite;
import com.solrerio.engine.particles.ParticleSystem;

/**
 * Gives the engine's drawables the shader programs of EngineProgramModule.
 */
@WatchFaceScope
public interface EngineProgramComponent {
    void inject(AnimatedSprite animatedSprite);

    void inject(DrawableModel drawableModel);

    void inject(GLRadialText glRadialText);

    void inject(GLString glString);

    void inject(GLStringWithMask glStringWithMask);

    void inject(GLUnicodeString glUnicodeString);

    /**
     * Fills Sprite's texturedTintProgram, the one field Sprite_MembersInjector writes.
     */
    void inject(Sprite sprite);

    void inject(ParticleSystem particleSystem);
}

package com.solrerio.engine.dagger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per watch-face component: the shader programs it provides are built once and
 * shared by everything that component injects.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface WatchFaceScope {
}

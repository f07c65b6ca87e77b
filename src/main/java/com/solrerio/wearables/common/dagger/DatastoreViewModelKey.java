/*
 * Method-level annotation kept at runtime that takes a ViewModel subclass as its value, tagging a
 * binding method with the view model class it supplies.
 */
package com.solrerio.wearables.common.dagger;

import android.arch.lifecycle.ViewModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@interface DatastoreViewModelKey {
	Class<? extends ViewModel> value();
}

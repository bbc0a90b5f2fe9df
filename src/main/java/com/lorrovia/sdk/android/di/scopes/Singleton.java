package com.lorrovia.sdk.android.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance per SDK component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface Singleton {
}

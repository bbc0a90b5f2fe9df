/*
 * Returns AtomApplicationModule.application(), the Application held by the module, and needs no
 * other dependency. Both get() and the static application method throw NullPointerException if
 * that value is null.
 */
package com.lorrovia.sdk.android.di.modules;

import android.app.Application;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AtomApplicationModule_ApplicationFactory implements Factory<Application> {
  private final AtomApplicationModule module;

  public AtomApplicationModule_ApplicationFactory(AtomApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return application(module);
  }

  public static AtomApplicationModule_ApplicationFactory create(AtomApplicationModule module) {
    return new AtomApplicationModule_ApplicationFactory(module);
  }

  public static Application application(AtomApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.application());
  }
}

/*
 * Returns the module's stored Application as a Context through context(), with no providers. The
 * value is checked to be non-null, so every call yields the object the module was built with.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class AtomApplicationModule_ContextFactory implements Factory<Context> {
  private final AtomApplicationModule module;

  public AtomApplicationModule_ContextFactory(AtomApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return context(module);
  }

  public static AtomApplicationModule_ContextFactory create(AtomApplicationModule module) {
    return new AtomApplicationModule_ContextFactory(module);
  }

  public static Context context(AtomApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.context());
  }
}

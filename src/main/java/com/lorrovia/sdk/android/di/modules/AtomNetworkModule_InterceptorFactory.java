/*
 * Supplies the timeout-override interceptor with no providers: every get() calls
 * AtomNetworkModule.interceptor(), which returns a new lambda that reads the timeout headers,
 * checked to be non-null.
 */
package com.lorrovia.sdk.android.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import okhttp3.Interceptor;

@SuppressWarnings("all")
public final class AtomNetworkModule_InterceptorFactory implements Factory<Interceptor> {
  private final AtomNetworkModule module;

  public AtomNetworkModule_InterceptorFactory(AtomNetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return interceptor(module);
  }

  public static AtomNetworkModule_InterceptorFactory create(AtomNetworkModule module) {
    return new AtomNetworkModule_InterceptorFactory(module);
  }

  public static Interceptor interceptor(AtomNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.interceptor());
  }
}

/*
 * Supplies the coroutine call adapter factory for Retrofit: get() calls
 * AtomNetworkModule.rxJavaCallAdapterFactory(), which returns
 * CoroutineCallAdapterFactory.create(), and passes the result through a non-null check.
 */
package com.lorrovia.sdk.android.di.modules;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Factory with no dependencies. Every get() calls the module method, which constructs a new CoroutineCallAdapterFactory
 * with argument 0.
 */
@SuppressWarnings("all")
public final class AtomNetworkModule_RxJavaCallAdapterFactoryFactory implements Factory<CoroutineCallAdapterFactory> {
  private final AtomNetworkModule module;

  public AtomNetworkModule_RxJavaCallAdapterFactoryFactory(AtomNetworkModule module) {
    this.module = module;
  }

  @Override
  public CoroutineCallAdapterFactory get() {
    return rxJavaCallAdapterFactory(module);
  }

  public static AtomNetworkModule_RxJavaCallAdapterFactoryFactory create(AtomNetworkModule module) {
    return new AtomNetworkModule_RxJavaCallAdapterFactoryFactory(module);
  }

  public static CoroutineCallAdapterFactory rxJavaCallAdapterFactory(AtomNetworkModule instance) {
    // A null from the module method becomes a NullPointerException here; Retrofit receives the
    // adapter through AtomNetworkModule_RetrofitFactory.
    return Preconditions.checkNotNullFromProvides(instance.rxJavaCallAdapterFactory());
  }
}

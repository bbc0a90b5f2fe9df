package com.lorrovia.sdk.android.di.modules;

import N8.f_2;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

/**
 * Factory with no dependencies. Every get() calls the module method, which constructs a new f_2
 * with argument 0.
 */
@SuppressWarnings("all")
public final class AtomNetworkModule_RxJavaCallAdapterFactoryFactory implements Factory<f_2> {
  private final AtomNetworkModule module;

  public AtomNetworkModule_RxJavaCallAdapterFactoryFactory(AtomNetworkModule module) {
    this.module = module;
  }

  @Override
  public f_2 get() {
    return rxJavaCallAdapterFactory(module);
  }

  public static AtomNetworkModule_RxJavaCallAdapterFactoryFactory create(AtomNetworkModule module) {
    return new AtomNetworkModule_RxJavaCallAdapterFactoryFactory(module);
  }

  public static f_2 rxJavaCallAdapterFactory(AtomNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.rxJavaCallAdapterFactory());
  }
}

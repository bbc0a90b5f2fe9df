/*
 * Supplies the Retrofit converter with no dependencies. Each get() calls
 * AtomNetworkModule.moshiConverterFactory(), which wraps a Moshi built with no custom adapters,
 * and checks that the result is non-null before returning it.
 */
package com.lorrovia.sdk.android.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import retrofit2.converter.moshi.MoshiConverterFactory;

@SuppressWarnings("all")
public final class AtomNetworkModule_MoshiConverterFactoryFactory implements Factory<MoshiConverterFactory> {
  private final AtomNetworkModule module;

  public AtomNetworkModule_MoshiConverterFactoryFactory(AtomNetworkModule module) {
    this.module = module;
  }

  @Override
  public MoshiConverterFactory get() {
    return moshiConverterFactory(module);
  }

  public static AtomNetworkModule_MoshiConverterFactoryFactory create(AtomNetworkModule module) {
    return new AtomNetworkModule_MoshiConverterFactoryFactory(module);
  }

  public static MoshiConverterFactory moshiConverterFactory(AtomNetworkModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.moshiConverterFactory());
  }
}

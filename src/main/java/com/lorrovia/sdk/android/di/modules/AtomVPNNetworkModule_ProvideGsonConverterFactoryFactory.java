/*
 * Wraps the module's GsonConverterFactory method in a Factory that needs nothing but the module,
 * and get and the static method end in the same module call.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.converter.gson.GsonConverterFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  /**
   * The only state this class holds, and it is never replaced after construction.
   */
  private final AtomVPNNetworkModule module;

  public AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory(AtomVPNNetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    // No provider is read, so get cannot fail on a dependency, only on a null from the module.
    return provideGsonConverterFactory(module);
  }

  public static AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory create(
      AtomVPNNetworkModule module) {
    return new AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory(module);
  }

  /**
   * Each call reaches the module, which builds a new Gson and converter. The result goes through
   * checkNotNullFromProvides.
   */
  public static GsonConverterFactory provideGsonConverterFactory(AtomVPNNetworkModule instance) {
    GsonConverterFactory converterFactory = instance.provideGsonConverterFactory();
    Preconditions.checkNotNullFromProvides(converterFactory);
    return converterFactory;
  }
}

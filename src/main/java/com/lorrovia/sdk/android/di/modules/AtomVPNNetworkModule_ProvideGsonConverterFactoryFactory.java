package com.lorrovia.sdk.android.di.modules;

import O8.GsonConverterFactory;

import app.di2.Factory;

/**
 * Has no dependencies besides the module, so every get() delegates straight to it.
 */
public final class AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final AtomVPNNetworkModule module;

  public AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory(AtomVPNNetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory create(
      AtomVPNNetworkModule module) {
    return new AtomVPNNetworkModule_ProvideGsonConverterFactoryFactory(module);
  }

  /**
   * Each call reaches the module, which builds a new Gson and converter. The result goes through
   * Y.a_2.i.
   */
  public static GsonConverterFactory provideGsonConverterFactory(AtomVPNNetworkModule instance) {
    GsonConverterFactory converterFactory = instance.provideGsonConverterFactory();
    Y.a_2.i(converterFactory);
    return converterFactory;
  }
}

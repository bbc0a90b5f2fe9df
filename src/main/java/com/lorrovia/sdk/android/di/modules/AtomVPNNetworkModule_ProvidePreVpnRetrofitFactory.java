package com.lorrovia.sdk.android.di.modules;

import M8.Retrofit;

import app.di2.Factory;

import h8.OkHttpClient;

import O8.GsonConverterFactory;

import q7.Provider;

/**
 * Supplies the AtomPreVPN Retrofit from an OkHttpClient and the shared Gson converter.
 */
public final class AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory implements Factory<Retrofit> {
  private final AtomVPNNetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory(AtomVPNNetworkModule module,
      Provider<OkHttpClient> httpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is asked for before the converter. A null client makes the module throw "client
    // == null".
    return providePreVpnRetrofit(module, httpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory create(
      AtomVPNNetworkModule module, Provider<OkHttpClient> httpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new AtomVPNNetworkModule_ProvidePreVpnRetrofitFactory(module, httpClientProvider, gsonConverterFactoryProvider);
  }

  /**
   * Static form for callers that already hold a client and converter. The result goes through
   * Y.a_2.i before it is returned.
   */
  public static Retrofit providePreVpnRetrofit(AtomVPNNetworkModule instance,
      OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
    Retrofit retrofit = instance.providePreVpnRetrofit(okHttpClient, gsonConverterFactory);
    Y.a_2.i(retrofit);
    return retrofit;
  }
}

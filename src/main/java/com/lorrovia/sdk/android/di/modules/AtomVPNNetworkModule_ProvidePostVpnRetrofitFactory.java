package com.lorrovia.sdk.android.di.modules;

import M8.Retrofit;

import app.di2.Factory;

import h8.OkHttpClient;

import O8.GsonConverterFactory;

import q7.Provider;

/**
 * Supplies the AtomPostVPN Retrofit from an OkHttpClient and the shared Gson converter.
 */
public final class AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory implements Factory<Retrofit> {
  private final AtomVPNNetworkModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory(AtomVPNNetworkModule module,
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
    return providePostVpnRetrofit(module, httpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory create(
      AtomVPNNetworkModule module, Provider<OkHttpClient> httpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory(module, httpClientProvider, gsonConverterFactoryProvider);
  }

  /**
   * Static form for callers that already hold a client and converter. The result goes through
   * Y.a_2.i before it is returned.
   */
  public static Retrofit providePostVpnRetrofit(AtomVPNNetworkModule instance,
      OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
    Retrofit retrofit = instance.providePostVpnRetrofit(okHttpClient, gsonConverterFactory);
    Y.a_2.i(retrofit);
    return retrofit;
  }
}

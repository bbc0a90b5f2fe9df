/*
 * Supplies the @AtomPostVPN Retrofit: each get reads a client and a converter factory from its
 * providers and lets the module build a Retrofit around them on the fixed base URL. The client
 * provider must yield the @AtomPostVPN OkHttpClient, since the field type carries no qualifier and
 * the module uses whatever it receives.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory implements Factory<Retrofit> {
  private final AtomVPNNetworkModule module;

  /**
   * If it yields null, the module's requireNonNull throws before any Retrofit is built.
   */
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
    // The client is resolved before the converter factory, and both are fetched on every call.
    return providePostVpnRetrofit(module, httpClientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory create(
      AtomVPNNetworkModule module, Provider<OkHttpClient> httpClientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new AtomVPNNetworkModule_ProvidePostVpnRetrofitFactory(module, httpClientProvider, gsonConverterFactoryProvider);
  }

  /**
   * Static form for callers that already hold a client and converter. The result goes through
   * checkNotNullFromProvides before it is returned.
   */
  public static Retrofit providePostVpnRetrofit(AtomVPNNetworkModule instance,
      OkHttpClient okHttpClient, GsonConverterFactory gsonConverterFactory) {
    Retrofit retrofit = instance.providePostVpnRetrofit(okHttpClient, gsonConverterFactory);
    // Converts a null result into a NullPointerException.
    Preconditions.checkNotNullFromProvides(retrofit);
    return retrofit;
  }
}

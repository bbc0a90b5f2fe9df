/*
 * Supplies AtomPostVpnApi to the dependency graph: each get pulls a Retrofit from its provider and
 * hands it to the module, which creates the interface from it. The module expects the @AtomPostVPN
 * Retrofit, but this class takes whatever its provider yields.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import com.lorrovia.sdk.android.data.AtomPostVpnApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory implements Factory<AtomPostVpnApi> {
  private final AtomVPNNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory(AtomVPNNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AtomPostVpnApi get() {
    // The provider is asked on every call, so whether the Retrofit is shared depends on that
    // provider.
    return provideAtomPostVpnApi(module, retrofitProvider.get());
  }

  public static AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory create(
      AtomVPNNetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new AtomVPNNetworkModule_ProvideAtomPostVpnApiFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit. The result goes through checkNotNullFromProvides before
   * it is returned.
   */
  public static AtomPostVpnApi provideAtomPostVpnApi(AtomVPNNetworkModule instance,
      Retrofit retrofit) {
    AtomPostVpnApi api = instance.provideAtomPostVpnApi(retrofit);
    // Throws NullPointerException if the module returned null.
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}

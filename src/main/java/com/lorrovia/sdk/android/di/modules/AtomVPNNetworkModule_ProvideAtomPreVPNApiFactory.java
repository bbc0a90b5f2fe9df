/*
 * Supplies AtomPreVPNApi instances: each get reads a Retrofit from its provider and passes it,
 * with the module, to the static method, which asks the module to create the interface. The
 * provider given at construction fixes which Retrofit arrives, and the module expects the
 * @AtomPreVPN one.
 */
package com.lorrovia.sdk.android.di.modules;

import retrofit2.Retrofit;

import com.lorrovia.sdk.android.data.AtomPreVPNApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory implements Factory<AtomPreVPNApi> {
  private final AtomVPNNetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory(AtomVPNNetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AtomPreVPNApi get() {
    // The provider is read again on each call, and no instance is cached here.
    return provideAtomPreVPNApi(module, retrofitProvider.get());
  }

  public static AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory create(
      AtomVPNNetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new AtomVPNNetworkModule_ProvideAtomPreVPNApiFactory(module, retrofitProvider);
  }

  /**
   * Static form for callers that already hold a Retrofit. The result goes through checkNotNullFromProvides before
   * it is returned.
   */
  public static AtomPreVPNApi provideAtomPreVPNApi(AtomVPNNetworkModule instance,
      Retrofit retrofit) {
    AtomPreVPNApi api = instance.provideAtomPreVPNApi(retrofit);
    // A null from the module stops here with a NullPointerException.
    Preconditions.checkNotNullFromProvides(api);
    return api;
  }
}

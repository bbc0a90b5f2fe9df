/*
 * Supplies AtomVPNApiDatasource by gathering a Context and both API interfaces from three
 * providers and passing them to the module, which builds an AtomVPNDatasourceImpl. get and the
 * static method share one path; get only resolves the providers first. Nothing is cached here, so
 * each get yields a new datasource from the module.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.data.AtomPostVpnApi;
import com.lorrovia.sdk.android.data.AtomPreVPNApi;
import com.lorrovia.sdk.android.data.remote.AtomVPNApiDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory implements Factory<AtomVPNApiDatasource> {
  private final AtomVPNNetworkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AtomPreVPNApi> atomPreVPNApiProvider;

  private final Provider<AtomPostVpnApi> atomPostVpnApiProvider;

  public AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory(AtomVPNNetworkModule module,
      Provider<Context> contextProvider, Provider<AtomPreVPNApi> atomPreVPNApiProvider,
      Provider<AtomPostVpnApi> atomPostVpnApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.atomPreVPNApiProvider = atomPreVPNApiProvider;
    this.atomPostVpnApiProvider = atomPostVpnApiProvider;
  }

  @Override
  public AtomVPNApiDatasource get() {
    // The providers are read left to right, context first, before the module runs.
    return provideAtomVPNApiDatasource(module, contextProvider.get(), atomPreVPNApiProvider.get(), atomPostVpnApiProvider.get());
  }

  public static AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory create(
      AtomVPNNetworkModule module, Provider<Context> contextProvider,
      Provider<AtomPreVPNApi> atomPreVPNApiProvider,
      Provider<AtomPostVpnApi> atomPostVpnApiProvider) {
    return new AtomVPNNetworkModule_ProvideAtomVPNApiDatasourceFactory(module, contextProvider, atomPreVPNApiProvider, atomPostVpnApiProvider);
  }

  /**
   * Static form for callers that already hold all three dependencies. The result goes through
   * checkNotNullFromProvides before it is returned.
   */
  public static AtomVPNApiDatasource provideAtomVPNApiDatasource(AtomVPNNetworkModule instance,
      Context context, AtomPreVPNApi atomPreVPNApi, AtomPostVpnApi atomPostVpnApi) {
    AtomVPNApiDatasource datasource = instance.provideAtomVPNApiDatasource(context, atomPreVPNApi, atomPostVpnApi);
    // Turns a null result into a NullPointerException here.
    Preconditions.checkNotNullFromProvides(datasource);
    return datasource;
  }
}

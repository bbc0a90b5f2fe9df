/*
 * Dagger factory for AtomVPNRepository. Each get() asks both providers for values, context first,
 * and passes them to the constructor in that order, so every call returns a new repository. create
 * stores the two providers, while newInstance takes the context and data source directly.
 */
package com.lorrovia.sdk.android.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AtomVPNRepository_Factory implements Factory<AtomVPNRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AtomVPNApiDatasource> atomVPNApiDatasourceProvider;

  public AtomVPNRepository_Factory(Provider<Context> contextProvider,
      Provider<AtomVPNApiDatasource> atomVPNApiDatasourceProvider) {
    this.contextProvider = contextProvider;
    this.atomVPNApiDatasourceProvider = atomVPNApiDatasourceProvider;
  }

  @Override
  public AtomVPNRepository get() {
    return newInstance(contextProvider.get(), atomVPNApiDatasourceProvider.get());
  }

  public static AtomVPNRepository_Factory create(Provider<Context> contextProvider,
      Provider<AtomVPNApiDatasource> atomVPNApiDatasourceProvider) {
    return new AtomVPNRepository_Factory(contextProvider, atomVPNApiDatasourceProvider);
  }

  public static AtomVPNRepository newInstance(Context context,
      AtomVPNApiDatasource atomVPNApiDatasource) {
    return new AtomVPNRepository(context, atomVPNApiDatasource);
  }
}

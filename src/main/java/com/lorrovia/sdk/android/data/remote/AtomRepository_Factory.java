/*
 * Dagger factory that builds a new AtomRepository on each get() from the AtomApiDataSource its
 * provider currently supplies. create wraps a provider, and newInstance accepts the data source
 * directly.
 */
package com.lorrovia.sdk.android.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AtomRepository_Factory implements Factory<AtomRepository> {
  private final Provider<AtomApiDataSource> atomApiDataSourceProvider;

  public AtomRepository_Factory(Provider<AtomApiDataSource> atomApiDataSourceProvider) {
    this.atomApiDataSourceProvider = atomApiDataSourceProvider;
  }

  @Override
  public AtomRepository get() {
    return newInstance(atomApiDataSourceProvider.get());
  }

  public static AtomRepository_Factory create(
      Provider<AtomApiDataSource> atomApiDataSourceProvider) {
    return new AtomRepository_Factory(atomApiDataSourceProvider);
  }

  public static AtomRepository newInstance(AtomApiDataSource atomApiDataSource) {
    return new AtomRepository(atomApiDataSource);
  }
}

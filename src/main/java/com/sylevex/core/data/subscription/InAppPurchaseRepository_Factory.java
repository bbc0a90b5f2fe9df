/*
 * Makes InAppPurchaseRepository objects whose single dependency, an InAppPurchaseRemoteDataSource,
 * comes from the provider stored at construction and is resolved only when get() runs.
 */
package com.sylevex.core.data.subscription;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class InAppPurchaseRepository_Factory implements Provider<InAppPurchaseRepository> {
  private final Provider<InAppPurchaseRemoteDataSource> remoteDataSourceProvider;

  public InAppPurchaseRepository_Factory(
      Provider<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public InAppPurchaseRepository get() {
    // newInstance always calls the constructor, so each get() returns a distinct repository. The
    // remote data source it wraps is whatever the provider returns for this call, possibly the
    // same object as before.
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the javax.inject provider with Providers.asDaggerProvider, so the field is always a dagger Provider.
   */
  public static InAppPurchaseRepository_Factory create(
      javax.inject.Provider<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    return new InAppPurchaseRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static InAppPurchaseRepository_Factory create(
      Provider<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    return new InAppPurchaseRepository_Factory(remoteDataSourceProvider);
  }

  public static InAppPurchaseRepository newInstance(
      InAppPurchaseRemoteDataSource remoteDataSource) {
    return new InAppPurchaseRepository(remoteDataSource);
  }
}

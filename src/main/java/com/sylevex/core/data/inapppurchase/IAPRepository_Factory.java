/*
 * Produces IAPRepository objects from a provider of the remote data source and a provider of the
 * local data source. get() resolves the remote provider first, then the local one, and builds a
 * new repository through newInstance on each call. The javax.inject create overload adapts both
 * arguments with Providers.asDaggerProvider, while the dagger overload and the constructor store
 * them unchanged.
 */
package com.sylevex.core.data.inapppurchase;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IAPRepository_Factory implements Provider<IAPRepository> {
  private final Provider<IAPRemoteDataSource> remoteDataSourceProvider;

  private final Provider<IAPLocalDataSource> localDataSourceProvider;

  public IAPRepository_Factory(Provider<IAPRemoteDataSource> remoteDataSourceProvider,
      Provider<IAPLocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public IAPRepository get() {
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static IAPRepository_Factory create(
      javax.inject.Provider<IAPRemoteDataSource> remoteDataSourceProvider,
      javax.inject.Provider<IAPLocalDataSource> localDataSourceProvider) {
    return new IAPRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider), Providers.asDaggerProvider(localDataSourceProvider));
  }

  /**
   * Takes the two sources already built, remote first, which matches the parameter order of the
   * IAPRepository constructor.
   */
  public static IAPRepository newInstance(IAPRemoteDataSource remoteDataSource,
      IAPLocalDataSource localDataSource) {
    return new IAPRepository(remoteDataSource, localDataSource);
  }

  public static IAPRepository_Factory create(
      Provider<IAPRemoteDataSource> remoteDataSourceProvider,
      Provider<IAPLocalDataSource> localDataSourceProvider) {
    return new IAPRepository_Factory(remoteDataSourceProvider, localDataSourceProvider);
  }
}

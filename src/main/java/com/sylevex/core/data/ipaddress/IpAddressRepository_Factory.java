/*
 * Produces IpAddressRepository objects from a local and a remote data source provider. get()
 * resolves the local provider before the remote one, which is the reverse of the IAP repository
 * factory's order, and passes both to newInstance to get a new repository on each call. The
 * javax.inject create overload adapts both arguments with Providers.asDaggerProvider, and the
 * dagger overload stores them unchanged.
 */
package com.sylevex.core.data.ipaddress;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IpAddressRepository_Factory implements Provider<IpAddressRepository> {
  private final Provider<IpAddressLocalDataSource> localDataSourceProvider;

  private final Provider<IpAddressRemoteDataSource> remoteDataSourceProvider;

  public IpAddressRepository_Factory(
      Provider<IpAddressLocalDataSource> localDataSourceProvider,
      Provider<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public IpAddressRepository get() {
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static IpAddressRepository_Factory create(
      javax.inject.Provider<IpAddressLocalDataSource> localDataSourceProvider,
      javax.inject.Provider<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    return new IpAddressRepository_Factory(Providers.asDaggerProvider(localDataSourceProvider), Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  /**
   * Local comes first here, and because the two parameter types differ, swapping the arguments
   * would not compile.
   */
  public static IpAddressRepository newInstance(IpAddressLocalDataSource localDataSource,
      IpAddressRemoteDataSource remoteDataSource) {
    return new IpAddressRepository(localDataSource, remoteDataSource);
  }

  public static IpAddressRepository_Factory create(
      Provider<IpAddressLocalDataSource> localDataSourceProvider,
      Provider<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    return new IpAddressRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }
}

package com.sylevex.core.data.ipaddress;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Takes local before remote, the reverse of IAPRepository_Factory. newInstance must follow the
 * IpAddressRepository constructor order.
 */
public final class IpAddressRepository_Factory implements c_2<IpAddressRepository> {
  private final c_2<IpAddressLocalDataSource> localDataSourceProvider;

  private final c_2<IpAddressRemoteDataSource> remoteDataSourceProvider;

  public IpAddressRepository_Factory(
      c_2<IpAddressLocalDataSource> localDataSourceProvider,
      c_2<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public IpAddressRepository get() {
    // The local source is asked first. If it throws, the remote source is never requested and no
    // repository is built.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static IpAddressRepository_Factory create(
      a_2<IpAddressLocalDataSource> localDataSourceProvider,
      a_2<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    return new IpAddressRepository_Factory(d_2.a(localDataSourceProvider), d_2.a(remoteDataSourceProvider));
  }

  public static IpAddressRepository newInstance(IpAddressLocalDataSource localDataSource,
      IpAddressRemoteDataSource remoteDataSource) {
    return new IpAddressRepository(localDataSource, remoteDataSource);
  }

  public static IpAddressRepository_Factory create(
      c_2<IpAddressLocalDataSource> localDataSourceProvider,
      c_2<IpAddressRemoteDataSource> remoteDataSourceProvider) {
    return new IpAddressRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }
}

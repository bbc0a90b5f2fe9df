package com.sylevex.core.data.inapppurchase;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Takes remote before local, the reverse of IpAddressRepository_Factory. newInstance must match
 * the IAPRepository constructor order.
 */
public final class IAPRepository_Factory implements c_2<IAPRepository> {
  private final c_2<IAPRemoteDataSource> remoteDataSourceProvider;

  private final c_2<IAPLocalDataSource> localDataSourceProvider;

  public IAPRepository_Factory(c_2<IAPRemoteDataSource> remoteDataSourceProvider,
      c_2<IAPLocalDataSource> localDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public IAPRepository get() {
    // Builds a new repository on each call and asks both sources again. Sharing of the data
    // sources therefore depends only on what those sources return.
    return newInstance(remoteDataSourceProvider.get(), localDataSourceProvider.get());
  }

  public static IAPRepository_Factory create(
      a_2<IAPRemoteDataSource> remoteDataSourceProvider,
      a_2<IAPLocalDataSource> localDataSourceProvider) {
    return new IAPRepository_Factory(d_2.a(remoteDataSourceProvider), d_2.a(localDataSourceProvider));
  }

  public static IAPRepository newInstance(IAPRemoteDataSource remoteDataSource,
      IAPLocalDataSource localDataSource) {
    return new IAPRepository(remoteDataSource, localDataSource);
  }

  public static IAPRepository_Factory create(
      c_2<IAPRemoteDataSource> remoteDataSourceProvider,
      c_2<IAPLocalDataSource> localDataSourceProvider) {
    return new IAPRepository_Factory(remoteDataSourceProvider, localDataSourceProvider);
  }
}

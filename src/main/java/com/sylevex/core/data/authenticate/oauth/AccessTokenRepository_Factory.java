package com.sylevex.core.data.authenticate.oauth;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Supplies AccessTokenRepository from one local and one remote data source. The provider fields
 * are final and set only in the constructor.
 */
public final class AccessTokenRepository_Factory implements ScopedProvider {
  private final ScopedProvider<AccessTokenLocalDataSource> localDataSourceProvider;

  private final ScopedProvider<AccessTokenRemoteDataSource> remoteDataSourceProvider;

  public AccessTokenRepository_Factory(
      ScopedProvider<AccessTokenLocalDataSource> localDataSourceProvider,
      ScopedProvider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AccessTokenRepository get() {
    // Asks for the local source before the remote one and makes a new repository on every call.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static AccessTokenRepository_Factory create(
      Provider<AccessTokenLocalDataSource> localDataSourceProvider,
      Provider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    // Wraps each plain Provider so both create overloads share one constructor.
    return new AccessTokenRepository_Factory(ProviderWrappers.wrap(localDataSourceProvider), ProviderWrappers.wrap(remoteDataSourceProvider));
  }

  public static AccessTokenRepository newInstance(AccessTokenLocalDataSource localDataSource,
      AccessTokenRemoteDataSource remoteDataSource) {
    return new AccessTokenRepository(localDataSource, remoteDataSource);
  }

  public static AccessTokenRepository_Factory create(
      ScopedProvider<AccessTokenLocalDataSource> localDataSourceProvider,
      ScopedProvider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    return new AccessTokenRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }
}

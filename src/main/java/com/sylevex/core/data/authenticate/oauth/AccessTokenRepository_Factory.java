/*
 * Produces AccessTokenRepository objects by combining a local and a remote access-token data
 * source, each pulled from its provider when get() runs. Both create overloads end in the same
 * constructor, and the javax.inject one wraps its providers first.
 */
package com.sylevex.core.data.authenticate.oauth;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class AccessTokenRepository_Factory implements Provider {
  private final Provider<AccessTokenLocalDataSource> localDataSourceProvider;

  private final Provider<AccessTokenRemoteDataSource> remoteDataSourceProvider;

  public AccessTokenRepository_Factory(
      Provider<AccessTokenLocalDataSource> localDataSourceProvider,
      Provider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AccessTokenRepository get() {
    // Local source comes first, then remote, matching the repository constructor, and each call
    // yields a new repository.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  public static AccessTokenRepository_Factory create(
      javax.inject.Provider<AccessTokenLocalDataSource> localDataSourceProvider,
      javax.inject.Provider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    // Wraps both javax.inject providers so they fit the dagger Provider fields.
    return new AccessTokenRepository_Factory(Providers.asDaggerProvider(localDataSourceProvider), Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  /**
   * Usable without the factory when both data sources already exist.
   */
  public static AccessTokenRepository newInstance(AccessTokenLocalDataSource localDataSource,
      AccessTokenRemoteDataSource remoteDataSource) {
    return new AccessTokenRepository(localDataSource, remoteDataSource);
  }

  public static AccessTokenRepository_Factory create(
      Provider<AccessTokenLocalDataSource> localDataSourceProvider,
      Provider<AccessTokenRemoteDataSource> remoteDataSourceProvider) {
    return new AccessTokenRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }
}

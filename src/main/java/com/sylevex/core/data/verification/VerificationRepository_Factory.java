/*
 * Yields VerificationRepository objects built on a VerificationRemoteDataSource that the stored
 * provider supplies each time get() is called.
 */
package com.sylevex.core.data.verification;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class VerificationRepository_Factory implements Provider<VerificationRepository> {
  /**
   * Final and set once in the constructor; it is the only state the factory holds.
   */
  private final Provider<VerificationRemoteDataSource> remoteDataSourceProvider;

  public VerificationRepository_Factory(
      Provider<VerificationRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public VerificationRepository get() {
    // The provider is read on every call and its result passed to newInstance, which always
    // constructs a fresh repository. Whether successive repositories share a data source rests
    // with that provider.
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the javax.inject provider with Providers.asDaggerProvider, so the field is always a dagger Provider.
   */
  public static VerificationRepository_Factory create(
      javax.inject.Provider<VerificationRemoteDataSource> remoteDataSourceProvider) {
    return new VerificationRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static VerificationRepository_Factory create(
      Provider<VerificationRemoteDataSource> remoteDataSourceProvider) {
    return new VerificationRepository_Factory(remoteDataSourceProvider);
  }

  public static VerificationRepository newInstance(
      VerificationRemoteDataSource remoteDataSource) {
    return new VerificationRepository(remoteDataSource);
  }
}

/*
 * Supplies FirestoreTokenRepository instances composed of a local and a remote token data source.
 * get() resolves both data-source providers, local first, and passes them to newInstance, which
 * calls the repository constructor. The two providers may themselves be the local and remote data
 * source factories, since each of those implements Provider of the matching type.
 */
package com.sylevex.core.data.firestoretoken;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirestoreTokenRepository_Factory implements Provider<FirestoreTokenRepository> {
  private final Provider<FirestoreTokenLocalDataSource> localDataSourceProvider;

  private final Provider<FirestoreTokenRemoteDataSource> remoteDataSourceProvider;

  public FirestoreTokenRepository_Factory(
      Provider<FirestoreTokenLocalDataSource> localDataSourceProvider,
      Provider<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public FirestoreTokenRepository get() {
    // Local is resolved before remote; if either provider throws, no repository is built.
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenRepository_Factory create(
      javax.inject.Provider<FirestoreTokenLocalDataSource> localDataSourceProvider,
      javax.inject.Provider<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    return new FirestoreTokenRepository_Factory(Providers.asDaggerProvider(localDataSourceProvider), Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static FirestoreTokenRepository_Factory create(
      Provider<FirestoreTokenLocalDataSource> localDataSourceProvider,
      Provider<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    return new FirestoreTokenRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * Parameter order is local then remote, matching both get() and the create overloads.
   */
  public static FirestoreTokenRepository newInstance(
      FirestoreTokenLocalDataSource localDataSource,
      FirestoreTokenRemoteDataSource remoteDataSource) {
    return new FirestoreTokenRepository(localDataSource, remoteDataSource);
  }
}

package com.sylevex.core.data.firestoretoken;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Combines a local and a remote token source into a new FirestoreTokenRepository on every get().
 */
public final class FirestoreTokenRepository_Factory implements c_2<FirestoreTokenRepository> {
  private final c_2<FirestoreTokenLocalDataSource> localDataSourceProvider;

  private final c_2<FirestoreTokenRemoteDataSource> remoteDataSourceProvider;

  public FirestoreTokenRepository_Factory(
      c_2<FirestoreTokenLocalDataSource> localDataSourceProvider,
      c_2<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  /**
   * Both providers are queried, local first, so a failure in either one surfaces here.
   */
  @Override
  public FirestoreTokenRepository get() {
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenRepository_Factory create(
      a_2<FirestoreTokenLocalDataSource> localDataSourceProvider,
      a_2<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    return new FirestoreTokenRepository_Factory(d_2.a(localDataSourceProvider), d_2.a(remoteDataSourceProvider));
  }

  public static FirestoreTokenRepository_Factory create(
      c_2<FirestoreTokenLocalDataSource> localDataSourceProvider,
      c_2<FirestoreTokenRemoteDataSource> remoteDataSourceProvider) {
    return new FirestoreTokenRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  /**
   * Local comes before remote. The two parameter types differ, so a swapped call does not compile.
   */
  public static FirestoreTokenRepository newInstance(
      FirestoreTokenLocalDataSource localDataSource,
      FirestoreTokenRemoteDataSource remoteDataSource) {
    return new FirestoreTokenRepository(localDataSource, remoteDataSource);
  }
}

/*
 * Produces SignUpRepository objects, each built around a SignUpRemoteDataSource that is fetched
 * from the stored provider when get() runs.
 */
package com.sylevex.core.data.signUp;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SignUpRepository_Factory implements Provider<SignUpRepository> {
  private final Provider<SignUpRemoteDataSource> remoteDataSourceProvider;

  public SignUpRepository_Factory(Provider<SignUpRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public SignUpRepository get() {
    // The remote data source is requested anew on each call and passed to newInstance, which
    // always constructs a new repository. Reuse of the data source is decided by its provider
    // alone.
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the javax.inject provider with Providers.asDaggerProvider, so the field is always a dagger Provider.
   */
  public static SignUpRepository_Factory create(
      javax.inject.Provider<SignUpRemoteDataSource> remoteDataSourceProvider) {
    return new SignUpRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static SignUpRepository_Factory create(
      Provider<SignUpRemoteDataSource> remoteDataSourceProvider) {
    return new SignUpRepository_Factory(remoteDataSourceProvider);
  }

  public static SignUpRepository newInstance(SignUpRemoteDataSource remoteDataSource) {
    return new SignUpRepository(remoteDataSource);
  }
}

/*
 * Supplies ErrorRepository instances, each built around an ErrorLocalDataSource drawn from the
 * stored provider when get() runs.
 */
package com.sylevex.core.data.error;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ErrorRepository_Factory implements Provider<ErrorRepository> {
  private final Provider<ErrorLocalDataSource> localDataSourceProvider;

  public ErrorRepository_Factory(Provider<ErrorLocalDataSource> localDataSourceProvider) {
    // Only the provider is kept, not a data source, so resolving the dependency is deferred until
    // get() and repeated on each call.
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public ErrorRepository get() {
    return newInstance(localDataSourceProvider.get());
  }

  // Adapts an external provider before delegating.
  public static ErrorRepository_Factory create(
      javax.inject.Provider<ErrorLocalDataSource> localDataSourceProvider) {
    return new ErrorRepository_Factory(Providers.asDaggerProvider(localDataSourceProvider));
  }

  public static ErrorRepository_Factory create(
      Provider<ErrorLocalDataSource> localDataSourceProvider) {
    return new ErrorRepository_Factory(localDataSourceProvider);
  }

  /**
   * Static entry point that skips the provider and wraps an already-built data source in a new
   * repository.
   */
  public static ErrorRepository newInstance(ErrorLocalDataSource localDataSource) {
    return new ErrorRepository(localDataSource);
  }
}

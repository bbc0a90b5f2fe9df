package com.sylevex.core.data.error;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() builds a new ErrorRepository around a data source pulled from the provider at that
 * moment. Whether repositories share one data source depends on that provider.
 */
public final class ErrorRepository_Factory implements c_2<ErrorRepository> {
  private final c_2<ErrorLocalDataSource> localDataSourceProvider;

  public ErrorRepository_Factory(c_2<ErrorLocalDataSource> localDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
  }

  @Override
  public ErrorRepository get() {
    return newInstance(localDataSourceProvider.get());
  }

  // Adapts an external provider before delegating.
  public static ErrorRepository_Factory create(
      a_2<ErrorLocalDataSource> localDataSourceProvider) {
    return new ErrorRepository_Factory(d_2.a(localDataSourceProvider));
  }

  public static ErrorRepository_Factory create(
      c_2<ErrorLocalDataSource> localDataSourceProvider) {
    return new ErrorRepository_Factory(localDataSourceProvider);
  }

  public static ErrorRepository newInstance(ErrorLocalDataSource localDataSource) {
    return new ErrorRepository(localDataSource);
  }
}

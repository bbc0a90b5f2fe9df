package com.sylevex.core.data.signUp;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() asks the data-source provider once and returns a new SignUpRepository. Nothing is
 * cached here.
 */
public final class SignUpRepository_Factory implements c_2<SignUpRepository> {
  private final c_2<SignUpRemoteDataSource> remoteDataSourceProvider;

  public SignUpRepository_Factory(c_2<SignUpRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public SignUpRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the a_2 provider with d_2.a, so the field is always c_2.
   */
  public static SignUpRepository_Factory create(
      a_2<SignUpRemoteDataSource> remoteDataSourceProvider) {
    return new SignUpRepository_Factory(d_2.a(remoteDataSourceProvider));
  }

  public static SignUpRepository_Factory create(
      c_2<SignUpRemoteDataSource> remoteDataSourceProvider) {
    return new SignUpRepository_Factory(remoteDataSourceProvider);
  }

  public static SignUpRepository newInstance(SignUpRemoteDataSource remoteDataSource) {
    return new SignUpRepository(remoteDataSource);
  }
}

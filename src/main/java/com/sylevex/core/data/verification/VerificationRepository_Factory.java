package com.sylevex.core.data.verification;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() asks the data-source provider once and wraps the result in a new
 * VerificationRepository. No instance is kept here.
 */
public final class VerificationRepository_Factory implements c_2<VerificationRepository> {
  private final c_2<VerificationRemoteDataSource> remoteDataSourceProvider;

  public VerificationRepository_Factory(
      c_2<VerificationRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public VerificationRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the a_2 provider with d_2.a, so the field is always c_2.
   */
  public static VerificationRepository_Factory create(
      a_2<VerificationRemoteDataSource> remoteDataSourceProvider) {
    return new VerificationRepository_Factory(d_2.a(remoteDataSourceProvider));
  }

  public static VerificationRepository_Factory create(
      c_2<VerificationRemoteDataSource> remoteDataSourceProvider) {
    return new VerificationRepository_Factory(remoteDataSourceProvider);
  }

  public static VerificationRepository newInstance(
      VerificationRemoteDataSource remoteDataSource) {
    return new VerificationRepository(remoteDataSource);
  }
}

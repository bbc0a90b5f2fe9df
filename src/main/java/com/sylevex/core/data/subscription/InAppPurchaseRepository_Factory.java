package com.sylevex.core.data.subscription;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() asks the data-source provider once and wraps the result in a new
 * InAppPurchaseRepository. No instance is kept here.
 */
public final class InAppPurchaseRepository_Factory implements c_2<InAppPurchaseRepository> {
  private final c_2<InAppPurchaseRemoteDataSource> remoteDataSourceProvider;

  public InAppPurchaseRepository_Factory(
      c_2<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public InAppPurchaseRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the a_2 provider with d_2.a, so the field is always c_2.
   */
  public static InAppPurchaseRepository_Factory create(
      a_2<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    return new InAppPurchaseRepository_Factory(d_2.a(remoteDataSourceProvider));
  }

  public static InAppPurchaseRepository_Factory create(
      c_2<InAppPurchaseRemoteDataSource> remoteDataSourceProvider) {
    return new InAppPurchaseRepository_Factory(remoteDataSourceProvider);
  }

  public static InAppPurchaseRepository newInstance(
      InAppPurchaseRemoteDataSource remoteDataSource) {
    return new InAppPurchaseRepository(remoteDataSource);
  }
}

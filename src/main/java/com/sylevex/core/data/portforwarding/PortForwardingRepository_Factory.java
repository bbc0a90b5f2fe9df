package com.sylevex.core.data.portforwarding;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() asks the data-source provider once and wraps the result in a new
 * PortForwardingRepository. No instance is kept here.
 */
public final class PortForwardingRepository_Factory implements c_2<PortForwardingRepository> {
  private final c_2<PortForwardingDataSource> remoteDataSourceProvider;

  public PortForwardingRepository_Factory(
      c_2<PortForwardingDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public PortForwardingRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the a_2 provider with d_2.a, so the field is always c_2.
   */
  public static PortForwardingRepository_Factory create(
      a_2<PortForwardingDataSource> remoteDataSourceProvider) {
    return new PortForwardingRepository_Factory(d_2.a(remoteDataSourceProvider));
  }

  public static PortForwardingRepository_Factory create(
      c_2<PortForwardingDataSource> remoteDataSourceProvider) {
    return new PortForwardingRepository_Factory(remoteDataSourceProvider);
  }

  public static PortForwardingRepository newInstance(PortForwardingDataSource remoteDataSource) {
    return new PortForwardingRepository(remoteDataSource);
  }
}

/*
 * Supplies PortForwardingRepository objects whose only input is a PortForwardingDataSource taken
 * from a stored provider. get() pulls that dependency and hands it to newInstance, which
 * constructs the repository directly.
 */
package com.sylevex.core.data.portforwarding;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PortForwardingRepository_Factory implements Provider<PortForwardingRepository> {
  private final Provider<PortForwardingDataSource> remoteDataSourceProvider;

  public PortForwardingRepository_Factory(
      Provider<PortForwardingDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public PortForwardingRepository get() {
    // The data source provider is queried on every call, so whether repositories share one data
    // source depends on that provider alone, while the repository itself is new each time.
    return newInstance(remoteDataSourceProvider.get());
  }

  /**
   * Converts the javax.inject provider with Providers.asDaggerProvider, so the field is always a dagger Provider.
   */
  public static PortForwardingRepository_Factory create(
      javax.inject.Provider<PortForwardingDataSource> remoteDataSourceProvider) {
    return new PortForwardingRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static PortForwardingRepository_Factory create(
      Provider<PortForwardingDataSource> remoteDataSourceProvider) {
    return new PortForwardingRepository_Factory(remoteDataSourceProvider);
  }

  public static PortForwardingRepository newInstance(PortForwardingDataSource remoteDataSource) {
    return new PortForwardingRepository(remoteDataSource);
  }
}

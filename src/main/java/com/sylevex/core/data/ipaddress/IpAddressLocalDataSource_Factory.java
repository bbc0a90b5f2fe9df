/*
 * Creates IpAddressLocalDataSource objects from a single PlainStorage provider. get() resolves the
 * provider and passes the storage to newInstance, which constructs a new data source on every
 * call. create builds the factory from either a javax.inject or a dagger provider.
 */
package com.sylevex.core.data.ipaddress;

import app.storage.PlainStorage;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IpAddressLocalDataSource_Factory implements Provider<IpAddressLocalDataSource> {
  private final Provider<PlainStorage> storageProvider;

  public IpAddressLocalDataSource_Factory(Provider<PlainStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public IpAddressLocalDataSource get() {
    return newInstance(storageProvider.get());
  }

  public static IpAddressLocalDataSource_Factory create(javax.inject.Provider<PlainStorage> storageProvider) {
    // Wraps the argument with Providers.asDaggerProvider before storing it.
    return new IpAddressLocalDataSource_Factory(Providers.asDaggerProvider(storageProvider));
  }

  /**
   * Skips the provider and builds directly from a storage object the caller already has.
   */
  public static IpAddressLocalDataSource newInstance(PlainStorage storage) {
    return new IpAddressLocalDataSource(storage);
  }

  public static IpAddressLocalDataSource_Factory create(
      Provider<PlainStorage> storageProvider) {
    return new IpAddressLocalDataSource_Factory(storageProvider);
  }
}

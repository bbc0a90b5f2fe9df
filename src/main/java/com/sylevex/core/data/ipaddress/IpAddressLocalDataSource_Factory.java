package com.sylevex.core.data.ipaddress;

import app.storage.PlainStorage;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Builds IpAddressLocalDataSource from a single PlainStorage source. No instance is kept, so each
 * get() constructs a new one.
 */
public final class IpAddressLocalDataSource_Factory implements c_2<IpAddressLocalDataSource> {
  private final c_2<PlainStorage> storageProvider;

  public IpAddressLocalDataSource_Factory(c_2<PlainStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }

  @Override
  public IpAddressLocalDataSource get() {
    return newInstance(storageProvider.get());
  }

  public static IpAddressLocalDataSource_Factory create(a_2<PlainStorage> storageProvider) {
    // Wraps the argument with d_2.a before storing it.
    return new IpAddressLocalDataSource_Factory(d_2.a(storageProvider));
  }

  public static IpAddressLocalDataSource newInstance(PlainStorage storage) {
    return new IpAddressLocalDataSource(storage);
  }

  public static IpAddressLocalDataSource_Factory create(
      c_2<PlainStorage> storageProvider) {
    return new IpAddressLocalDataSource_Factory(storageProvider);
  }
}

package com.sylevex.core.data.ipaddress;

import com.sylevex.core.data.CoroutinesDispatcherProvider;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Builds IpAddressManager from the repository and a CoroutinesDispatcherProvider. Each get() also
 * asks for the repository again, so a new repository is built here whenever its source creates
 * one.
 */
public final class IpAddressManager_Factory implements c_2<IpAddressManager> {
  private final c_2<IpAddressRepository> ipAddressRepositoryProvider;

  private final c_2<CoroutinesDispatcherProvider> dispatcherProvider;

  public IpAddressManager_Factory(
      c_2<IpAddressRepository> ipAddressRepositoryProvider,
      c_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.ipAddressRepositoryProvider = ipAddressRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public IpAddressManager get() {
    // The repository is fetched before the dispatcher. If the repository's get() throws, the
    // dispatcher is never requested.
    return newInstance(ipAddressRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static IpAddressManager_Factory create(
      a_2<IpAddressRepository> ipAddressRepositoryProvider,
      a_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new IpAddressManager_Factory(d_2.a(ipAddressRepositoryProvider), d_2.a(dispatcherProvider));
  }

  public static IpAddressManager newInstance(IpAddressRepository ipAddressRepository,
      CoroutinesDispatcherProvider dispatcher) {
    return new IpAddressManager(ipAddressRepository, dispatcher);
  }

  public static IpAddressManager_Factory create(
      c_2<IpAddressRepository> ipAddressRepositoryProvider,
      c_2<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new IpAddressManager_Factory(ipAddressRepositoryProvider, dispatcherProvider);
  }
}

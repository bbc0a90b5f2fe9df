/*
 * Builds IpAddressManager objects from a provider of IpAddressRepository and a provider of
 * CoroutinesDispatcherProvider. get() resolves the repository first, then the dispatcher provider,
 * and hands both to newInstance, so each call constructs a new manager. The javax.inject create
 * overload wraps both providers with Providers.asDaggerProvider, while the dagger overload passes
 * them straight to the constructor.
 */
package com.sylevex.core.data.ipaddress;

import com.sylevex.core.data.CoroutinesDispatcherProvider;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class IpAddressManager_Factory implements Provider<IpAddressManager> {
  private final Provider<IpAddressRepository> ipAddressRepositoryProvider;

  private final Provider<CoroutinesDispatcherProvider> dispatcherProvider;

  /**
   * Neither provider is resolved here; resolution waits until get(), so creating the factory does
   * not build a repository.
   */
  public IpAddressManager_Factory(
      Provider<IpAddressRepository> ipAddressRepositoryProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    this.ipAddressRepositoryProvider = ipAddressRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public IpAddressManager get() {
    return newInstance(ipAddressRepositoryProvider.get(), dispatcherProvider.get());
  }

  public static IpAddressManager_Factory create(
      javax.inject.Provider<IpAddressRepository> ipAddressRepositoryProvider,
      javax.inject.Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new IpAddressManager_Factory(Providers.asDaggerProvider(ipAddressRepositoryProvider), Providers.asDaggerProvider(dispatcherProvider));
  }

  public static IpAddressManager newInstance(IpAddressRepository ipAddressRepository,
      CoroutinesDispatcherProvider dispatcher) {
    return new IpAddressManager(ipAddressRepository, dispatcher);
  }

  public static IpAddressManager_Factory create(
      Provider<IpAddressRepository> ipAddressRepositoryProvider,
      Provider<CoroutinesDispatcherProvider> dispatcherProvider) {
    return new IpAddressManager_Factory(ipAddressRepositoryProvider, dispatcherProvider);
  }
}

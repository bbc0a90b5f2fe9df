/*
 * Provides IpAddressRemoteDataSource objects that need a Context, a NetworkHandler and a
 * DialerApi, each obtained from its own provider. get() queries the three providers in that order
 * and gives the results to newInstance, which calls the constructor, so every call returns a new
 * data source. The factory is built through the static create overloads or the public constructor.
 */
package com.sylevex.core.data.ipaddress;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

import network.NetworkHandler;

public final class IpAddressRemoteDataSource_Factory implements Provider<IpAddressRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public IpAddressRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public IpAddressRemoteDataSource get() {
    // Values are fetched at call time rather than stored, so a provider that yields a different
    // object each time gives each data source its own dependencies.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  public static IpAddressRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    // Routes every argument through Providers.asDaggerProvider. The dagger Provider overload stores them as given.
    return new IpAddressRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  /**
   * Suits callers that already hold all three dependencies; it does nothing beyond the constructor
   * call.
   */
  public static IpAddressRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new IpAddressRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static IpAddressRemoteDataSource_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new IpAddressRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }
}

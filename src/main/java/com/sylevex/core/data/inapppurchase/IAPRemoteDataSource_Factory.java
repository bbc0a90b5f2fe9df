/*
 * Supplies IAPRemoteDataSource objects built from a Context, a NetworkHandler and a DialerApi,
 * each held as a provider. Every get() asks all three providers for a value and passes the results
 * in field order to newInstance, which runs the constructor. Repeated calls therefore give
 * distinct objects, and those objects share dependencies only if the providers return the same
 * ones. The factory itself comes from either create overload or the public constructor.
 */
package com.sylevex.core.data.inapppurchase;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

import network.NetworkHandler;

public final class IAPRemoteDataSource_Factory implements Provider<IAPRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  /**
   * The providers are stored without any null check, so a null provider only shows up as a
   * NullPointerException once get() calls it.
   */
  public IAPRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public IAPRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Each argument is routed through Providers.asDaggerProvider, unlike the dagger Provider overload below.
   */
  public static IAPRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new IAPRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static IAPRemoteDataSource newInstance(Context context, NetworkHandler networkHandler,
      DialerApi dialerApi) {
    return new IAPRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static IAPRemoteDataSource_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new IAPRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }
}

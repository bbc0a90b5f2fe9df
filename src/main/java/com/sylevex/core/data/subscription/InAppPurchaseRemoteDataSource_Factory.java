/*
 * Provides InAppPurchaseRemoteDataSource instances to a dagger graph, built from an Android
 * Context, a NetworkHandler and a DialerApi supplied by providers. The constructor stores the
 * three providers without calling them. get() resolves them at request time and delegates to
 * newInstance. The static create overloads accept either dagger or javax.inject providers.
 */
package com.sylevex.core.data.subscription;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import network.NetworkHandler;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class InAppPurchaseRemoteDataSource_Factory implements Provider<InAppPurchaseRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public InAppPurchaseRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public InAppPurchaseRemoteDataSource get() {
    // All three providers are consulted on every call, in the order context, network handler,
    // dialer API. A new data source is constructed each time, so two results share only the
    // objects the providers themselves hand back twice.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Overload for javax.inject providers. Each is passed through Providers.asDaggerProvider, so the stored fields are always dagger Providers.
   */
  public static InAppPurchaseRemoteDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new InAppPurchaseRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider),
        Providers.asDaggerProvider(dialerApiProvider));
  }

  public static InAppPurchaseRemoteDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    return new InAppPurchaseRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  public static InAppPurchaseRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new InAppPurchaseRemoteDataSource(context, networkHandler, dialerApi);
  }
}

/*
 * Builds ZenDeskRemoteDataSource objects for Dagger from three providers: a Context, a
 * NetworkHandler and a DialerApi. get() takes one value from each provider and passes them to
 * newInstance, which calls the constructor. The two create overloads differ only in whether the
 * given providers must be wrapped before they are stored.
 */
package com.sylevex.core.data.zendesk;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

import network.NetworkHandler;

public final class ZenDeskRemoteDataSource_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public ZenDeskRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public ZenDeskRemoteDataSource get() {
    // Each provider is asked again on every call, so each get() builds a new data source. Whether
    // the three arguments are shared between calls depends on the providers.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  public static ZenDeskRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    // The javax.inject providers are adapted with Providers.asDaggerProvider, so the constructor
    // only ever holds dagger.internal.Provider fields.
    return new ZenDeskRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static ZenDeskRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new ZenDeskRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static ZenDeskRemoteDataSource_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new ZenDeskRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }
}

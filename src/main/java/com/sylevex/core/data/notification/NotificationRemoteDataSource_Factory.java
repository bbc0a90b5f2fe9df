/*
 * Produces NotificationRemoteDataSource objects for Dagger from providers of Context,
 * NetworkHandler and DialerApi. The providers are held without being queried. get() resolves them
 * left to right and forwards the three values to newInstance, which invokes the constructor, so
 * each get() creates a distinct data source.
 */
package com.sylevex.core.data.notification;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

import network.NetworkHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationRemoteDataSource_Factory implements Provider<NotificationRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public NotificationRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  // Converts each javax.inject.Provider with Providers.asDaggerProvider; the arguments keep the
  // constructor's order of context, network handler, then API.
  public static NotificationRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new NotificationRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static NotificationRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new NotificationRemoteDataSource(context, networkHandler, dialerApi);
  }

  // Stores dagger.internal providers without wrapping them.
  public static NotificationRemoteDataSource_Factory create(
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new NotificationRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  // A failure in any provider's get() stops construction, and the providers after it in the
  // argument list are not called.
  @Override
  public NotificationRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

}

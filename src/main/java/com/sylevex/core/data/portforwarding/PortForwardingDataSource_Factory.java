/*
 * Supplies PortForwardingDataSource objects to a dagger graph from three providers, one each for
 * the Android Context, the NetworkHandler and the DialerApi. The providers sit in final fields and
 * are not called until get() runs. get() then reads each provider and passes the results to
 * newInstance. The static create overloads and newInstance let callers build the factory, or the
 * object itself, without first holding a factory instance.
 */
package com.sylevex.core.data.portforwarding;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import network.NetworkHandler;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class PortForwardingDataSource_Factory implements Provider<PortForwardingDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public PortForwardingDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public PortForwardingDataSource get() {
    // Each call asks all three providers again, in argument order: context, network handler, then
    // dialer API. newInstance always uses new, so two get() calls yield two distinct data sources
    // even when the providers return shared objects.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Overload for javax.inject providers. Each is passed through Providers.asDaggerProvider, so the stored fields are always dagger Providers.
   */
  public static PortForwardingDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new PortForwardingDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider),
        Providers.asDaggerProvider(dialerApiProvider));
  }

  public static PortForwardingDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    return new PortForwardingDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  public static PortForwardingDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new PortForwardingDataSource(context, networkHandler, dialerApi);
  }
}

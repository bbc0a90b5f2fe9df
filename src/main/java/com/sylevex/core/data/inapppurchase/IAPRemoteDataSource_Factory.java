package com.sylevex.core.data.inapppurchase;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import app.di2.c_2;
import app.di2.d_2;

import network.NetworkHandler;

import q7.a_2;

/**
 * Builds IAPRemoteDataSource from a context, a NetworkHandler and a DialerApi. Nothing is cached
 * here, so every get() constructs a fresh instance.
 */
public final class IAPRemoteDataSource_Factory implements c_2<IAPRemoteDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<NetworkHandler> networkHandlerProvider;

  private final c_2<DialerApi> dialerApiProvider;

  public IAPRemoteDataSource_Factory(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider,
      c_2<DialerApi> dialerApiProvider) {
    // The arguments are not checked for null. A null one fails with NullPointerException only when
    // get() first runs, not here.
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public IAPRemoteDataSource get() {
    // The three sources are asked in parameter order on each call.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Each argument is routed through d_2.a, unlike the c_2 overload below.
   */
  public static IAPRemoteDataSource_Factory create(
      a_2<Context> contextProvider, a_2<NetworkHandler> networkHandlerProvider,
      a_2<DialerApi> dialerApiProvider) {
    return new IAPRemoteDataSource_Factory(d_2.a(contextProvider), d_2.a(networkHandlerProvider), d_2.a(dialerApiProvider));
  }

  public static IAPRemoteDataSource newInstance(Context context, NetworkHandler networkHandler,
      DialerApi dialerApi) {
    return new IAPRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static IAPRemoteDataSource_Factory create(
      c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider,
      c_2<DialerApi> dialerApiProvider) {
    return new IAPRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }
}

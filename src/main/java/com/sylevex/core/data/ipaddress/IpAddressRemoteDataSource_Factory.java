package com.sylevex.core.data.ipaddress;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import app.di2.c_2;
import app.di2.d_2;

import network.NetworkHandler;

import q7.a_2;

/**
 * Builds IpAddressRemoteDataSource from a context, a NetworkHandler and a DialerApi. It takes the
 * same inputs as IAPRemoteDataSource_Factory, but the two are built independently.
 */
public final class IpAddressRemoteDataSource_Factory implements c_2<IpAddressRemoteDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<NetworkHandler> networkHandlerProvider;

  private final c_2<DialerApi> dialerApiProvider;

  public IpAddressRemoteDataSource_Factory(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider,
      c_2<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public IpAddressRemoteDataSource get() {
    // Fetches all three sources anew on each call, in parameter order, and constructs a new object
    // every time.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  public static IpAddressRemoteDataSource_Factory create(
      a_2<Context> contextProvider, a_2<NetworkHandler> networkHandlerProvider,
      a_2<DialerApi> dialerApiProvider) {
    // Routes every argument through d_2.a. The c_2 overload stores them as given.
    return new IpAddressRemoteDataSource_Factory(d_2.a(contextProvider), d_2.a(networkHandlerProvider), d_2.a(dialerApiProvider));
  }

  public static IpAddressRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new IpAddressRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static IpAddressRemoteDataSource_Factory create(
      c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider,
      c_2<DialerApi> dialerApiProvider) {
    return new IpAddressRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }
}

package com.sylevex.core.data.verification;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import network.NetworkHandler;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() builds a new VerificationRemoteDataSource and keeps no instance. The three providers
 * are read in constructor parameter order.
 */
public final class VerificationRemoteDataSource_Factory implements c_2<VerificationRemoteDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<NetworkHandler> networkHandlerProvider;

  private final c_2<DialerApi> dialerApiProvider;

  public VerificationRemoteDataSource_Factory(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public VerificationRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Overload for a_2 providers. Each is passed through d_2.a, so the stored fields are always c_2.
   */
  public static VerificationRemoteDataSource_Factory create(a_2<Context> contextProvider,
      a_2<NetworkHandler> networkHandlerProvider, a_2<DialerApi> dialerApiProvider) {
    return new VerificationRemoteDataSource_Factory(d_2.a(contextProvider), d_2.a(networkHandlerProvider),
        d_2.a(dialerApiProvider));
  }

  public static VerificationRemoteDataSource_Factory create(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    return new VerificationRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  /**
   * Static, so callers that already hold the dependencies can skip the providers entirely.
   */
  public static VerificationRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new VerificationRemoteDataSource(context, networkHandler, dialerApi);
  }
}

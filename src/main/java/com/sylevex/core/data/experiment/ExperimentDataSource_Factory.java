package com.sylevex.core.data.experiment;

import android.content.Context;

import app.network.NetworkHandler;

import com.sylevex.core.api.DialerApi;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Builds a new ExperimentDataSource on every get(), reading Context, NetworkHandler and DialerApi
 * at that moment rather than at construction.
 */
public final class ExperimentDataSource_Factory implements c_2<ExperimentDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<NetworkHandler> networkHandlerProvider;

  private final c_2<DialerApi> dialerApiProvider;

  public ExperimentDataSource_Factory(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  /**
   * Providers are asked left to right, and an exception from one means the later ones are never
   * asked.
   */
  @Override
  public ExperimentDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  // Adapts external providers before delegating.
  public static ExperimentDataSource_Factory create(a_2<Context> contextProvider,
      a_2<NetworkHandler> networkHandlerProvider, a_2<DialerApi> dialerApiProvider) {
    return new ExperimentDataSource_Factory(d_2.a(contextProvider), d_2.a(networkHandlerProvider), d_2.a(dialerApiProvider));
  }

  public static ExperimentDataSource_Factory create(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    return new ExperimentDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  /**
   * Lets callers that already hold all three dependencies build the source without providers.
   */
  public static ExperimentDataSource newInstance(Context context, NetworkHandler handler,
      DialerApi dialerApi) {
    return new ExperimentDataSource(context, handler, dialerApi);
  }
}

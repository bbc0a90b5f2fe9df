/*
 * Supplies ExperimentDataSource instances that depend on a Context, a NetworkHandler and a
 * DialerApi. Each dependency is held as a provider and resolved only inside get(), which passes
 * the three results to newInstance in the same order the constructor expects. The javax.inject
 * create overload adapts plain providers with Providers.asDaggerProvider, so both overloads end up
 * storing the same Dagger Provider type.
 */
package com.sylevex.core.data.experiment;

import android.content.Context;

import network.NetworkHandler;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ExperimentDataSource_Factory implements Provider<ExperimentDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public ExperimentDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public ExperimentDataSource get() {
    // Each call queries all three providers again, so a new data source is built per call, and it
    // shares dependencies with other instances only if those providers return shared objects.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  // Adapts external providers before delegating.
  public static ExperimentDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new ExperimentDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static ExperimentDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    return new ExperimentDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  public static ExperimentDataSource newInstance(Context context, NetworkHandler handler,
      DialerApi dialerApi) {
    return new ExperimentDataSource(context, handler, dialerApi);
  }
}

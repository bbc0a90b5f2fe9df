/*
 * Builds SignUpRemoteDataSource objects for a dagger graph from three providers: Context,
 * NetworkHandler and DialerApi. Construction only sets the final provider fields, and nothing is
 * fetched until get(). get() reads the three providers and forwards the values to newInstance.
 * newInstance can also be called directly with ready objects, bypassing the providers.
 */
package com.sylevex.core.data.signUp;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import network.NetworkHandler;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SignUpRemoteDataSource_Factory implements Provider<SignUpRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public SignUpRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public SignUpRemoteDataSource get() {
    // No result is cached. Every call re-reads all three providers, left to right, and constructs
    // a fresh data source, so sharing one instance has to come from whatever holds this factory.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  /**
   * Overload for javax.inject providers. Each is passed through Providers.asDaggerProvider, so the stored fields are always dagger Providers.
   */
  public static SignUpRemoteDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new SignUpRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider),
        Providers.asDaggerProvider(dialerApiProvider));
  }

  public static SignUpRemoteDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    return new SignUpRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  public static SignUpRemoteDataSource newInstance(Context context, NetworkHandler networkHandler,
      DialerApi dialerApi) {
    return new SignUpRemoteDataSource(context, networkHandler, dialerApi);
  }
}

/*
 * Supplies FirestoreTokenRemoteDataSource instances that take a Context, a NetworkHandler and a
 * DialerApi. The factory stores a provider for each, and get() resolves all three and passes them
 * to newInstance in constructor order. It needs the same dependency set as the experiment data
 * source factory, though the two build different types.
 */
package com.sylevex.core.data.firestoretoken;

import android.content.Context;

import network.NetworkHandler;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirestoreTokenRemoteDataSource_Factory implements Provider<FirestoreTokenRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  /**
   * The providers are stored as given; the constructor does not call them, so no dependency is
   * created until get().
   */
  public FirestoreTokenRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  @Override
  public FirestoreTokenRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenRemoteDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider) {
    // Each javax.inject provider is wrapped separately, so the three adapted providers stay
    // independent of one another.
    return new FirestoreTokenRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static FirestoreTokenRemoteDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<DialerApi> dialerApiProvider) {
    return new FirestoreTokenRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  public static FirestoreTokenRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new FirestoreTokenRemoteDataSource(context, networkHandler, dialerApi);
  }
}

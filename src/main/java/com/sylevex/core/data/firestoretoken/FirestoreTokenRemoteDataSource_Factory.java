package com.sylevex.core.data.firestoretoken;

import android.content.Context;

import app.network.NetworkHandler;

import com.sylevex.core.api.DialerApi;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Takes the same three dependencies as ExperimentDataSource_Factory but is a separate factory, so
 * each get() produces its own FirestoreTokenRemoteDataSource.
 */
public final class FirestoreTokenRemoteDataSource_Factory implements c_2<FirestoreTokenRemoteDataSource> {
  private final c_2<Context> contextProvider;

  private final c_2<NetworkHandler> networkHandlerProvider;

  private final c_2<DialerApi> dialerApiProvider;

  public FirestoreTokenRemoteDataSource_Factory(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  /**
   * Context, NetworkHandler and DialerApi are requested in that order on each call, and the first
   * failure aborts the rest.
   */
  @Override
  public FirestoreTokenRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenRemoteDataSource_Factory create(a_2<Context> contextProvider,
      a_2<NetworkHandler> networkHandlerProvider, a_2<DialerApi> dialerApiProvider) {
    return new FirestoreTokenRemoteDataSource_Factory(d_2.a(contextProvider), d_2.a(networkHandlerProvider), d_2.a(dialerApiProvider));
  }

  public static FirestoreTokenRemoteDataSource_Factory create(c_2<Context> contextProvider,
      c_2<NetworkHandler> networkHandlerProvider, c_2<DialerApi> dialerApiProvider) {
    return new FirestoreTokenRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  /**
   * Lets callers that already hold the dependencies build the source directly.
   */
  public static FirestoreTokenRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new FirestoreTokenRemoteDataSource(context, networkHandler, dialerApi);
  }
}

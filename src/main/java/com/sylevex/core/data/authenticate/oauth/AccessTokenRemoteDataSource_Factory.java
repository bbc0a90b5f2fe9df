/*
 * Assembles AccessTokenRemoteDataSource from four providers: a Context, a NetworkHandler, an
 * AuthApi and an AccessTokenLocalDataSource. get() reads all four and passes them to newInstance,
 * which is the only call to the constructor here. The factory holds no other state. The two create
 * overloads differ only in whether their providers need wrapping first.
 */
package com.sylevex.core.data.authenticate.oauth;

import android.content.Context;

import com.sylevex.core.api.AuthApi;

import network.NetworkHandler;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class AccessTokenRemoteDataSource_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<AuthApi> authApiProvider;

  /**
   * Depends on the same AccessTokenLocalDataSource type that AccessTokenLocalDataSource_Factory
   * builds. Whether this data source and the repository share one local instance is decided by the
   * provider passed here, not by this factory.
   */
  private final Provider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider;

  public AccessTokenRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthApi> authApiProvider,
      Provider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.authApiProvider = authApiProvider;
    this.accessTokenLocalDataSourceProvider = accessTokenLocalDataSourceProvider;
  }

  @Override
  public AccessTokenRemoteDataSource get() {
    // A fresh remote data source is made on every call, with arguments in constructor order:
    // context, network handler, API, local data source.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), authApiProvider.get(), accessTokenLocalDataSourceProvider.get());
  }

  public static AccessTokenRemoteDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<AuthApi> authApiProvider,
      javax.inject.Provider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    // Wraps each plain Provider so this overload reaches the dagger Provider constructor.
    return new AccessTokenRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(authApiProvider), Providers.asDaggerProvider(accessTokenLocalDataSourceProvider));
  }

  public static AccessTokenRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, AuthApi authApi,
      AccessTokenLocalDataSource accessTokenLocalDataSource) {
    return new AccessTokenRemoteDataSource(context, networkHandler, authApi, accessTokenLocalDataSource);
  }

  /**
   * Passes dagger providers straight through, with no wrapping.
   */
  public static AccessTokenRemoteDataSource_Factory create(
      Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<AuthApi> authApiProvider,
      Provider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    return new AccessTokenRemoteDataSource_Factory(contextProvider, networkHandlerProvider, authApiProvider, accessTokenLocalDataSourceProvider);
  }
}

package com.sylevex.core.data.authenticate.oauth;

import android.content.Context;

import com.sylevex.core.api.AuthApi;

import network.NetworkHandler;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Supplies AccessTokenRemoteDataSource. It needs an AccessTokenLocalDataSource, so that provider
 * must be available whenever get() is called.
 */
public final class AccessTokenRemoteDataSource_Factory implements ScopedProvider {
  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<NetworkHandler> networkHandlerProvider;

  private final ScopedProvider<AuthApi> authApiProvider;

  private final ScopedProvider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider;

  public AccessTokenRemoteDataSource_Factory(ScopedProvider<Context> contextProvider,
      ScopedProvider<NetworkHandler> networkHandlerProvider,
      ScopedProvider<AuthApi> authApiProvider,
      ScopedProvider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.authApiProvider = authApiProvider;
    this.accessTokenLocalDataSourceProvider = accessTokenLocalDataSourceProvider;
  }

  @Override
  public AccessTokenRemoteDataSource get() {
    // Builds a new remote data source per call. Whether the local data source is shared with other
    // consumers depends on how its provider is scoped.
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), authApiProvider.get(), accessTokenLocalDataSourceProvider.get());
  }

  public static AccessTokenRemoteDataSource_Factory create(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider, Provider<AuthApi> authApiProvider,
      Provider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    // Wraps each plain Provider so this overload reaches the ScopedProvider constructor.
    return new AccessTokenRemoteDataSource_Factory(ProviderWrappers.wrap(contextProvider), ProviderWrappers.wrap(networkHandlerProvider), ProviderWrappers.wrap(authApiProvider), ProviderWrappers.wrap(accessTokenLocalDataSourceProvider));
  }

  public static AccessTokenRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, AuthApi authApi,
      AccessTokenLocalDataSource accessTokenLocalDataSource) {
    return new AccessTokenRemoteDataSource(context, networkHandler, authApi, accessTokenLocalDataSource);
  }

  public static AccessTokenRemoteDataSource_Factory create(
      ScopedProvider<Context> contextProvider,
      ScopedProvider<NetworkHandler> networkHandlerProvider,
      ScopedProvider<AuthApi> authApiProvider,
      ScopedProvider<AccessTokenLocalDataSource> accessTokenLocalDataSourceProvider) {
    // Passes the scoped providers through unchanged.
    return new AccessTokenRemoteDataSource_Factory(contextProvider, networkHandlerProvider, authApiProvider, accessTokenLocalDataSourceProvider);
  }
}

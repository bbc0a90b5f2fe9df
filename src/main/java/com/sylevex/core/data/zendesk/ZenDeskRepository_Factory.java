/*
 * Builds ZenDeskRepository objects for Dagger from a UserSessionManager provider and a
 * ZenDeskRemoteDataSource provider. get() takes one value from each provider and hands them to
 * newInstance, which calls the constructor. The create overloads differ only in whether the
 * providers need wrapping first.
 */
package com.sylevex.core.data.zendesk;

import app.session.UserSessionManager;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class ZenDeskRepository_Factory implements Provider {
  private final Provider<UserSessionManager> userManagerProvider;

  private final Provider<ZenDeskRemoteDataSource> zenDeskRemoteDataSourceProvider;

  public ZenDeskRepository_Factory(Provider<UserSessionManager> userManagerProvider,
      Provider<ZenDeskRemoteDataSource> zenDeskRemoteDataSourceProvider) {
    this.userManagerProvider = userManagerProvider;
    this.zenDeskRemoteDataSourceProvider = zenDeskRemoteDataSourceProvider;
  }

  @Override
  public ZenDeskRepository get() {
    // Both providers are asked on each call, so each get() returns a new repository. The data
    // source instance comes from its own provider, for example a ZenDeskRemoteDataSource_Factory.
    return newInstance(userManagerProvider.get(), zenDeskRemoteDataSourceProvider.get());
  }

  public static ZenDeskRepository_Factory create(
      javax.inject.Provider<UserSessionManager> userManagerProvider,
      javax.inject.Provider<ZenDeskRemoteDataSource> zenDeskRemoteDataSourceProvider) {
    // Wraps the javax.inject providers with Providers.asDaggerProvider before storing them.
    return new ZenDeskRepository_Factory(Providers.asDaggerProvider(userManagerProvider), Providers.asDaggerProvider(zenDeskRemoteDataSourceProvider));
  }

  public static ZenDeskRepository newInstance(UserSessionManager userManager,
      ZenDeskRemoteDataSource zenDeskRemoteDataSource) {
    return new ZenDeskRepository(userManager, zenDeskRemoteDataSource);
  }

  public static ZenDeskRepository_Factory create(
      Provider<UserSessionManager> userManagerProvider,
      Provider<ZenDeskRemoteDataSource> zenDeskRemoteDataSourceProvider) {
    return new ZenDeskRepository_Factory(userManagerProvider, zenDeskRemoteDataSourceProvider);
  }
}

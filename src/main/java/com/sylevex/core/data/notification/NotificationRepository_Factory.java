/*
 * Assembles NotificationRepository objects for Dagger from four providers: a Context, a
 * UserSessionManager, a NotificationRemoteDataSource and a Storage. The data source comes from
 * another provider in the graph, so building a repository here may also build a data source,
 * depending on that provider. Nothing is resolved when the factory is made. get() asks all four
 * providers in parameter order and passes the results to newInstance, which always calls the
 * constructor and so returns a new repository each time.
 */
package com.sylevex.core.data.notification;

import app.storage.Storage;

import app.session.UserSessionManager;

import android.content.Context;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NotificationRepository_Factory implements Provider<NotificationRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<UserSessionManager> userManagerProvider;

  private final Provider<NotificationRemoteDataSource> remoteDataSourceProvider;

  private final Provider<Storage> storageProvider;

  public NotificationRepository_Factory(Provider<Context> contextProvider,
      Provider<UserSessionManager> userManagerProvider,
      Provider<NotificationRemoteDataSource> remoteDataSourceProvider,
      Provider<Storage> storageProvider) {
    this.contextProvider = contextProvider;
    this.userManagerProvider = userManagerProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.storageProvider = storageProvider;
  }

  // Adapts the four javax.inject providers with Providers.asDaggerProvider so they fit the
  // dagger.internal fields.
  public static NotificationRepository_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<UserSessionManager> userManagerProvider,
      javax.inject.Provider<NotificationRemoteDataSource> remoteDataSourceProvider,
      javax.inject.Provider<Storage> storageProvider) {
    return new NotificationRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(userManagerProvider), Providers.asDaggerProvider(remoteDataSourceProvider), Providers.asDaggerProvider(storageProvider));
  }

  public static NotificationRepository newInstance(Context context,
      UserSessionManager userManager, NotificationRemoteDataSource remoteDataSource,
      Storage storage) {
    return new NotificationRepository(context, userManager, remoteDataSource, storage);
  }

  public static NotificationRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<UserSessionManager> userManagerProvider,
      Provider<NotificationRemoteDataSource> remoteDataSourceProvider,
      Provider<Storage> storageProvider) {
    return new NotificationRepository_Factory(contextProvider, userManagerProvider, remoteDataSourceProvider, storageProvider);
  }

  // One get() resolves four values, so ten calls build ten repositories and ask each provider ten
  // times.
  @Override
  public NotificationRepository get() {
    return newInstance(contextProvider.get(), userManagerProvider.get(), remoteDataSourceProvider.get(), storageProvider.get());
  }

}

/*
 * Creates SplitTunnelRepository objects from two providers, one for the Android Context and one
 * for the AppStateStore used as its storage. Both providers are kept in final fields and read only
 * inside get(), so building this factory does not force either dependency to be created.
 */
package com.sylevex.core.data.splittunnel;

import android.content.Context;

import dagger.internal.Provider;
import dagger.internal.Providers;

import app.storage.AppStateStore;

public final class SplitTunnelRepository_Factory implements Provider<SplitTunnelRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AppStateStore> storageProvider;

  public SplitTunnelRepository_Factory(Provider<Context> contextProvider,
      Provider<AppStateStore> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SplitTunnelRepository get() {
    // Context is fetched before storage because Java evaluates arguments left to right. Every call
    // produces a separate repository through newInstance.
    return newInstance(contextProvider.get(), storageProvider.get());
  }

  /**
   * Both javax.inject providers go through Providers.asDaggerProvider, so the stored fields are always dagger Providers.
   */
  public static SplitTunnelRepository_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppStateStore> storageProvider) {
    return new SplitTunnelRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(storageProvider));
  }

  public static SplitTunnelRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppStateStore> storageProvider) {
    return new SplitTunnelRepository_Factory(contextProvider, storageProvider);
  }

  public static SplitTunnelRepository newInstance(Context context, AppStateStore storage) {
    return new SplitTunnelRepository(context, storage);
  }
}

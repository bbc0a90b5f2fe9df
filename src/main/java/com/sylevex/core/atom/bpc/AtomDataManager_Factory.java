package com.sylevex.core.atom.bpc;

import app.analytics.AnalyticsReporter;
import app.storage.AppStateStore;

import android.content.Context;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Supplies AtomDataManager. The parameter order here is context, analytics, storage, while
 * Atom_Factory puts storage before analytics.
 */
public final class AtomDataManager_Factory implements ScopedProvider {
  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<AnalyticsReporter> analyticsTrackerProvider;

  private final ScopedProvider<AppStateStore> storageProvider;

  public AtomDataManager_Factory(ScopedProvider<Context> contextProvider,
      ScopedProvider<AnalyticsReporter> analyticsTrackerProvider,
      ScopedProvider<AppStateStore> storageProvider) {
    this.contextProvider = contextProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AtomDataManager get() {
    // Builds a new AtomDataManager on every call, because this factory caches nothing.
    return newInstance(contextProvider.get(), analyticsTrackerProvider.get(), storageProvider.get());
  }

  public static AtomDataManager_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsReporter> analyticsTrackerProvider,
      Provider<AppStateStore> storageProvider) {
    // Wraps each plain Provider so this overload shares the ScopedProvider constructor.
    return new AtomDataManager_Factory(ProviderWrappers.wrap(contextProvider), ProviderWrappers.wrap(analyticsTrackerProvider), ProviderWrappers.wrap(storageProvider));
  }

  public static AtomDataManager newInstance(Context context, AnalyticsReporter analyticsTracker,
      AppStateStore storage) {
    return new AtomDataManager(context, analyticsTracker, storage);
  }

  public static AtomDataManager_Factory create(ScopedProvider<Context> contextProvider,
      ScopedProvider<AnalyticsReporter> analyticsTrackerProvider,
      ScopedProvider<AppStateStore> storageProvider) {
    return new AtomDataManager_Factory(contextProvider, analyticsTrackerProvider, storageProvider);
  }
}

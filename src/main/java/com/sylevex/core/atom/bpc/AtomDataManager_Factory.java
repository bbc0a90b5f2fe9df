/*
 * Supplies AtomDataManager objects from three providers. get() reads a Context, an
 * AnalyticsReporter and an AppStateStore and hands them to newInstance, which calls the
 * constructor. One create overload accepts javax.inject providers and wraps them, while the other
 * takes dagger providers as they are.
 */
package com.sylevex.core.atom.bpc;

import app.analytics.AnalyticsReporter;
import app.storage.AppStateStore;

import android.content.Context;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class AtomDataManager_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<AnalyticsReporter> analyticsTrackerProvider;

  private final Provider<AppStateStore> storageProvider;

  public AtomDataManager_Factory(Provider<Context> contextProvider,
      Provider<AnalyticsReporter> analyticsTrackerProvider,
      Provider<AppStateStore> storageProvider) {
    this.contextProvider = contextProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public AtomDataManager get() {
    // The providers are read in constructor order (context, analytics, storage), and a new
    // AtomDataManager is built on every call rather than cached here.
    return newInstance(contextProvider.get(), analyticsTrackerProvider.get(), storageProvider.get());
  }

  public static AtomDataManager_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AnalyticsReporter> analyticsTrackerProvider,
      javax.inject.Provider<AppStateStore> storageProvider) {
    // Wraps each plain Provider so this overload shares the dagger Provider constructor.
    return new AtomDataManager_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(analyticsTrackerProvider), Providers.asDaggerProvider(storageProvider));
  }

  /**
   * Called by get(), and usable directly when the three values are already at hand; it adds no
   * checks on them.
   */
  public static AtomDataManager newInstance(Context context, AnalyticsReporter analyticsTracker,
      AppStateStore storage) {
    return new AtomDataManager(context, analyticsTracker, storage);
  }

  public static AtomDataManager_Factory create(Provider<Context> contextProvider,
      Provider<AnalyticsReporter> analyticsTrackerProvider,
      Provider<AppStateStore> storageProvider) {
    return new AtomDataManager_Factory(contextProvider, analyticsTrackerProvider, storageProvider);
  }
}

package com.sylevex.core.atom;

import app.analytics.AnalyticsReporter;
import app.storage.AppStateStore;

import android.content.Context;

import com.sylevex.core.atom.bpc.AtomDataManager;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Builds Atom from four dependencies held as providers, so each one is requested only when get()
 * runs.
 */
public final class Atom_Factory implements ScopedProvider {
  private final ScopedProvider<Context> contextProvider;

  private final ScopedProvider<AtomDataManager> atomDataManagerProvider;

  private final ScopedProvider<AppStateStore> storageProvider;

  private final ScopedProvider<AnalyticsReporter> analyticsProvider;

  public Atom_Factory(ScopedProvider<Context> contextProvider,
      ScopedProvider<AtomDataManager> atomDataManagerProvider,
      ScopedProvider<AppStateStore> storageProvider,
      ScopedProvider<AnalyticsReporter> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.atomDataManagerProvider = atomDataManagerProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Atom get() {
    // Each call constructs a new Atom. The providers are queried in constructor-parameter order,
    // context first and analytics last.
    return newInstance(contextProvider.get(), atomDataManagerProvider.get(), storageProvider.get(), analyticsProvider.get());
  }

  public static Atom_Factory create(Provider<Context> contextProvider,
      Provider<AtomDataManager> atomDataManagerProvider,
      Provider<AppStateStore> storageProvider,
      Provider<AnalyticsReporter> analyticsProvider) {
    // Plain Providers are wrapped with ProviderWrappers.wrap so that both create overloads reach
    // the same ScopedProvider constructor.
    return new Atom_Factory(ProviderWrappers.wrap(contextProvider), ProviderWrappers.wrap(atomDataManagerProvider), ProviderWrappers.wrap(storageProvider), ProviderWrappers.wrap(analyticsProvider));
  }

  /**
   * Builds directly from ready dependencies, bypassing the providers.
   */
  public static Atom newInstance(Context context, AtomDataManager atomDataManager,
      AppStateStore storage, AnalyticsReporter analyticsTracker) {
    return new Atom(context, atomDataManager, storage, analyticsTracker);
  }

  public static Atom_Factory create(ScopedProvider<Context> contextProvider,
      ScopedProvider<AtomDataManager> atomDataManagerProvider,
      ScopedProvider<AppStateStore> storageProvider,
      ScopedProvider<AnalyticsReporter> analyticsProvider) {
    return new Atom_Factory(contextProvider, atomDataManagerProvider, storageProvider, analyticsProvider);
  }
}

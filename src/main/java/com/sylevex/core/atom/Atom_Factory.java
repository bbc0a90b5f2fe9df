/*
 * Builds Atom instances for dependency injection. The four held providers supply a Context, an
 * AtomDataManager, an AppStateStore and an AnalyticsReporter, and get() passes their current
 * values to the Atom constructor through newInstance. The two create overloads differ only in the
 * provider type they accept. newInstance lets a caller that already holds the four values skip the
 * providers.
 */
package com.sylevex.core.atom;

import app.analytics.AnalyticsReporter;
import app.storage.AppStateStore;

import android.content.Context;

import com.sylevex.core.atom.bpc.AtomDataManager;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class Atom_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<AtomDataManager> atomDataManagerProvider;

  private final Provider<AppStateStore> storageProvider;

  private final Provider<AnalyticsReporter> analyticsProvider;

  public Atom_Factory(Provider<Context> contextProvider,
      Provider<AtomDataManager> atomDataManagerProvider,
      Provider<AppStateStore> storageProvider,
      Provider<AnalyticsReporter> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.atomDataManagerProvider = atomDataManagerProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Atom get() {
    // Each call asks every provider again and constructs a fresh Atom, so whether dependencies are
    // shared between Atoms depends only on the providers themselves. The argument order must match
    // the Atom constructor.
    return newInstance(contextProvider.get(), atomDataManagerProvider.get(), storageProvider.get(), analyticsProvider.get());
  }

  public static Atom_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AtomDataManager> atomDataManagerProvider,
      javax.inject.Provider<AppStateStore> storageProvider,
      javax.inject.Provider<AnalyticsReporter> analyticsProvider) {
    // Plain javax.inject Providers are wrapped with Providers.asDaggerProvider so that both create overloads reach
    // the same constructor.
    return new Atom_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(atomDataManagerProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(analyticsProvider));
  }

  /**
   * Static and stateless, so it can be called without a factory, and it is the only place here
   * that calls the Atom constructor.
   */
  public static Atom newInstance(Context context, AtomDataManager atomDataManager,
      AppStateStore storage, AnalyticsReporter analyticsTracker) {
    return new Atom(context, atomDataManager, storage, analyticsTracker);
  }

  public static Atom_Factory create(Provider<Context> contextProvider,
      Provider<AtomDataManager> atomDataManagerProvider,
      Provider<AppStateStore> storageProvider,
      Provider<AnalyticsReporter> analyticsProvider) {
    return new Atom_Factory(contextProvider, atomDataManagerProvider, storageProvider, analyticsProvider);
  }
}

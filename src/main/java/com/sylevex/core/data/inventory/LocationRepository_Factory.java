/*
 * Assembles LocationRepository objects from four providers: Context, AtomDataManager, an
 * AppStateStore held in the field named storageProvider, and Atom. Each get() call resolves all
 * four in that order and passes the results to newInstance, which invokes the constructor. The
 * factory caches nothing itself. Either create overload returns a new factory, and the
 * javax.inject one converts its arguments to dagger providers first.
 */
package com.sylevex.core.data.inventory;

import android.content.Context;

import com.sylevex.core.atom.Atom;
import com.sylevex.core.atom.bpc.AtomDataManager;

import dagger.internal.Provider;
import dagger.internal.Providers;

import app.storage.AppStateStore;

public final class LocationRepository_Factory implements Provider<LocationRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<AtomDataManager> atomDataManagerProvider;

  private final Provider<AppStateStore> storageProvider;

  private final Provider<Atom> atomProvider;

  public LocationRepository_Factory(Provider<Context> contextProvider,
      Provider<AtomDataManager> atomDataManagerProvider,
      Provider<AppStateStore> storageProvider, Provider<Atom> atomProvider) {
    this.contextProvider = contextProvider;
    this.atomDataManagerProvider = atomDataManagerProvider;
    this.storageProvider = storageProvider;
    this.atomProvider = atomProvider;
  }

  @Override
  public LocationRepository get() {
    // If any provider fails, the call stops before the constructor runs, and values already
    // resolved earlier in the same call are simply dropped.
    return newInstance(contextProvider.get(), atomDataManagerProvider.get(), storageProvider.get(), atomProvider.get());
  }

  /**
   * Every argument goes through Providers.asDaggerProvider. The dagger Provider overload below keeps them unchanged.
   */
  public static LocationRepository_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<AtomDataManager> atomDataManagerProvider,
      javax.inject.Provider<AppStateStore> storageProvider, javax.inject.Provider<Atom> atomProvider) {
    return new LocationRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(atomDataManagerProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(atomProvider));
  }

  public static LocationRepository newInstance(Context context, AtomDataManager atomDataManager,
      AppStateStore storage, Atom atom) {
    // Parameter order matters here: the AppStateStore goes third and the Atom fourth, as the
    // LocationRepository constructor expects.
    return new LocationRepository(context, atomDataManager, storage, atom);
  }

  public static LocationRepository_Factory create(
      Provider<Context> contextProvider,
      Provider<AtomDataManager> atomDataManagerProvider,
      Provider<AppStateStore> storageProvider, Provider<Atom> atomProvider) {
    return new LocationRepository_Factory(contextProvider, atomDataManagerProvider, storageProvider, atomProvider);
  }
}

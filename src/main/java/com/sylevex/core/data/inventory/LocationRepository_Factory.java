package com.sylevex.core.data.inventory;

import android.content.Context;

import com.sylevex.core.atom.Atom;
import com.sylevex.core.atom.bpc.AtomDataManager;

import app.di2.c_2;
import app.di2.d_2;

import app.storage.AppStateStore;

import q7.a_2;

/**
 * Builds LocationRepository from four sources. Its storage is an AppStateStore, not the
 * PlainStorage the other data sources in this package take.
 */
public final class LocationRepository_Factory implements c_2<LocationRepository> {
  private final c_2<Context> contextProvider;

  private final c_2<AtomDataManager> atomDataManagerProvider;

  private final c_2<AppStateStore> storageProvider;

  private final c_2<Atom> atomProvider;

  public LocationRepository_Factory(c_2<Context> contextProvider,
      c_2<AtomDataManager> atomDataManagerProvider,
      c_2<AppStateStore> storageProvider, c_2<Atom> atomProvider) {
    this.contextProvider = contextProvider;
    this.atomDataManagerProvider = atomDataManagerProvider;
    this.storageProvider = storageProvider;
    this.atomProvider = atomProvider;
  }

  @Override
  public LocationRepository get() {
    // Sources are asked in order: context, data manager, storage, atom. A throw from any one stops
    // the rest, and no repository is built.
    return newInstance(contextProvider.get(), atomDataManagerProvider.get(), storageProvider.get(), atomProvider.get());
  }

  /**
   * Every argument goes through d_2.a. The c_2 overload below keeps them unchanged.
   */
  public static LocationRepository_Factory create(
      a_2<Context> contextProvider, a_2<AtomDataManager> atomDataManagerProvider,
      a_2<AppStateStore> storageProvider, a_2<Atom> atomProvider) {
    return new LocationRepository_Factory(d_2.a(contextProvider), d_2.a(atomDataManagerProvider), d_2.a(storageProvider), d_2.a(atomProvider));
  }

  public static LocationRepository newInstance(Context context, AtomDataManager atomDataManager,
      AppStateStore storage, Atom atom) {
    return new LocationRepository(context, atomDataManager, storage, atom);
  }

  public static LocationRepository_Factory create(
      c_2<Context> contextProvider,
      c_2<AtomDataManager> atomDataManagerProvider,
      c_2<AppStateStore> storageProvider, c_2<Atom> atomProvider) {
    return new LocationRepository_Factory(contextProvider, atomDataManagerProvider, storageProvider, atomProvider);
  }
}

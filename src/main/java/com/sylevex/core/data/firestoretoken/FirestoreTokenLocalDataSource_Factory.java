package com.sylevex.core.data.firestoretoken;

import app.storage.Storage;

import com.google.gson.Gson;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Needs only Storage and Gson, with no Context, to build each new FirestoreTokenLocalDataSource.
 */
public final class FirestoreTokenLocalDataSource_Factory implements c_2<FirestoreTokenLocalDataSource> {
  private final c_2<Storage> storageProvider;

  private final c_2<Gson> gsonProvider;

  public FirestoreTokenLocalDataSource_Factory(c_2<Storage> storageProvider,
      c_2<Gson> gsonProvider) {
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Storage is requested before Gson on every call, and neither result is kept.
   */
  @Override
  public FirestoreTokenLocalDataSource get() {
    return newInstance(storageProvider.get(), gsonProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenLocalDataSource_Factory create(a_2<Storage> storageProvider,
      a_2<Gson> gsonProvider) {
    return new FirestoreTokenLocalDataSource_Factory(d_2.a(storageProvider), d_2.a(gsonProvider));
  }

  public static FirestoreTokenLocalDataSource_Factory create(c_2<Storage> storageProvider,
      c_2<Gson> gsonProvider) {
    return new FirestoreTokenLocalDataSource_Factory(storageProvider, gsonProvider);
  }

  public static FirestoreTokenLocalDataSource newInstance(Storage storage, Gson gson) {
    return new FirestoreTokenLocalDataSource(storage, gson);
  }
}

/*
 * Supplies FirestoreTokenLocalDataSource instances built from a Storage and a Gson. Both are kept
 * as providers and resolved together inside get(), which delegates to newInstance.
 */
package com.sylevex.core.data.firestoretoken;

import app.storage.Storage;

import com.google.gson.Gson;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class FirestoreTokenLocalDataSource_Factory implements Provider<FirestoreTokenLocalDataSource> {
  private final Provider<Storage> storageProvider;

  private final Provider<Gson> gsonProvider;

  public FirestoreTokenLocalDataSource_Factory(Provider<Storage> storageProvider,
      Provider<Gson> gsonProvider) {
    this.storageProvider = storageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public FirestoreTokenLocalDataSource get() {
    // Storage is resolved before Gson because Java evaluates arguments left to right; the results
    // go straight to the two-argument constructor.
    return newInstance(storageProvider.get(), gsonProvider.get());
  }

  // Adapts external providers before delegating.
  public static FirestoreTokenLocalDataSource_Factory create(javax.inject.Provider<Storage> storageProvider,
      javax.inject.Provider<Gson> gsonProvider) {
    return new FirestoreTokenLocalDataSource_Factory(Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(gsonProvider));
  }

  public static FirestoreTokenLocalDataSource_Factory create(Provider<Storage> storageProvider,
      Provider<Gson> gsonProvider) {
    return new FirestoreTokenLocalDataSource_Factory(storageProvider, gsonProvider);
  }

  /**
   * Lets code that already holds a Storage and a Gson build the data source without any providers.
   */
  public static FirestoreTokenLocalDataSource newInstance(Storage storage, Gson gson) {
    return new FirestoreTokenLocalDataSource(storage, gson);
  }
}

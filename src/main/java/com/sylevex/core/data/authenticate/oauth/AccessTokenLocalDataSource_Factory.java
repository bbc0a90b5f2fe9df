package com.sylevex.core.data.authenticate.oauth;

import app.storage.PlainStorage;
import app.storage.Storage;

import com.google.gson.Gson;

import app.di2.ProviderWrappers;
import app.di2.ScopedProvider;

import inject.Provider;

/**
 * Supplies AccessTokenLocalDataSource with a PlainStorage and a Storage. These are separate types,
 * so passing them in the wrong order does not compile.
 */
public final class AccessTokenLocalDataSource_Factory implements ScopedProvider {
  private final ScopedProvider<PlainStorage> storageProvider;

  private final ScopedProvider<Storage> encryptedStorageProvider;

  private final ScopedProvider<Gson> gsonProvider;

  public AccessTokenLocalDataSource_Factory(ScopedProvider<PlainStorage> storageProvider,
      ScopedProvider<Storage> encryptedStorageProvider, ScopedProvider<Gson> gsonProvider) {
    this.storageProvider = storageProvider;
    this.encryptedStorageProvider = encryptedStorageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccessTokenLocalDataSource get() {
    // Creates a new data source per call, querying the providers in constructor order.
    return newInstance(storageProvider.get(), encryptedStorageProvider.get(), gsonProvider.get());
  }

  public static AccessTokenLocalDataSource_Factory create(Provider<PlainStorage> storageProvider,
      Provider<Storage> encryptedStorageProvider, Provider<Gson> gsonProvider) {
    // Wraps each plain Provider to fit the ScopedProvider fields.
    return new AccessTokenLocalDataSource_Factory(ProviderWrappers.wrap(storageProvider), ProviderWrappers.wrap(encryptedStorageProvider), ProviderWrappers.wrap(gsonProvider));
  }

  public static AccessTokenLocalDataSource newInstance(PlainStorage storage, Storage encryptedStorage,
      Gson gson) {
    return new AccessTokenLocalDataSource(storage, encryptedStorage, gson);
  }

  public static AccessTokenLocalDataSource_Factory create(
      ScopedProvider<PlainStorage> storageProvider,
      ScopedProvider<Storage> encryptedStorageProvider, ScopedProvider<Gson> gsonProvider) {
    return new AccessTokenLocalDataSource_Factory(storageProvider, encryptedStorageProvider, gsonProvider);
  }
}

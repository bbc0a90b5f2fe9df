/*
 * Builds AccessTokenLocalDataSource from a PlainStorage, a Storage and a Gson, each read from its
 * provider when get() runs and passed on through newInstance. The javax.inject create overload
 * wraps its arguments before calling the same constructor that the dagger overload uses.
 */
package com.sylevex.core.data.authenticate.oauth;

import app.storage.PlainStorage;
import app.storage.Storage;

import com.google.gson.Gson;

import dagger.internal.Providers;
import dagger.internal.Provider;

public final class AccessTokenLocalDataSource_Factory implements Provider {
  private final Provider<PlainStorage> storageProvider;

  private final Provider<Storage> encryptedStorageProvider;

  private final Provider<Gson> gsonProvider;

  public AccessTokenLocalDataSource_Factory(Provider<PlainStorage> storageProvider,
      Provider<Storage> encryptedStorageProvider, Provider<Gson> gsonProvider) {
    this.storageProvider = storageProvider;
    this.encryptedStorageProvider = encryptedStorageProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public AccessTokenLocalDataSource get() {
    // No caching: every call reads all three providers and returns a new data source, with
    // arguments in the order storage, encrypted storage, Gson.
    return newInstance(storageProvider.get(), encryptedStorageProvider.get(), gsonProvider.get());
  }

  public static AccessTokenLocalDataSource_Factory create(javax.inject.Provider<PlainStorage> storageProvider,
      javax.inject.Provider<Storage> encryptedStorageProvider, javax.inject.Provider<Gson> gsonProvider) {
    // Wraps each plain Provider to fit the Provider fields.
    return new AccessTokenLocalDataSource_Factory(Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(encryptedStorageProvider), Providers.asDaggerProvider(gsonProvider));
  }

  /**
   * Static entry point that takes ready values, so a caller holding the three values can build the
   * data source without any providers.
   */
  public static AccessTokenLocalDataSource newInstance(PlainStorage storage, Storage encryptedStorage,
      Gson gson) {
    return new AccessTokenLocalDataSource(storage, encryptedStorage, gson);
  }

  public static AccessTokenLocalDataSource_Factory create(
      Provider<PlainStorage> storageProvider,
      Provider<Storage> encryptedStorageProvider, Provider<Gson> gsonProvider) {
    return new AccessTokenLocalDataSource_Factory(storageProvider, encryptedStorageProvider, gsonProvider);
  }
}

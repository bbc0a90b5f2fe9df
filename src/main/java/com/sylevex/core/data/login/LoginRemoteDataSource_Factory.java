/*
 * Builds LoginRemoteDataSource objects for Dagger from four providers, one per constructor
 * argument: Context, NetworkHandler, DialerApi and Storage. The factory only stores the providers
 * when it is made. Nothing is resolved until get(), which asks each provider for a value and hands
 * the four results to newInstance. newInstance calls the constructor directly, so each get()
 * yields a new object: two calls resolve eight values and build two instances.
 */
package com.sylevex.core.data.login;

import app.storage.Storage;

import android.content.Context;

import com.sylevex.core.api.DialerApi;

import dagger.internal.Provider;
import dagger.internal.Providers;

import network.NetworkHandler;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginRemoteDataSource_Factory implements Provider {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  private final Provider<Storage> encryptedStorageProvider;

  public LoginRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider,
      Provider<Storage> encryptedStorageProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
    this.encryptedStorageProvider = encryptedStorageProvider;
  }

  // Wraps each javax.inject.Provider with Providers.asDaggerProvider so the fields can hold the
  // dagger.internal type; the arguments must stay in the constructor's order.
  public static LoginRemoteDataSource_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<NetworkHandler> networkHandlerProvider, javax.inject.Provider<DialerApi> dialerApiProvider,
      javax.inject.Provider<Storage> encryptedStorageProvider) {
    return new LoginRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider), Providers.asDaggerProvider(encryptedStorageProvider));
  }

  public static LoginRemoteDataSource newInstance(Context context, NetworkHandler networkHandler,
      DialerApi dialerApi, Storage encryptedStorage) {
    return new LoginRemoteDataSource(context, networkHandler, dialerApi, encryptedStorage);
  }

  public static LoginRemoteDataSource_Factory create(
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider,
      Provider<Storage> encryptedStorageProvider) {
    return new LoginRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider, encryptedStorageProvider);
  }

  // Arguments are evaluated left to right, so if one provider throws, the later ones are never
  // asked and no object is built.
  @Override
  public LoginRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get(), encryptedStorageProvider.get());
  }

}

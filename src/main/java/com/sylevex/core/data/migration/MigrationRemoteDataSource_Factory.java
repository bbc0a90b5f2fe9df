/*
 * Makes MigrationRemoteDataSource objects for Dagger from three providers, for a Context, a
 * NetworkHandler and a DialerApi. Construction only stores the providers. get() resolves all three
 * in that order and passes them to newInstance, which calls the constructor, so every get()
 * returns a new instance.
 */
package com.sylevex.core.data.migration;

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
public final class MigrationRemoteDataSource_Factory implements Provider<MigrationRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public MigrationRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  // Adapts the javax.inject providers with Providers.asDaggerProvider before storing them; the
  // other create overload takes dagger.internal providers as they are.
  public static MigrationRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new MigrationRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  public static MigrationRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new MigrationRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static MigrationRemoteDataSource_Factory create(
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new MigrationRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  // If any of the three provider calls throws, the ones to its right are skipped and no data
  // source is created.
  @Override
  public MigrationRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

}

/*
 * Creates OtherDeviceRemoteDataSource objects for Dagger from three providers, for a Context, a
 * NetworkHandler and a DialerApi. Construction only keeps the providers. get() queries them in
 * that order and hands the values to newInstance, which calls the constructor, so every call
 * returns a fresh data source rather than a shared one.
 */
package com.sylevex.core.data.otherdevice;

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
public final class OtherDeviceRemoteDataSource_Factory implements Provider<OtherDeviceRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkHandler> networkHandlerProvider;

  private final Provider<DialerApi> dialerApiProvider;

  public OtherDeviceRemoteDataSource_Factory(Provider<Context> contextProvider,
      Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    this.contextProvider = contextProvider;
    this.networkHandlerProvider = networkHandlerProvider;
    this.dialerApiProvider = dialerApiProvider;
  }

  // Providers.asDaggerProvider adapts each javax.inject.Provider to the dagger.internal type the
  // fields use.
  public static OtherDeviceRemoteDataSource_Factory create(
      javax.inject.Provider<Context> contextProvider, javax.inject.Provider<NetworkHandler> networkHandlerProvider,
      javax.inject.Provider<DialerApi> dialerApiProvider) {
    return new OtherDeviceRemoteDataSource_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(networkHandlerProvider), Providers.asDaggerProvider(dialerApiProvider));
  }

  // Lets callers that already hold the three dependencies build the data source without any
  // provider.
  public static OtherDeviceRemoteDataSource newInstance(Context context,
      NetworkHandler networkHandler, DialerApi dialerApi) {
    return new OtherDeviceRemoteDataSource(context, networkHandler, dialerApi);
  }

  public static OtherDeviceRemoteDataSource_Factory create(
      Provider<Context> contextProvider, Provider<NetworkHandler> networkHandlerProvider,
      Provider<DialerApi> dialerApiProvider) {
    return new OtherDeviceRemoteDataSource_Factory(contextProvider, networkHandlerProvider, dialerApiProvider);
  }

  // If a provider throws, the later providers are not asked and nothing is returned.
  @Override
  public OtherDeviceRemoteDataSource get() {
    return newInstance(contextProvider.get(), networkHandlerProvider.get(), dialerApiProvider.get());
  }

}

/*
 * Supplies OtherDevicesRepository objects to Dagger by combining a local and a remote data source,
 * each taken from its own provider. get() resolves the local provider first and the remote one
 * second, then passes both to newInstance, which always runs the constructor.
 */
package com.sylevex.core.data.otherdevice;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class OtherDevicesRepository_Factory implements Provider<OtherDevicesRepository> {
  private final Provider<OtherDevicesLocalDataSource> localDataSourceProvider;

  private final Provider<OtherDeviceRemoteDataSource> remoteDataSourceProvider;

  public OtherDevicesRepository_Factory(Provider<OtherDevicesLocalDataSource> localDataSourceProvider,
      Provider<OtherDeviceRemoteDataSource> remoteDataSourceProvider) {
    this.localDataSourceProvider = localDataSourceProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  // Converts both javax.inject providers with Providers.asDaggerProvider; the local source comes
  // first and the remote second, matching the constructor.
  public static OtherDevicesRepository_Factory create(
      javax.inject.Provider<OtherDevicesLocalDataSource> localDataSourceProvider,
      javax.inject.Provider<OtherDeviceRemoteDataSource> remoteDataSourceProvider) {
    return new OtherDevicesRepository_Factory(Providers.asDaggerProvider(localDataSourceProvider), Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  public static OtherDevicesRepository newInstance(OtherDevicesLocalDataSource localDataSource,
      OtherDeviceRemoteDataSource remoteDataSource) {
    return new OtherDevicesRepository(localDataSource, remoteDataSource);
  }

  public static OtherDevicesRepository_Factory create(
      Provider<OtherDevicesLocalDataSource> localDataSourceProvider,
      Provider<OtherDeviceRemoteDataSource> remoteDataSourceProvider) {
    return new OtherDevicesRepository_Factory(localDataSourceProvider, remoteDataSourceProvider);
  }

  // Each call resolves both sources anew, so building a repository may also build a local and a
  // remote data source, depending on how those providers are bound. If the local provider throws,
  // the remote one is never asked.
  @Override
  public OtherDevicesRepository get() {
    return newInstance(localDataSourceProvider.get(), remoteDataSourceProvider.get());
  }

}

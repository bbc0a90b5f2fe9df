/*
 * Supplies MigrationRepository instances to Dagger by resolving one MigrationRemoteDataSource
 * provider inside get() and handing the result to newInstance.
 */
package com.sylevex.core.data.migration;

import dagger.internal.Provider;
import dagger.internal.Providers;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MigrationRepository_Factory implements Provider<MigrationRepository> {
  private final Provider<MigrationRemoteDataSource> remoteDataSourceProvider;

  public MigrationRepository_Factory(
      Provider<MigrationRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  public static MigrationRepository_Factory create(
      javax.inject.Provider<MigrationRemoteDataSource> remoteDataSourceProvider) {
    return new MigrationRepository_Factory(Providers.asDaggerProvider(remoteDataSourceProvider));
  }

  // Lets a caller that already holds a data source build the repository directly, bypassing
  // providers.
  public static MigrationRepository newInstance(MigrationRemoteDataSource remoteDataSource) {
    return new MigrationRepository(remoteDataSource);
  }

  public static MigrationRepository_Factory create(
      Provider<MigrationRemoteDataSource> remoteDataSourceProvider) {
    return new MigrationRepository_Factory(remoteDataSourceProvider);
  }

  // Nothing is cached here: each call runs the constructor again, so three calls give three
  // repositories, each built on whatever the provider returns at that moment.
  @Override
  public MigrationRepository get() {
    return newInstance(remoteDataSourceProvider.get());
  }

}

/*
 * Supplies SpeedTestExperimentRepository instances wired with a Context, an AppStateStore and an
 * ExperimentDataSource. get() resolves the three stored providers and hands them to newInstance,
 * which calls the repository constructor directly. The ExperimentDataSource comes from whatever
 * provider the caller supplies, so this repository sits one level above the experiment data
 * source.
 */
package com.sylevex.core.data.experiment.speedtest;

import android.content.Context;

import app.storage.AppStateStore;

import com.sylevex.core.data.experiment.ExperimentDataSource;

import dagger.internal.Provider;
import dagger.internal.Providers;

public final class SpeedTestExperimentRepository_Factory implements Provider<SpeedTestExperimentRepository> {
  private final Provider<Context> contextProvider;

  /**
   * The field is named for storage but holds an AppStateStore provider, and newInstance receives
   * that value as its storage argument.
   */
  private final Provider<AppStateStore> storageProvider;

  private final Provider<ExperimentDataSource> dataSourceProvider;

  public SpeedTestExperimentRepository_Factory(Provider<Context> contextProvider,
      Provider<AppStateStore> storageProvider,
      Provider<ExperimentDataSource> dataSourceProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public SpeedTestExperimentRepository get() {
    // Each call resolves a fresh set of dependencies and builds a new repository; nothing is
    // cached in this factory.
    return newInstance(contextProvider.get(), storageProvider.get(), dataSourceProvider.get());
  }

  // Adapts external providers before delegating.
  public static SpeedTestExperimentRepository_Factory create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<AppStateStore> storageProvider,
      javax.inject.Provider<ExperimentDataSource> dataSourceProvider) {
    return new SpeedTestExperimentRepository_Factory(Providers.asDaggerProvider(contextProvider), Providers.asDaggerProvider(storageProvider), Providers.asDaggerProvider(dataSourceProvider));
  }

  public static SpeedTestExperimentRepository_Factory create(Provider<Context> contextProvider,
      Provider<AppStateStore> storageProvider,
      Provider<ExperimentDataSource> dataSourceProvider) {
    return new SpeedTestExperimentRepository_Factory(contextProvider, storageProvider, dataSourceProvider);
  }

  public static SpeedTestExperimentRepository newInstance(Context context, AppStateStore storage,
      ExperimentDataSource dataSource) {
    return new SpeedTestExperimentRepository(context, storage, dataSource);
  }
}

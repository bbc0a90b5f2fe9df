package com.sylevex.core.data.experiment.speedtest;

import android.content.Context;

import app.storage.AppStateStore;

import com.sylevex.core.data.experiment.ExperimentDataSource;

import app.di2.c_2;
import app.di2.d_2;

import q7.a_2;

/**
 * Each get() makes a new SpeedTestExperimentRepository. The ExperimentDataSource it receives comes
 * from its own provider, so whether two repositories share one depends on that provider.
 */
public final class SpeedTestExperimentRepository_Factory implements c_2<SpeedTestExperimentRepository> {
  private final c_2<Context> contextProvider;

  private final c_2<AppStateStore> storageProvider;

  private final c_2<ExperimentDataSource> dataSourceProvider;

  public SpeedTestExperimentRepository_Factory(c_2<Context> contextProvider,
      c_2<AppStateStore> storageProvider,
      c_2<ExperimentDataSource> dataSourceProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Requests go in order: Context, then AppStateStore, then ExperimentDataSource. An exception
   * from any of them stops construction.
   */
  @Override
  public SpeedTestExperimentRepository get() {
    return newInstance(contextProvider.get(), storageProvider.get(), dataSourceProvider.get());
  }

  // Adapts external providers before delegating.
  public static SpeedTestExperimentRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppStateStore> storageProvider,
      a_2<ExperimentDataSource> dataSourceProvider) {
    return new SpeedTestExperimentRepository_Factory(d_2.a(contextProvider), d_2.a(storageProvider), d_2.a(dataSourceProvider));
  }

  public static SpeedTestExperimentRepository_Factory create(c_2<Context> contextProvider,
      c_2<AppStateStore> storageProvider,
      c_2<ExperimentDataSource> dataSourceProvider) {
    return new SpeedTestExperimentRepository_Factory(contextProvider, storageProvider, dataSourceProvider);
  }

  public static SpeedTestExperimentRepository newInstance(Context context, AppStateStore storage,
      ExperimentDataSource dataSource) {
    return new SpeedTestExperimentRepository(context, storage, dataSource);
  }
}

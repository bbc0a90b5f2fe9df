package com.sylevex.core.data.splittunnel;

import android.content.Context;

import app.di2.c_2;
import app.di2.d_2;

import app.storage.AppStateStore;

import q7.a_2;

/**
 * Each get() reads the context provider, then the storage provider, and builds a new
 * SplitTunnelRepository. Nothing is cached here.
 */
public final class SplitTunnelRepository_Factory implements c_2<SplitTunnelRepository> {
  private final c_2<Context> contextProvider;

  private final c_2<AppStateStore> storageProvider;

  public SplitTunnelRepository_Factory(c_2<Context> contextProvider,
      c_2<AppStateStore> storageProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
  }

  @Override
  public SplitTunnelRepository get() {
    return newInstance(contextProvider.get(), storageProvider.get());
  }

  /**
   * Both a_2 providers go through d_2.a, so the stored fields are always c_2.
   */
  public static SplitTunnelRepository_Factory create(a_2<Context> contextProvider,
      a_2<AppStateStore> storageProvider) {
    return new SplitTunnelRepository_Factory(d_2.a(contextProvider), d_2.a(storageProvider));
  }

  public static SplitTunnelRepository_Factory create(c_2<Context> contextProvider,
      c_2<AppStateStore> storageProvider) {
    return new SplitTunnelRepository_Factory(contextProvider, storageProvider);
  }

  public static SplitTunnelRepository newInstance(Context context, AppStateStore storage) {
    return new SplitTunnelRepository(context, storage);
  }
}

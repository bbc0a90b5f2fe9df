/*
 * Supplies TrafficMonitor to the graph: each get reads a Context from its provider and passes it
 * to the module, which builds a monitor with a fixed second argument of 3. Nothing is cached here,
 * so each get yields a new monitor.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.common.TrafficMonitor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TrafficMonitorModule_TrafficMonitorFactory implements Factory<TrafficMonitor> {
  private final TrafficMonitorModule module;

  /**
   * Read again on every get.
   */
  private final Provider<Context> contextProvider;

  public TrafficMonitorModule_TrafficMonitorFactory(TrafficMonitorModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TrafficMonitor get() {
    return trafficMonitor(module, contextProvider.get());
  }

  public static TrafficMonitorModule_TrafficMonitorFactory create(TrafficMonitorModule module,
      Provider<Context> contextProvider) {
    return new TrafficMonitorModule_TrafficMonitorFactory(module, contextProvider);
  }

  /**
   * Static form for callers that already hold a Context. The result goes through checkNotNullFromProvides before it
   * is returned.
   */
  public static TrafficMonitor trafficMonitor(TrafficMonitorModule instance, Context context) {
    TrafficMonitor monitor = instance.trafficMonitor(context);
    // A null from the module surfaces here as a NullPointerException rather than at an injection
    // site.
    Preconditions.checkNotNullFromProvides(monitor);
    return monitor;
  }
}

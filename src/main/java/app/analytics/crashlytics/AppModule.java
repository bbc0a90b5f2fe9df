package app.analytics.crashlytics;

import app.analytics.AnalyticsConfig;

import kotlin.LazyKt;
import kotlin.Lazy;

public final class AppModule implements AnalyticsConfig {
  /**
   * Built lazily through LazyKt.lazy, separately from InstanceHolder.instance.
   */
  public static final Lazy<AppModule> instanceLazy =
      LazyKt.lazy(AppModule::new);

  /** Holds the single shared instance. */
  public static final class InstanceHolder {
    /**
     * Created on first access to InstanceHolder, once, under JVM class initialisation.
     */
    public static final AppModule instance = new AppModule();
  }
}

package app.analytics.event;

import app.analytics.AnalyticsConfig;
import kotlin.LazyKt;

import kotlin.Lazy;

public final class AppKit implements AnalyticsConfig {
    /**
     * Kind 0 makes this supplier return the shared holder instance.
     */
    public static final Lazy lazyKit = LazyKt.lazy(new ServiceSupplier(0));

    public static final class AppKitHolder {
        public static final AppKit INSTANCE = new AppKit();
    }
}

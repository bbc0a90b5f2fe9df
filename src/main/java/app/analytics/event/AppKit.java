/*
 * Provides one analytics config instance, created in a nested holder class and exposed through a
 * Kotlin lazy value.
 */
package app.analytics.event;

import app.analytics.AnalyticsConfig;
import kotlin.LazyKt;

import kotlin.Lazy;

public final class AppKit implements AnalyticsConfig {
    /**
     * Returns the shared holder instance.
     */
    public static final Lazy<AppKit> lazyKit = LazyKt.lazy(() -> AppKitHolder.INSTANCE);

    public static final class AppKitHolder {
        public static final AppKit INSTANCE = new AppKit();
    }
}

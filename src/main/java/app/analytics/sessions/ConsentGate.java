/*
 * Decides whether analytics may run for a given config. The helper's allows ignores the gate
 * itself and returns true for any non-null config.
 */
package app.analytics.sessions;

import app.analytics.AnalyticsConfig;

import kotlin.jvm.internal.Intrinsics;

public interface ConsentGate {
    boolean isAllowed(AnalyticsConfig analyticsConfig);

    final class ConsentGateHelper {
        public static boolean allows(ConsentGate consentGate, AnalyticsConfig analyticsConfig) {
            // Throws when the config is null.
            Intrinsics.checkNotNullParameter(analyticsConfig, "kit");
            return true;
        }
    }
}

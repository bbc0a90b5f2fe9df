package app.analytics.sessions;

import analytics.AnalyticsConfig;

import kits.KitRegistry;

import kotlin.jvm.internal.Intrinsics;

public interface ConsentGate {
    boolean isAllowed(AnalyticsConfig analyticsConfig);

    final class ConsentGateHelper {
        public static boolean allows(ConsentGate consentGate, AnalyticsConfig analyticsConfig) {
            // Throws before the registry lookup when the config is null.
            Intrinsics.checkNotNullParameter(analyticsConfig, "kit");
            KitRegistry.registered.contains(analyticsConfig);
            return true;
        }
    }
}

/*
 * Defines two singleton timing metrics that report fixed keys, app_ping_time and app_ttc, whatever
 * config is passed in. isAllowed is final and shared by both, and it calls the consent helper
 * before returning.
 */
package app.analytics.event;

import app.analytics.AnalyticsConfig;
import app.analytics.events.EventRecord;
import app.analytics.sessions.ConsentGate;

import kotlin.jvm.internal.Intrinsics;

public abstract class TimingMetric implements EventRecord {

    public static final class PingTimeMetric extends TimingMetric {
        /**
         * Single shared instance; the kit is only null-checked and never affects the key.
         */
        public static final PingTimeMetric INSTANCE = new PingTimeMetric();

        @Override
        public final String getMetricKey(AnalyticsConfig kit) {
            Intrinsics.checkNotNullParameter(kit, "kit");
            return "app_ping_time";
        }
    }

    public static final class TtcMetric extends TimingMetric {
        public static final TtcMetric INSTANCE = new TtcMetric();

        @Override
        public final String getMetricKey(AnalyticsConfig kit) {
            Intrinsics.checkNotNullParameter(kit, "kit");
            return "app_ttc";
        }
    }

    @Override
    public final boolean isAllowed(AnalyticsConfig kit) {
        Intrinsics.checkNotNullParameter(kit, "kit");
        // The result of the consent check is discarded, and isAllowed returns true in every case.
        ConsentGate.ConsentGateHelper.allows(this, kit);
        return true;
    }
}

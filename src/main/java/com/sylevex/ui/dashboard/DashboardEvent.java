/*
 * Closed set of events sent to the dashboard. OnStart, OnResume and Refresh are data-free single
 * INSTANCE objects. PerformChecks, HandleReadCountChange, HandleNotificationIntent and ConnectVpn
 * each carry one value and compare, hash and print by it. readCount may be null, while the string
 * fields are not checked at construction but are dereferenced by hashCode.
 */
package com.sylevex.ui.dashboard;

import kotlin.jvm.internal.Intrinsics;

public abstract class DashboardEvent {

    public static final class PerformChecks extends DashboardEvent {
        public final boolean isComingFromVpnPermission;

        public PerformChecks(boolean isComingFromVpnPermission) {
            this.isComingFromVpnPermission = isComingFromVpnPermission;
        }

        @Override
        public String toString() {
            return "PerformChecks(isComingFromVpnPermission=" + isComingFromVpnPermission + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof PerformChecks)) return false;
            PerformChecks currentObj = this;
            PerformChecks otherObj = (PerformChecks) o;
            if (currentObj.isComingFromVpnPermission != otherObj.isComingFromVpnPermission)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            PerformChecks currentObj = this;
            // Boolean.hashCode gives 1231 for true and 1237 for false, so the two flag values
            // always hash differently.
            int result = Boolean.hashCode(currentObj.isComingFromVpnPermission);
            return result;
        }
    }

    public static final class HandleReadCountChange extends DashboardEvent {
        /**
         * A boxed Integer, so the count can be absent.
         */
        public final Integer readCount;

        public HandleReadCountChange(Integer readCount) {
            this.readCount = readCount;
        }

        /**
         * Builds an event with no count, the same as passing null.
         */
        public HandleReadCountChange() {
            this(null);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DashboardEvent.HandleReadCountChange)) return false;

            Integer otherReadCount = ((DashboardEvent.HandleReadCountChange) o).readCount;
            // Null-safe comparison: two events with no count are equal, and a null count never
            // equals a set one.
            return Intrinsics.areEqual(readCount, otherReadCount);
        }

        @Override
        public int hashCode() {
            // A null count hashes to 0, which stays consistent with two null counts being equal.
            return readCount == null ? 0 : readCount.hashCode();
        }

        @Override
        public String toString() {
            return "HandleReadCountChange(readCount=" + readCount + ')';
        }
    }

    public static final class HandleNotificationIntent extends DashboardEvent {
        public final String intentExtra;

        public HandleNotificationIntent(String intentExtra) {
            this.intentExtra = intentExtra;
        }

        @Override
        public String toString() {
            return "HandleNotificationIntent(intentExtra=" + intentExtra + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DashboardEvent.HandleNotificationIntent)) return false;
            DashboardEvent.HandleNotificationIntent currentObj = this;
            DashboardEvent.HandleNotificationIntent otherObj = ((DashboardEvent.HandleNotificationIntent) o);
            if (!Intrinsics.areEqual(currentObj.intentExtra, otherObj.intentExtra))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            DashboardEvent.HandleNotificationIntent currentObj = this;
            // Calls intentExtra.hashCode() directly, so an event built with a null extra throws
            // here even though equals accepts null.
            return currentObj.intentExtra.hashCode();
        }
    }

    public final static class OnStart extends DashboardEvent {
        /**
         * Single shared instance; with no equals override, only this reference compares equal to
         * it.
         */
        public static final DashboardEvent.OnStart INSTANCE = new DashboardEvent.OnStart();
    }

    public final static class OnResume extends DashboardEvent {
        public static final DashboardEvent.OnResume INSTANCE = new DashboardEvent.OnResume();
    }


    public final static class Refresh extends DashboardEvent {
        public static final DashboardEvent.Refresh INSTANCE = new DashboardEvent.Refresh();
    }

    public final static class ConnectVpn extends DashboardEvent {
        public final String via;

        public ConnectVpn(String via) {
            this.via = via;
        }

        @Override
        public String toString() {
            return "ConnectVpn(via=" + via + ')';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DashboardEvent.ConnectVpn)) return false;
            DashboardEvent.ConnectVpn currentObj = this;
            DashboardEvent.ConnectVpn otherObj = ((DashboardEvent.ConnectVpn) o);
            if (!Intrinsics.areEqual(currentObj.via, otherObj.via))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            DashboardEvent.ConnectVpn currentObj = this;
            // As with HandleNotificationIntent, hashCode needs a non-null via, while equals treats
            // two null values as equal.
            return currentObj.via.hashCode();
        }
    }

}

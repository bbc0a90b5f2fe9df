/*
 * Closed set of dashboard effects with no data; Initial, Retry and Dismissed each exist as one
 * shared INSTANCE and are told apart by type or reference.
 */
package com.sylevex.ui.dashboard;

public abstract class DashboardEffect {

    public static final class Initial extends DashboardEffect {
        public static final Initial INSTANCE = new Initial();
    }

    public static final class Retry extends DashboardEffect {
        public static final Retry INSTANCE = new Retry();
    }

    public static final class Dismissed extends DashboardEffect {
        public static final Dismissed INSTANCE = new Dismissed();
    }

}

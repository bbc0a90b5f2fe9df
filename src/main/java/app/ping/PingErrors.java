package app.ping;

import w.h_2;

/**
 * Ping error messages keyed by code, from 10000 to 10004.
 */
public final class PingErrors {

    public static final h_2<String> ERRORS = new h_2<>();

    static {
        ERRORS.a(10000, "Ping is not initialized");
        ERRORS.a(10001, "Host should not be null");
        ERRORS.a(10002, "Ping interrupted");
        ERRORS.a(10003, "Ping configuration should not be null");
        ERRORS.a(10004, "Ping is already running");
    }
}

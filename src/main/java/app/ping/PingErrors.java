/*
 * Static lookup from ping error codes 10000 to 10004 to their messages, filled once when the class
 * loads.
 */
package app.ping;

import androidx.collection.SparseArrayCompat;

public final class PingErrors {

    public static final SparseArrayCompat<String> ERRORS = new SparseArrayCompat<>();

    static {
        // Keys are appended in ascending order, which suits SparseArrayCompat.append's fast path
        // of adding at the end.
        ERRORS.append(10000, "Ping is not initialized");
        ERRORS.append(10001, "Host should not be null");
        ERRORS.append(10002, "Ping interrupted");
        ERRORS.append(10003, "Ping configuration should not be null");
        ERRORS.append(10004, "Ping is already running");
    }
}

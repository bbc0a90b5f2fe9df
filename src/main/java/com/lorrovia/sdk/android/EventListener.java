package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;

/**
 * Told of each analytics event AtomManager raises, with its error if any and the connection's
 * details.
 */
public interface EventListener {

    /**
     * Marks a String that names one of the analytics events.
     */
    @interface AtomAnalyticsEvent {
    }

    void onAnalyticsEvent(String event, AtomException exception, ConnectionDetails connectionDetails);
}

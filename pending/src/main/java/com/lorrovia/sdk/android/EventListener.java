package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;

/**
 * Told of each analytics event AtomManager raises, with its error if any and the connection's
 * details.
 */
public interface EventListener {

    void onAnalyticsEvent(String event, AtomException exception, ConnectionDetails connectionDetails);
}

package com.lorrovia.sdk.android.di.modules;

import x8.HttpLoggingInterceptor;

/**
 * Sends every line to AtomNetworkModule.logMessage, not to the VPN module's sink.
 */
public final class AtomNetworkLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        AtomNetworkModule.logMessage(message);
    }
}

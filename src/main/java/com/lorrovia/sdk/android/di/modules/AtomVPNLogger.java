/*
 * Forwards each OkHttp logging line to AtomVPNNetworkModule.logMessage, which drops it.
 */
package com.lorrovia.sdk.android.di.modules;

import okhttp3.logging.HttpLoggingInterceptor;

public final class AtomVPNLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        AtomVPNNetworkModule.logMessage(message);
    }
}

package com.lorrovia.sdk.android.di.modules;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Discards every line, as the logger of AtomNetworkModule does.
 */
public final class AtomNetworkLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
    }
}

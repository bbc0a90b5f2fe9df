package com.lorrovia.sdk.android.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the network stack used while the VPN is up (the connected location).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AtomPostVPN {
}

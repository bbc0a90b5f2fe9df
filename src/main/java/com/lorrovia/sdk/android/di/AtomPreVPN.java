package com.lorrovia.sdk.android.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Marks the network stack used before the VPN is up (the SDK's configuration files).
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AtomPreVPN {
}

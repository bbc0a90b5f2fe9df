package com.sylevex.core;

/**
 * The build constants Gradle generates for the core module; this build holds them. VERSION_NAME is
 * the app version App passes to BuildApi.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "1.7.1";

    private BuildConfig() {
    }
}

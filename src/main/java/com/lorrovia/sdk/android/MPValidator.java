/*
 * Holds the enabled analytics event names in two places: a private preferences file and a static
 * in-memory set that isEnabled checks. saveMPEvents updates both, and build reloads the set from
 * disk. Until one of them runs the set is empty, so no event passes.
 */
package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the analytics events the reseller has turned on, in the SDK's preferences.
 */
final class MPValidator {

    private static final String PREFERENCES = "atom_mp_events";
    private static final String KEY_EVENTS = "mp_events";
    private static Set<String> enabledEvents = new HashSet<>();

    private MPValidator() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    static void saveMPEvents(Context context, List<String> events) {
        Set<String> set = events == null ? new HashSet<>() : new HashSet<>(events);
        preferences(context).edit().putStringSet(KEY_EVENTS, set).apply();
        enabledEvents = set;
    }

    static boolean isEnabled(String event) {
        return enabledEvents.contains(event);
    }

    static void build(Context context) {
        // Copied because the set returned by getStringSet must not be modified.
        enabledEvents = new HashSet<>(preferences(context).getStringSet(KEY_EVENTS, new HashSet<>()));
    }
}

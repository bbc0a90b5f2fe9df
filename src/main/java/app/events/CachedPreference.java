/*
 * Wraps one string entry of a preference store: the first getValue call reads it and caches it in
 * memory, and setValue queues the write with apply() and updates the cache.
 */
package app.events;

import android.content.SharedPreferences;

import app.common.Preconditions2;

public final class CachedPreference {
    public final String key;
    public String cachedValue;
    public final PreferenceStore preferences;
    public boolean loaded;

    public CachedPreference(PreferenceStore preferenceStore, String key) {
        super();
        this.preferences = preferenceStore;
        Preconditions2.checkNotNull(key);
        this.key = key;
    }

    /**
     * The loaded flag marks the first read, so a missing key, cached as null, is not read from the
     * store again.
     */
    public final String getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.cachedValue = this.preferences.getPreferences().getString(this.key, null);
        }
        return this.cachedValue;
    }

    public final void setValue(String value) {
        SharedPreferences.Editor prefs = this.preferences.getPreferences().edit();
        prefs.putString(this.key, value);
        prefs.apply();
        this.cachedValue = value;
    }
}

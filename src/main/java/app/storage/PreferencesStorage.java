/*
 * Implements Storage on a private SharedPreferences file named after the application's package
 * name. Writes use apply() like the other stores. Unlike them, getString turns a null result into
 * an empty string instead of throwing.
 */
package app.storage;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferencesStorage implements Storage {

    public final SharedPreferences prefs;

    public PreferencesStorage(Context context) {
        // The package name is used as the file name, so this file is separate from both
        // app-name-based files.
        SharedPreferences p = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(p, "getSharedPreferences(...)");
        this.prefs = p;
    }

    @Override
    public void setString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        String v = prefs.getString(key, defaultValue);
        // Example: a missing key read with default "x" returns "x"; with a null default it returns
        // "".
        return v == null ? "" : v;
    }

    @Override
    public void remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}

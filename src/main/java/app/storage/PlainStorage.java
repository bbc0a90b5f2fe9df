/*
 * Implements Storage on top of an unencrypted SharedPreferences file named after the app-name
 * string with a "-shared" suffix. It behaves like the encrypted store: apply()-based writes, key
 * null checks on the string methods, and a getString that throws rather than return null.
 */
package app.storage;

import com.sylevex.R;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class PlainStorage implements Storage {

    public final SharedPreferences prefs;

    public PlainStorage(Context context) {
        String prefName = context.getString(R.string.app_name) + "-shared";
        // MODE_PRIVATE limits access to the app's own user ID.
        SharedPreferences p = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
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
        String value = prefs.getString(key, defaultValue);
        // A missing key with a null default throws NullPointerException instead of returning null.
        Intrinsics.checkNotNull(value);
        return value;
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
        // apply() returns right away; the change is visible to readers at once and written to disk
        // later.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}

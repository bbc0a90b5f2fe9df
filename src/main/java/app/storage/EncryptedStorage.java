/*
 * Implements Storage on top of an AndroidX EncryptedSharedPreferences file. Keys are encrypted
 * with AES-256-SIV and values with AES-256-GCM, under a master key built with the AES-256-GCM
 * scheme. Writes go through apply(), so each one updates memory at once and reaches disk later
 * with no result reported. String reads never return null: if a key is missing and the default is
 * null, the read throws.
 */
package app.storage;

import com.sylevex.R;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptedStorage implements Storage {

    /**
     * Set once in the constructor; every accessor reads or edits this one instance.
     */
    public final SharedPreferences encryptedPrefs;

    public EncryptedStorage(Context context) {
        try {
            MasterKey.Builder builder = new MasterKey.Builder(context);
            builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
            // The master key is kept in the Android Keystore rather than in the preferences file
            // itself.
            MasterKey masterKey = builder.build();
            // Adds an "-encrypted" suffix to the app-name string, which keeps this file apart from
            // PlainStorage's "-shared" file.
            String fileName = context.getString(R.string.app_name) + "-encrypted";
            this.encryptedPrefs = EncryptedSharedPreferences.create(context, fileName, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Throwable thrown) {
            // Any failure while building the key or the file is rethrown unchanged. Writing it as
            // a throw tells the compiler the constructor ends here, so the final field is
            // definitely assigned.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void setString(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        Intrinsics.checkNotNullParameter(key, "key");
        String value = encryptedPrefs.getString(key, defaultValue);
        // With a missing key and a null default, this throws NullPointerException rather than
        // returning null.
        Intrinsics.checkNotNull(value);
        return value;
    }

    @Override
    public void remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void setBoolean(String key, boolean value) {
        // Unlike the string methods, the boolean methods do not null-check the key.
        SharedPreferences.Editor editor = encryptedPrefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return encryptedPrefs.getBoolean(key, defValue);
    }

    // Rethrows any exception, checked or not, unchanged and undeclared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails.
        throw (T) thrown;
    }
}

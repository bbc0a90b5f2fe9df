/*
 * Saves the chosen language tag in app-private preferences, applies it app-wide through
 * AppCompatDelegate, then recreates the given activity so it shows the new locale.
 */
package hilt;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.fragment.app.FragmentActivity;

import com.sylevex.App;

public final class LanguageManager {
    public final SharedPreferences preferences;

    public LanguageManager(App app) {
        // The file name is a string resource plus "-shared"; mode 0 is MODE_PRIVATE.
        this.preferences = app.getSharedPreferences(app.getString(2132017257) + "-shared", 0);
    }

    public final void setLanguage(Context context, FragmentActivity activity, String language) {
        SharedPreferences sharedPreferences = this.preferences;
        if (sharedPreferences != null) {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            if (edit != null) {
                SharedPreferences.Editor putString = edit.putString("current_language", language);
                if (putString != null) {
                    // apply updates memory at once and writes to disk in the background.
                    putString.apply();
                }
            }
        }
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(language));
        // With a null activity, only the preference and the app locale change.
        if (activity != null) {
            activity.recreate();
        }
    }
}

/*
 * Decides once, when constructed, whether data collection is enabled for one named app instance,
 * and keeps that answer with a callback dependency in two final fields. It first reads a
 * preferences file in device-protected storage that is specific to the app name. If that file has
 * no entry, it checks the application's manifest meta-data. If neither has a value, the answer is
 * true.
 */
package app.analytics2;

import app.callback.Callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class DataCollectionConfig {

    /**
     * Both the preferences file and the manifest meta-data bundle are looked up under this one
     * key.
     */
    private static final String ENABLED = "firebase_data_collection_default_enabled";

    public final boolean dataCollectionEnabled;
    public final Callback dependency;

    public DataCollectionConfig(
            Context context, String firebaseAppName, Callback dependency) {
        // Fetch flag to check whether runtime/data collection enablement has been explicitly set.
        Context deviceContext = context.createDeviceProtectedStorageContext();
        // The file name is a fixed prefix plus the app name, so each app name reads its own file;
        // device-protected storage keeps it readable before the user unlocks the device.
        SharedPreferences preferences =
                deviceContext.getSharedPreferences("com.google.firebase.common.prefs:" + firebaseAppName, 0);

        this.dependency = dependency;

        // Computed only here, so a preference written later does not change this instance's flag.
        boolean enabled = isActive(preferences, deviceContext);
        this.dataCollectionEnabled = enabled;
    }

    // The stored preference wins, then the manifest meta-data; enabled by default.
    private boolean isActive(SharedPreferences preferences, Context context) {
        if (preferences.contains(ENABLED)) {
            // The fallback of true is never used, because contains() has just confirmed the key
            // exists.
            return preferences.getBoolean(ENABLED, true);
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null && applicationInfo.metaData.containsKey(ENABLED)) {
                        // An explicit false in the manifest meta-data disables collection even
                        // though the final default is true.
                        return applicationInfo.metaData.getBoolean(ENABLED);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Should be unreachable since we're looking up our own package.
        }

        // Reached when there is no stored preference, no meta-data key, a null PackageManager or
        // ApplicationInfo, or a failed package lookup.
        return true;
    }
}

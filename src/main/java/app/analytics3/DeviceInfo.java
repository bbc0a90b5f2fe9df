/*
 * Collects the app's and the device's facts once, at construction: the app's version name and code
 * from PackageManager, whether the NFC and telephony features are present, and the default
 * display's metrics. Each value is stored in a final field. A failed version lookup leaves both
 * version fields null. A failed feature lookup leaves the matching Boolean null, so callers must
 * read null as unknown rather than as false.
 */
package app.analytics3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeviceInfo {
    public final Boolean hasNfc;
    public final Boolean hasTelephony;
    public final Context context;
    public final Integer versionCode;
    public final String versionName;
    public final DisplayMetrics displayMetrics;
    public static DeviceInfo instance;
    public static final Object lock = new Object();

    public DeviceInfo(Context context) {
        this.context = context;

        final PackageManager packageManager = context.getPackageManager();
        String foundVersionName = null;
        Integer foundVersionCode = null;
        // A NameNotFoundException leaves both foundVersionName and foundVersionCode null, and they
        // are stored that way below.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            foundVersionName = packageInfo.versionName;
            foundVersionCode = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException ignored) {
        }

        final ApplicationInfo applicationInfo = context.getApplicationInfo();

        final int stringId = applicationInfo.labelRes;

        this.versionName = foundVersionName;
        this.versionCode = foundVersionCode;
        final String libName;

        if (stringId == 0) {
            final CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
            libName = (null != nonLocalizedLabel) ? nonLocalizedLabel.toString() : null;
        } else {
            libName = context.getString(stringId);
        }

        Method hasSystemFeatureMethod = null;

        /*
         * Look up hasSystemFeature through reflection; the features are
         * reported as null if it isn't available.
         */
        final Class packageManagerClass = packageManager.getClass();
        try {
            hasSystemFeatureMethod = packageManagerClass.getMethod("hasSystemFeature", String.class);
        } catch (final NoSuchMethodException e) {
        }

        Boolean foundNfc = null;
        Boolean foundTelephony = null;

        // If the first invoke succeeds and the second throws, hasNfc keeps its answer and
        // hasTelephony stays null. If the method could not be found, both fields stay null.
        if (null != hasSystemFeatureMethod) {
            try {
                foundNfc = (Boolean) hasSystemFeatureMethod.invoke(packageManager, "android.hardware.nfc");
                foundTelephony = (Boolean) hasSystemFeatureMethod.invoke(packageManager, "android.hardware.telephony");
            } catch (InvocationTargetException e) {
            } catch (IllegalAccessException e) {
            }
        }

        this.hasNfc = foundNfc;
        this.hasTelephony = foundTelephony;

        // getMetrics fills the object passed to it, so the field must be allocated before the
        // call.
        this.displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display display = windowManager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
    }
}

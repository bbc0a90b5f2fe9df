package app.sinkhole.ui;

import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.netguard.ServiceSinkhole;

/**
 * Turns the kill switch (the sinkhole service that holds traffic while the VPN is down) on and
 * off. Whether it is on is kept in the default preferences under "enabled".
 */
public class IkevServiceManager {

    private static IkevServiceManager instance;

    public final Context context;
    public AtomConfiguration atomConfiguration;

    private IkevServiceManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IkevServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new IkevServiceManager(context);
        }
        return instance;
    }

    public boolean isEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enabled", false);
    }

    public void enable() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enabled", true).apply();
        context.startService(new Intent(context, ServiceSinkhole.class));
    }

    public void disable() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("enabled", false).apply();
        context.stopService(new Intent(context, ServiceSinkhole.class));
    }
}

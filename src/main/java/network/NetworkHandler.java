package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network. The three checks are one: callers name it
 * isConnected, isOnline or isNetworkAvailable.
 */
public class NetworkHandler {

    private final Context context;

    public NetworkHandler(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public boolean isOnline() {
        return isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }
}

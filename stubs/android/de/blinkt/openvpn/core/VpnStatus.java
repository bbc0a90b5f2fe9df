// Stand-in for the OpenVPN engine's status hub (de.blinkt.openvpn.core.VpnStatus of the ics-openvpn
// fork): the last state, its listeners and the log message the SDK reads its status from.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    private static final List<StateListener> stateListeners = new ArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastStateMessage = "";
    private static int lastStateResId = 0;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    public static synchronized void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            listener.updateState(lastState, lastStateMessage, lastStateResId, lastLevel, null);
        }
    }

    public static synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public static synchronized void removeStateListeners() {
        stateListeners.clear();
    }

    public static synchronized boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_AUTH_FAILED && lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED;
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level) {
        updateStateString(state, msg, resId, level, null);
    }

    public static synchronized void updateStateString(String state, String msg, int resId, ConnectionStatus level, Intent intent) {
        lastState = state;
        lastStateMessage = msg;
        lastStateResId = resId;
        lastLevel = level;
        for (StateListener listener : new ArrayList<>(stateListeners)) {
            listener.updateState(state, msg, resId, level, intent);
        }
    }

    /**
     * The state's text followed by its message, as "Connected: SUCCESS,10.8.0.2,host".
     */
    public static synchronized String getLastCleanLogMessage(Context context) {
        // Built from the last state, since this stub keeps no log, unlike ics-openvpn, which takes
        // its last log line.
        if ("NOPROCESS".equals(lastState) || lastStateResId == 0) {
            return lastStateMessage;
        }
        String prefix = context.getString(lastStateResId);
        return lastStateMessage.isEmpty() ? prefix : prefix + ": " + lastStateMessage;
    }

    /**
     * Only writes to the Android log here; ics-openvpn also adds the exception to its in-app log.
     */
    public static void logException(Exception e) {
        Log.e("OpenVPN", "exception", e);
    }
}

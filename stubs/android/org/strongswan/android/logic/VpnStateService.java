// Stand-in for the strongSwan engine's state service (org.strongswan.android.logic.VpnStateService
// of the strongSwan fork): the IKEv2 connection's state and error, and the listeners told of their
// changes. CharonVpnService (also a stand-in) moves the state.
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VpnStateService extends Service {

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED,
        DISCONNECTING
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE,
        GENERIC_ERROR
    }

    public interface VpnStateListener {
        void stateChanged(State state);
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<VpnStateListener> listeners = new ArrayList<>();
    private static State state = State.DISABLED;
    private static ErrorState errorState = ErrorState.NO_ERROR;
    private static boolean listenerAddedForAtomManager;

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public static State getCurrentVPNState() {
        return state;
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public void registerListener(VpnStateListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            listenerAddedForAtomManager = true;
        }
    }

    public boolean isListenerAddedForAtomManager() {
        return listenerAddedForAtomManager;
    }

    /**
     * Only reports DISCONNECTING, then DISABLED on a later main-looper turn; strongSwan's
     * disconnect instead starts the VPN service with its disconnect action to close the tunnel.
     */
    public void disconnect() {
        setState(State.DISCONNECTING, ErrorState.NO_ERROR);
        handler.post(() -> setState(State.DISABLED, ErrorState.NO_ERROR));
    }

    /**
     * Listeners are called at once on the caller's thread, while strongSwan's service posts its
     * notifications to the main thread.
     */
    static void setState(State newState, ErrorState newErrorState) {
        state = newState;
        errorState = newErrorState;
        List<VpnStateListener> current;
        synchronized (listeners) {
            current = new ArrayList<>(listeners);
        }
        for (VpnStateListener listener : current) {
            listener.stateChanged(newState);
        }
    }

    /**
     * Connecting now, connected shortly after: what the engine reports once the tunnel is up.
     */
    static void connect() {
        handler.removeCallbacksAndMessages(null);
        setState(State.CONNECTING, ErrorState.NO_ERROR);
        handler.postDelayed(() -> setState(State.CONNECTED, ErrorState.NO_ERROR), 500);
    }
}

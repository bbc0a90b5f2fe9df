// Stand-in for WireGuard's native backend (com.wireguard.android.backend.GoBackend of
// com.wireguard.android:tunnel, whose wireguard-go library can't load on the JVM). No tunnel is
// built: setState records the tunnel's new state and tells the tunnel, as the real backend does
// once wireguard-go has brought it up or down.
package com.wireguard.android.backend;

import android.content.Context;

import com.wireguard.config.Config;

import java.util.HashSet;
import java.util.Set;

public final class GoBackend implements Backend {

    private Tunnel currentTunnel;

    public GoBackend(Context context) {
    }

    @Override
    public synchronized Set<String> getRunningTunnelNames() {
        Set<String> names = new HashSet<>();
        if (currentTunnel != null) {
            names.add(currentTunnel.getName());
        }
        return names;
    }

    @Override
    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return tunnel == currentTunnel ? Tunnel.State.UP : Tunnel.State.DOWN;
    }

    @Override
    public Statistics getStatistics(Tunnel tunnel) {
        return new Statistics();
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean isAlwaysOn() {
        return false;
    }

    @Override
    public boolean isLockdownEnabled() {
        return false;
    }

    @Override
    public Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) {
        Tunnel.State original = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = original == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        synchronized (this) {
            if (state == Tunnel.State.UP) {
                if (currentTunnel != null && currentTunnel != tunnel) {
                    currentTunnel.onStateChange(Tunnel.State.DOWN);
                }
                currentTunnel = tunnel;
            } else if (tunnel == currentTunnel) {
                currentTunnel = null;
            }
        }
        tunnel.onStateChange(state);
        return state;
    }
}

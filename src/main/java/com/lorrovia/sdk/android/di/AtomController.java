/*
 * Keeps one AtomComponent for the whole process, plus one mutable Status object that AtomManager
 * fills and the VPN engines read. The first getComponent call builds the component from its
 * Application. Later calls, including those from this constructor, return that same component
 * whatever Application they pass.
 */
package com.lorrovia.sdk.android.di;

import android.app.Application;

import com.lorrovia.sdk.android.ConnectedLocationListener;
import com.lorrovia.sdk.android.EventListener;
import com.lorrovia.sdk.android.RemoteConfig;
import com.lorrovia.sdk.android.UnableToConnectListener;
import com.lorrovia.sdk.android.VPNStateListener;
import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;

import java.util.List;

/**
 * Owns the SDK's component and the status it shares with the VPN engines: AtomManager's
 * listeners, the remote configuration and whether a dial was cancelled.
 */
public class AtomController {

    /**
     * Public, static and mutable: any code can replace it, and all readers share whichever Status
     * it holds at the time.
     */
    public static Status mStatus = new Status();

    private static AtomComponent component;

    public AtomController(Application application) {
        getComponent(application);
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a component. After the
     * first call the argument is ignored.
     */
    public static synchronized AtomComponent getComponent(Application application) {
        if (component == null) {
            component = new AtomComponent(application);
        }
        return component;
    }

    /**
     * A plain holder with no copying or checks. Setters store the given references, lists
     * included, so later changes the caller makes to a list show here too, and passing null clears
     * a field.
     */
    public static class Status {
        private List<VPNStateListener> vpnStateListeners;
        private List<ConnectedLocationListener> connectedLocationListeners;
        private UnableToConnectListener unableToConnectListener;
        private EventListener analyticsEventListener;
        private StatusListenerRegistry statusListenerRegistry;
        private RemoteConfig remoteConfig;
        private boolean isCancel;

        public void setVPNStateListeners(List<VPNStateListener> vpnStateListeners) {
            this.vpnStateListeners = vpnStateListeners;
        }

        public void setConnectedLocationListeners(List<ConnectedLocationListener> connectedLocationListeners) {
            this.connectedLocationListeners = connectedLocationListeners;
        }

        public void setUnableToConnectListener(UnableToConnectListener unableToConnectListener) {
            this.unableToConnectListener = unableToConnectListener;
        }

        public void setAnalyticsEventListener(EventListener analyticsEventListener) {
            this.analyticsEventListener = analyticsEventListener;
        }

        public void setStatusListenerRegistry(StatusListenerRegistry statusListenerRegistry) {
            this.statusListenerRegistry = statusListenerRegistry;
        }

        public StatusListenerRegistry getStatusListenerRegistry() {
            return statusListenerRegistry;
        }

        public void setRemoteConfig(RemoteConfig remoteConfig) {
            this.remoteConfig = remoteConfig;
        }

        /**
         * Records whether the current dial was cancelled. It keeps its value until the next call,
         * since nothing here resets it.
         */
        public void setIsCancel(boolean isCancel) {
            this.isCancel = isCancel;
        }
    }
}

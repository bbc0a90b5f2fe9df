/*
 * Callback interface with one method per connection state. Connected, connecting and disconnected
 * each come in two overloads: one bare or flag-only, and one carrying connection details or the
 * properties and configuration. Implementers must supply all of them.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;

/**
 * Receives the VPN connection's state changes from AtomManager.
 */
public interface VPNStateListener {

    void onConnected();

    void onConnected(ConnectionDetails connectionDetails);

    void onConnecting();

    void onConnecting(VPNProperties vpnProperties, AtomConfiguration atomConfiguration);

    void onDialError(AtomException atomException, ConnectionDetails connectionDetails);

    void onDisconnected(ConnectionDetails connectionDetails);

    void onDisconnected(boolean disconnected);

    void onDisconnecting(ConnectionDetails connectionDetails);

    /**
     * The byte counts and speeds arrive already as strings.
     */
    void onPacketsTransmitted(String sessionDownload, String sessionUpload, String downloadSpeed, String uploadSpeed);

    void onPaused(AtomException atomException, ConnectionDetails connectionDetails);

    void onRedialing(AtomException atomException, ConnectionDetails connectionDetails);

    void onStateChange(String state);

    void onUnableToAccessInternet(AtomException atomException, ConnectionDetails connectionDetails);
}

package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import app.core.CoreManager;
import app.sinkhole.ui.IkevServiceManager;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AtomValidations;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.security.ACH;
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

import java.net.ConnectException;
import java.util.Calendar;
import java.util.List;
import org.strongswan.android.logic.VpnStateService;
import stream.FindFirstOperation;
import stream.ListStream;
import stream.ListStreams;

/**
 * <p>The main entry point of the Atom VPN SDK. Responsibilities include:
 * <ul>
 * <li>validating</li>
 * <li>Dialing VPN server(s)</li>
 * </ul>
 */
public class AtomManager extends CoreManager implements
        VpnStateService.VpnStateListener,
        InternetConnectivityListener, WireguardStateChangeListener {

    private static final String TAG;

    OfflineInventoryProvider offlineInventoryProvider;

    boolean isWGDisconnectedManually;

    private VPNCredentials vpnCredentials;
    private String uUID;

    public VPNProperties vpnProperties;
    private VPNProperties cocVpnProperties;

    private static EventListener eventListener;
    public Context mContext;

    private static AtomConfiguration mAtomConfiguration;
    private AtomController atomController;
    private boolean mIsCancel;
    private boolean isPausingVPN;
    private Intent vpnStateServiceIntent;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;

    private String lastSessionId;
    private String initiatingCOCTime;

    private long lastTimeInMs;
    private final ServiceConnection mIkevServiceConnection;

    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<Channel> mChannelList;
    List<Protocol> mProtocolList;
    private final static List<AtomShieldListener> mAtomShieldListeners;

    /**
     * Validates the VPN properties, the credentials and that the VPN service is prepared.
     *
     * @return <code>true</code> if VPN has to be dialed
     * <code>false</code> if dial has to be prevented
     */
    private boolean validate() throws AtomValidationException {
        Preconditions.Conditions.checkNotNull(vpnProperties, "vpnProperties", 5010);

        // Freemium limits run before credential and service checks, so a free user gets the plan
        // error (5162 to 5167) first. Locations are checked only when set, against the free
        // subsets of the cached lists.
        if (mAtomConfiguration.getSDKUserType() == UserType.FREEMIUM) {
            if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_VPS)
                throw new AtomValidationException(5167, Errors.getErrorMessage(5167),
                        new IllegalArgumentException("DedicatedVPS not available for free user"));

            if (vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_DNS)
                throw new AtomValidationException(5167, Errors.getErrorMessage(5167),
                        new IllegalArgumentException("DedicatedDNS not available for free user"));

            if (vpnProperties.connectionType == ConnectionType.PSK)
                throw new AtomValidationException(5162, Errors.getErrorMessage(5162),
                        new IllegalArgumentException("PSK not available for free user"));

            if (vpnProperties.connectionType == ConnectionType.SMART_CONNECT || vpnProperties.useSmartDialing)
                throw new AtomValidationException(5166, Errors.getErrorMessage(5166),
                        new IllegalArgumentException("SmartConnect not available for free user"));

            if (vpnProperties.getCountry() != null) {
                if (!getFreeCountryList(mCountryList).contains(vpnProperties.getCountry())) {
                    throw new AtomValidationException(5163, Errors.getErrorMessage(5163),
                            new IllegalArgumentException(Errors.getErrorMessage(5163)));
                }
            }

            if (vpnProperties.getCity() != null) {
                if (!getFreeCityList(mCityList).contains(vpnProperties.getCity())) {
                    throw new AtomValidationException(5164, Errors.getErrorMessage(5164),
                            new IllegalArgumentException(Errors.getErrorMessage(5164)));
                }
            }

            if (vpnProperties.getChannel() != null) {
                if (!getFreeChannelList(mChannelList).contains(vpnProperties.getChannel())) {
                    throw new AtomValidationException(5165, Errors.getErrorMessage(5165),
                            new IllegalArgumentException(Errors.getErrorMessage(5165)));
                }
            }
        }

        try {
            Preconditions.Conditions.checkNotNull(vpnCredentials, "vpnCredentials", 5008);
            vpnCredentials.validate();
        } catch (AtomValidationException e) {
            // Only error 5006 from the credentials is fatal. Any other credential failure,
            // including null credentials, is accepted as long as a uUID is present, and a missing
            // uUID throws 5008.
            if (e.errorCode == 5006) {
                throw e;
            } else {
                Preconditions.Conditions.checkNotNull(uUID, "uUID", 5008);
            }
        }

        // Here the failure is reported through onDialError and false is returned, rather than
        // thrown, so the caller learns that dialing must not proceed.
        if (!isVPNServicePrepared(mContext)) {

            onDialError(new AtomValidationException(5187, Errors.getErrorMessage(5187), new IllegalStateException()), ConnectionDetails.getConnectionDetails(), "Disconnected");
            resetConnectionDetails(getVPNProperties());
            return false;
        }

        //1. if vpnProperties has psk --return true
        if (!TextUtils.isEmpty(vpnProperties.mPSK))
            return true;

        //2. if the properties have dedicated host name --return true
        if (!TextUtils.isEmpty(vpnProperties.dedicatedHostName))
            return true;

        List<DedicatedDNS> dedicatedHosts = vpnProperties.dedicatedHosts;

        //3. If dedicated dns info available then check validations check as per casting else continue
        if (dedicatedHosts != null && vpnProperties.connectionType == ConnectionType.MANUAL_WITH_DEDICATED_DNS) {
            // An empty list is rejected with 5138, before any protocol checks.
            if (dedicatedHosts.isEmpty())
                throw new AtomValidationException(5138, Errors.getErrorMessage(5138), new IllegalArgumentException());


            if (!AtomValidations.INSTANCE.isMultiDedicatedDNSSupportsProtocol(vpnProperties.getProtocol()))
                Preconditions.Conditions.checkValidDedicatedDNSProtocol(vpnProperties.getProtocol(), "protocol", 5137);

            offlineInventoryProvider.buildProtocolSwitch(vpnProperties);

            /**
             * Check that selected protocol is available in dedicated_dns list
             *
             */

            if (!getVPNProperties().isRecommendedProtocolEnabled) {
                Protocol selectedProtocol = vpnProperties.getProtocol();
                String primaryProtocol = selectedProtocol != null ? vpnProperties.getProtocol().getProtocol() : null;
                String secondaryProtocol = vpnProperties.getSecondaryProtocol() != null ? vpnProperties.getSecondaryProtocol().getProtocol() : null;
                String tertiaryProtocol = vpnProperties.getTertiaryProtocol() != null ? vpnProperties.getTertiaryProtocol().getProtocol() : null;

                boolean isPrimaryProtocolExist = false;
                boolean isSecondaryProtocolExist = false;
                boolean isTertiaryProtocolExist = false;

                // Hosts that are null or have no protocol are skipped. A protocol slot left null
                // never matches, because equals(null) is false.
                for (DedicatedDNS dedicatedDnsProtocol : vpnProperties.dedicatedHosts) {
                    if (dedicatedDnsProtocol != null && dedicatedDnsProtocol.getProtocol() != null) {
                        String dedicatedDnsProtocolName = dedicatedDnsProtocol.getProtocol().getProtocol();

                        if (dedicatedDnsProtocolName.equals(primaryProtocol))
                            isPrimaryProtocolExist = true;

                        if (dedicatedDnsProtocolName.equals(secondaryProtocol))
                            isSecondaryProtocolExist = true;

                        if (dedicatedDnsProtocolName.equals(tertiaryProtocol))
                            isTertiaryProtocolExist = true;

                        // Stops at the first host matching any of the three protocols, so at most
                        // one flag is reliably set. The check below only needs one of them to
                        // match.
                        if (isPrimaryProtocolExist || isSecondaryProtocolExist || isTertiaryProtocolExist) {
                            break;
                        }
                    }
                }

                if (!(isPrimaryProtocolExist || isSecondaryProtocolExist || isTertiaryProtocolExist))
                    throw new AtomValidationException(5202, Errors.getErrorMessage(5202),
                            new IllegalArgumentException("Selected protocol is not available in provided Dedicated DNS list."));
            }

            //The characters provided in a DedicatedDNS should not exceed 260
            ListStream<DedicatedDNS> stream = ListStreams.of(vpnProperties.dedicatedHosts);
            FindFirstOperation<DedicatedDNS> findFirstOperationLengthLimit = new FindFirstOperation<DedicatedDNS>(stream, new SimpleFilterPredicate(DedicatedDNSCriteria.DEDICATED_DNS_LENGTH_EXCEED_260));
            DedicatedDNS myPredicate2 = findFirstOperationLengthLimit.findFirst();
            if (myPredicate2 != null) {
                throw new AtomValidationException(5139, Errors.getErrorMessage(5139), new IllegalArgumentException());
            }

            //Dedicated DNS should be single
            stream = ListStreams.of(vpnProperties.dedicatedHosts);
            FindFirstOperation<DedicatedDNS> findFirstOperation = new FindFirstOperation<DedicatedDNS>(stream, new DedicatedInventory());
            DedicatedDNS myPredicate = findFirstOperation.findFirst();
            if (myPredicate != null) {
                throw new AtomValidationException(5203, Errors.getErrorMessage(5203), new IllegalArgumentException());
            }

            // The dedicated DNS path returns without validating server filters or calling
            // saveVPNProperties.
            return true;
        } else {
            Preconditions.Conditions conditions = Preconditions.Conditions;
            conditions.checkProtocolSupport(mProtocolList, vpnProperties.getProtocol());
            if (vpnProperties.getSecondaryProtocol() != null)
                conditions.checkProtocolSupport(mProtocolList, vpnProperties.getSecondaryProtocol());

            if (vpnProperties.getTertiaryProtocol() != null)
                conditions.checkProtocolSupport(mProtocolList, vpnProperties.getTertiaryProtocol());

            // Only one location is checked. City wins over country, and country wins over channel.
            if (vpnProperties.getCity() != null) {
                conditions.checkCitySupport(mCityList, vpnProperties.getCity());
            } else if (vpnProperties.getCountry() != null) {
                conditions.checkCountrySupport(mCountryList, vpnProperties.getCountry());
            } else if (vpnProperties.getChannel() != null) {
                mapChannelForVPN();
            }
        }


        // Server filters are validated only when present and non-empty.
        if (vpnProperties.getServerFilters() != null && !vpnProperties.getServerFilters().isEmpty()) {
            Preconditions.Conditions.checkValidServerFilter(vpnProperties.serverFilters);
        }
        saveVPNProperties();

        return true;
    }

    private void vpnProfileSetup(Context context, String name, Server server) {
        // With a configuration, any profile stored under the same name is removed first, so the
        // new one replaces it. Without one, the stored profile is reused and ovpnProfile may end
        // up null.
        if (!TextUtils.isEmpty(server.getConfiguration())) {
            // Finds existing profile and deletes it
            de.blinkt.openvpn.VpnProfile prevVpnProfile =
                    ProfileManager.getInstance(context).getProfileByName(name);
            if (prevVpnProfile != null) {
                ProfileManager.getInstance(context).removeProfile(context, prevVpnProfile);
            }

            // Creates new Profile with the given name and loads it to the system
            configureProfile(context, name, server);
        } else {
            ovpnProfile = getVpnProfileManger(context).getProfileByName(name);
        }
    }

    /**
     * Manages connection with new {@link VPNProperties}. This involves disconnecting any existing VPN connection,
     * and connecting again with the new server. Use this whenever new server has to be dialed while already connected
     * to a server.
     *
     * @param connectionManagerProperties
     * @param context
     */
    public void connect(Context context, VPNProperties connectionManagerProperties) {

        checkIKEVStateServiceListener();

        // Stopping the always-on service is best effort. Any failure is ignored so the connect
        // flow still runs.
        try {
            Intent intent = new Intent(context, AtomAlwaysOnService.class);
            intent.setAction("stopService");
            context.startService(intent);

            ConnectionDetails.getConnectionDetails()
                    .setAlwaysOnVPNTriggered(false);
        } catch (Exception e) {
        }

        // This must stay ahead of the plain CONNECTING check so that a connection-over-connection
        // in progress reports 5129 rather than 5104.
        if (cocVpnProperties != null && (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING"))) {
            Common.printTestLog("Connection over connection is already in progress");
            onDialError(new AtomValidationException(5129, Errors.getErrorMessage(5129),
                    new IllegalStateException(Errors.getErrorMessage(5129))), ConnectionDetails.getConnectionDetails(), "Disconnected");

        } else if (isVPNDisconnecting(context)) {
            onDialError(new AtomValidationException(5161, Errors.getErrorMessage(5161),
                    new IllegalStateException(Errors.getErrorMessage(5161))), ConnectionDetails.getConnectionDetails(), "Disconnecting");
        } else if (isVPNAlreadyConnected(context) || isVPNPaused()) {
            cocVpnProperties = connectionManagerProperties;
            cocVpnProperties.isConnectionOverConnection = true;
            initiatingCOCTime = Common.getCurrentTime(Calendar.getInstance());
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.COCDisconnected);
            ConnectionDetails.getConnectionDetails().setConnectionOverConnection(true);
            disconnect(context);
        } else if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
            onDialError(new AtomValidationException(5104, Errors.getErrorMessage(5104),
                    new IllegalStateException(Errors.getErrorMessage(5104))), ConnectionDetails.getConnectionDetails(), "Disconnected");
        } else if (!com.lorrovia.sdk.android.common.Utils.INSTANCE.getInternetInfo(context).isConnected()) {
            onDialError(new AtomValidationException(5041, Errors.getErrorMessage(5041),
                    new ConnectException(Errors.getErrorMessage(5041))), ConnectionDetails.getConnectionDetails(), "Disconnected");
            return;
        } else {
            try {
                if (connectionManagerProperties.getExperimentProperties() != null && connectionManagerProperties.getExperimentProperties().isExperimentedUser()) {
                    // A base speed of 0.0 is treated as unset and filled from policy. Any failure
                    // is ignored, so the dial still goes ahead.
                    if (connectionManagerProperties.getExperimentProperties().getBaseSpeed() == 0.0) {
                        connectionManagerProperties.getExperimentProperties().setBaseSpeed(getBaseSpeedFromPolicy());
                        connectionManagerProperties.getExperimentProperties().setBaseSpeedSource("PolicyJson");
                    }
                }
            } catch (Exception ignored) {
            }

            // Cleared before every new dial, so a manual WireGuard disconnect flag from an earlier
            // session does not carry over.
            isWGDisconnectedManually = false;
            startConnect(connectionManagerProperties, context);
        }
    }

    /**
     * Clears the lock down notification associated with lockDown mode.
     */
    public void clearLockDownNotification() {
        try {
            Intent disconnectVPNIntent = new Intent(mContext.getApplicationContext(), OpenVPNService.class);
            disconnectVPNIntent.setAction("de.blinkt.openvpn.CLEAR_LOGOUT_NOTIFICATION");
            mContext.getApplicationContext().startService(disconnectVPNIntent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void clearProtocolCache() {
        // Clears both fallback protocols. The primary protocol is left as it is.
        setLocalSecondaryProtocol(null);
        setLocalTertiaryProtocol(null);
    }

    public void disableIks() {
        IkevServiceManager.getInstance(getContext()).disable();
    }

    public void addAtomShieldListener(AtomShieldListener atomShieldListener) {
        // The listener list is static and shared, so access is synchronized. Adding the same
        // listener twice has no effect.
        synchronized (mAtomShieldListeners) {
            if (!mAtomShieldListeners.contains(atomShieldListener)) {
                mAtomShieldListeners.add(atomShieldListener);
            }
        }
    }

    /**
     * Bind service to IKEV from Shield Activity
     */
    public void bindIKEVStateService(Context context) {
        // The intent is created once and reused for later binds. BIND_AUTO_CREATE starts the
        // service if it is not running.
        if (vpnStateServiceIntent != null) {
            context.bindService(vpnStateServiceIntent, mIkevServiceConnection, Context.BIND_AUTO_CREATE);
        } else {
            vpnStateServiceIntent = new Intent(context, VpnStateService.class);
            context.bindService(vpnStateServiceIntent, mIkevServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Cancels ongoing connection attempt if any
     */
    public void cancel(Context context) {
        // Read before any state changes, so the id belongs to the session being cancelled.
        final String dialedSessionId = ConnectionDetails.getConnectionDetails().getSessionId();
        isPausingVPN = false;
        mIsCancel = true;
        // Only a connecting session is actually cancelled. Disconnecting and connected states make
        // this a no-op.
        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {
            if (atomController != null && AtomController.mStatus != null) {
                AtomController.mStatus.setIsCancel(true);
            }
            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.Cancelled);
            ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
            disconnectVPN(context);
            onDisconnected(true);
            disableIks();
            // Marks the last real cancel. The check below uses it to ignore cancel taps that
            // arrive within 800 ms of it.
            lastTimeInMs = System.currentTimeMillis();
        } else if (isVPNDisconnecting(context)) {
            return;
        } else if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            return;
        } else {
            // lastTimeInMs starts at 0, so before any real cancel the difference is large and the
            // 800 ms window never blocks the event.
            long timeDiff = System.currentTimeMillis() - lastTimeInMs;
            // The failed-cancel event is sent at most once per session id. lastSessionId is
            // updated even when the event is skipped.
            if (!dialedSessionId.equals(lastSessionId)) {
                if (timeDiff > 800) {
                    eventListener.onAnalyticsEvent("AnalyticsCancelFailedEvent", null, ConnectionDetails.getConnectionDetails());
                }
            }
            lastSessionId = dialedSessionId;
        }
    }

    /**
     * Starts a UTB ping on Connected if detection is enabled, a remote config exists and no UTB
     * run is active. Disconnected or Paused stops all UTB sessions.
     */
    public void checkUTBDetection(String vpnState) {
        try {
            if (getVPNProperties() != null && getVPNProperties().isUTBDetectionEnabled()) {
                if (vpnState.equalsIgnoreCase("Connected")) {
                    if (offlineInventoryProvider != null) {
                        RemoteConfig remoteConfig = offlineInventoryProvider.getRemoteConfig();
                        if (remoteConfig != null) {
                            if (!UtbManager.getInstance().isRunning()) {
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                String serverAddress = "";
                                // Address preference: server IP, then dialed server, then server
                                // address.
                                if (!TextUtils.isEmpty(connectionDetails.getServerIP()))
                                    serverAddress = connectionDetails.getServerIP();
                                else if (!TextUtils.isEmpty(connectionDetails.getDialedServer()))
                                    serverAddress = connectionDetails.getDialedServer();
                                else
                                    serverAddress = connectionDetails.getServerAddress();

                                // An empty address throws, and the catch below turns that into
                                // stopping all UTB sessions.
                                if (TextUtils.isEmpty(serverAddress)) {
                                    throw new NullPointerException("server address/ip should not be null or empty. UTB checking during session is not started.");
                                }

                                UtilsKt.logD("serverAddress: " + serverAddress, TAG);

                                UtbManager.getInstance()
                                        .preparePingRequest(remoteConfig, serverAddress);
                            }
                        }
                    }
                } else if ("Disconnected".equalsIgnoreCase(vpnState) || "Paused".equalsIgnoreCase(vpnState)) {
                    UtbManager.getInstance().disconnectAllUtbSession();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            UtbManager.getInstance().disconnectAllUtbSession();
        }
    }

    /**
     * Clears the cached last successful dialed protocol
     */
    public void clearCache() {
        try {
            AtomValidations.INSTANCE.clearUseLastSuccessfulDialedProtocol(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the VPN profile as not set and clears the saved WireGuard config
     */
    public void clearVPNProfile() {
        // Saved as a multi-process preference, so other processes also see the profile as unset.
        Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", false);
        // An empty string marks the saved WireGuard config as cleared.
        Common.saveData(mContext, "lastSavedWireGuardConfig", "");
        AutomationLogs.INSTANCE.printClearProfile();
    }

    /**
     * Returns the decrypted value, or the given value if decryption fails
     *
     * @param encryptedValue
     */
    public String decrypt(String encryptedValue) {
        // On any failure the input is returned unchanged, so callers cannot tell a failed decrypt
        // from a value that was already plain.
        try {
            return ACH.INSTANCE.decrypt(encryptedValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptedValue;
    }

}

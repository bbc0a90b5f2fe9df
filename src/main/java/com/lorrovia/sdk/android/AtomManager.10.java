package com.lorrovia.sdk.android;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import app.core.CoreManager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.StatusListener;
import de.blinkt.openvpn.core.VpnStatus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.UUID;
import org.strongswan.android.logic.VpnStateService;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    private static final String TAG;
    private static EventListener eventListener;

    private static AtomConfiguration mAtomConfiguration;
    private VPNCredentials vpnCredentials;
    public VPNProperties vpnProperties;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    private PauseVPNTimer pauseTimer;
    private boolean isPausingVPN;
    private boolean isLastConnectionWasUTB;
    private boolean isConnectingCalled;
    private static AtomManager sInstance;
    private static final List<VPNStateListener> mVpnStateListeners;
    private static final List<String> mVpnStateListenerObjectNames;
    private static final List<ConnectedLocationListener> mConnectedLocationListener;
    private static final List<String> mConnectedLocationListenerObjectNames;
    List<Protocol> mProtocolList;
    private String vpnType;
    protected TimeTaken timeTaken;
    public String vpnState;
    private boolean isResumingVPN;
    private ApiUrls mApiUrls;

    private String mLastDialedHost;
    public Context mContext;

    private String mLastDialedHostServerType;
    private int resellerId;
    AtomRepository atomRepository;
    private String mLastDialedHostMethod;
    private IOpenVPNServiceInternal mOVpnService;
    private boolean mIsCancel;
    Queue<Server> mServerQueue = null;
    private String mLastConnectedTime;
    private long mConnectedNotificationTime;

    private void reconnectVPNFromLastConnectedProfile(final Context context) {
        try {
            enableIks();
            final de.blinkt.openvpn.VpnProfile lastConnectedProfile = ProfileManager.getLastConnectedProfile(context , atomConfig.getVpnInterfaceName());

            if (lastConnectedProfile != null && lastConnectedProfile.mServerName != null) {
                // The reconnect flag is set and the session counters are zeroed before the profile
                // values are copied in.
                ConnectionDetails.getConnectionDetails().setReconnecting(true);
                ConnectionDetails.getConnectionDetails().setSessionDuration(0);
                ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);
                setConnectionDetailsFromProfile(lastConnectedProfile);
                // A cancelled request still gets its details updated but is not dialed.
                if (!mIsCancel) {
                    launchVPN(lastConnectedProfile, context);
                }
            } else {
                // Without a saved profile or server name, the request fails with error 5062 and
                // the state is reported as "Disconnected".
                AtomException atomException = new AtomValidationException(5062, Errors.getErrorMessage(5062), new NullPointerException());
                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                onDialError(atomException, connectionDetails, "Disconnected");
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public static void registerConnectionListener(Context context, VPNStateListener vpnStateListener) {
        synchronized (mVpnStateListeners) {
            if (!mVpnStateListeners.contains(vpnStateListener)) {
                mVpnStateListeners.add(vpnStateListener);
            }
        }
    }

    /**
     * A null listener throws here, because its class is read before any check.
     */
    public static void removeConnectedLocationListener(ConnectedLocationListener connectedLocationListener) {
        String connectedLocationListenerClassName = connectedLocationListener.getClass().getName();
        if (mConnectedLocationListenerObjectNames.contains(connectedLocationListenerClassName)) {
            mConnectedLocationListenerObjectNames.remove(connectedLocationListenerClassName);
            mConnectedLocationListener.remove(connectedLocationListener);
        }
    }

    private void remoteValidationForDedicatedIp(final Callback<VerifyHost> callback) {
        if (atomRepository != null) {
            HashMap<String, String> queryParams = new HashMap<>();
            queryParams.put("sUsername", vpnCredentials.getUsername());
            // The protocol slug is sent only when a protocol is set. The device type is always
            // "android".
            queryParams.put("sHost", vpnProperties.dedicatedHostName);
            if (vpnProperties.getProtocol() != null) {
                queryParams.put("sProtocolSlug", vpnProperties.getProtocol().getProtocol());
            }
            queryParams.put("sDeviceType", "android");

            atomRepository.validateDedicatedIp(mApiUrls.getInventoryValidateDedicatedIp(),
                    mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), queryParams, new Callback<VerifyHost>() {
                        @Override
                        public void onError(AtomException atomException) {
                            callback.onError(atomException);
                        }

                        @Override
                        public void onNetworkError(AtomException atomException) {
                            callback.onNetworkError(atomException);
                        }

                        @Override
                        public void onSuccess(VerifyHost result) {
                            if (result != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
        }
    }

    private void remoteValidationForMultipleDedicatedDNS(MultipleDedicatedDNSRequest request, final CollectionCallback<MultipleDedicatedDNS> callback) {
        if (atomRepository != null) {
            atomRepository.validateMultipleDedicatedDNS(mApiUrls.getInventory_getProtocolHostConfiguration(),
                    mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(),request, new Callback<MultipleDedicatedDNSBody>() {
                        @Override
                        public void onError(AtomException atomException) {
                            callback.onError(atomException);
                        }

                        @Override
                        public void onNetworkError(AtomException atomException) {
                            callback.onError(atomException);
                        }

                        @Override
                        public void onSuccess(MultipleDedicatedDNSBody result) {
                            // A null body is not passed to the callback. It becomes dial error
                            // 5014, wrapping 5207, and is raised through handleDialError.
                            if (result != null) {
                                callback.onSuccess(result.getHosts());

                            } else {
                                AtomException atomException = new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5207, Errors.getErrorMessage(5207)));
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                handleDialError(atomException, AtomManager.this, connectionDetails, "Disconnected");
                            }
                        }
                    });
        }
    }


    /**
     * Each clear is guarded on its own, so the listener list is still emptied if the VpnStatus
     * call throws.
     */
    public static synchronized void removeAllVPNStateListener() {
        try {
            VpnStatus.removeStateListeners();
        } catch (Exception ignored) {}

        try {
            mVpnStateListeners.clear();
        } catch (Exception ignored) {}
    }

    /**
     * Removal only happens when the listener's class name is recorded. Each call drops one name
     * entry and the given listener.
     */
    public static void removeVPNStateListener(VPNStateListener vpnStateListener) {
        synchronized (mVpnStateListeners) {
            String vpnStateListenerClassName = vpnStateListener.getClass().getName();
            if (mVpnStateListenerObjectNames.contains(vpnStateListenerClassName)) {
                mVpnStateListenerObjectNames.remove(vpnStateListenerClassName);
                mVpnStateListeners.remove(vpnStateListener);
            }
        }
    }

    private void requestStopOpenVpnService() {
        try {
            if (mOVpnService != null) {
                mOVpnService.stopVPN(false);
            }

            // stopVPN on the bound service is still attempted when there is no context. Only the
            // stop intent needs mContext.
            if(mContext==null){return;}

            final Intent intent = new Intent(mContext, OpenVPNService.class);
            intent.setAction("stopService");
            mContext.startService(intent);
        } catch (Exception e) {
            UtilsKt.logD("Cannot start stop intent for OpenVPNService from background, using stopService()" + e.getMessage(), TAG);
            mContext.stopService(new Intent(mContext, OpenVPNService.class));
        }
    }

    private void resetConnectionDetails(VPNProperties vpnProperties) {
        // These stored flags are set back to false for every new dial.
        Common.saveBoolean(mContext, "notification_disconnect", false);
        Common.saveBoolean(mContext, "disconnect_event_sent", false);
        Common.saveBoolean(mContext, "connected_event_sent", false);

        // Read the current session id before ConnectionDetails is replaced,
        // so it can be kept as the previous session id.
        String previousSessionId = ConnectionDetails.getConnectionDetails().getSessionId();

        // The shared ConnectionDetails is replaced as a whole. Any code still holding the old
        // object keeps its old values.
        ConnectionDetails.setConnectionDetails(new ConnectionDetails());
        ConnectionDetails.getConnectionDetails().setDeviceType("android");
        ConnectionDetails.getConnectionDetails().setResellerId(resellerId);
        ConnectionDetails.getConnectionDetails().setReconnecting(false);
        ConnectionDetails.getConnectionDetails().setDisconnectedManually(false);
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        setIsMultiPortEnabledFromProtocol("0");
        // A resume keeps the session id it had before the pause, so both halves count as one
        // session. Any other dial gets a new random id. The previous id is recorded in both cases.
        // This line must read isResumingVPN before the reset further down clears it.
        ConnectionDetails.getConnectionDetails().setSessionId(isResumingVPN ? previousSessionId : UUID.randomUUID().toString());
        ConnectionDetails.getConnectionDetails().setPreviousSessionId(previousSessionId);
        ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(false);
        ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(false);
        ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(false);
        ConnectionDetails.getConnectionDetails().setOVPNObfuscatedSupported(false);
        ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(false);
        ConnectionDetails.getConnectionDetails().setTrackerAndAdBlockerRequested(false);
        ConnectionDetails.getConnectionDetails().setIpTranslation(0);
        ConnectionDetails.getConnectionDetails().setMultipleDedicatedHostListFromApi(null);

        if (sInstance != null) {
            sInstance.isConnectingCalled = false;
            sInstance.isIKEVDisconnectAndStopRetryCalled = false;
            // The flags are cleared on sInstance, not on this, and only after the session id above
            // has used isResumingVPN.
            sInstance.isResumingVPN = false;
        }

        mLastDialedHostServerType = "";
        mLastDialedHostMethod = "";
        mLastDialedHost = "";

        // This later call decides the final reconnecting value. The false set above lasts only
        // until here.
        ConnectionDetails.getConnectionDetails().setReconnecting(isLastConnectionWasUTB);

        // The internet-check time is kept only when that check is enabled. Otherwise it is zeroed,
        // along with the other timings.
        if (!vpnProperties.doCheckInternetConnectivity) {
            timeTaken.setTimeTakenToCheckInternet(0.0);
        }
        timeTaken.setTimeTakenToBuildServerQueue(0.0);
        timeTaken.setTimeTakenToValidateHost(0.0);
    }

    private void resetPauseVPNServiceWhenConnected() {
        Intent pauseVPNServiceIntent = new Intent(mContext, PauseVPNTimerService.class);
        pauseVPNServiceIntent.setAction("com.lorrovia.sdk.android.STOP_PAUSE_VPN_SERVICE");
        J.a_2.c(mContext, pauseVPNServiceIntent);
        // Stopping the pause service also puts the timer back to MANUAL and ends the pausing
        // state.
        pauseTimer = PauseVPNTimer.MANUAL;
        isPausingVPN = false;
    }

    private void resetServerQueue() {
        mServerQueue = new LinkedList<>();
    }

    private void resumeVPNAfterPause(boolean isAutoResume) {

        // Resume is refused only when a configuration exists and has pause disabled. With no
        // configuration at all, resume goes ahead.
        if (getAtomConfiguration() != null && !getAtomConfiguration().isVPNPauseEnabled()) {
            invokeOnPauseError(5198);
            return;
        }

        if (isVPNPaused()) {
            // The properties saved by the pause service are read before the service is told to
            // stop. If none were saved, the current properties are used instead.
            VPNProperties vpnPropertiesOfPausedVPN = PauseVPNTimerService.Companion.getLastSavedVpnProperties();
            trackVpnResumeEvent(isAutoResume);
            resetPauseVPNServiceWhenConnected();
            vpnPropertiesOfPausedVPN = vpnPropertiesOfPausedVPN != null ? vpnPropertiesOfPausedVPN : getVPNProperties();
            if (vpnPropertiesOfPausedVPN != null) {
                // The flag is read by resetConnectionDetails to keep the paused session's id
                // instead of generating a new one.
                isResumingVPN = true;
                startConnect(vpnPropertiesOfPausedVPN, mContext);
            } else {
                onDisconnected(false);
            }
        } else {
            AtomException atomException = new AtomValidationException(5194, Errors.getErrorMessage(5194), null);
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(atomException, connectionDetails, vpnState);
        }
    }

    private boolean runningOnAndroidTV(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // If no UiModeManager is available, the device is treated as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean matchesServerProtocol(Server server, Protocol protocol) {
        return isServerProtocol(server, protocol);
    }

    public static Location getFreemiumRecommendedLocation(AtomManager atomManager) {
        return atomManager.getDefaultRecommendedLocationForFreemium();
    }

    private void saveLastConnectedTime() {
        SharedPreferences pref = Preferences.getDefaultSharedPreferences(mContext);
        // A new timestamp is written only after a connect was started from this object. Otherwise
        // the value saved by an earlier connect is read back.
        if (isConnectingCalled) {
            Calendar cal = Calendar.getInstance();
            // Locale.US keeps the digits and separators the same whatever the device locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            mLastConnectedTime = sdf.format(cal.getTime());
            pref.edit().putString("lastConnectedTime", mLastConnectedTime).apply();
        }
        // The notification time is refreshed in epoch milliseconds on every call, even when no
        // timestamp was written.
        mConnectedNotificationTime = System.currentTimeMillis();
        // If nothing was ever saved, the in-memory value is used, which may still be null.
        mLastConnectedTime = pref.getString("lastConnectedTime", mLastConnectedTime);
        StatusListener.mLastConnectedTime = mLastConnectedTime;
    }

    private de.blinkt.openvpn.VpnProfile saveUserCredentialsInVPNProfile(Context context, de.blinkt.openvpn.VpnProfile selectedProfile, VPNCredentials vpnCredentials) {
        if (vpnCredentials != null && selectedProfile != null) {
            selectedProfile.mUsername = vpnCredentials.getUsername();
            selectedProfile.mPassword = vpnCredentials.getPassword();
            ProfileManager.getInstance(context);
            ProfileManager.saveProfile(context, selectedProfile);
        }
        return selectedProfile;
    }

    private void saveVPNProperties() {
        AtomPreferences atomPreferences = AtomPreferences.INSTANCE;
        // Properties are persisted only when a configuration exists and has persistence enabled.
        // Otherwise null is passed in their place.
        atomPreferences.saveVPNProperties(atomConfig != null && atomConfig.isPersistVPNDetails() ? vpnProperties : null);
    }

    private void sendRecommendedLocationEvent(IP2LocationResponse ip2LocationresponseObject, Location location, boolean isLocationAPISuccess) {

        ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationresponseObject);
        ConnectionDetails.getConnectionDetails().setRecommendedLocation(location);
        ConnectionDetails.getConnectionDetails().setLocationAPISuccess(isLocationAPISuccess);

        eventListener.onAnalyticsEvent("AnalyticsRecommendedLocationEvent", null, ConnectionDetails.getConnectionDetails());
    }

    private void setAtomConfiguration(AtomConfiguration atomConfiguration, ApiUrls apiUrlModel) {
        // A null argument leaves the current value as it is, so either value can be updated on its
        // own.
        if (atomConfiguration != null) {
            atomConfig = atomConfiguration;
        }
        if (apiUrlModel != null) {
            this.apiUrlModel = apiUrlModel;
        }
    }

    private ConnectionDetails setConnectionDetails(Server server, VPNProperties vpnProperties) {
        ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
        ConnectionDetails.getConnectionDetails().setLastStateConnected(false);
        // Each new dial starts its auto-redial count again from zero.
        vpnProperties.autoRedialCount = 0;
        List<Protocol> protocolList = this.mProtocolList;
        // When a protocol list is present, the protocol and vpnType change only if a match is
        // found. Otherwise the earlier values stay in place.
        if (protocolList != null && server != null) {
            // First protocol from the list that belongs to the given server
            Protocol protocol = (Protocol) new n1.f_2<>(n1.c_2.a(protocolList), candidate -> matchesServerProtocol(server, candidate)).b();

            if (protocol != null) {
                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                setLastDialedProtocol(protocol);
                vpnType = getVPNType(protocol.getProtocol());
            }
        } else {
            // Without a list, an empty Protocol is still recorded. It stays unfilled when the
            // server has no protocol, so vpnType is derived from a null slug.
            Protocol protocol = new Protocol();
            if (server != null && server.getProtocol() != null) {
                protocol.setProtocol(server.getProtocol());
                protocol.setName(Common.getProtocolName(server.getProtocol()));
            }
            ConnectionDetails.getConnectionDetails().setProtocol(protocol);
            vpnType = getVPNType(protocol.getProtocol());
            setLastDialedProtocol(protocol);
        }

        if (server != null) {
            ConnectionDetails.getConnectionDetails().setServerAddress(server.getHost());
            ConnectionDetails.getConnectionDetails().setServerType(server.getServerType());
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod(server.getSpeedTestMethod());
            ConnectionDetails.getConnectionDetails().setNasIdentifier(server.getNasIdentifier());
            ConnectionDetails.getConnectionDetails().setFiltered(server.isFilterSuccess());
            ConnectionDetails.getConnectionDetails().setIperfClientIp(server.getIperfClientIp());
            // Server flags use 1 for true. For example, getQrServer() == 1 marks a quantum server.
            ConnectionDetails.getConnectionDetails().setIperfClientStatus(server.getIperfClientStatus() == 1);
            ConnectionDetails.getConnectionDetails().setIperfPortRange(server.getIperfPortRange());
            ConnectionDetails.getConnectionDetails().setDialedWithQuantumServer(server.getQrServer() == 1);
            // An ipTranslation of 0 means the dial counts as non-NATted.
            ConnectionDetails.getConnectionDetails().setDialedWithNonNatted(server.getIpTranslation() == 0);
            ConnectionDetails.getConnectionDetails().setServerGroup(server.getServerGroup());
            ConnectionDetails.getConnectionDetails().setDialedWithOVPNObfuscatedServer(server.getOvpnObf() == 1);
            // This needs the static mAtomConfiguration to be set whenever a server is given.
            ConnectionDetails.getConnectionDetails().setDialedWithFreeNetwork(server.isFreemium(mAtomConfiguration.getSDKUserType(), server.isHybrid()));
            ConnectionDetails.getConnectionDetails().setDialedWithHybridNetwork(server.isHybrid() == 1);
            ConnectionDetails.getConnectionDetails().setExperimentedServer(server.isExperimentServer() == 1);
            if (vpnProperties.getServerFilters() != null && !vpnProperties.getServerFilters().isEmpty()) {
                ConnectionDetails.getConnectionDetails().setProvidedFilters(vpnProperties.getServerFilters());
                ConnectionDetails.getConnectionDetails().setFilterEnabled(true);
            } else {
                ConnectionDetails.getConnectionDetails().setFilterEnabled(false);
            }
            // Only a speed-test method of "DC", in any letter case, counts as optimized.
            ConnectionDetails.getConnectionDetails().setDialedWithOptimization(server.getSpeedTestMethod() != null && server.getSpeedTestMethod().equalsIgnoreCase("DC"));

            // An empty configuration version leaves any earlier version in place.
            if (!TextUtils.isEmpty(server.getConfigurationVersion())) {
                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion(server.getConfigurationVersion());
            }
        }

        ConnectionDetails.getConnectionDetails().setManualPort(this.getVPNProperties().manualPortNumber);

        ConnectionDetails.getConnectionDetails().setAutomaticPortEnabled(vpnProperties.isAutomaticPortEnabled);
        ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(vpnProperties.isSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(vpnProperties.isReverseSplitTunnelingEnabled);
        ConnectionDetails.getConnectionDetails().setMultiportEnabled(vpnProperties.isMultiPortEnabled);
        ConnectionDetails.getConnectionDetails().setConnectionType(vpnProperties.connectionType);
        ConnectionDetails.getConnectionDetails().setUseFailoverEnabled(vpnProperties.isUseFailoverEnabled);
        ConnectionDetails.getConnectionDetails().setRecommendedProtocolEnabled(vpnProperties.isRecommendedProtocolEnabled);
        ConnectionDetails.getConnectionDetails().setDialWithLastDialedProtocolEnabled(vpnProperties.useLastSuccessfulDialedProtocol);
        ConnectionDetails.getConnectionDetails().setAutoRedialEnabled(vpnProperties.autoRedialOnConnectionDrop);
        ConnectionDetails.getConnectionDetails().setConnectionOverConnection(vpnProperties.isConnectionOverConnection);

        return connectionDetails;
    }

    private void setConnectionDetailsFromProfile(de.blinkt.openvpn.VpnProfile vpnProfile) {
        if (vpnProfile != null) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            if (!TextUtils.isEmpty(vpnProfile.mUsername)) {
                connectionDetails.setUsername(vpnProfile.mUsername);
            }

            if (!TextUtils.isEmpty(vpnProfile.mServerName)) {
                connectionDetails.setDialedServer(vpnProfile.mServerName);
            }

            if (!TextUtils.isEmpty(vpnProfile.mServerPort)) {
                // A port that is not a number makes parseInt throw NumberFormatException. In the
                // reconnect path the catch block there absorbs it, and the dial is skipped.
                connectionDetails.setDialedPort(Integer.parseInt(vpnProfile.mServerPort));
            }
        }
    }
}

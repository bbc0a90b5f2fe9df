package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.Utils;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.shield.model.AtomShieldConfigs;
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.VpnPermission;

import connectivity.DedicatedIPPingHandler;
import app.core.CoreManager;
import ikev.IkevServiceHelper;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import keys.WireGuardKeyPair;

import org.json.JSONException;
import org.strongswan.android.logic.VpnStateService;

import stream.FilteredStream;
import stream.ListStreams;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    private static AtomManager sInstance;
    public String vpnState;
    private ApiUrls mApiUrls;
    public Context mContext;
    /**
     * A single static list is shared by every instance. Iterate it only while holding its lock.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    private static Application appInstance;
    private boolean mIsCancel;
    private Server mConnectedServer;
    private String lastSuccessfulPingTime;
    public VPNProperties vpnProperties;
    private PauseVPNTimer pauseTimer;
    private boolean isPausingVPN;
    private PingManager mPingManager;
    int numOfRunningActivities;
    OfflineInventoryProvider offlineInventoryProvider;
    private int resellerId;
    private PolicyJsonResponse policyJson;
    private IP2LocationResponse sourceCountry;
    TrafficMonitor trafficMonitor;
    private VpnStateService mIkevStateService;
    Queue<Server> mServerQueue;
    List<Protocol> mProtocolList;
    WireGuardKeyPair wireGuardKeyPairForDedicatedVPS;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    AtomShieldManager atomShieldManager;

    public int getResellerId() {
        return resellerId;
    }

    /**
     * The queue is created on first use, and callers share the same live instance.
     */
    public Queue<Server> getServerQueue() {
        if (mServerQueue == null)
            mServerQueue = new LinkedList<>();
        return mServerQueue;
    }

    /**
     * Under JUnit every protocol is accepted. Otherwise names match case-insensitively, and null
     * or empty names are rejected.
     */
    public boolean isAndroidSupportedProtocol(String protocol) {
        if (Common.isJUnitTest()) {
            return true;
        }
        if (!TextUtils.isEmpty(protocol)) {
            return protocol.equalsIgnoreCase("UDP") || protocol.equalsIgnoreCase("TCP") || protocol.equalsIgnoreCase("IKEV")
                    || protocol.equalsIgnoreCase("WireGuard");
        }
        return false;
    }

    public boolean isIKSServiceRunning() {
        // The IKEv service stores its running flag in the default shared preferences
        return PreferenceManager.getDefaultSharedPreferences(IkevServiceHelper.getInstance(getContext()).context)
                .getBoolean("enabled", false);
    }

    public void isNetworkReachable(Common.ConnectivityInterface connectivityInterface) {
        try {
            boolean isInternetAvailable = Utils.INSTANCE.getInternetInfo(mContext).isConnected();
            if (isInternetAvailable) {
                // Device connectivity alone is not enough; the API URLs must also answer. Any
                // exception reports not browsing.
                Common.internetConnectivityAvailable(mContext, 4000, sInstance.mApiUrls, connectivityInterface::isBrowsing);
            } else {
                connectivityInterface.isBrowsing(false);
            }
        } catch (Exception e) {
            connectivityInterface.isBrowsing(false);
        }
    }

    @Override
    public void onInternetConnectivityChanged(boolean _isConnected) {
        if (_isConnected) {
            boolean isOptimizationOnNetworkChangeEnabled = false;
            double optimizationTimeIntervalInSeconds = -1;
            try {
                // Any remote config failure is swallowed. The defaults, false and -1, then leave
                // both triggers off.
                isOptimizationOnNetworkChangeEnabled = (offlineInventoryProvider.getRemoteConfig().isOptimizationOnNetworkChangeEnable() == 1);
                if (isOptimizationOnNetworkChangeEnabled) {
                    optimizationTimeIntervalInSeconds = offlineInventoryProvider.getRemoteConfig().getOptimizationTimeIntervalInSeconds();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Optimization has two triggers. One is the user's VPNProperties opt-in combined with
            // the remote flag. The other is the remote interval elapsing since the last successful
            // ping. The interval stays -1 unless the remote flag is 1, so the second branch only
            // matters when the flag is on and the user has not opted in. Example: interval 300,
            // last ping 420 seconds ago, so optimization runs.
            boolean canPerformOptimization = false;
            double secondsSinceLastPingTest = InventoryFilterPredicate.secondsSince(lastSuccessfulPingTime);
            if (vpnProperties != null && vpnProperties.isUseOptimization() && isOptimizationOnNetworkChangeEnabled) {
                canPerformOptimization = true;
            } else if (optimizationTimeIntervalInSeconds > 0 && secondsSinceLastPingTest >= optimizationTimeIntervalInSeconds) {
                canPerformOptimization = true;
            }

            // Pinging happens only while disconnected and only when exactly one activity is
            // running. With zero or several running activities nothing is pinged.
            if (canPerformOptimization && getCurrentVpnStatus(appInstance).equalsIgnoreCase("DISCONNECTED") && mContext != null) {
                if (numOfRunningActivities == 1) {
                    pingAllDataCenters();
                }
            }
        }
    }

    @Deprecated(forRemoval = true, since = "6.0.0")
    public boolean isSmartConnectAvailableOnProtocolAndTags(Protocol protocol, List<SmartConnectTag> tags) throws AtomException {
        Preconditions.Conditions.checkNotNull(protocol, "protocol", 5036);
        Preconditions.Conditions.checkValidProtocol(protocol, "protocol", 5036);
        if (sInstance != null) {
            // This check sits outside the try, so its exception surfaces unchanged. Every failure
            // inside the try, including an empty smart connect inventory, is rethrown as 5096.
            // Without a singleton the answer is false.
            Preconditions.Conditions.checkProtocolSupport(mProtocolList, protocol);
            try {
                if (offlineInventoryProvider == null) {
                    offlineInventoryProvider = new OfflineInventoryProvider(sInstance);
                }
                if (mSmartConnectInventoryList == null || mSmartConnectInventoryList.isEmpty()) {
                    throw new AtomException(5096, Errors.getErrorMessage(5096));
                }
                return offlineInventoryProvider.isSmartConnectServerExist(protocol, tags);

            } catch (Exception e) {
                throw new AtomException(5096, Errors.getErrorMessage(5096));
            }
        }
        return false;
    }

    public void pause(PauseVPNTimer timer) {
        // The pause-enabled check applies only when a configuration exists. Each refusal reports
        // its own code (5198, 5195, 5196) and leaves the connection untouched.
        if (getAtomConfiguration() != null && !getAtomConfiguration().isVPNPauseEnabled()) {
            invokeOnPauseError(5198);
            return;
        }
        if (!isVPNAlreadyConnected(mContext)) {
            invokeOnPauseError(5195);
            return;
        }
        if (AndroidUtils.INSTANCE.isAlwaysOnActive(mContext)) {
            invokeOnPauseError(5196);
            return;
        }
        // The timer is stored in ConnectionDetails and isPausingVPN is set before the disconnect
        // starts.
        pauseTimer = timer;
        ConnectionDetails.getConnectionDetails().setPauseVPNTimer(pauseTimer);
        isPausingVPN = true;
        disconnect(mContext);
    }

    public Map<String, Protocol> getRecommendedProtocolsFromPolicy() {
        Map<String, Protocol> recommendedProtocols = new HashMap<>();
        try {
            // policy.json is read from local storage once and then cached in policyJson. It is not
            // reloaded while the cache is non-null.
            if (offlineInventoryProvider != null && policyJson == null) {
                policyJson = offlineInventoryProvider.getPolicyJsonFromLocal(mContext, "policy.json");
            }
            if (sourceCountry != null && sourceCountry.getCity() != null && policyJson != null) {
                City city = new FilteredStream<>(ListStreams.of(policyJson.getCity()), new CityPredicate(this, 0))
                        .findFirst();

                if (city != null && !city.getProtocol().isEmpty()) {
                    List<String> protocols = city.getProtocol();
                    for (int i = 0; i < protocols.size(); i++) {
                        // Only the first three protocols get distinct keys. The fourth and later
                        // ones all go under "", so the last one wins. Example: with five
                        // protocols, "" holds protocols[4].
                        String key = switch (i) {
                            case 0 -> "key_recommended_protocol_primary";
                            case 1 -> "key_recommended_protocol_secondary";
                            case 2 -> "key_recommended_protocol_tertiary";
                            default -> "";
                        };
                        recommendedProtocols.put(key, findProtocol(protocols.get(i)));
                    }
                }
            }
            // The country policy is a fallback. It is consulted only when the city step produced
            // no primary protocol.
            if (sourceCountry != null && sourceCountry.getCountry() != null && policyJson != null && recommendedProtocols.get("key_recommended_protocol_primary") == null) {

                Country country = new FilteredStream<>(ListStreams.of(policyJson.getCountry()), new ConnectionViewModel(this, 1))
                        .findFirst();

                if (country != null && !country.getProtocol().isEmpty()) {
                    List<String> protocols = country.getProtocol();
                    for (int i = 0; i < protocols.size(); i++) {
                        String key = switch (i) {
                            case 0 -> "key_recommended_protocol_primary";
                            case 1 -> "key_recommended_protocol_secondary";
                            case 2 -> "key_recommended_protocol_tertiary";
                            default -> "";
                        };
                        recommendedProtocols.put(key, findProtocol(protocols.get(i)));
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return recommendedProtocols;
    }

    public VPNProperties getVPNProperties() {
        if (vpnProperties == null) {
            // Properties are restored from preferences only when persistence is configured.
            // Otherwise this stays null until set.
            if (atomConfig != null && atomConfig.isPersistVPNDetails()) {
                vpnProperties = AtomPreferences.INSTANCE.getVPNProperties();
                AtomManager instance = sInstance;
                if (instance != null)
                    instance.setVpnProperties(vpnProperties);
            }
        }
        return vpnProperties;
    }

    public void getVPNServicePermission(Activity context) {
        Intent vpnServiceIntent = new Intent(context, VpnPermission.class);
        // The result arrives in the activity's onActivityResult under request code 1001.
        context.startActivityForResult(vpnServiceIntent, 1001);
    }

    public boolean isVPNServicePrepared(Context context) {
        try {
            // prepare returns null once the user has granted VPN consent. Any exception counts as
            // not prepared.
            return VpnService.prepare(context) == null;
        } catch (Exception ignore) {
        }
        return false;
    }

    public void getVirtualCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onError(AtomException error) {
                callback.onError(error);
            }

            @Override
            public void onNetworkError(AtomException error) {
                callback.onNetworkError(error);
            }

            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
                // A null or empty inventory fails with 5056. An inventory with no virtual
                // countries fails with 5116.
                if (countries != null && !countries.isEmpty()) {
                    List<com.lorrovia.core.models.Country> filteredCountries = getVirtualCountryList(countries);
                    if (filteredCountries != null && !filteredCountries.isEmpty()) {
                        callback.onSuccess(filteredCountries);
                        return;
                    }
                    callback.onError(new AtomException(5116, Errors.getErrorMessage(5116)));
                    return;
                }
                callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
            }
        });
    }

    public List<com.lorrovia.core.models.Country> getVirtualCountryList(List<com.lorrovia.core.models.Country> rows) {
        return new FilteredStream<>(ListStreams.of(rows), new InventoryFilterPredicate(8))
                .toList();
    }

    /**
     * One lazily created key pair backs both getters, so the private and public keys always belong
     * together.
     */
    public String getWireGuardConnectionPrivateKey() {
        if (wireGuardKeyPairForDedicatedVPS == null) {
            wireGuardKeyPairForDedicatedVPS = new WireGuardKeyPair();
        }
        return wireGuardKeyPairForDedicatedVPS.privateKey.toBase64();
    }

    public String getWireGuardConnectionPublicKey() {
        if (wireGuardKeyPairForDedicatedVPS == null) {
            wireGuardKeyPairForDedicatedVPS = new WireGuardKeyPair();
        }
        return wireGuardKeyPairForDedicatedVPS.publicKey.toBase64();
    }

    public boolean isObfuscatedServerRequired() {
        if (offlineInventoryProvider != null && policyJson == null) {
            policyJson = offlineInventoryProvider.getPolicyJsonFromLocal(mContext, "policy.json");
        }
        if (sourceCountry == null) {
            return false;
        }
        if (policyJson != null) {

            // A tagged city wins. Otherwise the country decides, and a city without the tag does
            // not end the check.
            if (sourceCountry.getCity() != null) {
                City city = new FilteredStream<>(ListStreams.of(policyJson.getCity()), new AnalyticsConfig(this, 6)).findFirst();
                if (city != null && city.getTag() != null && city.getTag().contains("TAG_OVPN_OBF")) {
                    return true;
                }
            }

            if (sourceCountry.getCountry() != null) {
                Country country = new FilteredStream<>(ListStreams.of(policyJson.getCountry()), new ConnectionViewModel(this, 3)).findFirst();
                return country != null && country.getTag() != null && country.getTag().contains("TAG_OVPN_OBF");
            }

        } else {
            // With no policy file, only the first country of the default policy decides.
            InventoryResponse response = offlineInventoryProvider.getLocalFileData();
            if (response != null && response.getBody() != null && response.getBody().getDefaultPolicy() != null &&
                    response.getBody().getDefaultPolicy().getCountry() != null && !response.getBody().getDefaultPolicy().getCountry().isEmpty()) {
                Country country = response.getBody().getDefaultPolicy().getCountry().get(0);
                return country.getTag() != null && country.getTag().contains("TAG_OVPN_OBF");
            }
        }
        return false;
    }

    public void initializeAtomShield() {
        if (getVPNProperties() != null) {
            try {
                // A null feature set ends initialization quietly, and no error reaches the shield
                // manager.
                Preconditions.Conditions.checkNotNull(getVPNProperties().getAtomShieldFeatures(), "AtomShield Features", 5177);
            } catch (AtomValidationException atomValidationException) {
                return;
            }

            if (isTrackerAndAdBlockerRequestedByUser()) {
                if (isAtomShieldSupported()) {
                    String socketIPForTB;
                    String socketPortForTB;
                    // Without an inventory provider nothing is started and no error is reported.
                    if (offlineInventoryProvider != null) {
                        RemoteConfig remoteConfig = offlineInventoryProvider.getRemoteConfig();
                        // The server's own socket DNS and port are used only when both are
                        // non-empty. Otherwise both come from remote config, never a mix of the
                        // two.
                        if (mConnectedServer != null && !TextUtils.isEmpty(mConnectedServer.getTbSocketDNS()) && !TextUtils.isEmpty(mConnectedServer.getTbSocketPort())) {
                            socketIPForTB = mConnectedServer.getTbSocketDNS();
                            socketPortForTB = mConnectedServer.getTbSocketPort();
                        } else {
                            socketIPForTB = remoteConfig.getSocketIPForTB();
                            socketPortForTB = remoteConfig.getSocketPortForTB();
                        }
                        AtomShieldConfigs atomShieldConfigs = new AtomShieldConfigs(socketIPForTB, socketPortForTB, getVPNProperties().getAtomShieldFeatures(),
                                remoteConfig.getRetryCountForTBSocketConnection(),
                                remoteConfig.getTimeIntervalForTBUpdateInSeconds(),
                                remoteConfig.getTimeoutForTBSocketConnectionInSeconds());
                        atomShieldManager.startConnection(atomShieldConfigs);
                    }
                } else {
                    atomShieldManager.executeError(new AtomShieldStatus.Error(new AtomException(5179,
                            Errors.getErrorMessage(5179),
                            new IllegalArgumentException("Feature " + Utils.INSTANCE.getAtomShieldFeatures(getVPNProperties().getAtomShieldFeatures()) + " is not supported in " + ConnectionDetails.getConnectionDetails().getConnectionMethod()))));
                }
            } else {
                atomShieldManager.executeError(new AtomShieldStatus.Error(new AtomException(5177,
                        Errors.getErrorMessage(5177),
                        new IllegalArgumentException("Please provide the AtomShield feature"))));
            }
        }
    }

    public void onWireGuardConnected() {
        // A cancel that arrived while dialing wins. The tunnel that just came up is torn down
        // instead of being reported as connected.
        if (mIsCancel) {
            disconnectWireGuard(false);
            return;
        }
        saveLastConnectedTime();
        onStateChange("Connected");
        wireGuardVPNConfiguration.updateNotification("CONNECTED");
        if (sInstance != null &&
                !TextUtils.isEmpty(Common.getSaveData(sInstance.mContext, "session_id"))) {
            // end_time is stamped only for an existing session id.
            Common.saveData(sInstance.mContext, "end_time", Common.getCurrentTime(Calendar.getInstance()));
        }
        onConnected();

        // Traffic monitoring starts on the main looper. The notification is refreshed only while
        // the status is CONNECTED, but listeners get every non-null update.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                trafficMonitor.startSession();
                trafficMonitor.getTrafficStatus().e(trafficUpdate -> {
                    if (trafficUpdate != null) {
                        if (getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED"))
                            NotificationHelper.INSTANCE.updateStatusNotification(
                                    mContext,
                                    getAtomConfiguration(),
                                    "CONNECTED",
                                    getConnectedNotificationTime(AtomManager.this),
                                    trafficUpdate);
                        List<VPNStateListener> listeners = AtomManager.getStateListeners();
                        // Delivery holds the shared listener list's lock so registrations cannot
                        // change it mid-iteration.
                        synchronized (listeners) {
                            for (VPNStateListener vpnStateListener : listeners) {
                                vpnStateListener.onPacketsTransmitted(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(), trafficUpdate.getDownloadSpeedString(), trafficUpdate.getUploadSpeedString());
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onWireGuardStateChanged(com.wireguard.android.backend.b_2.a_2 state) {
        // Cases 0 to 3 are distinct tunnel outcomes. Case 1 is settled by asking the controller
        // for the tunnel's current state: only UP counts as connected, and anything else is
        // handled as a disconnect.
        Common.printTestLog("AtomManager.onWireGuardStateChanged " + state.name() + " mIsCancel = " + mIsCancel);
        // Tunnel states are matched by their position in the enum
        switch (state.ordinal()) {
            case 0:
                onWireGuardDisconnected();
                break;
            case 1:
                if (WireguardGlobalController.getState(wireGuardVPNConfiguration.getTunnel())
                        == com.wireguard.android.backend.b_2.a_2.UP) {
                    onWireGuardConnected();
                } else {
                    onWireGuardDisconnected();
                }
                break;
            case 2:
                onWireGuardConnected();
                break;
            // Case 3 tears the tunnel down and then tries the next queued server, reporting a
            // redial first. A dial error (5132, caused by 5146) is raised only once the queue is
            // empty. mServerQueue is read directly here, so it must already exist.
            case 3:
                disconnectVPN(mContext);
                if (!mServerQueue.isEmpty()) {
                    onRedialing(new AtomException(5132, Errors.getErrorMessage(5132)),
                            ConnectionDetails.getConnectionDetails());
                    dialVpnUsingServers(mContext, mServerQueue);
                    break;
                }
                onDialError(new AtomException(5132, Errors.getErrorMessage(5132),
                        new IllegalStateException(Errors.getErrorMessage(5146))),
                        ConnectionDetails.getConnectionDetails(), vpnState);
                wireGuardVPNConfiguration.updateNotification(vpnState);
                break;
            default:
                break;
        }
    }

    public void pauseWgFromNotification() {
        handlePauseFromNotification();
    }

    public void pingDedicatedIPServer(DedicatedIPServerPing dedicatedIPServerPing, Callback<DedicatedIPServerPing> callback) {
        if (mPingManager == null) {
            mPingManager = new PingManager();
        }

        // The address is validated before any network check, and an empty address is reported
        // through the callback without pinging.
        try {
            Preconditions.Conditions.checkNotEmpty(dedicatedIPServerPing.getServerAddress(), "Server Address", 5126);
        } catch (AtomValidationException e) {
            callback.onError(e);
            return;
        }

        // This probe uses 2000 as its timeout value, half of the 4000 used by isNetworkReachable.
        Common.internetConnectivityAvailable(getAppInstance().getApplicationContext(), 2000, mApiUrls, getInstance().getVPNProperties(),
                new DedicatedIPPingHandler(this, callback, dedicatedIPServerPing));
    }

    public void onIkevServiceCreated(Service service) {
        Common.printTestLog("mIkevServiceConnection onServiceConnected");
        mIkevStateService = (VpnStateService) service;
        // The service's current state is replayed once after registering. Only CONNECTED and
        // DISCONNECTING produce a callback.
        mIkevStateService.registerListener(this);

        VpnStateService.State state = mIkevStateService.getState();
        switch (state) {
            case CONNECTED:
                onConnected();
                break;
            case DISCONNECTING:
                onDisconnecting();
                break;
            default:
                break;
        }
    }

    public void onIkevDisconnected(boolean fromNotification) {
        // The shield is always stopped first, whether or not the disconnect came from the
        // notification.
        disconnectAtomShield();
        if (fromNotification) {
            handlePauseFromNotification();
        } else {
            // Local connection state is cleared only while the singleton exists.
            if (AtomManager.getInstance() != null) {
                vpnState = "Disconnected";
                trafficMonitor.endSession();
                clearConnectedStatus();
                clearLastConnectedTime();
            }
            try {
                ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
                ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);
                //Call onDisconnect callback
                if (mVpnStateListeners == null || mVpnStateListeners.isEmpty()) {
                    try {
                        Common.saveBoolean(getContext(), "notification_disconnect", true);
                        Common.saveBoolean(getContext(), "disconnect_event_sent", true);
                        Common.printTestLog("AtomManager.onDisconnectFromNotification Disconnected Event sent");
                        MPAnalyticsManager.trackVpnDisconnectedEvent(ConnectionDetails.getConnectionDetails(), AtomManager.getInstance().getVPNProperties());
                    } catch (JSONException e) {
                        // A failed send clears the flag so the event is not considered delivered.
                        // The outer catch does the same for any other failure.
                        Common.saveBoolean(getContext(), "disconnect_event_sent", false);
                    }
                } else {
                    onDisconnected(mIsCancel);
                }
            } catch (Exception exception) {
                Common.saveBoolean(getContext(), "disconnect_event_sent", false);
            }
        }
    }
}

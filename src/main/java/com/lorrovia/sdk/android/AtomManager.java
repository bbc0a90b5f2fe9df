package com.lorrovia.sdk.android;

import V2.a_2;

import V7.B_2;
import V7.v0_2;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.CountDownTimer;
import android.os.IBinder;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.delegete.AtomCallback;
import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetAvailabilityChecker;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener;
import com.lorrovia.sdk.android.state.PauseVPNServiceState;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import d0.l_2;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import g0.c_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;

import w7.v_2;

public class AtomManager extends I1.b_2 implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {
    private static final String TAG = AtomManager.class.getSimpleName();
    /**
     * Request and result codes have distinct values so a permission result cannot be mistaken for
     * the request itself.
     */
    public static final int REQUEST_VPN_PERMISSION = 1001;
    public static final int RESULT_VPN_PERMISSION_APPROVED = 1002;
    public static final int RESULT_VPN_PERMISSION_CANCELED = 1003;
    final String LOCAL_DATA_FILENAME = "localdata.json";
    final String REMOTE_CONFIG_FILENAME = "remoteconfig.json";

    private static Application appInstance;
    private static EventListener eventListener;
    public static boolean isSDKPermissionGranted;
    /**
     * Listener lists are static, so they are shared by every AtomManager instance and outlive any
     * single one.
     */
    private final static List<VPNStateListener> mVpnStateListeners = Collections.synchronizedList(
            new ArrayList<VPNStateListener>());
    private final static List<AtomShieldListener> mAtomShieldListeners = Collections.synchronizedList(
            new ArrayList<AtomShieldListener>());
    /**
     * Unlike mVpnStateListeners this list is a plain ArrayList, so any access from more than one
     * thread has to be guarded by the caller.
     */
    private final static List<String> mVpnStateListenerObjectNames = new ArrayList<>();

    /**
     * Not synchronized; it is indexed in step with mConnectedLocationListenerObjectNames by
     * addConnectedLocationListener.
     */
    private final static List<ConnectedLocationListener> mConnectedLocationListener = new ArrayList<>();
    private final static List<String> mConnectedLocationListenerObjectNames = new ArrayList<>();
    /**
     * Static, so it is shared across instances rather than tracked per connection object.
     */
    private static boolean isConnectEventSent = false;

    private static AtomManager sInstance;
    private static AtomConfiguration mAtomConfiguration;

    public static d0.f_2<g0.d_2> preferencesDataStore;

    static {
        // Preferences data store running on a background coroutine scope
        v_2 emptyValue = v_2.z;
        a8.f_2 scope = B_2.a(V7.P_2.b.plus(new v0_2()));
        c_2 serializer = new c_2(0);
        a_2 handler = new a_2();
        List migrations = w7.k.n(new d0.c_2(emptyValue, null));
        l_2 store = new l_2<>(serializer, migrations, handler, scope);
        // Built once per process when the class loads. It is shared through the static field by
        // every instance.
        preferencesDataStore = new g0.b_2(store);
    }

    private String lastSessionId = "";
    private long lastTimeInMs = 0;

    private String initiatingCOCTime = "";
    private String lastSuccessfulPingTime;
    private String lastEncryptedMPKey;

    Queue<Server> mServerQueue;
    private String internetCheckTime;
    private String mLastDialedHost;
    private String mLastDialedHostMethod;
    private String mLastDialedHostServerType;
    private AtomController atomController;
    private Server mConnectedServer;

    private boolean isLastConnectionWasUTB;
    private boolean isConnectingCalled;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    private boolean isPingOptimizationSuccessful;
    private boolean mIsCancel;

    private VpnProfileDataSource mDataSource;
    private VpnProfile mIkev2Profile;
    private PingManager mPingManager;
    private String mLastConnectedTime;
    private long mConnectedNotificationTime;
    private final VpnType mVpnType = VpnType.IKEV2_EAP;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private IOpenVPNServiceInternal mOVpnService;
    private List<com.lorrovia.core.models.Country> mCountriesForSmartDialingList;

    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<InventoryChannel> mChannelInventoryList;
    List<Channel> mChannelList;
    List<InventoryCity> mCityInventoryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<InventoryCountry> mCountryInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<DataCenter> mDataCenterList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<InventoryProtocol> mProtocolInventoryList;
    List<Protocol> mProtocolList;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    List<String> mpEventsList;
    MultipleDedicatedDNSRequest multipleDedicatedDNSBody;

    private UtbListener mUtbListener;
    TrafficMonitor trafficMonitor;
    private String uUID;
    private int resellerId;
    private String vpnType;
    A5.c_2 wireGuardKeyPair;
    A5.c_2 wireGuardKeyPairForDedicatedVPS;
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    public String vpnState;
    private Protocol mLastDialedProtocol;
    private VPNProperties cocVpnProperties;
    public VPNProperties vpnProperties;
    private String getServerRequestTime;
    private VPNCredentials vpnCredentials;
    private Protocol secondaryProtocol;
    private Protocol tertiaryProtocol;
    AtomShieldManager atomShieldManager;
    private String connectedTime = "";
    private int updScannedPort = 53;
    private String isMultiPortEnabledFromProtocol = "0";
    /**
     * Exposed by reference through getCredentialsHashMapOf, so outside changes to that map change
     * this instance's state.
     */
    private final HashMap<String, VPNCredentials> credentialsHashMap = new HashMap<>();
    private boolean isUserGenerationNeeded = false;
    private IP2LocationResponse sourceCountry;
    public WireguardGlobalController wireguardGlobalController = null;
    static String atomState;
    public static String PROFILE_NAME = "Atom";
    private static final String SECRET_KEY = "secretKey";
    private int lastNetWatchState = -1;
    boolean isPortScanFailed = false;
    int numOfRunningActivities = 0;
    boolean isResellerValidatedOnLaunch = false;

    public Context mContext;
    boolean isWGDisconnectedManually;

    private boolean isPausingVPN = false; // To indicate VPN is in pause state
    private boolean isResumingVPN = false; // To indicate VPN is in resuming state
    private PauseVPNTimer pauseTimer = PauseVPNTimer.MANUAL;

    private Intent vpnStateServiceIntent;

    private CountDownTimer iKEVConnectionTimer;

    InternetAvailabilityChecker mInternetAvailabilityChecker;

    AtomRepository atomRepository;
    AtomVPNRepository atomVPNRepository;
    OfflineInventoryProvider offlineInventoryProvider;

    private ArrayList<String> customDomains = new ArrayList<>();

    protected TimeTaken timeTaken;
    private PolicyJsonResponse policyJson;
    private ApiUrls mApiUrls;
    private String mSecretKey;

    /**
     * mOVpnService is null until this binding connects and again after the service disconnects, so
     * every use must handle null.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mOVpnService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mOVpnService = null;
        }
    };

    private VpnStateService mIkevStateService;

    private final ServiceConnection mIkevServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Failures while handing over the IKEv2 service are printed and dropped, so they never
            // propagate out of the binder callback.
            try {
                onIkevServiceCreated(((VpnStateService.LocalBinder) service).getService());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Common.printTestLog("mIkevServiceConnection onServiceDisconnected");
            // Cleared so later calls see the IKEv2 state service as gone rather than keep a stale
            // reference.
            mIkevStateService = null;
        }
    };

    private final StatusListenerRegistry statusListenerRegistry = new AtomStatusListenerRegistry(this, 1);

    private final AtomCallback<PauseVPNServiceState> mPauseVPNServiceCallback = new AtomPauseVPNServiceCallback(this, 1);

    // Treats a dismissed VPN permission dialog as a disconnect
    private final BroadcastReceiver mCancelPermissionDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passes true, the same value callOnDisconnected uses. A dismissed permission dialog
            // is reported through the normal disconnect path.
            onDisconnected(true);
        }
    };

    // Forwards UTB events to the registered listener and reports them to analytics when enabled
    private final UtbListener utbListener = new UtbListener() {
        @Override
        public void onPingStats(PingsStats pingsStats, ConnectionDetails connectionDetails) {
            // Read once into a local so that a concurrent reset of mUtbListener between the null
            // check and the call cannot cause a NullPointerException.
            UtbListener listener = mUtbListener;
            if (listener != null) {
                listener.onPingStats(pingsStats, connectionDetails);
            }
            // The registered listener is always notified first. Telemetry is sent only when the
            // singleton exists, has VPN properties with UTB telemetry on, and analytics is enabled
            // in the configuration.
            AtomManager atomManager = getInstance();
            if (atomManager != null && atomManager.getVPNProperties() != null
                    && atomManager.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (getAtomConfiguration2().isAnalyticsEnabled()) {
                        UtilsKt.logD("posting mixpanel......" + pingsStats, getCurrentInstance().getClass().getName());
                        MPAnalyticsManager.trackPingStatsEvent(pingsStats, connectionDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUnableToAccessInternet(AtomException exception, PingsStats pingsStats, ConnectionDetails connectionDetails) {
            // Same local copy as in onPingStats, for the same reason.
            UtbListener listener = mUtbListener;
            if (listener != null) {
                listener.onUnableToAccessInternet(exception, pingsStats, connectionDetails);
            }
            // Reporting follows the same gating as onPingStats. It also carries the time taken and
            // the current VPN properties with the event.
            AtomManager atomManager = getInstance();
            if (atomManager != null && atomManager.getVPNProperties() != null
                    && atomManager.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (getAtomConfiguration2().isAnalyticsEnabled()) {
                        UtilsKt.logD("onUnableToAccessInternet, packetLossDetails: " + pingsStats,
                                getCurrentInstance().getClass().getName());
                        MPAnalyticsManager.trackVpnUnableToBrowseEvent(exception, connectionDetails,
                                AtomManager.this.timeTaken, AtomManager.this.getVPNProperties(), pingsStats);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Does no work. Every field gets its starting value from its declaration, so the order of
     * those initializers is the construction order.
     */
    public AtomManager() {
    }

    /**
     * The static methods from here on only forward to private members or expose private fields of
     * a given instance. They keep no state of their own, and each call acts on the instance passed
     * in.
     */
    public static boolean isProtocolAllowedForProfile(Protocol protocol) {
        return _lambda$setupPropertiesToVpnProfile$48(protocol);
    }

    public static void callDisconnectVPNLambda(AtomManager atomManager) {
        atomManager._lambda$disconnectVPN$51();
    }

    public static List toSmartCountriesFromCountries(AtomManager atomManager, List countries) {
        return atomManager.getSmartCountriesListFromCountries(countries);
    }

    public static boolean isProtocolConfigurationForDedicatedHost(Protocol protocol,
            InventoryProtocolConfiguration configuration) {
        return _lambda$buildServerQueueForDedicatedHost$68(protocol, configuration);
    }

    public static List toSmartCountriesWithDataCenter(AtomManager atomManager, List dataCenters) {
        return atomManager.getSmartCountriesListFromCountryWithDataCenter(dataCenters);
    }

    public static void callConstructorLambda(AtomException exception, AtomManager atomManager,
            ConnectionDetails connectionDetails, String tag) {
        atomManager._lambda$new$5(tag, exception, connectionDetails);
    }

    public static VPNProperties getCocVpnPropertiesOf(AtomManager atomManager) {
        return atomManager.cocVpnProperties;
    }

    public static void callGetSourceCountry(AtomManager atomManager) {
        atomManager.getSourceCountry();
    }

    public static void callInitAtomControllerListenerLambda(AtomManager atomManager, Context context,
            AtomException exception, ConnectionDetails connectionDetails) {
        atomManager._lambda$initAtomControllerListener$9(context, exception, connectionDetails);
    }

    /**
     * Returns the live map, not a copy.
     */
    public static HashMap getCredentialsHashMapOf(AtomManager atomManager) {
        return atomManager.credentialsHashMap;
    }

    public static boolean callIsApiErrorCodeMatches(AtomManager atomManager, int errorCode) {
        return atomManager.isApiErrorCodeMatches(errorCode);
    }

    public static String getServerRequestTimeOf(AtomManager atomManager) {
        return atomManager.getServerRequestTime;
    }

    public static boolean callIsValidResellerId(AtomManager atomManager, InventoryResponse inventoryResponse) {
        return atomManager.isValidResellerId(inventoryResponse);
    }

    public static boolean isMultiPortProtocolAllowed(Server server, InventoryProtocol inventoryProtocol) {
        return _lambda$setupPropertiesToVpnProfileWithMultiPort$49(server, inventoryProtocol);
    }

    public static boolean isPingOptimizationSuccessfulOf(AtomManager atomManager) {
        return atomManager.isPingOptimizationSuccessful;
    }

    public static void callMapAndReadyServerQueue(AtomManager atomManager) {
        atomManager.mapAndReadyServerQueue();
    }

    public static boolean checkSmartCountryProtocol(AtomManager atomManager, Protocol protocol) {
        return atomManager._lambda$getSmartCountriesListFromCountryWithDataCenter$55(protocol);
    }

    public static String getLastEncryptedMPKeyOf(AtomManager atomManager) {
        return atomManager.lastEncryptedMPKey;
    }

    public static void callMapDataCentersToCities(AtomManager atomManager) {
        atomManager.mapDataCentersToCities();
    }

    public static void getProtocols(AtomManager atomManager, CollectionCallback protocolCollectionCallback) {
        atomManager._lambda$getProtocols$57(protocolCollectionCallback);
    }

    public static ApiUrls getApiUrlsOf(AtomManager atomManager) {
        return atomManager.mApiUrls;
    }

    public static void callMapDataCentersToCountries(AtomManager atomManager) {
        atomManager.mapDataCentersToCountries();
    }

    public static void callConnectWireGuardLambda(AtomManager atomManager, int value) {
        atomManager._lambda$connectWireGuard$22(value);
    }

    public static long getConnectedNotificationTimeOf(AtomManager atomManager) {
        return atomManager.mConnectedNotificationTime;
    }

    public static void callOnDialErrorWithTag(AtomException exception, AtomManager atomManager,
            ConnectionDetails connectionDetails, String tag) {
        atomManager.onDialError(exception, connectionDetails, tag);
    }

    public static void startConnect(AtomManager atomManager, VPNProperties properties,
            boolean isDefaultRecommendedLocationConnection) {
        atomManager._lambda$startConnect$45(properties, isDefaultRecommendedLocationConnection);
    }

    public static List getCountriesForSmartDialingListOf(AtomManager atomManager) {
        // Returns the stored list itself; callers that modify it change this instance's
        // smart-dialing list.
        return atomManager.mCountriesForSmartDialingList;
    }

    public static void callOnDialError(AtomManager atomManager, AtomException exception,
            ConnectionDetails connectionDetails) {
        // Always passes false as the flag, unlike callOnDialErrorWithTag, which passes a tag
        // instead.
        atomManager.onDialError(exception, connectionDetails, false);
    }

    public static void callReconnectLambda(AtomManager atomManager, boolean flag) {
        atomManager._lambda$reconnect$12(flag);
    }

    public static VpnStateService getIkevStateServiceOf(AtomManager atomManager) {
        return atomManager.mIkevStateService;
    }

    public static void callOnDisconnected(AtomManager atomManager) {
        // Always reports the disconnect with true, matching the permission-dialog receiver.
        atomManager.onDisconnected(true);
    }

    public static boolean isCancelOf(AtomManager atomManager) {
        return atomManager.mIsCancel;
    }

    public static void callOnRedialing(AtomManager atomManager, AtomException exception,
            ConnectionDetails connectionDetails) {
        atomManager.onRedialing(exception, connectionDetails);
    }

    public static void callGetConnectedLocationLambda(AtomManager atomManager, Callback callback) {
        atomManager._lambda$getConnectedLocation$31(callback);
    }

    public static UtbListener getUtbListenerOf(AtomManager atomManager) {
        return atomManager.mUtbListener;
    }

    public static void callPingAllDataCenters(AtomManager atomManager) {
        atomManager.pingAllDataCenters();
    }

    public static boolean isProtocolAllowedForServer(Server server, Protocol protocol) {
        return _lambda$setupPropertiesToVpnProfile$46(server, protocol);
    }

    public static int getResellerIdOf(AtomManager atomManager) {
        return atomManager.resellerId;
    }

    public static void callPopulateInventoryFromAPI(AtomManager atomManager) {
        atomManager.populateInventoryFromAPI();
    }

    public static boolean isFreemiumRecommendedProtocol(Protocol protocol) {
        return _lambda$getDefaultRecommendedLocationForFreemium$35(protocol);
    }

    public static String getUUIDOf(AtomManager atomManager) {
        return atomManager.uUID;
    }

    public static void callProceedConnection(AtomManager atomManager, Context context, String value,
            VPNProperties properties, MultipleDedicatedDNSRequest request) {
        // Whatever proceedConnection throws, checked or not, reaches the caller unchanged, so
        // callers must not assume only runtime exceptions arrive here.
        try {
            atomManager.proceedConnection(context, value, properties, request);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    // Rethrows any throwable without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static File callStaticFileLambda() {
        return lambda$static$0();
    }

    public static VPNCredentials getVpnCredentialsOf(AtomManager atomManager) {
        return atomManager.vpnCredentials;
    }

    public static void callSendRecommendedLocationEvent(AtomManager atomManager, IP2LocationResponse response,
            Location location, boolean flag) {
        atomManager.sendRecommendedLocationEvent(response, location, flag);
    }

    public static boolean isFreemiumRecommendedCountry(AtomManager atomManager, com.lorrovia.core.models.Country country) {
        return atomManager._lambda$getDefaultRecommendedLocationForFreemium$34(country);
    }

    public static void clearCocVpnPropertiesOf(AtomManager atomManager) {
        // Sets the field to null; later readers through getCocVpnPropertiesOf must handle null.
        atomManager.cocVpnProperties = null;
    }

    public static void callSetAtomConfiguration(AtomManager atomManager, AtomConfiguration atomConfiguration,
            ApiUrls apiUrls) {
        atomManager.setAtomConfiguration(atomConfiguration, apiUrls);
    }

    public static boolean validate(DedicatedDNS dedicatedDNS) {
        return _lambda$validate$53(dedicatedDNS);
    }

    public static void markPingOptimizationSuccessful(AtomManager atomManager) {
        // One-way switch: nothing in this class sets isPingOptimizationSuccessful back to false.
        atomManager.isPingOptimizationSuccessful = true;
    }

    public static void callSetupPropertiesToVpnProfile(AtomManager atomManager, Context context, Server server) {
        atomManager.setupPropertiesToVpnProfile(context, server);
    }

    public static void clearUserGenerationNeeded(AtomManager atomManager) {
        // Only ever clears the flag here; it starts false from its declaration.
        atomManager.isUserGenerationNeeded = false;
    }

    public static boolean callShouldProceedToLFODialing(AtomManager atomManager, int value) {
        return atomManager.shouldProceedToLFODialing(value);
    }

    public static Object callBuildServerQueueForMultiDedicatedDNSLambda(String value) {
        return _lambda$buildServerQueueForMultiDedicatedDNS$72(value);
    }

    public static void setLastEncryptedMPKeyOf(AtomManager atomManager, String lastEncryptedMPKey) {
        atomManager.lastEncryptedMPKey = lastEncryptedMPKey;
    }

    public static List callSortMultiDedicatedDNS(AtomManager atomManager, List dedicatedDNSList) {
        return atomManager.sortMultiDedicatedDNS(dedicatedDNSList);
    }

    public static boolean isObfuscatedServerRequired(AtomManager atomManager, Country country) {
        return atomManager._lambda$isObfuscatedServerRequired$44(country);
    }

    public static void setLastSuccessfulPingTimeOf(AtomManager atomManager, String lastSuccessfulPingTime) {
        atomManager.lastSuccessfulPingTime = lastSuccessfulPingTime;
    }

    public static void callStartConnect(Context context, AtomManager atomManager, VPNProperties properties) {
        atomManager.startConnect(properties, context);
    }

    public static boolean isDefaultRecommendedProtocol(Protocol protocol) {
        return _lambda$getDefaultRecommendedLocation$33(protocol);
    }

    public static void setApiUrlsOf(AtomManager atomManager, ApiUrls mApiUrls) {
        atomManager.mApiUrls = mApiUrls;
    }

    public static void callStopIKEVConnectionTimer(AtomManager atomManager) {
        atomManager.stopIKEVConnectionTimer();
    }

    public static boolean isPropertiesChannel(VPNProperties properties, Channel channel) {
        return _lambda$setCountryCityChannelProtocolNameToConnectionDetails$21(properties, channel);
    }

    public static void setCountriesForSmartDialingListOf(AtomManager atomManager, List mCountriesForSmartDialingList) {
        // Stores the caller's list directly, without copying it.
        atomManager.mCountriesForSmartDialingList = mCountriesForSmartDialingList;
    }

    public static void callTryDialingUsingDefaultCredentials(AtomManager atomManager, VPNCredentials credentials,
            VPNProperties properties) {
        atomManager.tryDialingUsingDefaultCredentials(credentials, properties);
    }

    public static void callDisconnectAndStopRetryLambda(AtomManager atomManager, Context context,
            AtomException exception, ConnectionDetails connectionDetails) {
        atomManager._lambda$disconnectAndStopRetry$61(context, exception, connectionDetails);
    }

    public static void clearIkevStateServiceOf(AtomManager atomManager) {
        atomManager.mIkevStateService = null;
    }

    public static void callTryRedialing(AtomManager atomManager, Context context, AtomException exception,
            ConnectionDetails connectionDetails) {
        atomManager.tryRedialing(context, exception, connectionDetails);
    }

    public static void callGetAcknowledgementServersLambda(AtomManager atomManager, CollectionCallback callback) {
        atomManager._lambda$getAcknowledgementServers$25(callback);
    }

    public static void setOVpnServiceOf(AtomManager atomManager, IOpenVPNServiceInternal mOVpnService) {
        atomManager.mOVpnService = mOVpnService;
    }

    public static void callTryRedialingIfAPIFails(AtomManager atomManager, AtomException exception) {
        atomManager.tryRedialingIfAPIFails(exception);
    }

    public static boolean isObfuscatedServerRequired(AtomManager atomManager, City city) {
        return atomManager._lambda$isObfuscatedServerRequired$43(city);
    }

    public static void setPolicyJsonOf(AtomManager atomManager, PolicyJsonResponse policyJson) {
        atomManager.policyJson = policyJson;
    }

    public static void callUpdateUserSourceCountry(AtomManager atomManager, IP2LocationResponse response) {
        atomManager.updateUserSourceCountry(response);
    }

    public static boolean isPropertiesCountry(VPNProperties properties, com.lorrovia.core.models.Country country) {
        return _lambda$setCountryCityChannelProtocolNameToConnectionDetails$18(properties, country);
    }

    public static boolean matchesPropertiesCountry(VPNProperties properties, com.lorrovia.core.models.Country country) {
        return _lambda$setCountryCityChannelProtocolNameToConnectionDetails$20(properties, country);
    }

    public static void setResellerIdOf(AtomManager atomManager, int resellerId) {
        atomManager.resellerId = resellerId;
    }

    /**
     * Returns the shared static configuration. It stays null until something assigns it.
     */
    public static AtomConfiguration getAtomConfiguration2() {
        return mAtomConfiguration;
    }

    public static void addConnectedLocationListener(ConnectedLocationListener connectedLocationListener) {
        String className = connectedLocationListener.getClass().getName();
        // Listeners are deduplicated by class name, not by identity, so a second instance of an
        // already registered class is silently ignored. The two lists grow in step and are not
        // synchronized.
        if (!mConnectedLocationListenerObjectNames.contains(className)) {
            mConnectedLocationListenerObjectNames.add(className);
            mConnectedLocationListener.add(connectedLocationListener);
        }
    }
}

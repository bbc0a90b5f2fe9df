package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.app.UiModeManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.datastore.core.DataMigrationInitializer;
import androidx.datastore.core.DataStore;
import androidx.datastore.core.SingleProcessDataStore;
import androidx.datastore.core.handlers.NoOpCorruptionHandler;
import androidx.datastore.preferences.PreferenceDataStoreFile;
import androidx.datastore.preferences.core.PreferenceDataStore;
import androidx.datastore.preferences.core.PreferencesSerializer;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;

import app.core.CoreManager;
import app.sinkhole.ui.IkevServiceManager;

import com.google.gson.internal.LinkedTreeMap;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.core.models.Feature;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.AtomValidations;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.NotificationHelper;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.common.Utils;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.delegete.AtomCallback;
import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetAvailabilityChecker;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.lorrovia.sdk.android.security.ACH;
import com.lorrovia.sdk.android.security.SKs;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener;
import com.lorrovia.sdk.android.shield.model.AtomShieldConfigs;
import com.lorrovia.sdk.android.shield.model.AtomShieldData;
import com.lorrovia.sdk.android.shield.model.AtomShieldMPStats;
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature;
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus;
import com.lorrovia.sdk.android.state.PauseVPNServiceState;
import com.lorrovia.sdk.android.state.StatusListenerState;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.crypto.KeyPair;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.LaunchVPNService;
import de.blinkt.openvpn.R;
import de.blinkt.openvpn.VpnPermission;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.StatusListener;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.ConnectException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.koin.core.Koin;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;

import util.concurrent.AppExecutors;
import util.concurrent.BackgroundCallback;

/**
 * <p>The main entry point of the Atom VPN SDK. Responsibilities include:
 * <ul>
 * <li>validating</li>
 * <li>Dialing VPN server(s)</li>
 * </ul>
 */
public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {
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

    public static DataStore<androidx.datastore.preferences.core.Preferences> preferencesDataStore;

    static {
        // Preferences data store running on a background coroutine scope
        List emptyValue = CollectionsKt.emptyList();
        CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob((Job) null)));
        Function0<File> produceFile = AtomManager::callStaticFileLambda;
        NoOpCorruptionHandler<androidx.datastore.preferences.core.Preferences> handler = new NoOpCorruptionHandler<>();
        List migrations = CollectionsKt.listOf(DataMigrationInitializer.Companion.getInitializer(emptyValue));
        SingleProcessDataStore<androidx.datastore.preferences.core.Preferences> store = new SingleProcessDataStore<>(produceFile, PreferencesSerializer.INSTANCE, migrations, handler, scope);
        // Built once per process when the class loads. It is shared through the static field by
        // every instance.
        preferencesDataStore = new PreferenceDataStore(store);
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
    KeyPair wireGuardKeyPair;
    KeyPair wireGuardKeyPairForDedicatedVPS;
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

    private final StatusListenerRegistry statusListenerRegistry = this::handleStatusListenerState;

    private final AtomCallback<PauseVPNServiceState> mPauseVPNServiceCallback = state -> runHandlePauseVPNServiceState(this, state);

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
        return "WireGuard".equalsIgnoreCase(protocol.getProtocol());
    }

    public static void callDisconnectVPNLambda(AtomManager atomManager) {
        atomManager.disconnectVpnWithRetries();
    }

    public static List toSmartCountriesFromCountries(AtomManager atomManager, List countries) {
        return atomManager.getSmartCountriesListFromCountries(countries);
    }

    public static boolean isProtocolConfigurationForDedicatedHost(Protocol protocol,
            InventoryProtocolConfiguration configuration) {
        return isDedicatedHostProtocol(protocol, configuration);
    }

    public static List toSmartCountriesWithDataCenter(AtomManager atomManager, List dataCenters) {
        return atomManager.getSmartCountriesListFromCountryWithDataCenter(dataCenters);
    }

    public static void callConstructorLambda(AtomException exception, AtomManager atomManager,
            ConnectionDetails connectionDetails, String tag) {
        onAnalyticsEventListened(tag, exception, connectionDetails, atomManager.timeTaken, atomManager.vpnProperties);
    }

    public static VPNProperties getCocVpnPropertiesOf(AtomManager atomManager) {
        return atomManager.cocVpnProperties;
    }

    public static void callGetSourceCountry(AtomManager atomManager) {
        atomManager.getSourceCountry();
    }

    public static void callInitAtomControllerListenerLambda(AtomManager atomManager, Context context,
            AtomException exception, ConnectionDetails connectionDetails) {
        atomManager.disconnectAndStopRetry(context, exception, connectionDetails);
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
        return inventoryProtocol.getProtocol().equalsIgnoreCase(server.getProtocol());
    }

    public static boolean isPingOptimizationSuccessfulOf(AtomManager atomManager) {
        return atomManager.isPingOptimizationSuccessful;
    }

    public static void callMapAndReadyServerQueue(AtomManager atomManager) {
        atomManager.mapAndReadyServerQueue();
    }

    public static boolean checkSmartCountryProtocol(AtomManager atomManager, Protocol protocol) {
        return atomManager.isAndroidSupportedProtocol(protocol.getProtocol());
    }

    public static String getLastEncryptedMPKeyOf(AtomManager atomManager) {
        return atomManager.lastEncryptedMPKey;
    }

    public static void callMapDataCentersToCities(AtomManager atomManager) {
        atomManager.mapDataCentersToCities();
    }

    public static void getProtocols(AtomManager atomManager, CollectionCallback protocolCollectionCallback) {
        atomManager.getProtocols(protocolCollectionCallback);
    }

    public static ApiUrls getApiUrlsOf(AtomManager atomManager) {
        return atomManager.mApiUrls;
    }

    public static void callMapDataCentersToCountries(AtomManager atomManager) {
        atomManager.mapDataCentersToCountries();
    }

    public static void callConnectWireGuardLambda(AtomManager atomManager, int value) {
        atomManager.startWireGuardConnectTimer(value);
    }

    public static long getConnectedNotificationTimeOf(AtomManager atomManager) {
        return atomManager.mConnectedNotificationTime;
    }

    public static void callOnDialErrorWithTag(AtomException exception, AtomManager atomManager,
            ConnectionDetails connectionDetails, String tag) {
        atomManager.onDialError(exception, connectionDetails, tag);
    }

    public static void startConnect(AtomManager atomManager, VPNProperties properties,
            boolean isBrowsing) {
        // The result of startConnect's internet check: dial when the network is usable, else
        // report 5041.
        atomManager.timeTaken.setTimeTakenToCheckInternet(InventoryFilterPredicate.secondsSince(atomManager.internetCheckTime));
        if (!isBrowsing) {
            atomManager.onDialError(new AtomException(5041, Errors.getErrorMessage(5041)), ConnectionDetails.getConnectionDetails(), "Disconnected");
        } else if (!atomManager.mIsCancel) {
            atomManager.connectVPN(atomManager.mContext, properties);
        }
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
        startConnect(atomManager, atomManager.vpnProperties, flag);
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
        atomManager.atomVPNRepository.getConnectedLocationInfo(new AtomManager$27(atomManager, callback));
    }

    public static UtbListener getUtbListenerOf(AtomManager atomManager) {
        return atomManager.mUtbListener;
    }

    public static void callPingAllDataCenters(AtomManager atomManager) {
        atomManager.pingAllDataCenters();
    }

    public static boolean isProtocolAllowedForServer(Server server, Protocol protocol) {
        return server.getProtocol().equalsIgnoreCase(protocol.getProtocol());
    }

    public static int getResellerIdOf(AtomManager atomManager) {
        return atomManager.resellerId;
    }

    public static void callPopulateInventoryFromAPI(AtomManager atomManager) {
        atomManager.populateInventoryFromAPI();
    }

    public static boolean isFreemiumRecommendedProtocol(Protocol protocol) {
        return isProtocolNamed("UDP", protocol);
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
        return PreferenceDataStoreFile.preferencesDataStoreFile(appInstance, PROFILE_NAME);
    }

    public static VPNCredentials getVpnCredentialsOf(AtomManager atomManager) {
        return atomManager.vpnCredentials;
    }

    public static void callSendRecommendedLocationEvent(AtomManager atomManager, IP2LocationResponse response,
            Location location, boolean flag) {
        atomManager.sendRecommendedLocationEvent(response, location, flag);
    }

    public static boolean isFreemiumRecommendedCountry(AtomManager atomManager, com.lorrovia.core.models.Country country) {
        return country.isFreemium() && matchesDefaultRecommendedLocation(atomManager, country);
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
        return dedicatedDNS.getDedicatedHostName() != null && dedicatedDNS.getDedicatedHostName().length() > 260;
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
        return storeProcessedDnsList(value);
    }

    public static void setLastEncryptedMPKeyOf(AtomManager atomManager, String lastEncryptedMPKey) {
        atomManager.lastEncryptedMPKey = lastEncryptedMPKey;
    }

    public static List callSortMultiDedicatedDNS(AtomManager atomManager, List dedicatedDNSList) {
        return atomManager.sortMultiDedicatedDNS(dedicatedDNSList);
    }

    public static boolean isObfuscatedServerRequired(AtomManager atomManager, Country country) {
        return atomManager.isSourceCountry(country);
    }

    public static void setLastSuccessfulPingTimeOf(AtomManager atomManager, String lastSuccessfulPingTime) {
        atomManager.lastSuccessfulPingTime = lastSuccessfulPingTime;
    }

    public static void callStartConnect(Context context, AtomManager atomManager, VPNProperties properties) {
        atomManager.startConnect(properties, context);
    }

    public static boolean isDefaultRecommendedProtocol(Protocol protocol) {
        return isProtocolNamed("UDP", protocol);
    }

    public static void setApiUrlsOf(AtomManager atomManager, ApiUrls mApiUrls) {
        atomManager.mApiUrls = mApiUrls;
    }

    public static void callStopIKEVConnectionTimer(AtomManager atomManager) {
        atomManager.stopIKEVConnectionTimer();
    }

    public static boolean isPropertiesChannel(VPNProperties properties, Channel channel) {
        return channel.getId() == properties.getChannel().getId();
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
        atomManager.reportDialErrorAfterStopAgain(context, exception, connectionDetails);
    }

    public static void clearIkevStateServiceOf(AtomManager atomManager) {
        atomManager.mIkevStateService = null;
    }

    public static void callTryRedialing(AtomManager atomManager, Context context, AtomException exception,
            ConnectionDetails connectionDetails) {
        atomManager.tryRedialing(context, exception, connectionDetails);
    }

    public static void callGetAcknowledgementServersLambda(AtomManager atomManager, CollectionCallback callback) {
        atomManager.fetchAcknowledgementServers(callback);
    }

    public static void setOVpnServiceOf(AtomManager atomManager, IOpenVPNServiceInternal mOVpnService) {
        atomManager.mOVpnService = mOVpnService;
    }

    public static void callTryRedialingIfAPIFails(AtomManager atomManager, AtomException exception) {
        atomManager.tryRedialingIfAPIFails(exception);
    }

    public static boolean isObfuscatedServerRequired(AtomManager atomManager, City city) {
        return atomManager.isSourceCity(city);
    }

    public static void setPolicyJsonOf(AtomManager atomManager, PolicyJsonResponse policyJson) {
        atomManager.policyJson = policyJson;
    }

    public static void callUpdateUserSourceCountry(AtomManager atomManager, IP2LocationResponse response) {
        atomManager.updateUserSourceCountry(response);
    }

    public static boolean isPropertiesCountry(VPNProperties properties, com.lorrovia.core.models.Country country) {
        return country.getCountry().equalsIgnoreCase(properties.getCountry().getCountry());
    }

    public static boolean matchesPropertiesCountry(VPNProperties properties, com.lorrovia.core.models.Country country) {
        return country.getCountry().equalsIgnoreCase(properties.getCity().getCountry());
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

    /**
     * This returns the static list itself, so callers see later additions. Iteration should
     * synchronize on it.
     */
    public static java.util.List getVPNStateListeners() {
        return mVpnStateListeners;
    }

    public static void addVPNStateListener(VPNStateListener mVPNStateListener) {
        synchronized (mVpnStateListeners) {

            //Name of the object
            String mVpnStateListenerObjectName = mVPNStateListener.getClass().getName();

            // Duplicates are detected by class name, not by instance. A second listener of a class
            // that is already registered is ignored, even if it is a different object.
            if (!mVpnStateListenerObjectNames.contains(mVpnStateListenerObjectName)) {

                //Adding object name to the list
                mVpnStateListenerObjectNames.add(mVpnStateListenerObjectName);

                mVpnStateListeners.add(mVPNStateListener);
            }
        }
        // This runs outside the lock, and also when the listener was ignored as a duplicate. A
        // listener added while the tunnel is already connected is not left waiting for the next
        // connect event.
        if (VpnStatus.isVPNActive() && VpnStateService.getCurrentVPNState().equals(VpnStateService.State.CONNECTED))
            onConnected();
    }

    private void checkForDomainResolution() {

        // Only the first custom domain is looked up, so customDomains must be non-null and
        // non-empty. The result arrives only through updateAllowedToDialWithIP; the continuation ignores
        // completion.
        String domainName = customDomains.get(0);

        AndroidUtilsKt.dnsLookupWithTimeout(domainName, true, s -> updateAllowedToDialWithIP(s), new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return null;
            }

            @Override
            public void resumeWith(Object o) {

            }
        });

    }

    /**
     * PROFILE_NAME is static, so this changes the name for every instance. A null configuration or
     * an empty interface name keeps the previous value.
     */
    private void applyAtomConfiguration(AtomConfiguration aConfig) {
        if (aConfig != null && !TextUtils.isEmpty(aConfig.getVpnInterfaceName()))
            AtomManager.PROFILE_NAME = aConfig.getVpnInterfaceName();
    }

    private void attachAtomShieldListener(){
        atomShieldManager.setAtomShieldListener(new AtomShieldListener() {
            @Override
            public void onAtomShieldStatusChange(AtomShieldStatus atomShieldStatus) {
                // Status events are relayed while holding the listener list's lock. For
                // Establishing, Established and Disconnected, listeners receive a new status with
                // a fixed message. Error forwards the original so its exception reaches them.
                synchronized (mAtomShieldListeners){
                    if (atomShieldStatus instanceof AtomShieldStatus.Establishing){
                        for (AtomShieldListener listener:mAtomShieldListeners){
                            listener.onAtomShieldStatusChange(new AtomShieldStatus.Establishing("AtomShield connection establishing"));
                        }
                    } else if (atomShieldStatus instanceof AtomShieldStatus.Established) {
                        // Analytics failures are caught here so listeners are notified even when
                        // tracking throws.
                        try {
                            AtomShieldConfigs atomShieldConfigs = atomShieldManager.getAtomShieldConfigs();
                            if (AtomManager.getAtomConfiguration2().isAnalyticsEnabled() && atomShieldConfigs != null) {
                                AtomShieldMPStats atomShieldMP = new AtomShieldMPStats(atomShieldConfigs.getSocketIP(),
                                        atomShieldConfigs.getSocketPort(),
                                        ((AtomShieldStatus.Established) atomShieldStatus).getMessage(),
                                        0,
                                        "", "", atomShieldConfigs.getAtomShieldFeatures()
                                );
                                MPAnalyticsManager.trackAtomShieldSuccess(ConnectionDetails.getConnectionDetails(), timeTaken, vpnProperties, atomShieldMP);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        for (AtomShieldListener listener:mAtomShieldListeners){
                            listener.onAtomShieldStatusChange(new AtomShieldStatus.Established("AtomShield connection established!"));
                        }
                    } else if (atomShieldStatus instanceof AtomShieldStatus.Error) {
                        try {
                            AtomShieldConfigs atomShieldConfigs = atomShieldManager.getAtomShieldConfigs();
                            // These defaults are reported when no shield configs are available.
                            String socketIP = "";
                            String socketPort = "0";
                            List<AtomShieldFeature> atomShieldFeatures = null;

                            if(atomShieldConfigs != null) {
                                socketIP = atomShieldConfigs.getSocketIP();
                                socketPort = atomShieldConfigs.getSocketPort();
                                atomShieldFeatures = atomShieldConfigs.getAtomShieldFeatures();
                            }

                            // Features fall back to the VPN properties when the configs do not
                            // supply them.
                            if(atomShieldFeatures == null && getVPNProperties() != null){
                                atomShieldFeatures = getVPNProperties().getAtomShieldFeatures();
                            }

                            AtomException exception = ((AtomShieldStatus.Error) atomShieldStatus).getException();
                            String errorMessage = exception.errorMessage;
                            int errorCode = exception.errorCode;
                            String cause = exception.getException() != null ? exception.getException().getMessage() : "";
                            // Errors 5177 and 5179 are reported to listeners but never tracked in
                            // analytics.
                            if (AtomManager.getAtomConfiguration2().isAnalyticsEnabled() &&
                                    errorCode != 5177 && errorCode != 5179)
                            {
                                AtomShieldMPStats atomShieldMP = new AtomShieldMPStats(socketIP, socketPort, "", errorCode, errorMessage, cause, atomShieldFeatures);
                                MPAnalyticsManager.trackAtomShieldFailed(ConnectionDetails.getConnectionDetails(), timeTaken, vpnProperties, atomShieldMP);
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        for (AtomShieldListener listener:mAtomShieldListeners){
                            listener.onAtomShieldStatusChange(atomShieldStatus);
                        }
                    } else if (atomShieldStatus instanceof AtomShieldStatus.Disconnected) {
                        for (AtomShieldListener listener:mAtomShieldListeners){
                            listener.onAtomShieldStatusChange(new AtomShieldStatus.Disconnected("AtomShield disconnected!"));
                        }
                    }
                }

            }

            @Override
            public void onAtomShieldDataReceived(AtomShieldData atomShieldData) {
                for (AtomShieldListener listener : mAtomShieldListeners) {
                    listener.onAtomShieldDataReceived(atomShieldData);
                }
            }
        });
    }

    private void applyByPassLocalLANOnOVPN() {
        if (ovpnProfile != null) {
            // Without VPN properties, mAllowLocalLAN keeps its previous value.
            if (getVPNProperties() != null)
                ovpnProfile.mAllowLocalLAN = getVPNProperties().isAllowedLocalNetworkTraffic();
        }
    }

    private void applyDefaultPortsForOBF(Server server) {
        try {
            if (server.getOvpnObf() == 1 && server.getProtocol().equalsIgnoreCase("UDP")) {
                if (server.getPortNumber().equalsIgnoreCase("0") || server.getPortNumber().equalsIgnoreCase("53") || server.getPortNumber().equalsIgnoreCase("1194")) {
                    if (offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedUDP() > 0) {
                        server.setPortNumber(String.valueOf(offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedUDP()));
                    }
                }
            } else if (server.getOvpnObf() == 1 && server.getProtocol().equalsIgnoreCase("TCP")) {
                if (server.getPortNumber().equalsIgnoreCase("0") || server.getPortNumber().equalsIgnoreCase("80")) {
                    if (offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedTCP() > 0) {
                        server.setPortNumber(String.valueOf(offlineInventoryProvider.getRemoteConfig().getDefaultPortForObfuscatedTCP()));
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void applyByPassLocalLANOnIKEv2() {
        if (mIkev2Profile != null) {
            if (getVPNProperties() != null && getVPNProperties().isAllowedLocalNetworkTraffic()) {
                String lan = Utils.INSTANCE.getExcludedIPs(mContext);
                mIkev2Profile.setExcludedSubnets(lan);
            } else {
                // Clearing when LAN traffic is not allowed stops an earlier exclusion list from
                // carrying over to the next connection.
                mIkev2Profile.setExcludedSubnets(null);
            }
        }
    }

    private void checkIKEVStateServiceListener() {
        // The listener is registered only once, so state changes are not delivered twice.
        if (mIkevStateService != null && !mIkevStateService.isListenerAddedForAtomManager())
            mIkevStateService.registerListener(this);
    }

    /**
     * Clears the current connection status--no packets sent, no packets received
     */
    private void clearConnectedStatus() {
        if (trafficMonitor.getTrafficStatus() != null)
            trafficMonitor.getTrafficStatus().setValue(new TrafficUpdate(0, 0, 0, 0));
    }

    private void clearLastConnectedTime() {
        // Despite the name, this records a duration. Both fields get the time from the stored
        // connect time to now. When nothing was stored, the empty default is passed on.
        String lastConnectedTime = Preferences.getDefaultSharedPreferences(getContext()).getString("lastConnectedTime", "");

        ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(lastConnectedTime, Common.getCurrentTime(Calendar.getInstance())));
        ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(lastConnectedTime, Common.getCurrentTime(Calendar.getInstance())));
    }

    private void clearNotificationIfExist(Context fContext) {
        NotificationManager nMgr = (NotificationManager) fContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nMgr != null) {
            try {
                // The notification is cancelled by its configured id with a null tag. Any failure,
                // such as a missing configuration, is ignored.
                nMgr.cancel(null, AtomManager.getInstance().getAtomConfiguration().getAtomNotification().getNotificationId());
            } catch (Exception ignore) {
            }
        }
    }

    private void clearSpeedTestRequestResponseFromLocal() {
        try {
            if (getContext() != null) {
                // The cached speed test entries are overwritten with empty strings rather than
                // removed.
                Common.saveData(getContext(), "key_speed_test_request", "");
                Common.saveData(getContext(), "key_speed_test_response", "");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public interface InitializeCallback {
        void onInitialized(AtomManager atomManager);
    }

    public static boolean isRecommendedProtocol(AtomManager connectionBuilder, Country country) {
        return connectionBuilder.isSourceCountry(country);
    }
    public static boolean isClosestCity(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return AtomManager.isCityOfCountry(country, city);
    }

    public static boolean isProtocolForVpnProfile(Protocol p) {
        return AtomManager.isProtocolAllowedForProfile(p);
    }

    public static void runGetAllConfigurations(AtomManager connectionBuilder, CollectionCallback callback) {
        connectionBuilder.fetchAllConfigurations(callback);
    }

    public static void setUpdScannedPort(AtomManager connectionBuilder, int port) {

        connectionBuilder.updScannedPort = port;
    }
    public static void setVpnCredentials(AtomManager connectionBuilder, VPNCredentials vpnCredentials) {
        connectionBuilder.vpnCredentials = vpnCredentials;
    }

    /**
     * Repeated package names collapse into one entry. A null array throws.
     */
    private HashSet<String> allowedVPNApps(String[] packageNames) {

        final HashSet<String> set = new HashSet<>();

        Collections.addAll(set, packageNames);

        return set;
    }

    /**
     * This returns the static list itself, as used under its lock in attachAtomShieldListener.
     */
    public static java.util.List getAtomShieldListeners() {
        return mAtomShieldListeners;
    }

    private void applySplitTunnelingToVPNProfiles(Context context) {

        // When the list is marked as disallowed, the listed apps bypass the VPN. Normal split
        // tunneling keeps the list as allowed apps. Reverse split tunneling wins when both flags
        // are set.
        this.ovpnProfile.mAllowedAppsVpnAreDisallowed = !vpnProperties.isSplitTunnelingEnabled;

        if (vpnProperties.isReverseSplitTunnelingEnabled) {
            this.ovpnProfile.mAllowedAppsVpnAreDisallowed = true;
        }

        if (vpnProperties.isSplitTunnelingEnabled || vpnProperties.isReverseSplitTunnelingEnabled) {
            Common.saveBoolean(context, "atom_split_tunneling_enabled", true);
            processSplitTunnelingApplications(context, vpnProperties.isReverseSplitTunnelingEnabled);
        } else {
            // With neither mode enabled, the list is emptied, so no app is excluded even though
            // the flag reads disallowed.
            this.ovpnProfile.mAllowedAppsVpn.clear();
        }
    }

    /**
     * Analytics start only when a configuration exists and enables them. The interface name is
     * applied before profileInitialization. sInstance is set before the callback, so getInstance()
     * inside onInitialized returns this object.
     */
    private void atomInit(Application application, InitializeCallback callback) {


        if (mAtomConfiguration != null && mAtomConfiguration.isAnalyticsEnabled()) {
            initializeMP(application);
        }
        applyAtomConfiguration(AtomManager.mAtomConfiguration);
        profileInitialization(application.getBaseContext());
        AtomManager.sInstance = this;

        if (callback != null) {
            callback.onInitialized(AtomManager.sInstance);
        }
    }

    /**
     * This replaces the shared mServerQueue. A null server yields an empty queue.
     */
    private Queue<Server> buildDedicatedServerQueue(com.lorrovia.sdk.android.data.model.speedtest.Server dedicatedServer) {

        mServerQueue = new LinkedList<>();

        if (dedicatedServer != null) {

            dedicatedServer.setProtocol(dedicatedServer.getProtocol());
            dedicatedServer.setHost(dedicatedServer.getHost());
            dedicatedServer.setServerType(dedicatedServer.getServerType());
            dedicatedServer.setMultiPort(dedicatedServer.getMultiPort());
            mServerQueue.add(dedicatedServer);
        }

        return mServerQueue;
    }

    private void buildMultiPortFromProtocolSwitch(VPNProperties vpnProperties) {
        if (this.mProtocolInventoryList != null) {

            // Only the traversal matters here: the filtered output is drained and discarded.
            this.mProtocolInventoryList.stream().filter(protocol -> isMultiPortProtocolMatch(vpnProperties, protocol)).forEach(protocol -> { });

        }
    }

    private Queue<Server> buildServerQueueForDedicatedHost(String host, Protocol protocol) {

        String startingTime = Common.getCurrentTime(Calendar.getInstance());

        LinkedList<Server> serverQueue = new LinkedList<>();

        if (this.mOvpnConfigurationList != null) {

            for (int i = 0; i < this.mOvpnConfigurationList.size(); i++) {

                // Each inventory configuration contributes at most its first protocol entry
                // matching the requested protocol. Entries with empty configuration text are
                // skipped.
                InventoryProtocolConfiguration ovpnConfiguration = (InventoryProtocolConfiguration) this.mOvpnConfigurationList.get(i).getProtocol().stream().filter(configuration -> isDedicatedHostProtocol(protocol, configuration)).findFirst().orElse(null);

                if (ovpnConfiguration != null && !TextUtils.isEmpty(ovpnConfiguration.getConfiguration())) {
                    Server ovpnServer = new Server();
                    ovpnServer.setConfigurationVersion(this.mOvpnConfigurationList.get(i).getConfigurationVersion());
                    ovpnServer.setConfiguration(ovpnConfiguration.getConfiguration());
                    ovpnServer.setHost(host);
                    ovpnServer.setSpeedTestMethod("DedicatedIP");
                    ovpnServer.setProtocol(protocol.getProtocol());
                    // Every queued server uses the protocol's default port, converted to a string.
                    ovpnServer.setPortNumber(protocol.getDefaultPortNumber() + "");
                    serverQueue.add(ovpnServer);
                }
            }
        }

        // timeTaken must be set before any queue is built, because each builder records its build
        // time here.
        timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(startingTime));
        return serverQueue;
    }

    private Queue<Server> buildServerQueueForDedicatedVPS(DedicatedVPS dedicatedVPS) {

        String startingTime = Common.getCurrentTime(Calendar.getInstance());

        LinkedList<Server> serverQueue = new LinkedList<>();

        com.lorrovia.sdk.android.data.model.speedtest.Server dedicatedIPServer = new com.lorrovia.sdk.android.data.model.speedtest.Server();

        // The comparison is case-sensitive. Only an exact "WireGuard" stores the text in the
        // WireGuard field.
        if ("WireGuard".equals(dedicatedVPS.getProtocol().getProtocol())) {

            dedicatedIPServer.setWireguardConfiguration(dedicatedVPS.getConfiguration());
        } else {
            dedicatedIPServer.setConfiguration(dedicatedVPS.getConfiguration());
        }

        // The queue always holds exactly one server, with an empty configuration version and no
        // port set.
        dedicatedIPServer.setConfigurationVersion("");
        dedicatedIPServer.setHost(dedicatedVPS.getDedicatedHostName());
        dedicatedIPServer.setSpeedTestMethod("Manual");
        dedicatedIPServer.setServerType(dedicatedVPS.getServerType());
        dedicatedIPServer.setProtocol(dedicatedVPS.getProtocol().getProtocol());
        serverQueue.add(dedicatedIPServer);

        timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(startingTime));
        return serverQueue;
    }

    private Queue<Server> buildServerQueueForMultiDedicatedDNS(List<MultipleDedicatedDNS> dedicatedDNSList) {

        String startingTime = Common.getCurrentTime(Calendar.getInstance());

        final LinkedList<Server> serverQueue = new LinkedList<>();

        if (dedicatedDNSList != null) {

            final List<MultipleDedicatedDNSRequest.DedicatedDNSRequest> multipleDedicatedDNSRequest = new ArrayList<>();

            for (MultipleDedicatedDNS dedicatedDNSRequest : dedicatedDNSList) {

                MultipleDedicatedDNSRequest.DedicatedDNSRequest dedicatedDNSRequestResponse = new MultipleDedicatedDNSRequest.DedicatedDNSRequest();

                dedicatedDNSRequestResponse.setHost(dedicatedDNSRequest.getHost());
                dedicatedDNSRequestResponse.setProtocol(dedicatedDNSRequest.getProtocol());
                multipleDedicatedDNSRequest.add(dedicatedDNSRequestResponse);

                // Every entry is recorded in the request list before this check, so entries that
                // are not validated, or whose protocol is later skipped, still appear in the
                // serialized request. Only validated entries become servers, and only when they
                // are IKEV or carry at least one configuration.
                if (dedicatedDNSRequest.isValidated() && (("IKEV".equals(dedicatedDNSRequest.getProtocol()) || (dedicatedDNSRequest.getConfigurations() != null && !dedicatedDNSRequest.getConfigurations().isEmpty())))) {

                    com.lorrovia.sdk.android.data.model.speedtest.Server dedicatedIPServer = new com.lorrovia.sdk.android.data.model.speedtest.Server();

                    // Only the first configuration is used. An IKEV entry with no configurations
                    // still becomes a server, with no configuration text set.
                    if (dedicatedDNSRequest.getConfigurations() != null && !dedicatedDNSRequest.getConfigurations().isEmpty() && dedicatedDNSRequest.getConfigurations().get(0).getConfiguration() != null) {

                        if ("WireGuard".equals(dedicatedDNSRequest.getProtocol())) {

                            dedicatedIPServer.setWireguardConfiguration(dedicatedDNSRequest.getConfigurations().get(0).getConfiguration());
                        } else {
                            dedicatedIPServer.setConfiguration(dedicatedDNSRequest.getConfigurations().get(0).getConfiguration());
                            dedicatedIPServer.setConfigurationVersion(dedicatedDNSRequest.getConfigurations().get(0).getConfigurationVersion());
                        }
                    }

                    dedicatedIPServer.setHost(dedicatedDNSRequest.getHost());
                    dedicatedIPServer.setSpeedTestMethod("DedicatedIP");
                    dedicatedIPServer.setProtocol(dedicatedDNSRequest.getProtocol());
                    dedicatedIPServer.setServerType(dedicatedDNSRequest.getServerType());

                    Protocol vpnProtocol = (Protocol) mProtocolList.stream().filter(new InventoryPredicate(6, dedicatedDNSRequest)).findFirst().orElse(null);

                    // The server is queued only when a matching protocol exists in mProtocolList
                    // and Android supports it. Otherwise it is dropped from the queue.
                    if (vpnProtocol != null && isAndroidSupportedProtocol(vpnProtocol.getProtocol())) {

                        // A custom port is used only when it is positive and the protocol is UDP.
                        // Any other case uses the protocol default. For example, a UDP entry with
                        // port 0 gets the default port, and a TCP entry with port 8443 also gets
                        // the default port.
                        if (dedicatedDNSRequest.getPortNumber() > 0 && "UDP".equalsIgnoreCase(vpnProtocol.getProtocol())) {
                            dedicatedIPServer.setPortNumber(String.valueOf(dedicatedDNSRequest.getPortNumber()));
                        } else {
                            dedicatedIPServer.setPortNumber(String.valueOf(vpnProtocol.getDefaultPortNumber()));
                        }
                        serverQueue.add(dedicatedIPServer);
                    }
                }
            }

            // The request list is serialized even when no server was queued.
            com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSRequest, AtomManager::storeProcessedDnsList);
        }

        timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(startingTime));
        return serverQueue;
    }

    private Queue<Server> buildServerQueueFromDedicatedHostApi(VerifyHost verifyHostData, VPNProperties vpnProperties) {

        String startingTime = Common.getCurrentTime(Calendar.getInstance());

        LinkedList<Server> serverQueue = new LinkedList<>();

        // Each configuration becomes one server. All of them share the host, protocol and default
        // port from vpnProperties, whose protocol must then be non-null.
        if (verifyHostData != null && verifyHostData.getConfigurations() != null) {

            for (int i = 0; i < verifyHostData.getConfigurations().size(); i++) {

                Configuration ovpnConfiguration = verifyHostData.getConfigurations().get(i);
                Server ovpnServer = new Server();
                ovpnServer.setConfigurationVersion(ovpnConfiguration.getConfigurationVersion());
                ovpnServer.setConfiguration(ovpnConfiguration.getConfiguration());
                ovpnServer.setHost(vpnProperties.getDedicatedHostName());
                ovpnServer.setSpeedTestMethod("DedicatedIP");
                ovpnServer.setProtocol(vpnProperties.getProtocol().getProtocol());
                ovpnServer.setPortNumber(vpnProperties.getProtocol().getDefaultPortNumber() + "");
                serverQueue.add(ovpnServer);
            }
        }
        timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(startingTime));
        return serverQueue;
    }

    /**
     * Builds the OpenVPN profile from the "profile.conf" asset, names it PROFILE_NAME, then
     * registers it and saves it. Any exception in the try block is printed and not rethrown, so
     * only a failing close() in finally can leave this method with an exception.
     */
    private void configureProfile(Context context) throws Exception {
        InputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        ConfigParser cp;
        try {
            inputStream = Common.getStringFromAssetsFile(context, "profile.conf");
            cp = new ConfigParser();
            if (inputStream != null) {
                inputStreamReader = new InputStreamReader(inputStream);
                cp.parseConfig(inputStreamReader);
            }
            // If the asset could not be opened, this still converts a parser that has read no
            // config at all.
            ovpnProfile = cp.convertProfile();
            ovpnProfile.mName = PROFILE_NAME;
            ProfileManager vpnProfileManager = getVpnProfileManger(context);
            // This runs before the profile is added and saved, so the stored copy comes after it.
            applyByPassLocalLANOnOVPN();
            vpnProfileManager.addProfile(ovpnProfile);
            ProfileManager.saveProfile(context, ovpnProfile);
            // The profile is saved on its own first, and then the manager's profile list is saved.
            vpnProfileManager.saveProfileList(context);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close the streams after you're done using them
            if (inputStream != null) {
                inputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

    /**
     * Dials a single dedicated host. IKEV uses its own path. Every other protocol needs an OVPN
     * configuration from the caller, from local inventories, or from remote validation. A null
     * vpnProperties only reports the state change.
     */
    private void connectDedicatedHost(Context context, VPNProperties vpnProperties) {
        onStateChange("Connecting dedicated hostname");
        if (vpnProperties != null) {
            ConnectionDetails.getConnectionDetails().setServerAddress(vpnProperties.getDedicatedHostName());
            ConnectionDetails.getConnectionDetails().setServerType(vpnProperties.getServerType());
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod("DedicatedIP");

            // This is an exact, case-sensitive match on "IKEV". getProtocol() must not be null
            // here.
            if (vpnProperties.getProtocol().getProtocol().equals("IKEV")) {
                ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());
                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                trackVpnConnectEvent();
                // If the host's DNS is in local data, remote validation is skipped and the host is
                // dialed at once.
                if (offlineInventoryProvider.isIkevDNSExistInLocalData(vpnProperties.dedicatedHostName, vpnProperties.getProtocol())) {
                    dialIkevVPN(context, vpnProperties);
                } else {
                    // The start time is taken before the request, so every callback can record how
                    // long validation took.
                    String verifyStartTime = Common.getCurrentTime(Calendar.getInstance());
                    remoteValidationForDedicatedIp(new Callback<VerifyHost>() {
                        @Override
                        public void onError(AtomException atomException) {
                            timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                            // A null exception reaches neither branch, so nothing dials and no
                            // error is reported.
                            if (atomException != null) {
                                // Errors other than these still try to dial the IKEv2 host
                                if ((atomException.errorCode != 5085 && atomException.errorCode != 5059 && atomException.errorCode != 5060 && atomException.errorCode != 5029)) {
                                    runDialIkevVPN(context, AtomManager.this, vpnProperties);
                                } else {
                                    callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                }
                            }
                        }

                        @Override
                        public void onNetworkError(AtomException atomException) {
                            timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                            if (atomException != null) {
                                if ((atomException.errorCode != 5085 && atomException.errorCode != 5059 && atomException.errorCode != 5060 && atomException.errorCode != 5029)) {
                                    runDialIkevVPN(context, AtomManager.this, vpnProperties);
                                } else {
                                    callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(VerifyHost data) {
                            timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                            // A successful call that returns null data is reported as error 5085.
                            if (data != null) {
                                runDialIkevVPN(context, AtomManager.this, vpnProperties);
                            } else {
                                callOnDialErrorWithTag(new AtomException(5085, Errors.getErrorMessage(5085)), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                            }
                        }
                    });
                }
            } else {
                // This is the OVPN path. connectedServer collects whatever configuration is found
                // along the way.
                String configurationVersion = "";
                String connectedIkevOVPN = "";
                Server connectedServer = new Server();
                // A configuration from the caller is used only if its text contains the trimmed
                // dedicated host name. Otherwise it is rejected with 5086.
                if (!TextUtils.isEmpty(vpnProperties.getConfiguration())) {
                    // The name is trimmed only for the contains() check. setHost below is given
                    // the untrimmed name.
                    String host = vpnProperties.getDedicatedHostName().trim();
                    if (vpnProperties.getConfiguration().contains(host)) {
                        connectedServer.setConfiguration(vpnProperties.getConfiguration());
                        connectedServer.setConfigurationVersion("");
                        connectedServer.setHost(vpnProperties.getDedicatedHostName());
                        connectedServer.setProtocol(vpnProperties.getProtocol().getProtocol());
                        connectedServer.setSpeedTestMethod("DedicatedIP");
                        // The port is stored as a string. For example, a default port of 443
                        // becomes "443".
                        connectedServer.setPortNumber("" + vpnProperties.getProtocol().getDefaultPortNumber());
                        setupPropertiesForDedicatedIp();
                        trackVpnConnectEvent();
                        setupPropertiesToVpnProfile(context, connectedServer);
                    } else {
                        onDialError(new AtomValidationException(5086, Errors.getErrorMessage(5086), new IllegalArgumentException(Errors.getErrorMessage(5086))), ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }

                } else {
                    // Look the configuration up in smart connect, then country, city and channel inventories
                    configurationVersion = offlineInventoryProvider.getConfigurationVersionFromSmartConnect(mSmartConnectInventoryList, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                    // The version is set even when no matching configuration turns up. A later
                    // lookup may overwrite it.
                    connectedServer.setConfigurationVersion(configurationVersion);
                    connectedServer.setSpeedTestMethod("DedicatedIP");
                    connectedServer.setHost(vpnProperties.getDedicatedHostName());
                    connectedServer.setProtocol(vpnProperties.getProtocol().getProtocol());
                    connectedIkevOVPN = offlineInventoryProvider.getOvpnConfigurationFromLocal(mOvpnConfigurationList, configurationVersion, vpnProperties.getProtocol());
                    connectedServer.setConfiguration(connectedIkevOVPN);
                    // Each later lookup runs only while the configuration is still empty. The
                    // version is overwritten even when that lookup finds nothing, so if all four
                    // fail, the server holds the channel lookup's version. The configuration is
                    // only replaced with a non-empty value.
                    if (TextUtils.isEmpty(connectedIkevOVPN)) {
                        configurationVersion = offlineInventoryProvider.getConfigurationVersionFromCountryDNS(mCountryInventoryList, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                        connectedServer.setConfigurationVersion(configurationVersion);
                        connectedIkevOVPN = offlineInventoryProvider.getOvpnConfigurationFromLocal(mOvpnConfigurationList, configurationVersion, vpnProperties.getProtocol());
                        if (!TextUtils.isEmpty(connectedIkevOVPN)) {
                            connectedServer.setConfiguration(connectedIkevOVPN);
                        }
                    }

                    if (TextUtils.isEmpty(connectedIkevOVPN)) {
                        configurationVersion = offlineInventoryProvider.getConfigurationVersionFromCityDNS(mCityInventoryList, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                        connectedServer.setConfigurationVersion(configurationVersion);
                        connectedIkevOVPN = offlineInventoryProvider.getOvpnConfigurationFromLocal(mOvpnConfigurationList, configurationVersion, vpnProperties.getProtocol());
                        if (!TextUtils.isEmpty(connectedIkevOVPN)) {
                            connectedServer.setConfiguration(connectedIkevOVPN);
                        }
                    }

                    if (TextUtils.isEmpty(connectedIkevOVPN)) {
                        configurationVersion = offlineInventoryProvider.getConfigurationVersionFromChannelDNS(mChannelInventoryList, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                        connectedServer.setConfigurationVersion(configurationVersion);
                        connectedIkevOVPN = offlineInventoryProvider.getOvpnConfigurationFromLocal(mOvpnConfigurationList, configurationVersion, vpnProperties.getProtocol());
                        if (!TextUtils.isEmpty(connectedIkevOVPN)) {
                            connectedServer.setConfiguration(connectedIkevOVPN);
                        }
                    }

                    // The queue is rebuilt only when some configuration was found.
                    if (!TextUtils.isEmpty(connectedServer.getConfiguration())) {
                        mServerQueue = buildDedicatedServerQueue(connectedServer);
                    }
                    if (mServerQueue != null && !mServerQueue.isEmpty()) {
                        dialOVPNFromQueue(context, mServerQueue);
                    } else {
                        // No usable local queue is available, so the host is validated remotely
                        // before dialing.
                        String verifyStartTime = Common.getCurrentTime(Calendar.getInstance());
                        remoteValidationForDedicatedIp(new Callback<VerifyHost>() {
                            @Override
                            public void onError(AtomException atomException) {
                                timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                                if (atomException != null) {
                                    // These four codes end the attempt. Any other error falls back
                                    // to a queue built from the host name. This is the reverse of
                                    // the test in the IKEV branch, which has the same outcome.
                                    if (atomException.errorCode == 5085 || atomException.errorCode == 5059 || atomException.errorCode == 5060 || atomException.errorCode == 5029) {
                                        callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        // If this queue is also empty, the original validation
                                        // error is reported instead of a new one.
                                        mServerQueue = createDedicatedHostServerQueue(AtomManager.this, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                                        if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                            invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                        } else {
                                            callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNetworkError(AtomException atomException) {
                                timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                                if (atomException != null) {
                                    if (atomException.errorCode == 5085 || atomException.errorCode == 5059 || atomException.errorCode == 5060 || atomException.errorCode == 5029) {
                                        callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        mServerQueue = createDedicatedHostServerQueue(AtomManager.this, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());

                                        if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                            invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                        } else {

                                            callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(VerifyHost data) {
                                timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                                if (data != null) {
                                    mServerQueue = new LinkedList<>();
                                    // This replaces the LinkedList created on the line above.
                                    mServerQueue = runBuildServerQueueFromDedicatedHostApi(AtomManager.this, data, vpnProperties);
                                    if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                        invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                    } else {
                                        // A validated host that yields no servers is reported as
                                        // 5014, with 5206 as the cause.
                                        callOnDialErrorWithTag(new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5206, Errors.getErrorMessage(5206))), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    }

                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Dials one of several dedicated hosts. There is no local inventory lookup here. The attempt
     * always goes through remote validation first.
     */
    private void connectMultipleDedicatedHost(Context context, VPNProperties vpnProperties, MultipleDedicatedDNSRequest multipleDedicatedDNSBody) {
        onStateChange("Connecting dedicated hostname");
        if (vpnProperties != null) {
            ConnectionDetails.getConnectionDetails().setFastestServerFindingMethod("DedicatedIP");
            // The config version is cleared before validation, so a value left from an earlier
            // connection is not reported.
            ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
            String verifyStartTime = Common.getCurrentTime(Calendar.getInstance());
            trackVpnConnectEvent();
            remoteValidationForMultipleDedicatedDNS(multipleDedicatedDNSBody, new CollectionCallback<MultipleDedicatedDNS>() {
                @Override
                public void onError(AtomException atomException) {
                    timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));
                    // Every error and network error ends the attempt. There is no fallback dial.
                    callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onNetworkError(AtomException atomException) {
                    timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));
                    callOnDialErrorWithTag(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onSuccess(List<MultipleDedicatedDNS> data) {
                    timeTaken.setTimeTakenToValidateHost(InventoryFilterPredicate.secondsSince(verifyStartTime));

                    // A null or empty result neither dials nor reports an error.
                    if (data != null && data.size() > 0) {
                        // The list is stored as the API returned it, before port filling and
                        // sorting.
                        ConnectionDetails.getConnectionDetails().setMultipleDedicatedHostListFromApi(data);
                        // The steps run in this order: ports are filled, the list is sorted, and
                        // the queue is built from the sorted list.
                        invokeFillPortNumberMultiDedicateDNS(AtomManager.this, multipleDedicatedDNSBody, data);
                        List<MultipleDedicatedDNS> list = callSortMultiDedicatedDNS(AtomManager.this, data);
                        mServerQueue = runBuildServerQueueForMultiDedicatedDNS(AtomManager.this, list);
                        // An empty queue is reported as 5085, the same code used for a null
                        // single-host validation.
                        if (!mServerQueue.isEmpty()) {
                            invokeDialVpnUsingServers(AtomManager.this, context, mServerQueue);
                        } else {
                            callOnDialErrorWithTag(new AtomException(5085, Errors.getErrorMessage(5085)), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                        }
                    }
                }
            });
        }
    }

    /**
     * A null vpnProperties does nothing. A validation failure is reported as a dial error and
     * stops here. Only a valid request resets connection details, saves the session id and resets
     * the server queue before any dialing starts.
     */
    private void connectVPN(Context context, VPNProperties vpnProperties) {
        if (vpnProperties != null) {
            ConnectionDetails.getConnectionDetails().setAtomUserType(mAtomConfiguration.getSDKUserType());
            onStateChange("Validating");
            this.vpnProperties = vpnProperties;
            boolean isValid;
            try {
                isValid = validate();
            } catch (AtomValidationException e) {
                e.printStackTrace();
                onDialError(e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                return;
            }
            if (isValid) {
                resetConnectionDetails(vpnProperties);
                ConnectionDetails.getConnectionDetails().setTrackerAndAdBlockerRequested(isTrackerAndAdBlockerRequestedByUser());
                if (this.vpnProperties.getChannel() != null) {
                    mapChannelForVPN();
                }
                Common.saveData(context, "session_id", ConnectionDetails.getConnectionDetails().getSessionId());
                resetServerQueue();
                ConnectionDetails.getConnectionDetails().setConnectionAttempts(1);
                try {
                    ConnectionDetails.getConnectionDetails().setUsername(vpnCredentials.getUsername());
                } catch (Exception ignored) {
                    // credentials may not be available yet
                }

                // Dedicated VPS: dial the single dedicated server directly
                if (this.vpnProperties.dedicatedVPS != null) {
                    // The dedicated-VPS path always ends at the return below and never reaches the
                    // dedicated-hosts or profile flow.
                    if (AndroidUtilsKt.isValidDomain(this.vpnProperties.dedicatedVPS.getDedicatedHostName())) {
                        mServerQueue = buildServerQueueForDedicatedVPS(this.vpnProperties.dedicatedVPS);
                        // The WireGuard keys must be on vpnProperties before the queue is dialed.
                        if (this.vpnProperties.dedicatedVPS.getProtocol() != null && "WireGuard".equals(this.vpnProperties.dedicatedVPS.getProtocol().getProtocol())) {
                            this.vpnProperties.setWireguardPrivateKey(getWireGuardConnectionPrivateKey());
                            this.vpnProperties.setWireguardPublicKey(getWireGuardConnectionPublicKey());
                        }
                        if (mServerQueue != null && !mServerQueue.isEmpty()) {
                            dialOVPNFromQueue(context, mServerQueue);
                        } else {
                            onDialError(new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5205, Errors.getErrorMessage(5205))), ConnectionDetails.getConnectionDetails(), "Disconnected");
                        }
                    } else {
                        onDialError(new AtomException(5085, Errors.getErrorMessage(5085)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                    }
                    // Cleared on every dedicated-VPS outcome, success or error.
                    wireGuardKeyPairForDedicatedVPS = null;
                    return;
                }

                // Dedicated hosts: build the request body describing every host
                if (this.vpnProperties.dedicatedHosts != null) {
                    multipleDedicatedDNSBody = new MultipleDedicatedDNSRequest();
                    if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername())) {
                        multipleDedicatedDNSBody.setUsername(vpnCredentials.getUsername());
                    }
                    multipleDedicatedDNSBody.setDeviceType("android");
                    ArrayList<MultipleDedicatedDNSRequest.DedicatedDNSRequest> hosts = new ArrayList<>();
                    for (DedicatedDNS dedicatedDNS : this.vpnProperties.dedicatedHosts) {
                        MultipleDedicatedDNSRequest.DedicatedDNSRequest request = new MultipleDedicatedDNSRequest.DedicatedDNSRequest();
                        request.setHost(dedicatedDNS.getDedicatedHostName());
                        Protocol protocol = dedicatedDNS.getProtocol();
                        // A dedicated host without a protocol throws NullPointerException here.
                        // This block is outside the try below, so the exception leaves connectVPN
                        // instead of becoming a dial error.
                        Objects.requireNonNull(protocol);
                        request.setProtocol(protocol.getProtocol());
                        request.setSDedicatedIp(dedicatedDNS.getDedicatedHostIP());
                        request.setPortNumber(dedicatedDNS.getPortNumber());
                        if ("WireGuard".equals(dedicatedDNS.getProtocol().getProtocol())) {
                            request.setSClientPublicKey(getWireGuardConnectionPublicKey());
                            // For each WireGuard host, the public key sent in the body and the
                            // keys stored on vpnProperties come from the same getters.
                            this.vpnProperties.setWireguardPrivateKey(getWireGuardConnectionPrivateKey());
                            this.vpnProperties.setWireguardPublicKey(getWireGuardConnectionPublicKey());
                        }
                        hosts.add(request);
                    }
                    multipleDedicatedDNSBody.setHosts(hosts);
                    com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSBody, AtomManager::storeUserProvidedDnsList);
                } else {
                    // Cleared so a non-dedicated connect does not send a body left over from an
                    // earlier dedicated-hosts request.
                    multipleDedicatedDNSBody = null;
                }
                ConnectionDetails.getConnectionDetails().setProtocol(this.vpnProperties.getProtocol());
                IkevServiceManager.getInstance(mContext);
                if (this.vpnProperties.enableIKS) {
                    boolean isIksEnabled = enableIks();
                    ConnectionDetails.getConnectionDetails().setIKSEnabled(isIksEnabled);
                }
                if (isProfileSet(context)) {
                    try {
                        // Cached credentials for this UUID take precedence over whatever
                        // vpnCredentials held before.
                        if (!TextUtils.isEmpty(uUID) && credentialsHashMap.get(uUID) != null) {
                            vpnCredentials = credentialsHashMap.get(uUID);
                        }
                        // A user is generated only when a UUID is set and no credentials exist.
                        // With an empty UUID and no credentials, the else branch throws on
                        // getUsername and the catch reports it as 5016.
                        if (!TextUtils.isEmpty(uUID) && vpnCredentials == null) {
                            // No credentials cached for this UUID: generate a new VPN user first
                            final String requestTime = Common.getCurrentTime(Calendar.getInstance());
                            onStateChange("Generating new user");
                            ConnectionDetails.getConnectionDetails().setUUID(uUID);
                            if (atomRepository != null) {
                                atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), uUID, new Callback<VpnUserModel>() {
                                    @Override
                                    public void onError(AtomException exception) {
                                        String currentTime = Common.getCurrentTime(Calendar.getInstance());
                                        ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, currentTime));
                                        // Every callback checks for cancellation first, so a
                                        // cancel during user generation stops the connect.
                                        if (!AtomManager.isCancelOf(AtomManager.this)) {
                                            VPNCredentials defaultAccount = offlineInventoryProvider.getDefaultAccount();
                                            if (defaultAccount != null) {
                                                int errorCode = exception.errorCode;
                                                // Fall back to the default account unless the error is one of these
                                                if (errorCode != 100016 && errorCode != 100019 && errorCode != 100023 && errorCode != 100027
                                                        && errorCode != 100028 && errorCode != 100029 && errorCode != 60001 && errorCode != 60002
                                                        && errorCode != 60003) {
                                                    AtomManager.callTryDialingUsingDefaultCredentials(AtomManager.this, defaultAccount, AtomManager.this.vpnProperties);
                                                    return;
                                                }
                                            }
                                            AtomManager.callOnDialErrorWithTag(exception, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(AtomException exception) {
                                        String currentTime = Common.getCurrentTime(Calendar.getInstance());
                                        ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, currentTime));
                                        if (!AtomManager.isCancelOf(AtomManager.this)) {
                                            VPNCredentials defaultAccount = offlineInventoryProvider.getDefaultAccount();
                                            if (defaultAccount != null) {
                                                AtomManager.callTryDialingUsingDefaultCredentials(AtomManager.this, defaultAccount, AtomManager.this.vpnProperties);
                                                return;
                                            }
                                            AtomManager.callOnDialErrorWithTag(exception, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(VpnUserModel model) {
                                        ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, Common.getCurrentTime(Calendar.getInstance())));
                                        if (!AtomManager.isCancelOf(AtomManager.this)) {
                                            AtomManager.setVpnCredentials(AtomManager.this, new VPNCredentials(model.getVpnUsername(), model.getVpnPassword()));
                                            // Stored under the UUID so the next connect with this
                                            // UUID skips generation.
                                            AtomManager.getCredentialsHashMapOf(AtomManager.this).put(AtomManager.getUUIDOf(AtomManager.this), new VPNCredentials(model.getVpnUsername(), model.getVpnPassword()));
                                            // This callback runs outside the enclosing try, so its
                                            // failures are mapped here the same way: AtomException
                                            // as is, anything else wrapped as 5016.
                                            try {
                                                AtomManager.callProceedConnection(AtomManager.this, context, model.getVpnUsername(), AtomManager.this.vpnProperties, AtomManager.this.multipleDedicatedDNSBody);
                                            } catch (Exception e) {
                                                if (e instanceof AtomException) {
                                                    AtomManager.callOnDialErrorWithTag((AtomException) e, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                                    return;
                                                }
                                                AtomManager.callOnDialErrorWithTag(new AtomException(5016, Errors.getErrorMessage(5016), e), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                            }
                                        }
                                    }
                                });
                            }
                        } else if (!mIsCancel) {
                            proceedConnection(context, vpnCredentials.getUsername(), this.vpnProperties, multipleDedicatedDNSBody);
                        }
                    } catch (Exception e) {
                        if (e instanceof AtomException) {
                            onDialError((AtomException) e, ConnectionDetails.getConnectionDetails(), "Disconnected");
                        } else {
                            onDialError(new AtomException(5016, Errors.getErrorMessage(5016), e), ConnectionDetails.getConnectionDetails(), "Disconnected");
                        }
                    }
                } else {
                    onDialError(new AtomException(5016, Errors.getErrorMessage(5016)), ConnectionDetails.getConnectionDetails(), "Disconnected");
                }
            }
        }
    }

    private void connectWireGuard(Server server) {
        // A server without a WireGuard configuration moves on to a redial instead of failing the
        // whole connect.
        if (TextUtils.isEmpty(server.getWireguardConfiguration())) {
            AtomException exception = new AtomException(5130, Errors.getErrorMessage(5130));
            tryRedialing(mContext, exception, ConnectionDetails.getConnectionDetails());
            return;
        }
        onStateChange("Connecting");
        onConnecting();
        ConnectionDetails.getConnectionDetails().setDialedServer(server.getHost());
        wireGuardVPNConfiguration.setProperties(mContext, server, vpnProperties, this);
        try {
            wireGuardVPNConfiguration.startWireGuard();
            // The remote config gives seconds, so 30 becomes 30000 ms for the task.
            int timeoutMillis = offlineInventoryProvider.getRemoteConfig().getTimeoutForWireGuardInSeconds() * 1000;
            new Handler(Looper.getMainLooper()).post(() -> startWireGuardConnectTimer(timeoutMillis));
        } catch (Exception e) {
            // A null exception message becomes an empty string for the nested exception.
            String message = e.getMessage() != null ? e.getMessage() : "";
            onDialError(new AtomException(5012, Errors.getErrorMessage(5102), new AtomException(5213, message)), ConnectionDetails.getConnectionDetails(), "Disconnected");
            wireGuardVPNConfiguration.updateNotification("DISCONNECTED");
        }
    }

    /**
     * Static bridges to instance methods so code outside this class can reach them through a
     * manager reference.
     */
    public static boolean matchesCountry(VPNProperties properties, InventoryCountry country) {
        return country.getCountry().equalsIgnoreCase(properties.getCountry().getCountry());
    }

    public static void pingDedicatedIPServer2(AtomManager manager, Callback callback, DedicatedIPServerPing dedicatedIPServerPing, boolean recall) {
        manager.onDedicatedIPServerPinged(callback, dedicatedIPServerPing, recall);
    }

    public static Queue createDedicatedHostServerQueue(AtomManager manager, String host, Protocol protocol) {
        return manager.buildServerQueueForDedicatedHost(host, protocol);
    }

    /**
     * Returns null until an instance has been assigned.
     */
    public static AtomManager getCurrentInstance() {

        return sInstance;
    }

    private void dialIkevVPN(Context context, VPNProperties vpnProperties) {
        // Builds a single Linux server straight from the dedicated host name, with an empty
        // configuration version.
        Server server = new Server();
        server.setHost(vpnProperties.getDedicatedHostName());
        server.setProtocol(vpnProperties.getProtocol().getProtocol());
        server.setServerType("linux");
        server.setSpeedTestMethod("DedicatedIP");
        server.setConfigurationVersion("");

        setupPropertiesForDedicatedIp();
        setupPropertiesToVpnProfile(context, server);
    }

    private void dialOVPNFromQueue(Context context, Queue<Server> serverList) {
        // poll removes the head. An empty queue dials nothing and reports nothing.
        Server srv = serverList.poll();
        if (srv != null) {
            setupPropertiesForDedicatedIp();
            // Unlike dialVpnUsingServers, this flag ignores useSmartDialing and depends only on
            // the server's speed test method.
            ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(!TextUtils.isEmpty(srv.getSpeedTestMethod()) && srv.getSpeedTestMethod().equalsIgnoreCase("LFO"));
            trackVpnConnectEvent();
            // When cancelled, the head server is still consumed and the connect event is still
            // tracked, but nothing is dialed.
            if (!mIsCancel) {
                // The multi-port profile is used only for OVPN servers with multiPort equal to 1.
                if (srv.getMultiPort() == 1 && isOVPNProtocol(srv)) {
                    setupPropertiesToVpnProfileWithMultiPort(context, srv, ovpnProfile, vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
                } else {
                    setupPropertiesToVpnProfile(context, srv);
                }
            }
        }
    }

    /**
     * A null or empty list fails with 5014 wrapping 5209. If the list is non-empty but every
     * server is filtered out, it fails with 5014 wrapping 5208.
     */
    private void dialVpnUsingServers(Context context, Queue<Server> serverList) {

        if (serverList != null && !serverList.isEmpty()) {
//            Fetched servers logs
            AutomationLogs.INSTANCE.printServerQueue(serverList);
            //New object is needed coz poll method of Queue removes element from collection
            //which can cause issues in further execution.
            Queue<Server> cloneList = new LinkedList<>();
            for (Server server : serverList) {
                if (server != null) {
                    cloneList.add(new Server(server));
                }
            }
            Server primaryServer = cloneList.poll();
            // The first three servers are recorded as fastest 1 to 3 unless their method is LFO.
            // These calls assume getSpeedTestMethod is not null.
            if (primaryServer != null && !primaryServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer1(Common.objectToStringForServer(primaryServer));
            }
            Server secondaryServer = cloneList.poll();
            if (secondaryServer != null && !secondaryServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer2(Common.objectToStringForServer(secondaryServer));
            }
            Server backupServer = cloneList.poll();
            if (backupServer != null && !backupServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                ConnectionDetails.getConnectionDetails().setFastestServer3(Common.objectToStringForServer(backupServer));
            }

//            filter out IKEV servers that are not linux from queue list
            Iterator<Server> iterator = serverList.iterator();
            while (iterator.hasNext()) {
                Server srv = iterator.next();
                if (srv != null && srv.getProtocol() != null && srv.getProtocol().equals("IKEV") && srv.getServerType() != null && !srv.getServerType().equalsIgnoreCase("linux")) {
                    iterator.remove();
                }
            }

            // Poll the first server from queue.
            Server srv = serverList.poll();

            if (srv != null) {
                setConnectionDetails(srv, vpnProperties);
                // Smart dialing counts only when the caller enabled it and the server came from
                // LFO.
                ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(vpnProperties.useSmartDialing && !TextUtils.isEmpty(srv.getSpeedTestMethod()) && srv.getSpeedTestMethod().equalsIgnoreCase("LFO"));
            } else {
                onDialError(new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5208, Errors.getErrorMessage(5208))), ConnectionDetails.getConnectionDetails(), "Disconnected");
                return;
            }

            if ("WireGuard".equalsIgnoreCase(srv.getProtocol())) {
                ConnectionDetails.getConnectionDetails().setServerIP(srv.getHost());
                // The port is a string and must parse as an int, or NumberFormatException is
                // thrown here.
                ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(srv.getPortNumber()));
                setServerOnVpnProfile(context, srv);
            } else {
                String validateIP = srv.getHost();
                // IKEV prefers protocolIP over host. If that address is IPv4 it becomes the server
                // IP and is dialed directly.
                if ("IKEV".equalsIgnoreCase(srv.getProtocol())) {
                    if (TextUtils.isEmpty(srv.getProtocolIP())) {
                        validateIP = srv.getHost();
                    } else {
                        validateIP = srv.getProtocolIP();
                    }
                    if (Common.validateIPv4Address(validateIP)) {
                        ConnectionDetails.getConnectionDetails().setServerIP(validateIP);
                        setServerOnVpnProfile(context, srv);
                        return;
                    }
                }
                if (Common.validateIPv4Address(validateIP)) {
                    // For non-IKEV servers the host itself is stored as the server IP.
                    ConnectionDetails.getConnectionDetails().setServerIP(srv.getHost());
                    setServerOnVpnProfile(context, srv);
                } else {
                    // Host is not an IPv4 address: resolve it before dialing
                    boolean isIPv4SupportedDNS = Common.isIPv4SupportedDNS(validateIP, offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                    // Resolution is asynchronous, and ServerResolveCallback continues the dial
                    // with the resolved address. The IPv4 flag comes from the remote config's DNS
                    // list.
                    GetIPTaskAsyncTask ipTaskAsyncTask = new GetIPTaskAsyncTask(validateIP, isIPv4SupportedDNS, ip -> updateServerIpAndProfile(context, srv, ip));
                    ipTaskAsyncTask.execute();
                }
            }
        } else {
            onDialError(new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5209, Errors.getErrorMessage(5209))), ConnectionDetails.getConnectionDetails(), "Disconnected");

        }
    }


    /**
     * A null throwable means a plain disconnect. IKEV is stopped at most once per flag and only
     * while the status is CONNECTING. Other protocols clear the notification and run the retry
     * handling after 100 ms.
     */
    private void disconnectAndStopRetry(final Context context, final AtomException throwable, final ConnectionDetails connectionDetails) {
        if (throwable != null) {

            if (connectionDetails.getProtocol() != null && connectionDetails.getProtocol().getProtocol().equalsIgnoreCase("IKEV")) {

                Common.printTestLog("disconnectAndStopRetry IKEV");

                if (!isIKEVDisconnectAndStopRetryCalled) {

                    if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING")) {

                        isIKEVDisconnectAndStopRetryCalled = true;

                        disconnectIKEV();

                        // The delay gives the strongSwan disconnect 250 ms before the stop is
                        // handled.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {

                            reportDialErrorAfterStop(context, throwable, connectionDetails);
                        }, 250);
                    }

                }
            } else {

                clearNotificationIfExist(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(() -> reportDialErrorAfterStopAgain(context, throwable, connectionDetails), 100);
            }
        } else {

            disconnectVPN(context);
        }
        // Reset on every path, including the branches that did nothing.
        StatusListener.shouldCallDisconnect = false;

    }

    /**
     * With vpnType null nothing happens. Otherwise the Disconnecting state is always emitted, but
     * the service disconnects only for STRONG_SWAN with a bound service. Exceptions are printed
     * and swallowed.
     */
    private void disconnectIKEV() {
        try {
            if (vpnType != null) {
                onStateChange("Disconnecting");
                onDisconnecting();
                if (vpnType.equals("STRONG_SWAN") && mIkevStateService != null) {

                    mIkevStateService.disconnect();
                } else return;
            } else return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectVPN(Context context) {
        try {
            // With no vpnType recorded, nothing happens, not even a state change.
            if (vpnType != null) {
                // isPausingVPN picks the reported state. Only a real disconnect calls
                // onDisconnecting.
                if (isPausingVPN) {
                 onStateChange("Pausing");
                } else {
                    onStateChange("Disconnecting");
                    onDisconnecting();
                }

                switch (vpnType) {
                    case "OPEN_VPN":
                        if (mOVpnService != null) {
                            // If the service reports it did not stop, ManagerRunnable is posted to
                            // the main looper after 200 ms. Returning here keeps vpnState from
                            // being set to Disconnected.
                            boolean stopped = mOVpnService.stopVPN(false);
                            if (!stopped) {
                                new Handler(Looper.getMainLooper()).postDelayed(this::disconnectVpnOnce, 200);
                                return;
                            }
                            vpnState = "Disconnected";
                        } else {
                            // With no bound OpenVPN service, the stop goes through the
                            // DisconnectVPN activity. FLAG_ACTIVITY_NEW_TASK is required because
                            // the context passed in need not be an Activity.
                            Intent intent = new Intent(context, DisconnectVPN.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "WIRE_GUARD":
                        disconnectWireGuard(false);
                        break;
                    case "STRONG_SWAN":
                        if (mIkevStateService != null) {
                            mIkevStateService.disconnect();
                        }
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            e.getLocalizedMessage();
            e.getMessage();
        }
    }

    private void disconnectWireGuardApi() {
        String currentServer =ConnectionDetails.getConnectionDetails().getDialedServer();
        // Returns silently when the username, public key or dialed server is missing. The
        // callbacks ignore every outcome, so the delete request is fire-and-forget.
        if(vpnCredentials==null || vpnCredentials.getUsername().isEmpty() || vpnProperties.getWireguardPublicKey()==null
                || TextUtils.isEmpty(currentServer)) return;
        try {
            JSONObject params = new JSONObject();
            params.put("sUsername", vpnCredentials.getUsername());
            params.put("sKey", vpnProperties.getWireguardPublicKey());
            params.put("sHost",ConnectionDetails.getConnectionDetails().getDialedServer());
            atomRepository.disconnectWireGuardAPI(mApiUrls.getDelete_speedtest_wireguard_configuration(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), params,
                    new Callback() {
                        @Override
                        public void onSuccess(Object response) {
                        }

                        @Override
                        public void onError(AtomException error) {
                        }

                        @Override
                        public void onNetworkError(AtomException error) {
                        }
                    });
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private void disconnectedOnConnectionOverConnection() {
        Common.printTestLog("******************************");
        Common.printTestLog("Connection Disconnected Successfully Due to COC");
        Common.printTestLog("******************************");
        // Redial with the stored connection-over-connection properties once the old tunnel is down
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored properties are read again after the null check. They are cleared only
                // after the redial starts, so each stored set is dialed once.
                if (getCocVpnPropertiesOf(AtomManager.this) != null) {
                    ConnectionDetails.getConnectionDetails().setConnectionOverConnection(true);
                    vpnProperties = getCocVpnPropertiesOf(AtomManager.this);
                    callStartConnect(getContext(), AtomManager.this, vpnProperties);
                    clearCocVpnPropertiesOf(AtomManager.this);
                } else {
                    Common.printTestLog("VPN Properties null in COC");
                }
            }
        }, 250);
    }

    /**
     * Data centres are keyed by id, so an id listed under two countries is kept once, with the
     * last one seen winning. Pinging uses mCountryInventoryList, not the list passed in. When that
     * field is null, the callback gets error 5069. Unlike getAllDataCentersWithPing, a new
     * PingManager is created on every call.
     */
    private void doPingProcess(List<InventoryCountry> countryInventoryList,
                               CollectionCallback<com.lorrovia.core.models.Country> callback) {
        HashMap<Integer, InventoryDataCenter> dataCenterHashMap = new HashMap<>();
        for (int i = 0; i < countryInventoryList.size(); i++) {
            final InventoryCountry inventoryCountry = countryInventoryList.get(i);
            List<InventoryDataCenter> serverList = offlineInventoryProvider.getDataCentersByCountrySlug(inventoryCountry.getCountry());
            if (serverList != null) {
                for (InventoryDataCenter inventoryDataCenter : serverList) {
                    dataCenterHashMap.put(inventoryDataCenter.getId(),inventoryDataCenter);
                }
            }
        }


        if (mCountryInventoryList != null) {
            mPingManager = new PingManager();
            // Ping for best server for all countries
            mPingManager.doPingOnAllDataCenters(this,dataCenterHashMap, mCountryInventoryList, new AtomManager$47(this, callback));
        }else{
            callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
        }

    }

    // Static bridges used by callbacks and predicates outside this class.
    public static void runHandlePauseVPNServiceState(AtomManager manager, PauseVPNServiceState state) {
        if (state instanceof PauseVPNServiceState.Resumed) {
            manager.resumeVPNAfterPause(((PauseVPNServiceState.Resumed) state).isAutoResumed());
        } else if (state instanceof PauseVPNServiceState.Disconnect) {
            manager.resetPauseVPNServiceWhenConnected();
            manager.onDisconnected(false);
        }
    }

    public static boolean runFilterPhysicalCountry(com.lorrovia.core.models.Country country) {
        return !country.isVirtual();
    }

    public static Queue runBuildServerQueueForMultiDedicatedDNS(AtomManager manager, List list) {
        return manager.buildServerQueueForMultiDedicatedDNS(list);
    }

    public static boolean runMatchCityToCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return isCityInCountry(country, city);
    }

    public static boolean runMatchBaseSpeedFromPolicy(AtomManager manager, Country country) {
        return country.getName().matches(manager.sourceCountry.getCountry());
    }

    public static Queue runBuildServerQueueFromDedicatedHostApi(AtomManager manager, VerifyHost host, VPNProperties properties) {
        return manager.buildServerQueueFromDedicatedHostApi(host, properties);
    }

    /**
     * Rewrites multipleDedicatedDNSList in place so it keeps only the entries named in the
     * request, in request order, each given the request's port number. Host and protocol compare
     * case-insensitively. Each entry can match at most one request, because it is removed from the
     * list once matched. Example: requests [b/UDP:53, a/TCP:443] over the list [a/tcp, b/udp,
     * c/udp] leave [b/udp port 53, a/tcp port 443] and drop c. If no request matches, the list
     * ends up empty. A null or empty request, or an empty list, leaves the list untouched.
     */
    private void fillPortNumberMultiDedicateDNS(MultipleDedicatedDNSRequest multipleDedicatedDNSRequest, List<MultipleDedicatedDNS> multipleDedicatedDNSList) {
        if(multipleDedicatedDNSRequest !=null && multipleDedicatedDNSRequest.getHosts() !=null && !multipleDedicatedDNSRequest.getHosts().isEmpty()){
            if(multipleDedicatedDNSList !=null && !multipleDedicatedDNSList.isEmpty()) {
                ArrayList<MultipleDedicatedDNS> dedicatedDNSS = new ArrayList<>();
                for(MultipleDedicatedDNSRequest.DedicatedDNSRequest dnsRequest : multipleDedicatedDNSRequest.getHosts()){
                    String  requestHost = dnsRequest.getHost();
                    String requestProtocol = dnsRequest.getProtocol();
                    // A request with no host or no protocol is skipped and adds no entry to the
                    // result.
                    if(requestHost!=null && requestProtocol!=null) {
                        for (Iterator<MultipleDedicatedDNS> iterator = multipleDedicatedDNSList.iterator(); iterator.hasNext(); ) {
                            MultipleDedicatedDNS dedicatedDNS = iterator.next();
                            String dedicatedDNSHost = dedicatedDNS.getHost();
                            String dedicatedDNSProtocol = dedicatedDNS.getProtocol();
                            if (requestHost.equalsIgnoreCase(dedicatedDNSHost) && requestProtocol.equalsIgnoreCase(dedicatedDNSProtocol)) {
                                dedicatedDNS.setPortNumber(dnsRequest.getPortNumber());
                                dedicatedDNSS.add(dedicatedDNS);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // Clearing and refilling keeps the caller's list object, so anyone holding that
                // reference sees the filtered result.
                multipleDedicatedDNSList.clear();
                multipleDedicatedDNSList.addAll(dedicatedDNSS);
            }
        }
    }

    /**
     * The predicate is given protocolId and 2 as they stand. A null id returns null without
     * searching.
     */
    private Protocol findProtocol(String protocolId) {
        if (protocolId != null) {
            Protocol protocol = (Protocol) mProtocolList.stream().filter(new StringFilterPredicate(protocolId, 2)).findFirst().orElse(null);
            return protocol;
        }
        return null;
    }

    public static void runStartPauseVPNTimerService(AtomManager manager) {
        manager.startPauseVPNTimerService();
    }

    public static boolean runMatchMultiPortFromProtocolSwitch(AtomManager manager, VPNProperties properties, InventoryProtocol protocol) {
        return manager.isMultiPortProtocolMatch(properties, protocol);
    }

    public static void runDialIkevVPN(Context context, AtomManager manager, VPNProperties properties) {
        manager.dialIkevVPN(context, properties);
    }


    @Deprecated(forRemoval = true, since = "6.0.0")
    private void generateUserFromUUID() {
        // Runs only while isUserGenerationNeeded is set. On success, the credentials are stored
        // under the UUID value, the flag is cleared, and the request-to-response time is recorded.
        if (isUserGenerationNeeded) {
            String requestTime = Common.getCurrentTime(Calendar.getInstance());
            atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), this.uUID, new Callback<VpnUserModel>() {
                @Override
                public void onSuccess(VpnUserModel vpnUserModel) {
                    String responseTime = Common.getCurrentTime(Calendar.getInstance());
                    double requestDifferenceTime = Common.getTimesDifferenceInDouble(requestTime, responseTime);
                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(requestDifferenceTime);
                    VPNCredentials vpnCredentials = new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword());
                    getCredentialsHashMapOf(AtomManager.this).put(getUUIDOf(AtomManager.this), vpnCredentials);
                    clearUserGenerationNeeded(AtomManager.this);
                }

                @Override
                public void onError(AtomException error) {
                    ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                    // Both error paths report through callOnDialError, so a failed
                    // user generation does not trigger a redial.
                    callOnDialError(AtomManager.this,  error,  dm);
                }

                @Override
                public void onNetworkError(AtomException error) {
                    ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                    callOnDialError(AtomManager.this,  error,dm);
                }
            });
        }
    }

    /**
     * The reseller id from the token is parsed as an int. If parsing fails, the exception is
     * swallowed after callGetSourceCountry has already run, and the id, the local data, the remote
     * config and the policy are not fetched. Errors from the token call are ignored.
     */
    private void getAccessToken(String resellerToken) {
        atomRepository.getAccessToken(mApiUrls.getAuthAccessToken(), resellerToken, new Callback<AccessToken>() {

            @Override
            public void onSuccess(AccessToken accessTokenResponse) {
                if (accessTokenResponse.getResellerId() != null) {
                    try {
                        callGetSourceCountry(AtomManager.this);
                        setResellerIdOf(AtomManager.this, Integer.parseInt(accessTokenResponse.getResellerId()));
                        ConnectionDetails.getConnectionDetails().setResellerId(getResellerIdOf(AtomManager.this));
                        AutomationLogs.INSTANCE.printResellerID(getResellerIdOf(AtomManager.this));
                        // The S3 data and policy are fetched here only when the reseller was not
                        // already validated on launch.
                        if (!isResellerValidatedOnLaunch) {
                            getLocalDataFromS3Url(getResellerIdOf(AtomManager.this));
                            getRemoteConfigFromS3(getResellerIdOf(AtomManager.this));
                            getPolicyJson(getResellerIdOf(AtomManager.this));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(AtomException t) {
            }

            @Override
            public void onNetworkError(AtomException t) {
            }
        });
    }

    /**
     * The cached list is returned when present. When the repository does not exist yet, the
     * request is retried after 2 seconds through AcknowledgementServersRetry. Exceptions from
     * posting are ignored.
     */
    private void getAcknowledgementServers(CollectionCallback<InventoryAcknowledgementServer> callback) {
        if (mAcknowledgementServerInventoryList == null) {
            if (atomRepository != null) {
                getRemoteAcknowledgmentServers(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> fetchAcknowledgementServers(callback),
                            2 * 1000);
                } catch (Exception ignored) {
                }
            }
        } else {
            callback.onSuccess(mAcknowledgementServerInventoryList);
        }
    }

    /**
     * The same caching and 2-second retry as getAcknowledgementServers, through
     * SubscriptionService.
     */
    private void getAllConfigurations(final CollectionCallback<InventoryOvpnConfiguration> callback) {
        if (mOvpnConfigurationList == null) {
            if (atomRepository != null) {
                getRemoteConfigurations(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> fetchAllConfigurations(callback),
                            2 * 1000);
                } catch (Exception ignored) {
                }
            }
        } else {
            callback.onSuccess(mOvpnConfigurationList);
        }
    }

    private void getAllDataCentersWithPing(List<InventoryCountry> countryInventoryList,
                                           CollectionCallback<com.lorrovia.core.models.Country> callback) {

        HashMap<Integer,InventoryDataCenter> dataCenterHashMap = new HashMap<>();
        for (int i = 0; i < countryInventoryList.size(); i++) {
            final InventoryCountry inventoryCountry = countryInventoryList.get(i);
            List<InventoryDataCenter> serverList = offlineInventoryProvider.getDataCentersByCountrySlug(inventoryCountry.getCountry());
            if (serverList != null) {
                for (InventoryDataCenter inventoryDataCenter : serverList) {
                    dataCenterHashMap.put(inventoryDataCenter.getId(),inventoryDataCenter);
                }
            }
        }


        if (mCountryInventoryList != null) {
            // The existing PingManager is reused when there is one.
            if (mPingManager == null) {
                mPingManager = new PingManager();
            }
            mPingManager.doPingOnAllDataCenters(this,dataCenterHashMap, mCountryInventoryList, new AtomManager$48(this, callback));
        }else{
            callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
        }

    }

    /**
     * On success the URLs are stored and the configuration is re-applied with them. The analytics
     * instance is rebuilt only when the multi-port key differs from the last one stored, compared
     * case-insensitively. The new key is stored before the rebuild. On an error the previously
     * held URLs stay in use.
     */
    private void getApiUrlsFromS3Url(Application application) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getApiUrls(new Callback<ApiUrls>() {
                @Override
                public void onSuccess(ApiUrls apiUrls) {
                    if(apiUrls!=null) {
                        ApiUrls.setInstance(application, apiUrls);
                        setApiUrlsOf(AtomManager.this,apiUrls);
                        callSetAtomConfiguration(AtomManager.this,getAtomConfiguration2(),apiUrls);
                        if(getAtomConfiguration2().isAnalyticsEnabled()){
                            String lastEncryptedMPKey = getLastEncryptedMPKeyOf(AtomManager.this);
                            if(lastEncryptedMPKey==null || !lastEncryptedMPKey.equalsIgnoreCase(getEncryptedMPKey())){
                                setLastEncryptedMPKeyOf(AtomManager.this, getEncryptedMPKey());
                                    MPAnalyticsManager.setInstance(MixpanelAPI.getInstance(mContext,decryptedMPKeyOf(AtomManager.this),false));
                            }
                        }
                    }
                }

                @Override
                public void onError(AtomException error) {

                }

                @Override
                public void onNetworkError(AtomException error) {
                }
            });
        }
    }

    public static Application getAppInstance() {
        return appInstance;
    }

    /**
     * The request timestamp is taken first so the time to reach a server can be measured from
     * here.
     */
    private void getBestServers() throws AtomException {
        getServerRequestTime = Common.getCurrentTime(Calendar.getInstance());
        onStateChange("Getting fastest server");
        SpeedTestStrategy vpnSpeedTestStrategy = vpnProperties.strategy();

        // A non-empty PSK takes precedence, and the country, city, channel and protocol names are
        // then not copied to ConnectionDetails.
        if (!TextUtils.isEmpty(vpnProperties.getPSK())) {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("PSK");
            ConnectionDetails.getConnectionDetails().setPSK(vpnProperties.getPSK());
        } else {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
            setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
        }
        // WireGuard keys are needed when any selected protocol is WireGuard
        if(Common.isWireGuardSelectedInAnyProtocol(getVPNProperties())){
            // Create WireguardKeys here
            try {

                // Keys are created once, created again if either half is empty, and only then
                // generated through AndroidUtils.
                wireGuardKeyPair = new KeyPair();
                String privateKey = wireGuardKeyPair.getPrivateKey().toBase64();
                String publicKey = wireGuardKeyPair.getPublicKey().toBase64();
                if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                    wireGuardKeyPair = new KeyPair();
                    privateKey = wireGuardKeyPair.getPrivateKey().toBase64();
                    publicKey = wireGuardKeyPair.getPublicKey().toBase64();
                    // Fall back to the Kotlin key generator after two empty attempts
                    if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                        try {
                            Pair keyPair = AndroidUtils.INSTANCE.generateKeyPair();
                            privateKey = (String) keyPair.getFirst();
                            publicKey = (String) keyPair.getSecond();
                        } catch (Exception e) {
                            ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                            // Error 5125 wraps 5158 when the AndroidUtils generator throws, and
                            // wraps 5159 for any other failure below. Both paths return without
                            // requesting servers.
                            AtomException atomException = new AtomException(5125, Errors.getErrorMessage(5125),new AtomException(5158,com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e)));
                            onDialError(atomException, dm,"Disconnected");
                            return;
                        }
                    }
                }
                getVPNProperties().setWireguardPrivateKey(privateKey);
                getVPNProperties().setWireguardPublicKey(publicKey);
            } catch (Exception e) {
             ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
             AtomException atomException = new AtomException(5125, Errors.getErrorMessage(5125),new AtomException(5159,com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e)));
             onDialError(atomException, dm,"Disconnected");
                return;
            }

        }
        // Stored speed-test data is cleared before the new server request, so results from an
        // earlier dial are not mixed in.
        clearSpeedTestRequestResponseFromLocal();
        vpnSpeedTestStrategy.getServers( mApiUrls,atomRepository, getDecAtomSecretKey(), vpnCredentials,new AtomManager$14(this));
    }

    /**
     * Latitude and longitude from IP2Location go through Double.parseDouble, which throws on a
     * null or non-numeric value. A country with no cities of its own is matched against mCityList
     * through a filter. Freemium users only get freemium cities. distanceTo gives metres. Because
     * the comparison is strict, the first of two equally close cities wins. The result is null
     * when no city offers protocolID.
     */
    com.lorrovia.core.models.City getClosestCity(IP2LocationResponse ip2LocationResponse, com.lorrovia.core.models.Country atomCountry, String protocolID) {
        com.lorrovia.core.models.City atomCity = null;
        android.location.Location deviceLocation = new android.location.Location(ip2LocationResponse.getCountry());
        deviceLocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        deviceLocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        List cityList = new ArrayList<>();
        if(mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM){
            if(atomCountry.getCities().isEmpty()){
                cityList = mCityList.stream().filter(city -> isFreemiumCityInCountry(atomCountry, city)).collect(Collectors.toList());
            }else{
                cityList=atomCountry.getCities();
            }
        }else{
            if (atomCountry.getCities().isEmpty()) {
                cityList = mCityList.stream().filter(new CountryFilterPredicate(atomCountry, 1)).collect(Collectors.toList());
            } else {
                cityList = atomCountry.getCities();
            }
        }
        if (!cityList.isEmpty()) {
            float minimumDistance = Float.MAX_VALUE;
            for (int i = 0; i < cityList.size(); i++) {
                com.lorrovia.core.models.City city = (com.lorrovia.core.models.City) cityList.get(i);
                if (city != null) {
                    android.location.Location serverCityLocation = new android.location.Location(city.getName());
                    serverCityLocation.setLatitude(city.getLatitude());
                    serverCityLocation.setLongitude(city.getLongitude());
                    float distance = deviceLocation.distanceTo(serverCityLocation);

                    if (mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM) {
                        if (city.isFreemium() && (distance < minimumDistance) && Common.hasProtocols(city.getProtocols(), protocolID)) {
                            atomCity = city;
                            minimumDistance = distance;
                        }
                    }else
                    if (distance < minimumDistance && Common.hasProtocols(city.getProtocols(), protocolID)) {
                        atomCity = city;
                        minimumDistance = distance;
                    }

                }
            }
        }
        return atomCity;
    }

    /**
     * Same nearest-match rules as getClosestCity, over mCountryList. Virtual countries and null
     * entries are never chosen. The result is null when the list is null or empty, or when no
     * country offers protocolID.
     */
    com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse ip2LocationResponse, String protocolID) {
        com.lorrovia.core.models.Country atomCountry = null;
        android.location.Location deviceLocation = new android.location.Location(ip2LocationResponse.getIso2());
        deviceLocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        deviceLocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        if (mCountryList != null && !mCountryList.isEmpty()) {
            float minimumDistance = Float.MAX_VALUE;
            for (int i = 0; i < mCountryList.size(); i++) {
                com.lorrovia.core.models.Country country = mCountryList.get(i);
                if (country != null) {
                    if(country.isVirtual())continue;
                    android.location.Location serverCountryLocation = new android.location.Location(country.getIsoCode());
                    serverCountryLocation.setLatitude(country.getLatitude());
                    serverCountryLocation.setLongitude(country.getLongitude());
                    float distance = deviceLocation.distanceTo(serverCountryLocation);
                    if (mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM) {
                        if (country.isFreemium() && (distance < minimumDistance) && Common.hasProtocols(country.getProtocols(), protocolID)) {
                            atomCountry = country;
                            minimumDistance = distance;
                        }
                    }else {
                        if (distance < minimumDistance && Common.hasProtocols(country.getProtocols(), protocolID)) {
                            atomCountry = country;
                            minimumDistance = distance;
                        }
                    }
                }
            }
        }
        return atomCountry;
    }

    /**
     * Any caller that asks before a VPN type is set is treated as OpenVPN.
     */
    private String getCurrentVPNType() {
        return (vpnType != null) ? vpnType : "OPEN_VPN";
    }

    /**
     * Returns data centers from cache and if not present, then calls api.
     *
     * @param callback : Gets called back when getDataCenters is finished. It is up to the caller to handle it.
     */
    private void getDataCenters(final @NonNull CollectionCallback<InventoryDataCenter> callback) {
        // A null list means data centers were never fetched. An empty list counts as cached, so
        // the api is not called again. With no repository, or a null body, the callback is never
        // invoked.
        if (mInventoryDataCenterList == null) {
            if (atomRepository != null) {
                atomRepository.getDataCenters(mApiUrls.getInventory_getAllDatacenters(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), new Callback<InventoryBody>() {
                    @Override
                    public void onError(@NonNull AtomException atomException) {
                        callback.onError(atomException);
                    }

                    @Override
                    public void onNetworkError(@NonNull AtomException atomException) {
                        callback.onNetworkError(atomException);
                    }

                    @Override
                    public void onSuccess(@Nullable InventoryBody body) {
                        if (body != null) {
                            // The data center lists must be assigned before the mapping runs,
                            // because both mappings read this instance's fields.
                            mInventoryDataCenterList = offlineInventoryProvider.getInventoryDataCentersFromInventory(body);
                            mDataCenterList = offlineInventoryProvider.getDataCentersFromInventoryDataCenters(mInventoryDataCenterList);
                            callMapDataCentersToCountries(AtomManager.this);
                            callMapDataCentersToCities(AtomManager.this);
                            callback.onSuccess(mInventoryDataCenterList);
                        }
                    }
                });
            }
        } else {
            callback.onSuccess(mInventoryDataCenterList);
        }
    }

    /**
     * Converts List of data centers to HashMap of data centers
     *
     * @param dataCenters : List of data centers
     * @return hashMap    : HashMap of data centers
     */
    private @NonNull HashMap<Integer, InventoryDataCenter> getDataCentersHashMap(@NonNull final List<InventoryDataCenter> dataCenters) {
        // Null entries are skipped. If two data centers share an id, the later one replaces the
        // earlier.
        HashMap<Integer, InventoryDataCenter> hashMap = new HashMap<>();
        for (InventoryDataCenter dataCenter : dataCenters) {
            if (dataCenter != null) {
                hashMap.put(dataCenter.getId(), dataCenter);
            }
        }
        return hashMap;
    }

    @NonNull
    private String getDecAtomSecretKey(){
        // If decryption throws, the stored value is returned unchanged, so a key held in plain
        // form still works.
        try {
            return ACH.INSTANCE.decrypt(mSecretKey);
        }catch (Exception exception){
            return mSecretKey;
        }
    }

    @NonNull
    private String getDecryptedMPKey(){
        // Only the first decryption is guarded. If decrypting the telemetry key from ApiUrls also
        // throws, that exception reaches the caller.
        try {
            return ACH.INSTANCE.decrypt(lastEncryptedMPKey);
        }catch (Exception exception){
            return ACH.INSTANCE.decrypt(ApiUrls.getInstance(mContext).getTelemetry_key());
        }
    }

    /**
     * An explicit positive port always wins; otherwise the port comes from the protocol name,
     * matched case-sensitively. For example, port 0 with "UDP" gives 53, port 0 with "tcp" gives
     * 0, and port 443 gives 443. A null inventoryProtocol also gives 0.
     */
    private int getDefaultPorNumber(InventoryProtocol inventoryProtocol){
        if(inventoryProtocol != null){
            if(inventoryProtocol.getDefaultPortNumber() > 0){
                return inventoryProtocol.getDefaultPortNumber();
            } else if(inventoryProtocol.getProtocol().equals("TCP")){
                return 80;
            } else if(inventoryProtocol.getProtocol().equals("UDP")){
                return 53;
            }
        }
        return 0;
    }

    @NonNull
    private Location getDefaultRecommendedLocation() {
        Location recommendedLocation = null;
        if (offlineInventoryProvider.getDefaultCountryFromPolicy() != null) {
            if (mCountryList != null) {
                com.lorrovia.core.models.Country defaultCountry = (com.lorrovia.core.models.Country) mCountryList.stream().filter(country -> matchesDefaultRecommendedLocation(this, country)).findFirst().orElse(null);
                if (defaultCountry != null) {
                    recommendedLocation = new Location();
                    recommendedLocation.setCountry(defaultCountry);
                }
            }
        }

        // The fallback is built anew on each call, so callers may change it without touching any
        // shared state.
        if (recommendedLocation == null) {
            recommendedLocation = new Location();
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setCountry("US");
            country.setName("United States");
            country.setIsoCode("US");
            country.setLatitude(37.09024);
            country.setLongitude(-95.712891);
            country.setFreemium(false);
            // The list is wrapped in an ArrayList because Arrays.asList gives a fixed-size list.
            ArrayList<String> defaultSupportedFeatureList = new ArrayList<>(Arrays.asList("PF", "OVPN_OBF", "QR"));
            country.setSupportedFeatures(defaultSupportedFeatureList);

            // With three literal entries this always yields three active features of type
            // "network", one per name.
            if (!country.getSupportedFeatures().isEmpty()) {
                ArrayList<Feature> list = new ArrayList<>();
                for (int i = 0; i < country.getSupportedFeatures().size(); i++) {
                    Feature feature = new Feature();
                    feature.setName(country.getSupportedFeatures().get(i));
                    feature.setType("network");
                    feature.setActive(true);
                    list.add(feature);
                }
                country.setFeatures(list);
            }

            // Cached protocols are used as they are. If the filter finds no match, the recommended
            // protocol is left unset rather than falling back to the built-in list.
            if (mProtocolList != null) {
                country.setProtocols(mProtocolList);

                Protocol recommendedProtocol = (Protocol) mProtocolList.stream().filter(new SimpleFilterPredicate(7)).findFirst().orElse(null);
                if (recommendedProtocol != null) {
                    country.setRecommendedProtocol(recommendedProtocol);
                }
            } else {
                // Built-in protocols are used when none are cached. UDP is made the recommended
                // one, and only UDP and TCP carry a multiport range.
                List<Protocol> protocolList = new ArrayList<>();
                Protocol protocol = new Protocol();
                protocol.setName("UDP");
                protocol.setDefaultPortNumber(1210);
                protocol.setProtocol("UDP");
                protocol.setMultiport(true);
                protocol.setMultiportRange("53, 5500-30000");
                protocolList.add(protocol);

                Protocol protocol1 = new Protocol();
                protocol1.setName("TCP");
                protocol1.setDefaultPortNumber(80);
                protocol1.setProtocol("TCP");
                protocol1.setMultiport(true);
                protocol1.setMultiportRange("80, 5500-30000");
                protocolList.add(protocol1);

                Protocol protocol2 = new Protocol();
                protocol2.setName("IKEV");
                protocol2.setDefaultPortNumber(0);
                protocol2.setProtocol("IKEV");
                protocolList.add(protocol2);

                Protocol protocol3 = new Protocol();
                protocol3.setName("WireGuard");
                protocol3.setDefaultPortNumber(0);
                protocol3.setProtocol("WireGuard");
                protocolList.add(protocol3);


                country.setProtocols(protocolList);
                country.setRecommendedProtocol(protocol);
            }
            recommendedLocation.setCountry(country);
        }

        return recommendedLocation;
    }

    @NonNull
    private Location getDefaultRecommendedLocationForFreemium() {
        Location recommendedLocation = null;
        if (offlineInventoryProvider.getDefaultCountryFromPolicy() != null) {
            if (mCountryList != null) {
                com.lorrovia.core.models.Country defaultCountry = (com.lorrovia.core.models.Country) mCountryList.stream().filter(country -> isFreemiumRecommendedCountry(this, country)).findFirst().orElse(null);
                if (defaultCountry != null) {
                    recommendedLocation = new Location();
                    recommendedLocation.setCountry(defaultCountry);
                }
            }
        }

        if (recommendedLocation == null) {
            recommendedLocation = new Location();
            com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
            country.setCountry("US");
            country.setName("United States");
            country.setIsoCode("US");
            country.setLatitude(37.09024);
            country.setLongitude(-95.712891);
            country.setFreemium(true);
            ArrayList<String> defaultSupportedFeatureList = new ArrayList<>(Arrays.asList("PF", "OVPN_OBF", "QR", "TAG_FREEMIUM"));
            country.setSupportedFeatures(defaultSupportedFeatureList);

            if (!country.getSupportedFeatures().isEmpty()) {
                ArrayList<Feature> list = new ArrayList<>();
                for (int i = 0; i < country.getSupportedFeatures().size(); i++) {
                    Feature feature = new Feature();
                    feature.setName(country.getSupportedFeatures().get(i));
                    feature.setType("network");
                    feature.setActive(true);
                    list.add(feature);
                }

                country.setFeatures(list);
            }
            if (mProtocolList != null) {
                country.setProtocols(mProtocolList);
                Protocol recommendedProtocol = (Protocol) mProtocolList.stream().filter(new InventoryFilterPredicate(9)).findFirst().orElse(null);
                if (recommendedProtocol != null) {
                    country.setRecommendedProtocol(recommendedProtocol);
                }
            } else {
                List<Protocol> protocolList = new ArrayList<>();
                Protocol protocol = new Protocol();
                protocol.setName("UDP");
                protocol.setDefaultPortNumber(1210);
                protocol.setProtocol("UDP");
                protocol.setMultiport(true);
                protocol.setMultiportRange("53, 5500-30000");
                protocolList.add(protocol);

                Protocol protocol1 = new Protocol();
                protocol1.setName("TCP");
                protocol1.setDefaultPortNumber(80);
                protocol1.setProtocol("TCP");
                protocol1.setMultiport(true);
                protocol1.setMultiportRange("80, 5500-30000");
                protocolList.add(protocol1);

                Protocol protocol2 = new Protocol();
                protocol2.setName("IKEV");
                protocol2.setDefaultPortNumber(0);
                protocol2.setProtocol("IKEV");
                protocolList.add(protocol2);

                Protocol protocol3 = new Protocol();
                protocol3.setName("WireGuard");
                protocol3.setDefaultPortNumber(0);
                protocol3.setProtocol("WireGuard");
                protocolList.add(protocol3);


                country.setProtocols(protocolList);
                country.setRecommendedProtocol(protocol);
            }
            recommendedLocation.setCountry(country);
        }

        return recommendedLocation;
    }

    /**
     * "androidtv" is returned only when runningOnAndroidTV reports true; every other device gets
     * "android".
     */
    private String getDeviceType(Context context) {
        if (runningOnAndroidTV(context)) {
            return "androidtv";
        } else {
            return "android";
        }
    }

    @NonNull
    String getEncryptedMPKey(){
        String dlink = ApiUrls.getInstance(mContext).getTelemetry_key();
        // Each link is null-checked, so missing local data keeps the telemetry key; only a body
        // flagged as staging switches to the staging key.
        if (offlineInventoryProvider!=null && offlineInventoryProvider.getLocalFileData()!=null && offlineInventoryProvider.getLocalFileData().getBody()!=null && offlineInventoryProvider.getLocalFileData().getBody().isStaging()){
            dlink = SKs.INSTANCE.getStagingMP();
        }
        return dlink;
    }

    @Nullable
    public static AtomManager getInstance() {
        // This may return null, and callers must check for it.
        if (sInstance != null) {
            return sInstance;
        }
        return null;
    }

    @Nullable
    private Server getLinuxServer() {
        // Polling consumes the queue: each server that is not a case-insensitive "linux" match, or
        // is null, is dropped for good, so a later call resumes after the last server returned.
        if (mServerQueue == null || mServerQueue.isEmpty()) {
            return null;
        }

        while (mServerQueue.isEmpty() == false) {
            Server server = mServerQueue.poll();
            if (server != null) {
                if (!TextUtils.isEmpty(server.getServerType()) && server.getServerType().equalsIgnoreCase("linux")) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * Nothing is requested when no VPN repository is set; the result goes to an AtomManager$40
     * bound to this instance.
     */
    private void getLocalDataFromS3Url(int flag) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getLocaldataJson(flag, new AtomManager$40(this));
        }
    }

    @Nullable
    Protocol getLocalSecondaryProtocol() {
        return secondaryProtocol;
    }

    @Nullable
    Protocol getLocalTertiaryProtocol() {
        return tertiaryProtocol;
    }

    /**
     * Fetches the analytics events from the api when a repository is available.
     *
     * @param callback : Gets called back when getEvents is finished. It is up to the caller to handle it.
     */
    void getMPEvents(final @NonNull CollectionCallback<String> callback) {
        // With no repository the callback is never invoked.
        if (atomRepository != null) {
            getRemoteMPAnalyticsEvents(callback);
        }
    }

    private void getPolicyJson(int flag) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getPolicyJson(flag, new Callback<PolicyJsonResponse>() {
                // Policy fetch errors are ignored. A response is applied and saved only while
                // mContext is set, and it is applied before it is written to "policy.json".
                @Override
                public void onError(@NonNull AtomException atomException) {
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                }

                @Override
                public void onSuccess(@Nullable PolicyJsonResponse policyJsonResponse) {
                    if (policyJsonResponse != null) {
                        if (mContext != null) {
                            setPolicyJsonOf(AtomManager.this, policyJsonResponse);
                            offlineInventoryProvider.savePolicyJsonToLocal(mContext, "policy.json", policyJsonResponse);
                        }
                    }
                }
            });
        }
    }

    /**
     * This returns 0 for the recommended protocol, 1 for secondary, 2 for tertiary and 3 for none.
     * Checks run in that order, so a protocol in two slots gets the lower number; names are
     * compared case-sensitively. Example: "TCP" matching only the tertiary protocol gives 2.
     */
    private int getPriority(String protocolName, Protocol recommendedProtocol, Protocol secondaryProtocol, Protocol tertiaryProtocol) {
        int priority;
        if (recommendedProtocol != null && recommendedProtocol.getProtocol().equals(protocolName)) {
            priority = 0;
        } else if (secondaryProtocol != null && secondaryProtocol.getProtocol().equals(protocolName)) {
            priority = 1;
        } else if (tertiaryProtocol != null && tertiaryProtocol.getProtocol().equals(protocolName)) {
            priority = 2;
        } else {
            priority = 3;
        }
        return priority;
    }

    /**
     * Calls the api for acknowledgement servers and keeps them in memory.
     *
     * @param callback : Gets called back when getAcknowledgmentServers is finished. It is up to the caller to handle it.
     */
    private void getRemoteAcknowledgmentServers(final @NonNull CollectionCallback<InventoryAcknowledgementServer> callback) {
        // With no repository, or a null body, the callback is never invoked.
        if (atomRepository != null) {
            atomRepository.getAcknowledgementServers(mApiUrls.getInventory_getAcknowledgementServer(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(@Nullable InventoryBody body) {
                    if (body != null) {
                        // The acknowledgement servers are cached but not copied, so the caller
                        // receives the cached list itself.
                        mAcknowledgementServerInventoryList = offlineInventoryProvider.getInventoryAcknowledgmentServersFromInventory(body);
                        callback.onSuccess(mAcknowledgementServerInventoryList);
                    }
                }
            });
        }
    }

    /**
     * Calls the api for channels and keeps them in memory.
     *
     * @param callback : Gets called back when getChannels is finished. It is up to the caller to handle it.
     */
    private void getRemoteChannels(final @NonNull CollectionCallback<Channel> callback) {
        if (atomRepository != null) {
            atomRepository.getChannels(mApiUrls.getInventory_getChannels(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(InventoryBody body) {
                    if (body != null) {
                        mChannelInventoryList = offlineInventoryProvider.getInventoryChannelsFromInventory(body);
                        mChannelList = offlineInventoryProvider.getChannelsFromInventory(body);
                        // The caller gets a copy, so changing it leaves the cached channel list as
                        // it was.
                        List<Channel> channels = new ArrayList<>(mChannelList);
                        callback.onSuccess(channels);
                    }
                }
            });
        }
    }

    /**
     * Calls the api for cities and keeps them in memory.
     *
     * @param callback : Gets called back when getCities is finished. It is up to the caller to handle it.
     */
    private void getRemoteCities(final @NonNull CollectionCallback<com.lorrovia.core.models.City> callback) {
        if (atomRepository != null) {
            atomRepository.getCities(mApiUrls.getInventory_getCities(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(@Nullable InventoryBody body) {
                    if (body != null) {
                        mCityInventoryList = offlineInventoryProvider.getInventoryCitiesFromInventory(body);
                        mCityList = offlineInventoryProvider.getCitiesFromInventory(body);
                        // City mapping runs only after mCityList is assigned. Data centers are
                        // mapped again here because cities may arrive after them.
                        callMapDataCentersToCities(AtomManager.this);
                        List<com.lorrovia.core.models.City> cities = new ArrayList<>(mCityList);
                        callback.onSuccess(cities);
                    }
                }
            });
        }
    }

    private void getRemoteConfigFromS3(int flag) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getRemoteConfigJson(flag, new Callback<Object>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                }

                @Override
                public void onSuccess(@Nullable Object genericResponse) {
                    if (genericResponse != null) {
                        // This round-trips through JSON to turn the untyped Gson result into a
                        // RemoteConfigResponse.
                        RemoteConfigResponse remoteConfigResponse = Common.getObjectFromGSON(Common.getJSON(genericResponse, LinkedTreeMap.class), RemoteConfigResponse.class);

                        // The file is written only if the re-serialized JSON deserializes. The
                        // write runs through AsyncTask, and any exception becomes a null result,
                        // so the config is reloaded and published only after a successful save.
                        if (offlineInventoryProvider.isJsonDeSerialized(Common.getJSON(remoteConfigResponse), "remoteconfig.json")) {
                            AsyncTask.execute(new BackgroundCallback() {
                                @Nullable
                                @Override
                                public Object doInBackground() {
                                    try {
                                        offlineInventoryProvider.saveContentToLocalAppFile(mContext, Common.getJSON(remoteConfigResponse), "remoteconfig.json");
                                        return "success";
                                    } catch (Exception e) {
                                    }
                                    return null;
                                }

                                @Override
                                public void onSuccess(@Nullable Object object) {
                                    if (object != null) {
                                        // This re-reads the saved file instead of using
                                        // remoteConfigResponse, so the in-memory config and
                                        // AtomController.mStatus match what is on disk.
                                        offlineInventoryProvider.populateRemoteConfig(offlineInventoryProvider.getRemoteConfigData());
                                        AtomController.mStatus.setRemoteConfig(offlineInventoryProvider.getRemoteConfig());

                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls the api for configurations and passes them on.
     *
     * @param callback : Gets called back when getConfigurations is finished. It is up to the caller to handle it.
     */
    private void getRemoteConfigurations(final @NonNull CollectionCallback<InventoryOvpnConfiguration> callback) {
        if (atomRepository != null) {
            atomRepository.getAllConfigurations(mApiUrls.getInventory_getConfiguration(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(@Nullable InventoryBody body) {
                    if (body != null) {
                        // Configurations are passed on without being cached, unlike the other
                        // inventory lists.
                        callback.onSuccess(body.getOvpnConfiguration());
                    }
                }
            });
        }
    }

    /**
     * Calls the api for countries and keeps them in memory.
     *
     * @param callback : Gets called back when getCountries is finished. It is up to the caller to handle it.
     */
    private void getRemoteCountries(final @NonNull CollectionCallback<com.lorrovia.core.models.Country> callback) {
        if (atomRepository != null) {
            atomRepository.getCountries(mApiUrls.getInventory_getCountries(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(@Nullable InventoryBody body) {
                    if (body != null) {
                        mCountryList = offlineInventoryProvider.getCountriesFromInventory(body);
                        // The caller gets a copy, so the cached mCountryList is not changed
                        // through it.
                        List<com.lorrovia.core.models.Country> countries = new ArrayList<>(mCountryList);
                        callback.onSuccess(countries);
                    }
                }
            });
        }
    }

    private void getRemoteMPAnalyticsEvents(final @NonNull CollectionCallback<String> callback) {
        if (atomRepository != null) {
            atomRepository.getMPAnalyticsEvents(
                    mApiUrls.getInventory_getResellerMixpanelEvent(),
                    mApiUrls.getAuthAccessToken(),
                    getDecAtomSecretKey(), new Callback<MPBody>() {
                        @Override
                        public void onError(@NonNull AtomException atomException) {
                            callback.onError(atomException);
                        }

                        @Override
                        public void onNetworkError(@NonNull AtomException atomException) {
                            // Network errors reach the caller through onError, not onNetworkError,
                            // so the caller cannot tell the two apart.
                            callback.onError(atomException);
                        }

                        @Override
                        public void onSuccess(@Nullable MPBody body) {
                            callback.onSuccess(body.getMpEvent());
                        }
                    }
            );
        }
    }

    /**
     * Calls the api for protocols and keeps them in memory.
     *
     * @param callback : Gets called back when getProtocols is finished. It is up to the caller to handle it.
     */
    private void getRemoteProtocols(final @NonNull CollectionCallback<Protocol> callback) {
        if (atomRepository != null) {
            atomRepository.getProtocols(mApiUrls.getInventory_getProtocols(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), "android", new Callback<InventoryBody>() {
                @Override
                public void onError(@NonNull AtomException atomException) {
                    callback.onError(atomException);
                }

                @Override
                public void onNetworkError(@NonNull AtomException atomException) {
                    callback.onNetworkError(atomException);
                }

                @Override
                public void onSuccess(@Nullable InventoryBody body) {
                    if (body != null) {
                        mProtocolList = offlineInventoryProvider.getProtocolFromInventory(body.getProtocols());
                        // The caller gets a copy, so the cached mProtocolList is not changed
                        // through it.
                        List<Protocol> protocols = new ArrayList<>(mProtocolList);
                        callback.onSuccess(protocols);
                    }
                }
            });
        }
    }

    @Deprecated(forRemoval = true, since = "6.0.0")
    private void getRemoteSmartConnect(final CollectionCallback<InventorySmartConnect> callback) {
        if (atomRepository != null) {
            final HashMap<String, String> headers = new HashMap<>();
            headers.put("sDeviceType", "android");
            headers.put("iResellerId", String.valueOf(resellerId));
            atomRepository.getSmartConnect(mApiUrls.getInventory_getSmartConnect(), mApiUrls.getAuthAccessToken(), headers, getDecAtomSecretKey(), new Callback<InventoryBody>() {
                @Override
                public void onError(AtomException e) {
                    callback.onError(e);
                }

                @Override
                public void onNetworkError(AtomException e) {
                    callback.onNetworkError(e);
                }

                @Override
                public void onSuccess(InventoryBody inventoryBody) {
                    // With a null body neither onSuccess nor onError is called, so the caller's
                    // callback never hears back.
                    if (inventoryBody != null) {
                        // This fills the cache that getSmartConnect serves from on later calls.
                        mSmartConnectInventoryList = offlineInventoryProvider.getInventorySmartConnectFromInventory(inventoryBody);
                        // Callers get a copy, so changing their list does not change the cached
                        // inventory.
                        ArrayList<InventorySmartConnect> copyOfAll = new ArrayList<>(mSmartConnectInventoryList);
                        callback.onSuccess(copyOfAll);
                    }
                }
            });
        }
    }


    @Deprecated(forRemoval = true, since = "6.0.0")
    private void getSmartConnect(final CollectionCallback<InventorySmartConnect> callback) {
        // With no cache, the list is fetched remotely when a repository exists. Otherwise a
        // SubscriptionService with argument 3 is posted to the main looper after 2000 ms, and any
        // exception from posting is dropped.
        if (mSmartConnectInventoryList == null) {
            if (atomRepository != null) {
                getRemoteSmartConnect(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> getRemoteSmartConnect(callback), 2000
                    );
                } catch (Exception ignore) {
                }
            }
        } else {
            ArrayList<InventorySmartConnect> copyOfAll = new ArrayList<>(mSmartConnectInventoryList);
            callback.onSuccess(copyOfAll);
        }
    }

    private List<com.lorrovia.core.models.Country> getSmartCountriesListFromCountries(List<com.lorrovia.core.models.Country> countries) {
        // A null input gives null here, while the data-center variant below gives an empty list
        // for the same input.
        if (countries != null) {
            return countries.stream().filter(new FilterDispatcher(6)).collect(Collectors.toList());
        }

        return null;
    }

    /*
     * Filters the given countries for smart dialing in two passes
     * @param array list of countries
     * return the filtered list, or an empty list when none is given
     * */
    private List<com.lorrovia.core.models.Country> getSmartCountriesListFromCountryWithDataCenter(List<com.lorrovia.core.models.Country> countries) {
        if (countries != null) {
            // The first filter's result is collected into a list before the second filter runs
            // over it.
            return countries.stream().filter(new FilterDispatcher(6)).collect(Collectors.toList()).stream().filter(country -> country.getProtocols().stream().anyMatch(protocol -> checkSmartCountryProtocol(this, protocol))).collect(Collectors.toList());
        } else {
            return new ArrayList<>();
        }
    }


    private void getSourceCountry() {
        // The IP lookup runs only while the VPN is DISCONNECTED. Its errors are ignored, so the
        // stored source country simply stays as it was.
        if (getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")) {
            if (atomRepository != null) {
                atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), new Callback<IP2LocationResponse>() {
                    @Override
                    public void onError(AtomException e) {

                    }

                    @Override
                    public void onNetworkError(AtomException e) {

                    }

                    @Override
                    public void onSuccess(IP2LocationResponse ip2LocationResponse) {
                        AtomManager.callUpdateUserSourceCountry(AtomManager.this, ip2LocationResponse);
                    }
                });
            }
        }
    }


    /**
     * Matching is case-sensitive. Null, or any name other than exactly "IKEV" or "WireGuard",
     * falls back to OPEN_VPN.
     */
    private static String getVPNType(String protocolName) {
        String vpnType = null;
        if (protocolName != null) {
            switch (protocolName) {
                case "IKEV":
                    vpnType = "STRONG_SWAN";
                    break;
                case "WireGuard":
                    vpnType = "WIRE_GUARD";
                    break;
                default:
                    vpnType = "OPEN_VPN";
                    break;
            }
            return vpnType;
        }
        return "OPEN_VPN";
    }

    private ProfileManager getVpnProfileManger(Context context) {
        return ProfileManager.getInstance(context);
    }

    public static void invokeGetCountriesForSmartDialing(AtomManager instance, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        instance.getCountriesForSmartDialing(callback);
    }


    public static void invokeProceedConnection(String vpnIP) {
        ConnectionDetails.getConnectionDetails().setServerIP(vpnIP);
    }

    public static void invokeDialOVPNFromQueue(AtomManager instance, Context context, Queue<Server> mServerQueue) {
        instance.dialOVPNFromQueue(context, mServerQueue);
    }

    private void handlePauseFromNotification() {
        // With always-on VPN active, the pause is refused: listeners get error 5196 and no state
        // or ConnectionDetails flags are changed.
        if (AndroidUtils.INSTANCE.isAlwaysOnActive(mContext)) {
            invokeOnPauseError(5196);
            return;
        }
        // The pause length is fixed at five minutes for this path. The flags below are set before
        // disconnect is called, so anything it reads from ConnectionDetails already carries them.
        pauseTimer = PauseVPNTimer.MINUTES_5;
        isPausingVPN = true;
        ConnectionDetails.getConnectionDetails().setPauseVPNTimer(pauseTimer);
        ConnectionDetails.getConnectionDetails().setCancelled(false);
        ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(true);
        ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
        ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.DisconnectedFromNotification);
        disconnect(mContext);
    }

    public static void invokeStopIKEVConnectionTimer(AtomManager instance) {
        instance.stopIKEVConnectionTimer();
    }

    public static boolean matchesCityEntry(Map.Entry entry, com.lorrovia.core.models.City city) {
        return isCityNamedAsEntry(entry, city);
    }


    public static void invokeDialVpnUsingServers(AtomManager instance, Context context, Queue<Server> mServerQueue) {
        instance.dialVpnUsingServers(context, mServerQueue);
    }


    private void initAccessToken(Application application) {
        String packageName = application.getApplicationContext().getPackageName();
        String currentProcessName = com.lorrovia.sdk.android.common.Utils.INSTANCE.getCurrentProcessName(application.getApplicationContext());
        // The token is fetched only in the app's main process, whose name equals the package name.
        // Other processes of the same app, or an empty name from either lookup, skip it.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(currentProcessName) && packageName.equals(currentProcessName)) {
            getAccessToken(getDecAtomSecretKey());
        }
    }

    private void initAtomController(Application application) {
        atomController = new AtomController(application);
        initAtomControllerListener(application.getBaseContext());
        // Injection runs before the fields it fills are read below. offlineInventoryProvider can
        // still be null, which is why the remote config step is guarded.
        AtomController.getComponent(application).injectAtom(this);
        AtomController.mStatus.setStatusListenerRegistry(statusListenerRegistry);
        if (offlineInventoryProvider != null)
            AtomController.mStatus.setRemoteConfig(offlineInventoryProvider.getRemoteConfig());
        // The access token is requested last, after the status object has its listeners and
        // config.
        initAccessToken(application);
    }

    private void initAtomControllerListener(Context context) {
        AtomController.mStatus.setVPNStateListeners(mVpnStateListeners);
        AtomController.mStatus.setConnectedLocationListeners(mConnectedLocationListener);
        AtomController.mStatus.setUnableToConnectListener(new IpTaskCallback(this, context));
        AtomController.mStatus.setAnalyticsEventListener(eventListener);
    }


    @Deprecated
    public static synchronized AtomManager initialize(Application application, String atomSecretKey) throws AtomException {
        // An empty secret key fails here with code 5001, before any configuration or manager is
        // built.
        Preconditions.Conditions.checkNotEmpty(atomSecretKey, "secretKey", 5001);
        AtomConfiguration atomConfiguration = new AtomConfiguration.Builder(atomSecretKey).build();
        return new AtomManager(application, atomConfiguration, null);
    }


    private void initializeMP(Application application) {
        try {
            // The encrypted key is recorded before analytics starts, so it is kept even if
            // getInstance throws. Failures are only printed.
            lastEncryptedMPKey = getEncryptedMPKey();
            MPAnalyticsManager.getInstance(application.getApplicationContext(), getDecryptedMPKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void invokeOnPauseError(int errorCode) {
        // Iteration holds the shared static listener list's lock. Each listener gets its own
        // validation exception carrying the code and its message.
        synchronized (mVpnStateListeners) {
            for (final VPNStateListener vpnStateListener : mVpnStateListeners) {
                vpnStateListener.onPaused(new AtomValidationException(errorCode, Errors.getErrorMessage(errorCode), null), ConnectionDetails.getConnectionDetails());
            }
        }
    }


    private boolean isApiErrorCodeMatches(int errorCode) {
        // This is plain membership in a fixed set of codes, and the set is rebuilt on each call.
        // Codes not listed return false.
        final Set<Integer> approvedErrorCodes = new HashSet<>(Arrays.asList(
                1002,
                1003,
                1004,
                1005,
                1006,
                1008,
                1009,
                1012,
                1013,
                1014,
                1016,
                1017,
                1030,
                1031,
                1051,
                11002,
                40019,
                5004,
                70301,
                70302,
                70309,
                60001,
                60002,
                5012,
                5013,
                5015
        ));
        return approvedErrorCodes.contains(errorCode);
    }

    private boolean isAtomShieldSupported() {
        boolean updatedBlock = Boolean.FALSE;
        try {
            String connectionMethod = ConnectionDetails.getConnectionDetails().getConnectionMethod();
            ConnectionType connectionType = ConnectionDetails.getConnectionDetails().getConnectionType();

            // AtomShield is supported for the "Params" and "Manual" connection methods, matched
            // case-insensitively, or for a manual connection to a dedicated VPS. Any exception
            // makes the result false.
            boolean requestedTransparentDns =
                    "Params".equalsIgnoreCase(connectionMethod)
                            || "Manual".equalsIgnoreCase(connectionMethod)
                            || connectionType == ConnectionType.MANUAL_WITH_DEDICATED_VPS;
            updatedBlock = requestedTransparentDns;
            UtilsKt.logD("AtomShield supported in " + connectionMethod + "/" + connectionType.name() + ": " + requestedTransparentDns, "TBlocker");
            return requestedTransparentDns;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updatedBlock;
    }

    /**
     * Matching is exact and case-sensitive, unlike isOpenVpnProtocols. A null server gives false,
     * but a null protocol string throws.
     */
    private boolean isOVPNProtocol(Server defaultServer) {
        if (defaultServer != null) {
            return defaultServer.getProtocol().equals("UDP") || defaultServer.getProtocol().equals("TCP");
        }
        return false;
    }

    private Boolean isOpenVpnProtocols(Protocol protocolModules) {
        // This is case-insensitive, so "tcp" and "Udp" count as OpenVPN here.
        return protocolModules.getProtocol().equalsIgnoreCase("TCP") || protocolModules.getProtocol().equalsIgnoreCase("UDP");
    }

    private boolean isProfileSet(Context context) {
        return getVpnProfileManger(context).getProfileByName(PROFILE_NAME) != null;
    }

    private void isProfileWriteSuccess(Context context) {
        // configureProfile is tried at most three times and stops at the first success. All
        // failures are swallowed and nothing tells the caller whether any attempt worked.
        int counter = 0;
        while (counter < 3) {
            try {
                configureProfile(context);
                break;
            } catch (Exception e) {
                counter++;
            }
        }
    }

    private boolean isTrackerAndAdBlockerRequestedByUser() {
        boolean requestedTransparentDns = Boolean.FALSE;
        try {
            VPNProperties vpnProperties = getVPNProperties();
            // This is true only when the feature set exists and contains TRACKER_AND_AD_BLOCKER.
            // Null properties, a null set or any exception give false.
            if (vpnProperties != null && vpnProperties.getAtomShieldFeatures() != null && vpnProperties.getAtomShieldFeatures().contains(AtomShieldFeature.TRACKER_AND_AD_BLOCKER)) {
                requestedTransparentDns = Boolean.TRUE;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        UtilsKt.logD("isRequested Tracker and Ad = " + requestedTransparentDns, "TBlocker");
        return requestedTransparentDns;
    }

    private boolean isVPNAlreadyConnected(Context context) {
        return getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED");
    }

    private boolean isVPNDisconnected() {
        return getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED");
    }

    private boolean isVPNDisconnecting(Context context) {
        return getCurrentVpnStatus(context).equalsIgnoreCase("DISCONNECTING");
    }


    private boolean isVPNPaused() {
        return getCurrentVpnStatus(mContext).equalsIgnoreCase("PAUSED");
    }

    private boolean isValidResellerId(InventoryResponse response) {
        // The body and reseller id must both be present, and the id must be greater than 0; zero
        // or negative counts as invalid.
        return response != null && response.getBody() != null
                && response.getBody().getResellerId() != null && response.getBody().getResellerId() > 0;
    }


    public static void invokeInitializeCallback(AtomManager instance, Application application) {
        instance.offlineInventoryProvider.processLocalFile(application, instance.LOCAL_DATA_FILENAME);
        instance.offlineInventoryProvider.processLocalFile(application, instance.REMOTE_CONFIG_FILENAME);
    }

    public static void invokeDisconnectVpn(AtomManager instance) {
        instance.disconnectVpnOnce();
    }

    public static void disconnectVpnStatic(AtomManager instance, Context context) {
        instance.disconnectVPN(context);
    }


    public static Object setUserProvidedDnsList(String list) {
        return storeUserProvidedDnsList(list);
    }


    public static void invokeTryRedialing(AtomManager instance, Context context, Server server, String reDialServerIPCallback) {
        instance.updateServerIpAndProfile(context, server, reDialServerIPCallback);
    }

    public static void invokeDoPingProcess(AtomManager instance, List<InventoryCountry> countries, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        instance.doPingProcess(countries, callback);
    }

    public static void invokeGetCountries(AtomManager instance, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        instance.getCountries(callback);
    }


    public static void invokeFillPortNumberMultiDedicateDNS(AtomManager instance, MultipleDedicatedDNSRequest multipleDedicatedDNSRequest, List inventoryProtocolConf) {
        instance.fillPortNumberMultiDedicateDNS(multipleDedicatedDNSRequest, inventoryProtocolConf);
    }


    private boolean isMultiPortProtocolMatch(VPNProperties vpnProperties, InventoryProtocol vpnProtocol) {
        // The parentheses make this isMultiPort() == 1 AND a match against any non-null primary,
        // secondary or tertiary protocol. A match also stores "1" as a side effect, so the call is
        // not a pure check.
        if (vpnProtocol.isMultiPort() == 1 && (vpnProperties.getProtocol() != null && vpnProtocol.getProtocol().equals(vpnProperties.getProtocol().getProtocol())
                || vpnProperties.getSecondaryProtocol() != null && vpnProtocol.getProtocol().equals(vpnProperties.getSecondaryProtocol().getProtocol())
                || vpnProperties.getTertiaryProtocol() != null && vpnProtocol.getProtocol().equals(vpnProperties.getTertiaryProtocol().getProtocol()))) {
            setIsMultiPortEnabledFromProtocol("1");
            return true;
        }
        return false;
    }

    private static boolean isDedicatedHostProtocol(Protocol it, InventoryProtocolConfiguration p) {
      return p.getProtocol().equals(it.getProtocol());
    }

    private static boolean isMultiDedicatedDnsProtocol(MultipleDedicatedDNS it, Protocol protocol) {
        return protocol.getName().equalsIgnoreCase(it.getProtocol());
    }

    /**
     * The null return only satisfies the Object-returning signature; the value lives in
     * ConnectionDetails.
     */
    private static Object storeProcessedDnsList(String str) {
        ConnectionDetails.getConnectionDetails().processedDNSList = str;
        return null;
    }

    private Unit updateAllowedToDialWithIP(String resolvedAddress) {
        // Null or empty resolves to false, so dialling by IP is allowed only when an address came
        // back.
        offlineInventoryProvider.isAllowedToDialWithIP = resolvedAddress != null && !resolvedAddress.isEmpty();
        return null;
    }

    private static Object storeUserProvidedDnsList(String s) {
        ConnectionDetails.getConnectionDetails().userProvidedDNSList = s;
        return null;
    }

    /**
     * Redials or reports an error if WireGuard is still connecting when the timer runs out.
     * */
    private void startWireGuardConnectTimer(int connectionTimeout) {
        // connectionTimeout is in milliseconds and ticks come every 1000 ms. For example, 30000
        // gives about 30 ticks before onFinish.
        new CountDownTimer(connectionTimeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getCurrentVpnStatus(mContext).equalsIgnoreCase("CONNECTED")) {
                    try {
                        // Cancelling once CONNECTED stops onFinish from firing, so a tunnel that
                        // came up in time is never torn down by this timer.
                        cancel();
                    } catch (Exception ignore) {
                        // ignore error
                    }
                }
            }

            @Override
            public void onFinish() {
                // This only acts if the tunnel is still CONNECTING; any other state at expiry is
                // left alone. The tunnel is disconnected first, and only then redialled or
                // reported.
                if (getCurrentVpnStatus(mContext).equalsIgnoreCase("CONNECTING")) {
                    disconnectVpnStatic(AtomManager.this, mContext);
                    // While servers remain queued, error 5132 is passed to the redial handler and
                    // the next server is dialled. Only an empty queue reaches callOnDialErrorWithTag and
                    // the notification update.
                    if (!mServerQueue.isEmpty()) {
                        callOnRedialing(AtomManager.this, new AtomException(5132, Errors.getErrorMessage(5132)), ConnectionDetails.getConnectionDetails());
                        invokeDialVpnUsingServers(AtomManager.this, mContext, mServerQueue);
                    } else {
                        callOnDialErrorWithTag(new AtomException(5132, Errors.getErrorMessage(5132)), AtomManager.this, ConnectionDetails.getConnectionDetails(), vpnState);
                        wireGuardVPNConfiguration.updateNotification(vpnState);
                    }
                }
            }
        }.start();
    }

    private void updateServerIpAndProfile(Context context, Server server, String tempVPNIP) {
        // An empty IP keeps the server IP already in ConnectionDetails. The profile is updated
        // with the server either way.
        if (!TextUtils.isEmpty(tempVPNIP)) {
            ConnectionDetails.getConnectionDetails().setServerIP(tempVPNIP);
        }
        setServerOnVpnProfile(context, server);
    }

    private void reportDialErrorAfterStop(Context context, AtomException atomException, ConnectionDetails connectionDetails) {
        Common.printTestLog("current VPN Status when on DialError: " + getCurrentVpnStatus(context));
        // With no state listeners registered, the failure is reported as a plain disconnect
        // instead of a dial error.
        if (mVpnStateListeners.isEmpty()) {
            onDisconnected(false);
        } else {
            onDialError(atomException, connectionDetails, "Disconnected");
        }
    }

    private void reportDialErrorAfterStopAgain(Context context, AtomException atomException, ConnectionDetails connectionDetails) {
        Common.printTestLog("current VPN Status when on DialError: " + getCurrentVpnStatus(context));
        if (mVpnStateListeners.isEmpty()) {
            onDisconnected(false);
        } else {
            onDialError(atomException, connectionDetails, "Disconnected");
        }
    }


    /**
     * Stops the OpenVPN service, trying up to three times.
     */
    private void disconnectVpnWithRetries() {
        // stopVPN is called at most three times and stops at the first call that returns true; the
        // extra loop pass only records that success. If vpnState turns "Disconnected" between
        // passes, the loop also ends early.
        if (!vpnState.equals("Disconnected")) {
            try {
                boolean stopped = false;
                final int maxRetries = 3;
                retryLoop:
                for (int i = 0; i < maxRetries; i++) {
                    if (vpnState.equals("Disconnected")) {
                        break retryLoop;
                    }
                    if (stopped) {
                        vpnState = "Disconnected";
                        break retryLoop;
                    } else {
                        stopped = mOVpnService.stopVPN(false);
                    }
                }
                // This line runs whether or not stopVPN ever returned true, so afterwards vpnState
                // is "Disconnected" unless stopVPN threw. If it threw, the catch leaves vpnState
                // unchanged.
                vpnState = "Disconnected";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void disconnectVpnOnce() {
        if (vpnState.equals("Disconnected")) return;
        try {
            // On a false return, vpnState is left as it was and a ManagerActionRunnable with
            // action 0 is posted to the main looper 100 ms later. The state only becomes
            // "Disconnected" when stopVPN reports success.
            if (!mOVpnService.stopVPN(false)) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        new ManagerActionRunnable(this, 0), 100);
            } else {
                vpnState = "Disconnected";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    static boolean isProtocolNamed(String s, Protocol protocol) {
        return protocol.getProtocol().equalsIgnoreCase(s);
    }

    private void fetchAcknowledgementServers(final CollectionCallback callback) {
        getRemoteAcknowledgmentServers(callback);
    }

    private void fetchAllConfigurations(final CollectionCallback callback) {
        getRemoteConfigurations(callback);
    }

    private boolean isSourceCity(City citiesModule) {
        // sourceCountry must already be set before this is called, or it throws. A city with a
        // null name never matches.
        return citiesModule.getName() != null && citiesModule.getName().equals(sourceCountry.getCity());
    }

    private boolean isSourceCountry(Country country) {
        // This needs sourceCountry too. The ISO code is compared exactly against its ISO2 value.
        return country.getIsoCode() != null && country.getIsoCode().equals(sourceCountry.getIso2());
    }


    private void fetchChannels(final CollectionCallback callback) {
        getRemoteChannels(callback);
    }


    private void fetchCities(final CollectionCallback cityCallback) {
        getRemoteCities(cityCallback);
    }


    /*
     * this method is the part ó filters funcatinalities
     * @prams the object of city model UI
     *@return true or false  according to the data object
     */

    private static boolean isFreemiumCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // A city with a null country throws here. The ISO comparison ignores case.
        return city.getCountry().equalsIgnoreCase(country.getIsoCode()) && city.isFreemium();
    }

    /*
     * this method is the part ó filters funcatinalities
     * @prams the object of country model UI
     *@return true or false  according to the data object
     */
    private static boolean isCityInCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return city.getCountry().equalsIgnoreCase(country.getIsoCode());
    }

    private static boolean isCityOfCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        // This compares the country field, not the ISO code, case-sensitively. A null city country
        // gives false.
        return city.getCountry() != null && city.getCountry().equals(country.getCountry());
    }

    private static boolean isCityNamedAsEntry(Map.Entry entry, com.lorrovia.core.models.City city) {
        return city.getName() != null && city.getName().equals(entry.getKey());
    }
    private static boolean isCountryNamedAsEntry(Map.Entry entry, com.lorrovia.core.models.Country country) {
        // The entry key is compared with equals, so the key must be the same type and exact text
        // as the country name.
        return country.getCountry().equals(entry.getKey());
    }

    /**
     * Milliseconds between the disconnect analytics and the listener notification.
     */
    private static final long DISCONNECT_DELAY = 200;
    /**
     * Milliseconds after a pause before the status is polled with StatusNotifyRunnable.
     */
    private static final long PAUSE_EVENT_STATUS_POLL_DELAY = 300;
    /**
     * Preference key. When stored as true, the disconnect analytics event is not sent.
     */
    private static final String DISCONNECT_EVENT_SENT = "disconnect_event_sent";



    /**
     * Rebuilds mCountryList only when both inventory lists are non-empty; otherwise the previous
     * list is kept. The data-center list is checked but not passed on.
     */
    private void mapDataCentersToCountries() {
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCountryInventoryList != null && !mCountryInventoryList.isEmpty()) {
            mCountryList = offlineInventoryProvider.getCountriesFromInventoryCountries(mCountryInventoryList);
        }
    }

    private void mapDataCentersToCities() {
        if (mInventoryDataCenterList != null && !mInventoryDataCenterList.isEmpty() &&
                mCityInventoryList != null && !mCityInventoryList.isEmpty()) {
            mCityList = offlineInventoryProvider.getCityFromInventoryCities(mCityInventoryList);
        }
    }

    /**
     * Each case persists "connected_event_sent". It becomes true after connected, paused, resume
     * and unable-to-browse, and false after connect, disconnect, failed, unable-to-connect and
     * cancelled. onConnected reports a connected event only while it is false, so its value
     * decides whether a reconnect counts as a new connection.
     */
    private static void onAnalyticsEventListened(
            @EventListener.AtomAnalyticsEvent String action,
            AtomException exception,
            ConnectionDetails connectionDetails,
            AtomManager.TimeTaken timeTaken,
            VPNProperties vpnProperties) {
        switch (action) {
            case "AnalyticsConnectedEvent":
                if (sInstance != null) {
                    try {
                        // Locale.US keeps the formatted timestamp in ASCII digits whatever the
                        // device locale.
                        final DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

                        String timeStarted = Common.getSaveData(sInstance.mContext, "start_time");
                        String timeConnected = Common.getSaveData(sInstance.mContext, "end_time");
                        // Without a recorded connected time, both durations are reported as 0
                        // rather than computed.
                        if (sInstance.getConnectedTime(sInstance.mContext) != null) {
                            sInstance.connectedTime = format.format(sInstance.getConnectedTime(sInstance.mContext));
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(Common.getTimesDifferenceInDouble(StatusListener.mConnectToServerStartTime, sInstance.connectedTime));
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(Common.getTimesDifferenceInDouble(timeStarted, timeConnected));
                        } else {
                            ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0);
                            ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0);
                        }

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVpnConnectedEvent(connectionDetails, timeTaken, vpnProperties);
                        }
                        // Clears the in-flight attempt so a later cancel is not reported for a
                        // session that did connect.
                        isConnectEventSent = false;
                        // Stops repeated onConnected callbacks from sending the connected event
                        // again.
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsPausedEvent":
            case "AnalyticsDisconnectedEvent":
                try {
                    if (sInstance != null) {
                        // Both fields get the same value, measured from the connectedTime set by
                        // the connected event.
                        ConnectionDetails.getConnectionDetails().setTotalSessionLength(Common.getTimesDifferenceInInteger(sInstance.connectedTime, Common.getCurrentTime(Calendar.getInstance())));
                        ConnectionDetails.getConnectionDetails().setSessionDuration(Common.getTimesDifferenceInInteger(sInstance.connectedTime, Common.getCurrentTime(Calendar.getInstance())));

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            if (action.equalsIgnoreCase("AnalyticsPausedEvent")) {
                                MPAnalyticsManager.trackVpnPausedEvent(connectionDetails, timeTaken, vpnProperties);
                            } else if (!Common.getSavedBoolean(sInstance.mContext, DISCONNECT_EVENT_SENT)) {
                                MPAnalyticsManager.trackVpnDisconnectedEvent(connectionDetails, timeTaken, vpnProperties);
                            }
                        }
                        // True after a pause and false after a disconnect. A resume from pause
                        // therefore does not produce a second connected event, while a fresh
                        // connect after a disconnect does.
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", action.equalsIgnoreCase("AnalyticsPausedEvent"));
                    }
                    ConnectionDetails.saveConnectionDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                break;

            case "AnalyticsConnectEvent":
                try {
                    ConnectionDetails.getConnectionDetails().setTimeTakenToConnectServer(0);
                    ConnectionDetails.getConnectionDetails().setTotalTimeTakenToConnect(0);
                    // Marks a connect attempt as in flight. Cancelled and unable-to-connect
                    // reporting depend on it until a connected or cancelled event clears it.
                    isConnectEventSent = true;

                    if (sInstance != null) {
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }

                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectEvent(connectionDetails, timeTaken, vpnProperties);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ConnectionDetails.saveConnectionDetails();

                break;

            case "AnalyticsVPNAttemptFailed":
                if (exception != null) {
                    // Validation errors and code 5039 are not tracked, but the connected flag is
                    // still cleared and details saved.
                    if (!(exception instanceof AtomValidationException) && exception.errorCode != 5039) {
                        try {
                            if (mAtomConfiguration.isAnalyticsEnabled()) {
                                MPAnalyticsManager.trackVpnAttemptFailedEvent(exception, connectionDetails, timeTaken, vpnProperties);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    ConnectionDetails.saveConnectionDetails();
                }
                break;

            case "AnalyticsUnableToConnectEvent":
                if (exception != null) {
                    if (!(exception instanceof AtomValidationException)) {
                        if (exception.errorCode != 5039 && exception.errorCode != 5034) {
                            try {
                                // Reported only when a connect event opened this attempt, except
                                // codes 5059 and 5060, which are reported even without one.
                                // Analytics must still be enabled in both cases.
                                if ((isConnectEventSent || exception.errorCode == 5059 || exception.errorCode == 5060) && mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToConnectEvent(exception, connectionDetails, timeTaken, vpnProperties);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    ConnectionDetails.saveConnectionDetails();
                }

                // Runs even when the exception is null, so an OpenVPN session is stopped on every
                // unable-to-connect event.
                try {
                    if (sInstance != null && sInstance.vpnType == "OPEN_VPN") {
                        if (sInstance.mOVpnService != null) {
                            sInstance.mOVpnService.stopVPN(false);
                            sInstance.vpnState = "Disconnected";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "AnalyticsUnableToBrowseEvent":
                if (exception != null) {
                    if (!(exception instanceof AtomValidationException)) {
                        if (exception.errorCode != 5039 && exception.errorCode != 5034) {
                            try {
                                if (mAtomConfiguration.isAnalyticsEnabled()) {
                                    MPAnalyticsManager.trackVpnUnableToBrowseEvent(exception, connectionDetails, timeTaken, vpnProperties, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    // Unlike the other failure events, this leaves the connected flag true.
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);
                    ConnectionDetails.saveConnectionDetails();
                }

                break;

            case "AnalyticsCancelledEvent":
                try {
                    // A cancel is reported only while a connect event is outstanding. The elapsed
                    // time runs from the saved "start_time" to now.
                    if (isConnectEventSent) {
                        String startTime = Common.getSaveData(sInstance.mContext, "start_time");
                        String cancelTime = Common.getCurrentTime(Calendar.getInstance());
                        ConnectionDetails.getConnectionDetails().setTimeElapsedSinceConnect(Common.getTimesDifferenceInDouble(startTime, cancelTime));

                        if (mAtomConfiguration.isAnalyticsEnabled()) {
                            MPAnalyticsManager.trackVPNConnectionCancelledEvent(connectionDetails, atomState, timeTaken, vpnProperties);
                        }

                        isConnectEventSent = false;
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConnectionDetails.saveConnectionDetails();
                break;

            case "AnalyticsCancelFailedEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnCancelFailedEvent(connectionDetails, atomState, timeTaken, vpnProperties);
                    }

                    if (sInstance != null) {
                        Common.saveBoolean(sInstance.mContext, "connected_event_sent", false);
                    }

                } catch (JSONException ignored) {

                }
                break;
            case "AnalyticsRecommendedLocationEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackRecommendedLocationEvent(connectionDetails);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "AnalyticsVPNConnectedSpeed":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnConnectedSpeedEvent(connectionDetails, timeTaken, vpnProperties);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case "AnalyticsResumeEvent":
                try {
                    if (mAtomConfiguration.isAnalyticsEnabled()) {
                        MPAnalyticsManager.trackVpnResumeEvent(connectionDetails, timeTaken, vpnProperties);
                    }
                    Common.saveBoolean(sInstance.mContext, "connected_event_sent", true);

                    ConnectionDetails.saveConnectionDetails();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Static, so it works through sInstance. Listener callbacks run while holding the lock on
     * mVpnStateListeners.
     */
    private static void onConnected() {
        if (sInstance != null) {
            sInstance.resetPauseVPNServiceWhenConnected();
        }
        AutomationLogs.INSTANCE.printConnectedLogs();

        synchronized (mVpnStateListeners) {
            for (final VPNStateListener listener : mVpnStateListeners) {
                try {

                    // vpnState becomes "Connected" only if it already held a value.
                    if (sInstance != null && sInstance.vpnState != null) {
                        sInstance.vpnState = "Connected";
                        if (getInstance() != null) {
                            try {
                                getInstance().disableIks();
                                // A successful connect restarts auto-redial counting from zero.
                                getInstance().getVPNProperties().autoRedialCount = 0;
                            } catch (Exception ignored) {

                            }

                        }

                    }

                    if (sInstance != null && sInstance.isConnectingCalled) {
                        if (!Common.getSavedBoolean(sInstance.mContext, "connected_event_sent")) {
                            eventListener.onAnalyticsEvent("AnalyticsConnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        }
                    }
                } catch (Exception ignored) {

                }
                // Runs once per listener, so with no listeners the last-state flag and protocol
                // slug are not updated.
                ConnectionDetails.getConnectionDetails().setLastStateConnected(true);

                listener.onConnected(ConnectionDetails.getConnectionDetails());

                listener.onConnected();
                if (ConnectionDetails.getConnectionDetails().getProtocol() != null) {
                    ConnectionDetails.getConnectionDetails().setLastDialedProtocolSlug(ConnectionDetails.getConnectionDetails().getProtocol().getProtocol());
                }

                if (getInstance() != null) {
                    // Nested inside the state-listener loop, so each state listener triggers one
                    // lookup per location listener. For example, 2 state listeners and 3 location
                    // listeners give 6 requests.
                    for (final ConnectedLocationListener connectedLocationListener : mConnectedLocationListener) {
                        try {
                            final AtomManager amIinstance = getInstance();
                            if (amIinstance != null && "CONNECTED".equalsIgnoreCase(amIinstance.getCurrentVpnStatus(amIinstance.mContext))) {
                                amIinstance.getConnectedLocation(new Callback<Location>() {
                                    @Override
                                    public void onSuccess(Location publicLocationInfo) {
                                        // The lookup is asynchronous and the tunnel may have
                                        // dropped meanwhile, so a result arriving after the status
                                        // left CONNECTED is discarded.
                                        if (amIinstance == null || !amIinstance.getCurrentVpnStatus(AtomManager.getCurrentInstance().getContext()).equalsIgnoreCase("CONNECTED")) {
                                            return;
                                        }
                                        if (publicLocationInfo != null) {
                                            IP2LocationResponse ip2LocationResponse = new IP2LocationResponse();
                                            ip2LocationResponse.setIp(publicLocationInfo.getIp());
                                            if (publicLocationInfo.getCity() != null) {
                                                ip2LocationResponse.setCity(publicLocationInfo.getCity().getName());
                                            }
                                            if (publicLocationInfo.getCountry() != null) {
                                                ip2LocationResponse.setCountry(publicLocationInfo.getCountry().getName());
                                                ip2LocationResponse.setIso2(publicLocationInfo.getCountry().getIsoCode());
                                                ip2LocationResponse.setLatitude("" + publicLocationInfo.getCountry().getLatitude());
                                                ip2LocationResponse.setLongitude("" + publicLocationInfo.getCountry().getLongitude());
                                            }
                                            ConnectionDetails.getConnectionDetails().setLocationAPISuccess(true);
                                            ConnectionDetails.getConnectionDetails().setIp2LocationResponse(ip2LocationResponse);

                                            // Success is signalled with error code 0 and an empty
                                            // message, not a null exception.
                                            connectedLocationListener.onConnectedLocation(publicLocationInfo, new AtomException(0, ""));
                                        } else {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(AtomException networkError) {
                                        // Failures are surfaced as 5110 only while still
                                        // connected; otherwise they are dropped silently.
                                        if (getInstance() != null && getInstance().getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }

                                    @Override
                                    public void onError(AtomException logicError) {
                                        if (getInstance() != null && getInstance().getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED")) {
                                            connectedLocationListener.onConnectedLocation(null, new AtomException(5110, Errors.getErrorMessage(5110)));
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }

        // Runs once per connect, after all listeners were notified, even when none are registered.
        if (sInstance != null) {
            sInstance.initializeAtomShield();
            // Manual connections with dedicated DNS reset the server queue after connecting.
            if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.MANUAL_WITH_DEDICATED_DNS) {
                sInstance.resetServerQueue();
            }
        }
    }

    private void onConnecting() {
        synchronized (mVpnStateListeners) {
            for (VPNStateListener listener : mVpnStateListeners) {
                isConnectingCalled = true;
                listener.onConnecting();
            }
        }
    }

    private void onDialError(AtomException exception, ConnectionDetails connectionDetails, String newState) {
        synchronized (mVpnStateListeners) {
            vpnState = newState;
            for (VPNStateListener listener : mVpnStateListeners) {
                // Inside the listener loop, so each analytics event is sent once per registered
                // listener.
                if (exception.retryable) {
                    eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                if (!(exception instanceof AtomValidationException)) {
                    eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", exception, ConnectionDetails.getConnectionDetails());
                }
                listener.onDialError(exception, connectionDetails);
            }
        }

        AutomationLogs.INSTANCE.printDialError(exception.errorMessage, exception.errorCode);
    }

    private void onDisconnected(final boolean isCancelled) {
        Common.printTestLog("AtomManager.onDisconnected isCancelled: " + isCancelled + " - vpnStateListener: " + mVpnStateListeners.size());

        atomVPNRepository.cancelConnectedLocationInfoApiRequest();
        // A disconnect that was requested as a pause is reported as a pause only. No disconnect
        // analytics are sent and listeners get no disconnect callback.
        if (isPausingVPN) {
            onPaused();
            return;
        }

        synchronized (mVpnStateListeners) {
            vpnState = "Disconnected";
            for (final VPNStateListener listener : mVpnStateListeners) {
                if (isCancelled) {
                    eventListener.onAnalyticsEvent("AnalyticsCancelledEvent", null, ConnectionDetails.getConnectionDetails());
                } else {
                    if (!Common.getSavedBoolean(mContext, DISCONNECT_EVENT_SENT)) {
                        Common.printTestLog("Sending Disconnect Event, AtomManager.onDisconnected");
                        eventListener.onAnalyticsEvent("AnalyticsDisconnectedEvent", null, ConnectionDetails.getConnectionDetails());
                        Common.saveBoolean(mContext, DISCONNECT_EVENT_SENT, false);
                    }
                }

                ConnectionDetails.getConnectionDetails().setCancelled(isCancelled);

                Handler handler = new Handler(Looper.getMainLooper());
                // Listeners hear about the disconnect 200 ms later on the main thread. This is
                // after the analytics event and setCancelled have already run for that listener.
                handler.postDelayed(() -> { listener.onDisconnected(ConnectionDetails.getConnectionDetails()); listener.onDisconnected(isCancelled); }, DISCONNECT_DELAY);

                if (sInstance != null) {
                    sInstance.isConnectingCalled = false;
                }
            }
        }

        // A disconnect during a change-over connection re-enables Iks and continues the
        // change-over, unless the user cancelled.
        boolean changeOverconnection = ConnectionDetails.getConnectionDetails() != null && ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected;
        if (!isCancelled && changeOverconnection) {
            enableIks();
            disconnectedOnConnectionOverConnection();
        }
    }

    private void onDisconnecting() {
        vpnState = "Disconnecting";
        AutomationLogs.INSTANCE.printVPNStatus("Disconnecting");

        // Not synchronized on the list, unlike the other notifiers. Null entries are skipped.
        for (VPNStateListener listener : mVpnStateListeners) {
            if (listener != null) {
                listener.onDisconnecting(ConnectionDetails.getConnectionDetails());
            }
        }
    }

    private void onPaused() {
        // Cleared first so the next disconnect is handled as a real disconnect.
        isPausingVPN = false;
        vpnState = "Paused";
        AutomationLogs.INSTANCE.printVPNStatus("Paused");

        synchronized (mVpnStateListeners) {
            ConnectionDetails.getConnectionDetails().setCancelled(false);
            // Sent once, outside the listener loop, unlike the per-listener events in
            // onDisconnected.
            eventListener.onAnalyticsEvent("AnalyticsPausedEvent", null, ConnectionDetails.getConnectionDetails());
            for (VPNStateListener listener : mVpnStateListeners) {
                if (listener != null) {
                    listener.onPaused(null, ConnectionDetails.getConnectionDetails());
                }
            }
        }
        isConnectingCalled = false;
        checkUTBDetection("Paused");
        UtilsKt.logD("Start PauseVPNTimerService now", "_Pause");
        Handler connectHandler = new Handler(Looper.getMainLooper());
        connectHandler.postDelayed(this::startPauseVPNTimerService, PAUSE_EVENT_STATUS_POLL_DELAY);
    }

    private void onRedialing(AtomException e, ConnectionDetails connectionDetails) {
        synchronized (mVpnStateListeners) {
            // The analytics event is sent inside the loop, so three listeners produce three
            // identical events and none are sent when no listener is registered. It reports the
            // shared ConnectionDetails, not the connectionDetails argument.
            for (VPNStateListener listener : mVpnStateListeners) {

                eventListener.onAnalyticsEvent("AnalyticsVPNAttemptFailed", e, ConnectionDetails.getConnectionDetails());
                listener.onRedialing(e, connectionDetails);
            }
        }
    }

    /**
     * Notifies all registered listeners of a VPN state change.
     */
    private void onStateChange(String state) {
        this.vpnState = state;
        synchronized (mVpnStateListeners) {
            // With no registered listeners this loop never runs, so atomState is not updated and
            // the reconnecting flag is not saved. vpnState above is still set either way.
            for (VPNStateListener listener : mVpnStateListeners) {
                if (state.equalsIgnoreCase("Reconnecting")) {
                    Common.saveBoolean(mContext, "isReconnectingCalled", true);
                }
                AtomManager.atomState = state;

                listener.onStateChange(state);
            }
        }
        // These run after the lock is released and whatever the listener count, so connection
        // details are saved on every state change.
        ConnectionDetails.saveConnectionDetails();
        checkUTBDetection(state);
    }

    private void onWireGuardDisconnected() {
        Common.printTestLog("AtomManager.onWireguardDisconnected called");
        clearLastConnectedTime();
        // A disconnect during a pause is reported as "Paused" so listeners can tell it from a real
        // disconnect.
        onStateChange(isPausingVPN ? "Paused" : "Disconnected");
        wireGuardVPNConfiguration.updateNotification("DISCONNECTED");
        // onDisconnected is skipped for a user-requested cancel.
        if (!mIsCancel) {
            synchronized (mVpnStateListeners) {
                onDisconnected(mIsCancel);
            }
        }
    }

    /**
     * The OpenVPN engine reports its connection states here, as strongSwan does through
     * stateChanged.
     */
    private void handleStatusListenerState(StatusListenerState state) {
        if (state instanceof StatusListenerState.Connecting) {
            if (!isConnectingCalled) {
                onConnecting();
                onStateChange("Connecting");
            }
        } else if (state instanceof StatusListenerState.Connected) {
            onStateChange("Connected");
            saveLastConnectedTime();
            onConnected();
        } else if (!mIsCancel) {
            onStateChange(isPausingVPN ? "Paused" : "Disconnected");
            onDisconnected(false);
        }
    }

    /**
     * These static methods only forward to private instance members so that other classes can
     * reach them.
     */
    public static void notifyStatusListenerState(AtomManager atomManager, StatusListenerState state) {
        atomManager.handleStatusListenerState(state);
    }

    public static boolean matchesDedicatedDNSProtocol(MultipleDedicatedDNS dedicatedDNS, Protocol protocol) {
        return isMultiDedicatedDnsProtocol(dedicatedDNS, protocol);
    }

    public static String decryptedMPKeyOf(AtomManager atomManager) {
        return atomManager.getDecryptedMPKey();
    }

    /**
     * Reads the virtual IP assigned to the IKEv2 tunnel from the charon log.
     */
    private String parsedIpFromLogIKev() {
        // Any failure while reading or parsing ends in the empty string below, never in an
        // exception.
        try {
            String logContent = Common.getStringFromFile(getAppInstance().getFilesDir().getAbsolutePath()
                    + File.separator + "charon.log");
            if (!TextUtils.isEmpty(logContent)) {
                String[] sections = logContent.split("installing new virtual IP");
                if (sections.length > 0) {
                    Matcher matcher = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)")
                            .matcher(sections[1]);
                    if (matcher.find()) {
                        return matcher.group();
                    }
                    // The marker was found but no address followed it, so the device's own IPv4
                    // address is returned instead.
                    return Common.getIPAddress(true);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    private void persistAtomNotificationConfig(AtomConfiguration configuration) {
        if (configuration != null && configuration.getAtomNotification() != null) {
            AtomPreferences.INSTANCE.saveAtomNotification(configuration.getAtomNotification());
        }
    }

    private void pingAllDataCenters() {
        if (mInventoryDataCenterList != null) {
            // The start time is taken before pinging so the optimization time is recorded on both
            // success and error.
            final String optimizationTime = Common.getCurrentTime(Calendar.getInstance());
            if (mPingManager == null) {
                mPingManager = new PingManager();
            }

            mPingManager.doPingOnAllDataCenters(getDataCentersHashMap(mInventoryDataCenterList), new PingContract.AllDataCentersPing() {
                @Override
                public void onSuccess(HashMap<Integer, InventoryDataCenter> dataCentersHashMap) {
                    timeTaken.setTimeTakenToOptimize(InventoryFilterPredicate.secondsSince(optimizationTime));
                    if (dataCentersHashMap != null) {
                        try {
                            // The list is replaced with the map's values. HashMap gives no
                            // ordering, so do not rely on the previous order. A null map leaves
                            // the old list in place.
                            mInventoryDataCenterList = new ArrayList<>();
                            mInventoryDataCenterList.addAll(dataCentersHashMap.values());
                            AtomManager.markPingOptimizationSuccessful(AtomManager.this);
                            AtomManager.setLastSuccessfulPingTimeOf(AtomManager.this, Common.getCurrentTime(Calendar.getInstance()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onPingError(String error) {
                    timeTaken.setTimeTakenToOptimize(InventoryFilterPredicate.secondsSince(optimizationTime));
                }
            });
        }
    }

    private void populateConfigurations() {
        getAllConfigurations(new CollectionCallback<InventoryOvpnConfiguration>() {
            @Override
            public void onSuccess(List<InventoryOvpnConfiguration> inventoryOvpnConfigurations) {
                mOvpnConfigurationList = inventoryOvpnConfigurations;
            }

            @Override
            public void onError(AtomException e) {
            }

            @Override
            public void onNetworkError(AtomException e) {

            }
        });
    }

    private void populateInventoryFromAPI() {
        // Only lists that are still null are requested, so an empty list from a successful call
        // counts as loaded. The calls are asynchronous and fill the fields later. Their error
        // callbacks leave the field null, so the next call retries it.
        if (mProtocolList == null) {
            populateProtocols();
        }
        if (mDataCenterList == null) {
            populateDataCenters();
        }
        if (mCountryList == null) {
            populateCountries();
        }
        if (mOvpnConfigurationList == null) {
            populateConfigurations();
        }
        if (mCityList == null) {
            populateCities();
        }
        if (mChannelList == null) {
            populateChannels();
        }
        if (mSmartConnectInventoryList == null) {
            populateSmartConnect();
        }
        if (mAcknowledgementServerInventoryList == null) {
            populateAcknowledgmentServers();
        }
    }

    private void populateProtocols() {
        getProtocols(new CollectionCallback<Protocol>() {
            @Override
            public void onSuccess(List<Protocol> data) {
                mProtocolList = data;
            }

            @Override
            public void onError(AtomException e) {
            }

            @Override
            public void onNetworkError(AtomException e) {

            }
        });
    }

    /**
     * Chooses the connection method (smart connect, dedicated host, multiple dedicated hosts,
     * optimized params, plain params or smart dialing) and starts it.
     */
    private void proceedConnection(Context context, String username, VPNProperties properties,
            MultipleDedicatedDNSRequest request) throws Exception {
        ConnectionDetails.getConnectionDetails().setUsername(username);
        ConnectionDetails.getConnectionDetails().setConnectionType(properties.connectionType);
        List<InventoryDataCenter> inventoryDataCenters = null;

        // The order of these checks sets the precedence of connection methods. Smart connect wins,
        // then a single dedicated host name, then a list of dedicated hosts, then params without
        // smart dialing, and finally smart dialing.
        if (properties.isSmartConnectEnabled()) {
            if (!isSmartConnectAvailableOnProtocolAndTags(properties.getProtocol(), properties.getSmartConnectTags())) {
                // Error 5096 is thrown before any connection detail is changed, so a rejected
                // smart connect leaves the previous method and protocol in place.
                throw new AtomException(5096, Errors.getErrorMessage(5096));
            }
            ConnectionDetails.getConnectionDetails().setConnectionMethod("SmartConnect");
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(properties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(properties.getProtocol());
            ConnectionDetails.getConnectionDetails().setRecommendedProtocol(null);
            mLastDialedProtocol = properties.getProtocol();
            offlineInventoryProvider.buildProtocolSwitch(properties);
            buildMultiPortFromProtocolSwitch(properties);
            mServerQueue = new LinkedList<>();
            String queueBuildTime = Common.getCurrentTime(Calendar.getInstance());
            offlineInventoryProvider.populateServersFromLocalSmartConnect(properties.getSmartConnectTags(),
                    properties.getProtocol(), getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
            timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(queueBuildTime));
            // An empty queue or a cancel ends smart connect here with no dial and no fallback to
            // getBestServers.
            if (mServerQueue != null && !mServerQueue.isEmpty() && !mIsCancel) {
                dialVpnUsingServers(mContext, mServerQueue);
            }
            return;
        }

        if (!TextUtils.isEmpty(properties.dedicatedHostName)) {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("Manual");
            ConnectionDetails.getConnectionDetails().setSelectedProtocolName(properties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(properties.getProtocol());
            ConnectionDetails.getConnectionDetails().setRecommendedProtocol(null);
            mLastDialedProtocol = properties.getProtocol();
            ConnectionDetails.getConnectionDetails().setServerAddress(properties.dedicatedHostName);
            ConnectionDetails.getConnectionDetails().setDialedServer(properties.dedicatedHostName);
            // The connection is started before the server IP is known. A literal IPv4 address is
            // recorded at once, and a host name gets its IP from the background lookup after this
            // method returns.
            connectDedicatedHost(context, properties);
            if (Common.validateIPv4Address(properties.dedicatedHostName)) {
                ConnectionDetails.getConnectionDetails().setServerIP(properties.dedicatedHostName);
                return;
            }
            // The host is a DNS name: resolve its IP in the background
            boolean isIPv4SupportedDNS = Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(),
                    offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
            new GetIPTaskAsyncTask(ConnectionDetails.getConnectionDetails().getServerAddress(), isIPv4SupportedDNS,
                    new FilterDispatcher(8)).execute(new String[0]);
            return;
        }

        List<DedicatedDNS> dedicatedHosts = properties.dedicatedHosts;
        if (dedicatedHosts != null && !dedicatedHosts.isEmpty()) {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("Manual");
            if (properties.getProtocol() != null) {
                ConnectionDetails.getConnectionDetails().setSelectedProtocolName(properties.getProtocol().getName());
                ConnectionDetails.getConnectionDetails().setProtocol(properties.getProtocol());
            }
            if (request != null && TextUtils.isEmpty(request.getUsername())) {
                if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername())) {
                    request.setUsername(vpnCredentials.getUsername());
                }
            }
            ConnectionDetails.getConnectionDetails().setRecommendedProtocol(properties.isRecommendedProtocolEnabled ? properties.getProtocol() : null);
            connectMultipleDedicatedHost(context, properties, request);
            return;
        }

        if (!properties.useSmartDialing) {
            // Optimization is used only when no pre-shared key is set. With a key, the plain path
            // below skips the data-center sorting.
            if (properties.isUseOptimization() && TextUtils.isEmpty(properties.mPSK)) {
                ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
                setCountryCityChannelProtocolNameToConnectionDetails(properties);
                ConnectionDetails.getConnectionDetails().setOptimizationEnabled(true);
                offlineInventoryProvider.buildProtocolSwitch(properties);
                buildMultiPortFromProtocolSwitch(properties);
                mServerQueue = new LinkedList<>();
                boolean validDataCenters = false;
                // A selected city takes precedence over the country. A city without data centers
                // does not fall through to the country's list.
                if (properties.getCity() != null) {
                    if (properties.getCity().getDataCenters() != null) {
                        validDataCenters = offlineInventoryProvider.isValidDataCenters(properties.getCity().getDataCenters());
                        if (validDataCenters) {
                            if (mPingManager == null) {
                                mPingManager = new PingManager();
                            }
                            properties.sDataCenters = mPingManager.getSortedDataCenters(properties.getCity().getDataCenters());
                        }
                    }
                } else if (properties.getCountry() != null && properties.getCountry().getDataCenters() != null) {
                    validDataCenters = offlineInventoryProvider.isValidDataCenters(properties.getCountry().getDataCenters());
                    if (validDataCenters) {
                        if (mPingManager == null) {
                            mPingManager = new PingManager();
                        }
                        properties.sDataCenters = mPingManager.getSortedDataCenters(properties.getCountry().getDataCenters());
                    }
                }
                // Fall back to the inventory's data centers when the selection has no valid ones
                if (!validDataCenters && properties.getCity() != null) {
                    InventoryCity city = (InventoryCity) mCityInventoryList.stream().filter(inventoryCity -> inventoryCity.getId() == properties.getCity().getId()).findFirst().orElse(null);
                    if (city != null) {
                        inventoryDataCenters = offlineInventoryProvider.getDataCentersByCityId(city.getId());
                    }
                } else if (!validDataCenters && properties.getCountry() != null) {
                    InventoryCountry country = (InventoryCountry) mCountryInventoryList.stream().filter(inventoryCountry -> matchesCountry(properties, inventoryCountry)).findFirst().orElse(null);
                    if (country != null) {
                        inventoryDataCenters = offlineInventoryProvider.getDataCentersByCountrySlug(country.getCountry());
                    }
                }
                if (inventoryDataCenters != null) {
                    if (mPingManager == null) {
                        mPingManager = new PingManager();
                    }
                    properties.sDataCenters = mPingManager.getSortedDataCentersFromInventory(inventoryDataCenters);
                }
                // This runs even when sDataCenters was not assigned above.
                getBestServers();
                return;
            }
            offlineInventoryProvider.buildProtocolSwitch(properties);
            buildMultiPortFromProtocolSwitch(properties);
            getBestServers();
            return;
        }

        ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
        setCountryCityChannelProtocolNameToConnectionDetails(properties);
        ConnectionDetails.getConnectionDetails().setSmartDialingEnabled(true);
        offlineInventoryProvider.buildProtocolSwitch(properties);
        buildMultiPortFromProtocolSwitch(properties);
        mServerQueue = new LinkedList<>();
        String queueBuildTime = Common.getCurrentTime(Calendar.getInstance());
        offlineInventoryProvider.populateServersFromLocalCountry(properties, getLocalSecondaryProtocol(),
                getLocalTertiaryProtocol(), mServerQueue);
        timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(queueBuildTime));
        // Smart dialing falls back to getBestServers when the local queue comes out empty. A
        // cancel with a non-empty queue dials nothing.
        if (mServerQueue == null || mServerQueue.isEmpty()) {
            getBestServers();
            return;
        }
        if (!mIsCancel) {
            dialVpnUsingServers(mContext, mServerQueue);
        }
    }

    private void processSplitTunnelingApplications(Context context, boolean isReverse) {
        String[] allowedList;
        if (isReverse) {
            ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(false);
            ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(true);
            allowedList = new String[vpnProperties.applicationPackages.length];
            System.arraycopy(vpnProperties.applicationPackages, 0, allowedList, 0, vpnProperties.applicationPackages.length);

        } else {
            ConnectionDetails.getConnectionDetails().setSplitTunnelingEnabled(true);
            ConnectionDetails.getConnectionDetails().setReverseSplitTunnelingEnabled(false);
            // The app's own package is added in normal mode only. For example, two selected
            // packages give an array of three with this package at index 2. In reverse mode the
            // selection is copied unchanged.
            allowedList = new String[vpnProperties.applicationPackages.length + 1];
            System.arraycopy(vpnProperties.applicationPackages, 0, allowedList, 0, vpnProperties.applicationPackages.length);
            allowedList[vpnProperties.applicationPackages.length] = context.getPackageName();
        }
        // This needs vpnProperties.applicationPackages and ovpnProfile to be non-null.
        ovpnProfile.mAllowedAppsVpn = allowedVPNApps(allowedList);
    }

    /**
     * Initialize the profile
     */
    private void profileInitialization(Context context) {
        mContext = context;
        ovpnProfile = getVpnProfileManger(mContext).getProfileByName(PROFILE_NAME);
        mDataSource = new VpnProfileDataSource(mContext);
        try {
            // An open failure is only printed, and the profile read below still runs on the
            // unopened source.
            mDataSource.open();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The IKEv2 profile is always looked up by id 1.
        mIkev2Profile = mDataSource.getVpnProfile(1L);

        //In case if the profile does not exist
        if (ovpnProfile == null) {
            applyByPassLocalLANOnOVPN();
            isProfileWriteSuccess(context);
        }

        if (mIkev2Profile == null) {
            mIkev2Profile = new VpnProfile();
            mIkev2Profile.setUUID(UUID.randomUUID());
            mIkev2Profile.setName(PROFILE_NAME);
            mIkev2Profile.setVpnType(mVpnType);

            mIkev2Profile.setCertificateAlias(null);
            // The configured remote identifier is used when present, otherwise the fixed default
            // below.
            if (mAtomConfiguration.getVpnRemoteIdentifier() != null)
                mIkev2Profile.setRemoteId(mAtomConfiguration.getVpnRemoteIdentifier());
            else mIkev2Profile.setRemoteId("remote-id.example");

            mIkev2Profile.setGateway("");

            mIkev2Profile.setMTU(null);
            mIkev2Profile.setPort(null);
            mIkev2Profile.setSplitTunneling(2);
            applyByPassLocalLANOnIKEv2();
            // An insert failure is swallowed. The data source is closed only on this creation
            // path.
            try {
                mDataSource.insertProfile(mIkev2Profile);
            } catch (Exception e) {
            } finally {
                if (mDataSource != null)
                    mDataSource.close();
            }
        }
    }

    public static boolean matchesClosestCountry(Map.Entry entry, com.lorrovia.core.models.Country country) {
        return isCountryNamedAsEntry(entry, country);
    }

    public static boolean matchesDefaultRecommendedLocation(AtomManager atomManager, com.lorrovia.core.models.Country country) {
        return country.equals(atomManager.offlineInventoryProvider.getDefaultCountryFromPolicy());
    }

    public static int defaultPortNumberOf(AtomManager atomManager, InventoryProtocol inventoryProtocol) {
        return atomManager.getDefaultPorNumber(inventoryProtocol);
    }

    public static Location defaultRecommendedLocationOf(AtomManager atomManager) {
        return atomManager.getDefaultRecommendedLocation();
    }

    private void reconnectIkevVPN(Context context) {
        try {
            // A cancelled connection is not relaunched. Session counters are reset only when the
            // relaunch goes ahead.
            if (!mIsCancel) {
                ConnectionDetails.getConnectionDetails().setReconnecting(true);
                ConnectionDetails.getConnectionDetails().setSessionDuration(0);
                ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);
                Intent intent = new Intent(context, LaunchIkevVpn.class);
                // The flag is needed because the context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    private void reconnectOVPN(Context context) {
        try {
            startDialing(context);
        } catch (Exception e) {
        }
    }

    private void reconnectVPN(Context context) {
        // Exceptions from enabling, resetting or reconnecting are all swallowed, so a failed
        // reconnect gives no error to the caller.
        try {
            enableIks();
            ConnectionDetails.getConnectionDetails().setReconnecting(true);
            ConnectionDetails.getConnectionDetails().setSessionDuration(0);
            ConnectionDetails.getConnectionDetails().setTotalSessionLength(0);
            StatusListener.mConnectToServerStartTime = Common.getCurrentTime(Calendar.getInstance());
            // Any type other than STRONG_SWAN is treated as OpenVPN. vpnType is set before the
            // reconnect so later code sees the type being dialed.
            if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN")) {
                vpnType = "STRONG_SWAN";
                reconnectIkevVPN(context);
                return;
            }
            vpnType = "OPEN_VPN";
            reconnectOVPN(context);
        } catch (Exception e) {
        }
    }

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
                    ovpnProfile = lastConnectedProfile;
                    startDialing(context);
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
                            // 5014, wrapping 5207, and is raised through callOnDialErrorWithTag.
                            if (result != null) {
                                callback.onSuccess(result.getHosts());

                            } else {
                                AtomException atomException = new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5207, Errors.getErrorMessage(5207)));
                                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                                callOnDialErrorWithTag(atomException, AtomManager.this, connectionDetails, "Disconnected");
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
        ContextCompat.startForegroundService(mContext, pauseVPNServiceIntent);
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
        return uiModeManager != null && uiModeManager.getCurrentModeType() == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean matchesServerProtocol(Server server, Protocol protocol) {
        return isProtocolAllowedForServer(server, protocol);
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
            Protocol protocol = (Protocol) protocolList.stream().filter(candidate -> matchesServerProtocol(server, candidate)).findFirst().orElse(null);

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

    private void setLastDialedProtocol(Protocol protocol) {
        mLastDialedProtocol = protocol;
    }

    /**
     * Multiport dialing applies only when the server reports multiPort == 1 and uses an OpenVPN
     * protocol; every other server takes the single-port path below.
     */
    private void setServerOnVpnProfile(Context context, Server server) {
        if (server.getMultiPort() == 1 && isOVPNProtocol(server)) {
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(true);
            // The connect event is tracked only on the first attempt, so retries of the same
            // connection are not counted again.
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                trackVpnConnectEvent();
            }
            // A manual port above 0 takes precedence over any scanned UDP port.
            if (vpnProperties.manualPortNumber > 0) {
                setupPropertiesToVpnProfileWithMultiPort(context, server, ovpnProfile,
                        vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
            } else {
                if (updScannedPort > 0 && server.getProtocol().equalsIgnoreCase("UDP")) {
                    // The scanned UDP port fills in only an empty server port; a port the server
                    // already carries is kept.
                    if (TextUtils.isEmpty(server.getPortNumber())) {
                        server.setPortNumber(String.valueOf(updScannedPort));
                    }
                    if (!TextUtils.isEmpty(server.getPortNumber())) {
                        ConnectionDetails.getConnectionDetails()
                                .setDialedPort(updScannedPort);
                    }
                    setupPropertiesToVpnProfile(context, server);
                } else {
                    setupPropertiesToVpnProfileWithMultiPort(context, server, ovpnProfile,
                            vpnProperties.isAutomaticPortEnabled, vpnProperties.manualPortNumber);
                }
            }
        } else {
            // Integer.parseInt throws NumberFormatException if the server port is not numeric.
            ConnectionDetails.getConnectionDetails().setDialedWithMultiport(false);
            if (!TextUtils.isEmpty(server.getPortNumber()))
                ConnectionDetails.getConnectionDetails()
                        .setDialedPort(Integer.parseInt(server.getPortNumber()));
            // This runs after the parse above, so an IKEV server always ends with a dialed port of
            // 0, whatever port it lists.
            if (server.getProtocol() != null && server.getProtocol().equals("IKEV"))
                ConnectionDetails.getConnectionDetails()
                        .setDialedPort(0);
            if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() == 1) {
                trackVpnConnectEvent();
            }
            setupPropertiesToVpnProfile(context, server);
        }
    }

    /**
     * The dialed protocol is recorded only when one is set. vpnType keeps its previous value when
     * the protocol has no slug.
     */
    private void setupPropertiesForDedicatedIp() {
        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setProtocol(vpnProperties.getProtocol());
            ConnectionDetails.getConnectionDetails()
                    .setSelectedProtocolName(vpnProperties.getProtocol().getName());
            if (vpnProperties.getProtocol().getProtocol() != null) {
                this.vpnType =
                        getVPNType(vpnProperties.getProtocol().getProtocol());
            }
            setLastDialedProtocol(vpnProperties.getProtocol());
        }

        this.mLastDialedHostServerType = this.vpnProperties.getServerType();
        this.mLastDialedHost = this.vpnProperties.getDedicatedHostName();
        // A dedicated host has no host method, so an empty string is recorded.
        this.mLastDialedHostMethod = "";
    }

    /**
     * Country, then city, then channel are checked in that order. A later match overwrites the
     * recommended protocol and the dialed-with-recommended flag. For example, a city and a channel
     * that both match leave the channel's values.
     */
    private void setCountryCityChannelProtocolNameToConnectionDetails(VPNProperties vpnProperties) {
        com.lorrovia.core.models.Country country = null;

        if (vpnProperties.getCountry() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setCountry(vpnProperties.getCountry().getName());
            country = mCountryList.stream().filter(new VpnPropertiesFilterPredicate(vpnProperties, 2)).findFirst().orElse(null);
            if (country != null && country.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(
                                country.getRecommendedProtocol());

                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        country.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }
        }

        if (vpnProperties.getCity() != null) {
            ConnectionDetails.getConnectionDetails().setCity(vpnProperties.getCity());
            com.lorrovia.core.models.City city = mCityList.stream().filter(candidate -> candidate.getId() == vpnProperties.getCity().getId()).findFirst().orElse(null);
            if (city != null && city.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(city.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        city.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }

            // The country found for the city replaces the country name set from the country
            // property, but only if that name is not empty.
            if (vpnProperties.getCity().getCountry() != null) {
                country = mCountryList.stream().filter(candidate -> matchesPropertiesCountry(vpnProperties, candidate)).findFirst().orElse(null);
                if (country != null && !TextUtils.isEmpty(country.getName())) {
                    ConnectionDetails.getConnectionDetails().setCountry(country.getName());

                }
            }
        }

        if (vpnProperties.getChannel() != null) {
            ConnectionDetails.getConnectionDetails().setChannel(vpnProperties.getChannel());
            Channel channel = mChannelList.stream().filter(new VpnPropertiesFilterPredicate(vpnProperties, 3)).findFirst().orElse(null);
            if (channel != null && channel.getRecommendedProtocol() != null) {
                ConnectionDetails.getConnectionDetails()
                        .setRecommendedProtocol(channel.getRecommendedProtocol());
                ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol(
                        channel.getRecommendedProtocol().getProtocol()
                                .equals(vpnProperties.getProtocol().getProtocol()));
            }
        }

        if (vpnProperties.getProtocol() != null) {
            ConnectionDetails.getConnectionDetails()
                    .setSelectedProtocolName(vpnProperties.getProtocol().getName());
            ConnectionDetails.getConnectionDetails().setProtocol(vpnProperties.getProtocol());

            // When the last dialed slug equals the selected protocol's slug, the flag copies
            // isRecommendedProtocolEnabled rather than being set to true. Otherwise it is false.
            if (!TextUtils.isEmpty(ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug())
                    && null != vpnProperties.getProtocol()
                    && ConnectionDetails.getConnectionDetails().getLastDialedProtocolSlug()
                        .equals(vpnProperties.getProtocol().getProtocol())) {
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(vpnProperties.isRecommendedProtocolEnabled);
            } else
                ConnectionDetails.getConnectionDetails().setDialedWithLastDialedProtocol(false);

        }
    }

    private synchronized void setupPropertiesToVpnProfile(Context context, Server connectedServer) {
        StatusListener.mConnectToServerStartTime = Common.getCurrentTime(Calendar.getInstance());
        ConnectionDetails connectionDetails = setConnectionDetails(connectedServer, vpnProperties);
        setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
        mConnectedServer = connectedServer;
        if (connectedServer != null) {
            UtilsKt.logD("Dialing with: " + connectedServer.getProtocol() + " : " + connectedServer.getCountry() + " : " + connectedServer.getHost() + " : " + connectedServer.getProtocolIP(), "Tag");
        }
        mLastDialedHostServerType = connectedServer.getServerType();
        mLastDialedHostMethod = connectedServer.getSpeedTestMethod();
        mLastDialedHost = connectedServer.getHost();

        switch (connectedServer.getProtocol()) {
            case "TCP":
            case "UDP":
                vpnType = "OPEN_VPN";
                applyDefaultPortsForOBF(connectedServer);

                if (connectedServer.getHost() != null) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(connectedServer.getHost());
                }
                if (!TextUtils.isEmpty(connectedServer.getConfiguration())){
                    vpnProfileSetup(context, PROFILE_NAME, connectedServer);
                } else {
                    int length = ovpnProfile.mConnections.length;
                    Connection conn = ovpnProfile.mConnections[length - 1];
                    boolean isUDP = connectedServer.getProtocol().equals("UDP");
                    conn.mUseUdp = isUDP;
                    if (!TextUtils.isEmpty(connectedServer.getHost())) {
                        conn.mServerName = connectedServer.getHost();
                    }
                    if (connectedServer.getMultiPort() == 1 && !TextUtils.isEmpty(connectedServer.getPortNumber())) {
                        if (!TextUtils.isEmpty(connectedServer.getPortNumber())) {
                            try {
                                if (Integer.parseInt(connectedServer.getPortNumber()) > 0) {
                                    conn.mServerPort = connectedServer.getPortNumber();
                                } else {
                                    conn.mServerPort = isUDP ? "53" : "80";
                                    connectedServer.setPortNumber(isUDP ? "53" : "80");
                                }
                            } catch (Exception ignored) {

                            }
                        }
                    } else {
                        conn.mServerPort = isUDP ? "53" : "80";
                        connectedServer.setPortNumber(isUDP ? "53" : "80");
                    }
                    //Setting the Dialed Port
                    try {
                        if (!TextUtils.isEmpty(connectedServer.getPortNumber())) {
                            int dialingPort = Integer.parseInt(connectedServer.getPortNumber());
                            if (dialingPort > 0) {
                                ConnectionDetails.getConnectionDetails().setDialedPort(dialingPort);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (connectedServer.getServerType() != null && connectedServer.getServerType().equalsIgnoreCase("linux")) {
                        //Server Is Linux.
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIE6DCCA9CgAwIBAgIJAMjXFoeo5uSlMA0GCSqGSIb3DQEBCwUAMIGoMQswCQYD\n" +
                                "VQQGEwJISzEQMA4GA1UECBMHQ2VudHJhbDELMAkGA1UEBxMCSEsxGDAWBgNVBAoT\n" +
                                "D1NlY3VyZS1TZXJ2ZXJDQTELMAkGA1UECxMCSVQxGDAWBgNVBAMTD1NlY3VyZS1T\n" +
                                "ZXJ2ZXJDQTEYMBYGA1UEKRMPU2VjdXJlLVNlcnZlckNBMR8wHQYJKoZIhvcNAQkB\n" +
                                "FhBtYWlsQGhvc3QuZG9tYWluMB4XDTE2MDExNTE1MzQwOVoXDTI2MDExMjE1MzQw\n" +
                                "OVowgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdDZW50cmFsMQswCQYDVQQHEwJI\n" +
                                "SzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQswCQYDVQQLEwJJVDEYMBYGA1UE\n" +
                                "AxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9TZWN1cmUtU2VydmVyQ0ExHzAd\n" +
                                "BgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW4wggEiMA0GCSqGSIb3DQEBAQUA\n" +
                                "A4IBDwAwggEKAoIBAQDluufhyLlyvXzPUL16kAWAdivl1roQv3QHbuRshyKacf/1\n" +
                                "Er1JqEbtW3Mx9Fvr/u27qU2W8lQI6DaJhU2BfijPe/KHkib55mvHzIVvoexxya26\n" +
                                "nk79F2c+d9PnuuMdThWQO3El5a/i2AASnM7T7piIBT2WRZW2i8RbfJaTT7G7LP7O\n" +
                                "pMKIV1qyBg/cWoO7cIWQW4jmzqrNryIkF0AzStLN1DxvnQZwgXBGv0CwuAkfQuNS\n" +
                                "Lu0PQgPp0PhdukNZFllv5D29IhPr0Z+kwPtrAgPQo+lHlOBHBMUpDT4XChTPeAvM\n" +
                                "aUSBsqmonAE8UUHEabWrqYN/kWNHCNkYXMkiVmK1AgMBAAGjggERMIIBDTAdBgNV\n" +
                                "HQ4EFgQU456ijsFrYnzHBShLAPpOUqQ+Z2cwgd0GA1UdIwSB1TCB0oAU456ijsFr\n" +
                                "YnzHBShLAPpOUqQ+Z2ehga6kgaswgagxCzAJBgNVBAYTAkhLMRAwDgYDVQQIEwdD\n" +
                                "ZW50cmFsMQswCQYDVQQHEwJISzEYMBYGA1UEChMPU2VjdXJlLVNlcnZlckNBMQsw\n" +
                                "CQYDVQQLEwJJVDEYMBYGA1UEAxMPU2VjdXJlLVNlcnZlckNBMRgwFgYDVQQpEw9T\n" +
                                "ZWN1cmUtU2VydmVyQ0ExHzAdBgkqhkiG9w0BCQEWEG1haWxAaG9zdC5kb21haW6C\n" +
                                "CQDI1xaHqObkpTAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBCwUAA4IBAQCvga2H\n" +
                                "MwOtUxWH/inL2qk24KX2pxLg939JNhqoyNrUpbDHag5xPQYXUmUpKrNJZ0z+o/Zn\n" +
                                "NUPHydTSXE7Z7E45J0GDN5E7g4pakndKnDLSjp03NgGsCGW+cXnz6UBPM5FStFvG\n" +
                                "dDeModeSUyoS9fjk+mYROvmiy5EiVDP91sKGcPLR7Ym0M7zl2aaqV7bb98HmMoBO\n" +
                                "xpeZQinof67nKrCsgz/xjktWFgcmPl4/PQSsmqQD0fTtWxGuRX+FzwvF2OCMCAJg\n" +
                                "p1RqJNlk2g50/kBIoJVPPCfjDFeDU5zGaWGSQ9+z1L6/z7VXdjUiHL0ouOcHwbiS\n" +
                                "4ZjTr9nMn6WdAHU2\n" +
                                "-----END CERTIFICATE-----";
                    } else {
                        //Default server certificate
                        ovpnProfile.mCaFilename = "[[INLINE]]-----BEGIN CERTIFICATE-----\n" +
                                "MIIEoTCCA4mgAwIBAgIJANysBdFD6U2oMA0GCSqGSIb3DQEBBQUAMIGRMQswCQYD\n" +
                                "VQQGEwJISzELMAkGA1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQK\n" +
                                "EwdQdXJlVlBOMQswCQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UE\n" +
                                "KRMHUHVyZVZQTjEfMB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjAeFw0x\n" +
                                "NDA0MTAwNzI5NDlaFw0yNDA0MDcwNzI5NDlaMIGRMQswCQYDVQQGEwJISzELMAkG\n" +
                                "A1UECBMCSEsxETAPBgNVBAcTCEhvbmdLb25nMRAwDgYDVQQKEwdQdXJlVlBOMQsw\n" +
                                "CQYDVQQLEwJJVDEQMA4GA1UEAxMHUHVyZVZQTjEQMA4GA1UEKRMHUHVyZVZQTjEf\n" +
                                "MB0GCSqGSIb3DQEJARYQbWFpbEBob3N0LmRvbWFpbjCCASIwDQYJKoZIhvcNAQEB\n" +
                                "BQADggEPADCCAQoCggEBAJYqtUkQTlf/pHcGXuuII8S3pfI0fwFbs7l/1RP3nX3n\n" +
                                "v1vyuvLi7h0jWsgJU0XM7LJywiRFJ8zsMLH7KZnIg7bscb50GY75WIq7C2NnWnnS\n" +
                                "7zzyCCm2XD/2xZPym2lVRytpnWJbpemSS6Hdz7xI3q2FmixuBa1t5FeKsXfeaGGg\n" +
                                "+ohwLvamnGHJYUYu3Nu0EWVzzy5wgT0c2C5jleGxl3kxRimD8FpnlAVdqyt0ib/f\n" +
                                "f9XanaotSopIHUZmpYjT+udRC2+harlNKvOXYgDRl1mpimCvlzEWpZAo8dyBCxWl\n" +
                                "xlBIT8OA8rimGi1XviknuOlWu2cGi13Ug8mCG0MjOQ0CAwEAAaOB+TCB9jAdBgNV\n" +
                                "HQ4EFgQUt+1vJ2X2ho12PUDhdo2CsSHYXbYwgcYGA1UdIwSBvjCBu4AUt+1vJ2X2\n" +
                                "ho12PUDhdo2CsSHYXbahgZekgZQwgZExCzAJBgNVBAYTAkhLMQswCQYDVQQIEwJI\n" +
                                "SzERMA8GA1UEBxMISG9uZ0tvbmcxEDAOBgNVBAoTB1B1cmVWUE4xCzAJBgNVBAsT\n" +
                                "AklUMRAwDgYDVQQDEwdQdXJlVlBOMRAwDgYDVQQpEwdQdXJlVlBOMR8wHQYJKoZI\n" +
                                "hvcNAQkBFhBtYWlsQGhvc3QuZG9tYWluggkA3KwF0UPpTagwDAYDVR0TBAUwAwEB\n" +
                                "/zANBgkqhkiG9w0BAQUFAAOCAQEAAhLQQmkKWJdyGqgMSKOWXSKN2WXTDjIdb9bK\n" +
                                "Q8uHeq0LYCcPoRh8VYJg2X4UWR/KO9pKaG+iZJw4Jqz4GQJjjJLKHfsWwj790ay0\n" +
                                "7U5KT08qmxFaxZUYn663H9b0+Zud1spTsTJjVe1eoRk6IDbbB4OMUzN9zyWEn6er\n" +
                                "xi6llIAjQX1qtlBQasmTAbRtbSsCsZAxL2kXysULIdLrQP0iTgMQqqkv5zvpdEKN\n" +
                                "3ciKCd8OHEhHOlAwA0/DNy3dg3Et0F2hNMDJhqMpxXsbKtGJ/rzGXQF2geEVzLZA\n" +
                                "o42I1wBOSZLTX1fO1gl3gAGS9aYg5o31rrpBKzQewitJgIuc+Q==\n" +
                                "-----END CERTIFICATE-----";
                    }
                }


                try {
                    if (vpnCredentials != null && !TextUtils.isEmpty(vpnCredentials.getUsername()) && !TextUtils.isEmpty(vpnCredentials.getPassword())) {
                        ovpnProfile.mUsername = vpnCredentials.getUsername();
                        ovpnProfile.mPassword = vpnCredentials.getPassword();

                        applySplitTunnelingToVPNProfiles(context);
                        if (connectedServer.getConfigurationVersion() != null && connectedServer.getConfigurationVersion().equalsIgnoreCase("1.0")) {
                            ovpnProfile.mUseCustomConfig = true;
                            ovpnProfile.mCustomConfigOptions = "tls-cipher DEFAULT:@SECLEVEL=0";
                        }

                        ovpnProfile.mServerName = connectedServer.getHost();
                        ovpnProfile.mServerPort = connectedServer.getPortNumber();

                        if (mProtocolList != null) {
                            // Pick the protocol entry that matches the dialed server's protocol
                            Protocol protocol = mProtocolList.stream().filter(candidate -> connectedServer.getProtocol().equalsIgnoreCase(candidate.getProtocol())).findFirst().orElse(null);
                            if (protocol != null) {
                                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.COUNTRY) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getCountry() != null && vpnProperties.getCountry().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getCountry().getRecommendedProtocol().getProtocol())));
                                }
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CITY) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getCity() != null && vpnProperties.getCity().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getCity().getRecommendedProtocol().getProtocol())));
                                }
                                if (ConnectionDetails.getConnectionDetails().getConnectionType() == ConnectionType.CHANNEL) {
                                    ConnectionDetails.getConnectionDetails().setDialedWithRecommendedProtocol((protocol.getProtocol() != null && vpnProperties.getChannel() != null && vpnProperties.getChannel().getRecommendedProtocol() != null && protocol.getProtocol().equalsIgnoreCase(vpnProperties.getChannel().getRecommendedProtocol().getProtocol())));
                                }
                            }
                        }

                        ovpnProfile.mUseUdp = ConnectionDetails.getConnectionDetails().getProtocol().getName().equalsIgnoreCase("UDP");

                        if (ovpnProfile.mUseUdp)
                        {
                            ovpnProfile.mUseCustomConfig = true;
                            ovpnProfile.mConnections[0].mUseCustomConfig = true;
                            ovpnProfile.mConnections[0].mCustomConfiguration = "explicit-exit-notify 2";
                        } else {
                            ovpnProfile.mCustomConfigOptions = "";
                        }

                        applyByPassLocalLANOnOVPN();

                        getVpnProfileManger(context);
                        ProfileManager.saveProfile(context, ovpnProfile);

                        if (com.lorrovia.sdk.android.common.Utils.INSTANCE.getInternetInfo(mContext).isConnected()) {
                            if (vpnProperties.isTriggeredFromBackground || numOfRunningActivities <= 0) {
                                Intent startIntent = new Intent(context, LaunchVPNService.class);
                                startIntent.setAction(Intent.ACTION_MAIN);
                                startIntent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());
                                ContextCompat.startForegroundService(context, startIntent);
                            } else {
                                startDialing(context);
                            }
                        } else {
                            onDialError(new AtomException(5041, Errors.getErrorMessage(5041)), connectionDetails, "Disconnected");
                        }
                    } else {
                        onDialError(new AtomException(5034, Errors.getErrorMessage(5034)), connectionDetails, "Disconnected");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    onDialError(new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(5087, Errors.getErrorMessage(5087))), connectionDetails, "Disconnected");
                }
                break;
            case "IKEV":
                vpnType = "STRONG_SWAN";
                String dialingHostToTest;
                if(TextUtils.isEmpty(connectedServer.getProtocolIP())) {
                    dialingHostToTest = connectedServer.getHost();
                } else {
                    dialingHostToTest = connectedServer.getProtocolIP();
                }


                ConnectionDetails.getConnectionDetails().setOVPNConfigVersion("");
                ConnectionDetails.getConnectionDetails().setDialedPort(0);

                if(connectedServer.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                    connectedServer.setServerType("linux");
                }

                if (!TextUtils.isEmpty(dialingHostToTest)) {
                    ConnectionDetails.getConnectionDetails().setDialedServer(dialingHostToTest);
                }

                if (connectedServer.getServerType() == null || !connectedServer.getServerType().equalsIgnoreCase("linux")) {
                    Server linuxServer = getLinuxServer();
                    if (linuxServer!=null){
                        setupPropertiesToVpnProfile(context, linuxServer);
                    }
                    else {
                        onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5193, "No linux server found")), connectionDetails, "Disconnected");
                    }
                    break;
                }
                try {
                    if (!mIsCancel) {
                        if (mProtocolList != null) {
                            Protocol protocol = mProtocolList.stream().filter(candidate -> "IKEV".equalsIgnoreCase(candidate.getProtocol())).findFirst().orElse(null);
                            if (protocol != null) {
                                ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                            }
                        }

                        AutomationLogs.INSTANCE.printIKEVDialingServer(dialingHostToTest);

                        mIkev2Profile.setUsername(vpnCredentials.getUsername());
                        mIkev2Profile.setPassword(vpnCredentials.getPassword());
                        mIkev2Profile.setGateway(dialingHostToTest);
                        mIkev2Profile.setSplitTunneling(2);
                        applyByPassLocalLANOnIKEv2();
                        if (!TextUtils.isEmpty(vpnProperties.vpnRemoteIdentifier)) {
                            mIkev2Profile.setRemoteId(vpnProperties.vpnRemoteIdentifier);
                        }

                        applySplitTunnelingToVPNProfiles(context);
                        startIKEVConnectionTimer();

                        try {
                            mDataSource = new VpnProfileDataSource(context);
                            mDataSource.open();
                            mDataSource.updateVpnProfile(mIkev2Profile);
                            if (vpnProperties.isTriggeredFromBackground || numOfRunningActivities <= 0) {
                                ContextCompat.startForegroundService(context, new Intent(context, LaunchIkevVpnService.class));
                            } else {
                                Intent intent = new Intent(context, LaunchIkevVpn.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (Exception exception) {
                            onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5191, exception.getMessage() == null ? "" : exception.getMessage())), connectionDetails, "Disconnected");
                            stopIKEVConnectionTimer();
                        } finally {
                            if (mDataSource != null) {
                                mDataSource.close();
                            }
                        }
                        break;
                    }
                } catch (Exception exception) {
                    onDialError(new AtomException(5057, Errors.getErrorMessage(5057), new AtomException(5192, exception.getMessage() == null ? "" : exception.getMessage())), connectionDetails, "Disconnected");
                }

                break;

            case "WireGuard":
                vpnType = "WIRE_GUARD";

                if (mProtocolList != null) {
                    Protocol protocol = mProtocolList.stream().filter(candidate -> "WireGuard".equalsIgnoreCase(candidate.getProtocol())).findFirst().orElse(null);
                    if (protocol != null) {
                        ConnectionDetails.getConnectionDetails().setProtocol(protocol);
                    }
                }

                applySplitTunnelingToVPNProfiles(context);
                connectWireGuard(connectedServer);
                break;

            default:
                onDialError(new AtomException(5042, Errors.getErrorMessage(5042)), connectionDetails, "Disconnected");
                break;
        }
    }

    private void setupPropertiesToVpnProfileWithMultiPort(Context context, Server server, de.blinkt.openvpn.VpnProfile selectedProfile, boolean isBeforeProtocolSwitch, int portNumber){
        if(null == server) {
            return;
        }
        setConnectionDetails(server,vpnProperties);
        // With no protocol inventory nothing is dialed and no error is reported.
        if (mProtocolInventoryList != null) {
            InventoryProtocol selectedProtocol = (InventoryProtocol) mProtocolInventoryList.stream().filter(new LocationPredicate(8, server)).findFirst().orElse(null);
            if (null != selectedProtocol) {
                try {
                    // A port of 0, or any call made before a protocol switch, means no explicit
                    // port; the port is then found by scanning.
                    if (portNumber != 0 && !isBeforeProtocolSwitch) {
                        try {
                            ConnectionDetails.getConnectionDetails().setDialedPort(portNumber);
                            server.setPortNumber(String.valueOf(portNumber));
                        } catch (Exception e) {
                            // Fall back to the protocol's default port
                            ConnectionDetails.getConnectionDetails().setDialedPort(getDefaultPorNumber(selectedProtocol));
                            server.setPortNumber(String.valueOf(getDefaultPorNumber(selectedProtocol)));
                        }
                        setupPropertiesToVpnProfile(context, server);
                    } else {
                        if (mIsCancel) {
                            return;
                        }
                        // Reset before each scan so the one-shot guard in onScanFail applies to
                        // this scan alone.
                        isPortScanFailed = false;
                        String portScanStartTime = Common.getCurrentTime(Calendar.getInstance());
                        new PortManager(context, server.getAcknowledgementServer(), server.getHost(), selectedProtocol, selectedProfile, new PortSearchInterface() {
                            @Override
                            public void onScanSuccess(int port) {
                                timeTaken.setTimeTakenToMultiPortScan(InventoryFilterPredicate.secondsSince(portScanStartTime));
                                Connection[] connections = selectedProfile.mConnections;
                                // The scanned port is read from the profile's last connection. An
                                // empty port there leaves the server's existing port number
                                // unchanged.
                                if (!TextUtils.isEmpty(connections[connections.length - 1].mServerPort)) {
                                    server.setPortNumber(connections[connections.length - 1].mServerPort);
                                }
                                if (!isCancelOf(AtomManager.this)) {
                                    callSetupPropertiesToVpnProfile(AtomManager.this, context, server);
                                }
                            }

                            @Override
                            public void onScanFail() {
                                // The flag makes a failed scan fall back to the default port only
                                // once, even if the scanner reports failure more than once.
                                if(!isPortScanFailed) {
                                    isPortScanFailed = true;
                                    timeTaken.setTimeTakenToMultiPortScan(InventoryFilterPredicate.secondsSince(portScanStartTime));
                                    if (!isCancelOf(AtomManager.this)) {
                                        if (selectedProtocol != null) {
                                            server.setPortNumber(String.valueOf(defaultPortNumberOf(AtomManager.this, selectedProtocol)));
                                            callSetupPropertiesToVpnProfile(AtomManager.this, context, server);
                                        }
                                    }
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while setting up the port or the scanner is reported as 5040
                    // with a generic port-scan cause.
                    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                    onDialError(new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(0, "Exception while port scanning!")), connectionDetails, "Disconnected");
                }
            } else {
                ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                // No inventory protocol matches this server, so the dial fails with 5040 and 5036
                // as its cause.
                onDialError(new AtomException(5040, Errors.getErrorMessage(5040), new AtomException(5036, Errors.getErrorMessage(5036))), connectionDetails, "Disconnected");
            }
        }

    }

    /**
     * LFO dialing goes ahead only when the error is not an API error code and at least one
     * configured protocol is not WireGuard.
     */
    private boolean shouldProceedToLFODialing(int errorCode) {
        return !isApiErrorCodeMatches(errorCode) && Common.isAnyProtocolOtherThanWireGuard(getVPNProperties());
    }

    private List<MultipleDedicatedDNS> sortMultiDedicatedDNS(List<MultipleDedicatedDNS> multipleDedicatedDNSList) {
        // The LinkedHashSet drops duplicates, as judged by equals/hashCode, and keeps the first
        // occurrence in the original order. That order is what the filter branch preserves.
        LinkedHashSet<MultipleDedicatedDNS> hashSet = new LinkedHashSet<>(multipleDedicatedDNSList);
        List<MultipleDedicatedDNS> updatedMultipleDedicatedDNSList = new ArrayList<>(hashSet);
        if(getVPNProperties().isProtocolSwitchEnabled) {
            // Collections.sort is stable, so DNS entries that compare equal keep their
            // de-duplicated order.
            Collections.sort(updatedMultipleDedicatedDNSList, (firstDedicatedDNS, secondDedicatedDNS) -> compareDedicatedDns(firstDedicatedDNS, secondDedicatedDNS));
        } else {
            updatedMultipleDedicatedDNSList = updatedMultipleDedicatedDNSList.stream().filter(dedicatedDNS -> isMultiDedicatedDnsProtocol(dedicatedDNS, getVPNProperties().getProtocol())).collect(Collectors.toList());
        }
        return updatedMultipleDedicatedDNSList;
    }

    // Orders by the protocol switch: primary, then secondary, then tertiary, then the rest.
    private int compareDedicatedDns(MultipleDedicatedDNS firstDedicatedDNS, MultipleDedicatedDNS secondDedicatedDNS) {
        Protocol protocol = getVPNProperties().getProtocol();
        return Integer.compare(getPriority(firstDedicatedDNS.getProtocol(), protocol, getLocalSecondaryProtocol(), getLocalTertiaryProtocol()),
                getPriority(secondDedicatedDNS.getProtocol(), protocol, getLocalSecondaryProtocol(), getLocalTertiaryProtocol()));
    }

    // The requested channel is taken from the channel list, which carries its protocols.
    private void mapChannelForVPN() {
        if (mChannelList != null) {
            Channel channel = mChannelList.stream().filter(candidate -> isPropertiesChannel(vpnProperties, candidate)).findFirst().orElse(null);
            if (channel != null) {
                vpnProperties.channel = channel;
            }
        }
    }

    // A speed-test server without an OpenVPN configuration gets the inventory's one of its
    // configuration version.
    private void mapAndReadyServerQueue() {
        if (mServerQueue != null) {
            for (Server server : mServerQueue) {
                if (server != null && TextUtils.isEmpty(server.getConfiguration()) && !TextUtils.isEmpty(server.getConfigurationVersion())) {
                    server.setConfiguration(offlineInventoryProvider.getOvpnConfigurationFromLocal(mOvpnConfigurationList, server.getConfigurationVersion(), findProtocol(server.getProtocol())));
                }
            }
        }
    }

    private void startConnect(final VPNProperties vpnProperties, final Context context) {
        if (vpnProperties != null && vpnProperties.isConnectionOverConnection)
        {
            // COC time is measured from initiatingCOCTime. Non-COC connections record 0 so that
            // the metric is always set.
            double timeInSecondsClusterAndDNSObjectSelection = InventoryFilterPredicate.secondsSince(initiatingCOCTime);
            timeTaken.setTimeTakenToInitiateCOC(timeInSecondsClusterAndDNSObjectSelection);

            Common.printTestLog("Total time taken to Initiate COC: " + timeInSecondsClusterAndDNSObjectSelection);
        }
        else
        {
            timeTaken.setTimeTakenToInitiateCOC(0.0);
        }
        onStateChange("Connecting");
        // Listeners are iterated under the list's own lock. Code that adds or removes listeners
        // must lock on the same list.
        synchronized (mVpnStateListeners) {
            for (VPNStateListener tempStateListener : mVpnStateListeners) {
                tempStateListener.onConnecting(vpnProperties,this.getAtomConfiguration());
            }
        }
        try {
            // If the protocol cannot be read, the dial falls back to OPEN_VPN.
            vpnType = getVPNType(vpnProperties.getProtocol().getProtocol());
        } catch (Exception e) {
            // Default to "OPEN_VPN"
            vpnType = "OPEN_VPN";
        }

        Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
        Common.saveBoolean(this.mContext,"isReconnectingCalled",false);
        isLastConnectionWasUTB = false;
        mIsCancel = false;
        internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
        if (vpnProperties.doCheckInternetConnectivity) {
            if (mIsCancel) {
                return;
            }
            onStateChange(mContext.getString(R.string.state_nonetwork));
            Common.internetConnectivityAvailable(this.mContext, 4000, getInstance().mApiUrls, vpnProperties, isBrowsing -> startConnect(this, vpnProperties, isBrowsing));
        } else {
            timeTaken.setTimeTakenToCheckInternet(0.0);
            if (mIsCancel) return;
            connectVPN(mContext, vpnProperties);
        }

    }

    private void startDialing(Context context) {
        if (mIsCancel) {
            return;
        }
        Intent intent = new Intent(context, LaunchVPN.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", ovpnProfile.getUUID().toString());
        // Required when starting an Activity from a non-Activity Context. ovpnProfile must already
        // be set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The timer is created on the main looper, so its ticks, its finish and every change to
     * iKEVConnectionTimer happen on the main thread.
     */
    private void startIKEVConnectionTimer() {
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Move to the main thread
                new Handler(Looper.getMainLooper()).post(() -> startIKEVConnectionTimer());
                return;
            }
            // Only one IKEV timer runs at a time. A call made while one exists does not restart
            // it.
            if (iKEVConnectionTimer == null) {
                int remoteConfigTime = 15000;
                if (offlineInventoryProvider!= null){
                    if (offlineInventoryProvider.getRemoteConfig() != null) {
                        // The remote value is in seconds. For example, 20 becomes 20000 ms,
                        // replacing the 15000 ms default.
                        remoteConfigTime = offlineInventoryProvider.getRemoteConfig().getTimeoutForIKEVInSeconds() * 1000;
                    }
                }
                // The timer checks once a second and stops as soon as the IKEV service reports
                // CONNECTED. If it is still not connected at the end, the timer redials with error
                // 5132.
                iKEVConnectionTimer = new CountDownTimer(remoteConfigTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        VpnStateService vpnStateService = getIkevStateServiceOf(AtomManager.this);
                        if (vpnStateService != null) {
                            VpnStateService.State currentVpnStatus = vpnStateService.getState();
                            if (VpnStateService.State.CONNECTED == currentVpnStatus) {
                                callStopIKEVConnectionTimer(AtomManager.this);
                            }
                        }
                    }

                    public void onFinish() {
                        VpnStateService vpnStateService = getIkevStateServiceOf(AtomManager.this);
                        if (vpnStateService != null) {
                            VpnStateService.State currentVpnStatus = vpnStateService.getState();
                            if (VpnStateService.State.CONNECTED != currentVpnStatus) {
                                callStopIKEVConnectionTimer(AtomManager.this);
                                callTryRedialing(AtomManager.this, mContext, new AtomException(5132,Errors.getErrorMessage(5132)),
                                        ConnectionDetails.getConnectionDetails());
                            }
                        }
                    }
                }.start();
            }
        } catch (Exception ex) {
            // Any failure while creating the timer clears it, so a later call can start a fresh
            // one.
            stopIKEVConnectionTimer();
        }
    }


    private void startPauseVPNTimerService(){
        // The callback and the properties are handed over before the service starts, so that the
        // service can read them once it runs.
        PauseVPNTimerService.Companion.setCallback(mPauseVPNServiceCallback);
        PauseVPNTimerService.Companion.keepLastVpnProperties(vpnProperties);
        Intent timerIntent = new Intent(mContext, PauseVPNTimerService.class);
        timerIntent.setAction("com.lorrovia.sdk.android.PAUSE_VPN");
        timerIntent.putExtra("com.lorrovia.sdk.android.PAUSE_VPN_DURATION",pauseTimer.getTimeInMinutes());
        ContextCompat.startForegroundService(mContext,timerIntent);
    }
    private void stopIKEVConnectionTimer() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Move to the main thread
            new Handler(Looper.getMainLooper()).post(new ManagerActionRunnable(this, 1));
            return;
        }
        if (iKEVConnectionTimer != null) {
            iKEVConnectionTimer.cancel();
            // Cleared so that the next startIKEVConnectionTimer call creates a new timer.
            iKEVConnectionTimer = null;
        }
    }

    private void trackVpnConnectEvent() {
        eventListener.onAnalyticsEvent("AnalyticsConnectEvent", null, ConnectionDetails.getConnectionDetails());
    }

    private void trackVpnResumeEvent(boolean vpnAutoReconnect) {
        // The resume event is sent only when connection details exist, and it carries the pause
        // timer and the auto-resume flag.
        if(ConnectionDetails.getConnectionDetails()!=null){
            ConnectionDetails.getConnectionDetails().setPauseVPNTimer(pauseTimer);
            ConnectionDetails.getConnectionDetails().setIsVPNAutoResume(vpnAutoReconnect);
            eventListener.onAnalyticsEvent("AnalyticsResumeEvent", null, ConnectionDetails.getConnectionDetails());
        }
    }

    private void tryDialingUsingDefaultCredentials(VPNCredentials credentials, VPNProperties vpnProperties){
        // Null credentials leave the state untouched and start no dial.
        if(credentials != null){
            isUserGenerationNeeded = true;
            vpnCredentials = credentials;
            connectVPN(mContext, vpnProperties);
        }
    }

    private void tryRedialing(final Context context, AtomException exception, final ConnectionDetails connectionDetails) {
        // A null exception or error 5039 ends redialing immediately.
        if (exception == null || exception.errorCode ==  5039) {
            disconnectAndStopRetry(mContext, exception, connectionDetails);
        } else {
            if (mServerQueue != null && !mServerQueue.isEmpty()) {
                // The OpenVPN service stop and the redialing report happen only when the last
                // connection was not UTB. The next server is polled either way.
                if(!connectionDetails.isLastConnectionWasUTB()) {
                    if(null != connectionDetails.getProtocol() && ("TCP".equalsIgnoreCase(connectionDetails.getProtocol().getProtocol()) || "UDP".equalsIgnoreCase(connectionDetails.getProtocol().getProtocol()))) {
                        requestStopOpenVpnService();
                    }
                    onRedialing(exception, connectionDetails);
                }
                Server server = mServerQueue.poll();
                if (null != server) {
                    boolean isSmartDialing;
                    // The attempt counter grows only while it is below 6, so it stops at 6 however
                    // many servers are polled from the queue.
                    if (ConnectionDetails.getConnectionDetails().getConnectionAttempts() < 6) {
                        ConnectionDetails.getConnectionDetails().setConnectionAttempts(ConnectionDetails.getConnectionDetails().getConnectionAttempts() + 1);
                    }
                    setConnectionDetails(server,vpnProperties);
                    if (!TextUtils.isEmpty(server.getSpeedTestMethod()) && server.getSpeedTestMethod().equalsIgnoreCase("LFO")) {
                        isSmartDialing = true;
                    } else {
                        isSmartDialing = false;
                    }
                    ConnectionDetails.getConnectionDetails().setDialedWithSmartDialing(isSmartDialing);
                    if ("WireGuard".equalsIgnoreCase(server.getProtocol())){
                        ConnectionDetails.getConnectionDetails().setServerIP(server.getHost());
                        // Throws NumberFormatException if the WireGuard server's port is not
                        // numeric.
                        ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(server.getPortNumber()));
                        setServerOnVpnProfile(mContext, server);
                        return;
                    }
                    String hostIP = server.getHost();

                    // For IKEV the protocol IP is preferred over the host. If it is not a valid
                    // IPv4 address, the general IPv4 check below fails as well, and the address is
                    // resolved by lookup instead.
                    if ("IKEV".equalsIgnoreCase(server.getProtocol())) {
                        if (TextUtils.isEmpty(server.getProtocolIP())) {
                            hostIP = server.getHost();
                        } else {
                            hostIP = server.getProtocolIP();
                        }
                        if (Common.validateIPv4Address(hostIP)) {
                            ConnectionDetails.getConnectionDetails().setServerIP(hostIP);
                            setServerOnVpnProfile(context, server);
                            return;
                        }
                    }
                    if (Common.validateIPv4Address(hostIP)) {
                        ConnectionDetails.getConnectionDetails().setServerIP(hostIP);
                        setServerOnVpnProfile(context, server);
                    } else {
                        // Resolve the server address before dialing
                        boolean isIPv4SupportedDNS=Common.isIPv4SupportedDNS(ConnectionDetails.getConnectionDetails().getServerAddress(),offlineInventoryProvider.getRemoteConfig().getIpv4SupportedDNS());
                        // This resolves the address held in ConnectionDetails, which
                        // setConnectionDetails has just filled from this server, not hostIP.
                        AsyncTask<String, String, String> ipAsyncTask = new GetIPTaskAsyncTask(ConnectionDetails.getConnectionDetails().getServerAddress(), isIPv4SupportedDNS, ip -> updateServerIpAndProfile(context, server, ip));
                        // The lookup task is built in every case but is only started when no
                        // cancel has been requested.
                        if (!mIsCancel) {
                            ipAsyncTask.execute();
                        }
                    }
                }
            } else {
                // An exhausted or missing server queue ends redialing with the last exception.
                disconnectAndStopRetry(mContext, exception, connectionDetails);
            }
        }
    }

    /**
     * Builds a server queue from the local data file and dials the servers one by one.
     * <p>
     * Checks that the local data file exists and that no PSK is set, then populates servers
     * from the channel, city or country with the local secondary and tertiary protocols.
     */
    private void tryRedialingIfAPIFails(AtomException exception) {
        if(null == vpnProperties.getProtocol()){
            onDialError(exception,ConnectionDetails.getConnectionDetails(),"Disconnected");
            return;
        }
        // Failover needs the local data file. Without it, the original error is reported as a dial
        // error.
        File localDataFile = new File(mContext.getFilesDir(),"localdata.json");
        boolean isLocalFileExist = offlineInventoryProvider.isLocalFileExistInApp(localDataFile);
        if(isLocalFileExist){
            // A new queue on every call drops any servers left from an earlier attempt.
            mServerQueue = new LinkedList<>();
            // With a PSK set, this returns without dialing or reporting an error.
            if (TextUtils.isEmpty(vpnProperties.getPSK())) {
                String timerForLFOStarted =
                        Common.getCurrentTime(Calendar.getInstance());
                // Build servers for the given channel, city or country with the failover protocols
                if (vpnProperties.isUseFailoverEnabled) {
                    // Channel takes priority over city, and city over country. With failover
                    // disabled, the queue stays empty.
                    if (vpnProperties.getChannel() != null) {
                        offlineInventoryProvider.populateServersFromLocalChannel(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                    } else if (vpnProperties.getCity() != null) {
                        offlineInventoryProvider.populateServersFromLocalCity(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                    } else if (vpnProperties.getCountry() != null) {
                        offlineInventoryProvider.populateServersFromLocalCountry(vpnProperties, getLocalSecondaryProtocol(), getLocalTertiaryProtocol(), mServerQueue);
                    }
                    timeTaken.setTimeTakenToBuildServerQueue(InventoryFilterPredicate.secondsSince(timerForLFOStarted));
                }
                if (mIsCancel) {
                    return;
                }
                dialVpnUsingServers(mContext, mServerQueue);

            }
            return;
        }
        onDialError(exception,ConnectionDetails.getConnectionDetails(),"Disconnected");
    }

    private void updateUserSourceCountry(IP2LocationResponse ip2LocationResponse) {
        if(ip2LocationResponse != null) {
            sourceCountry = ip2LocationResponse;
            String country = ip2LocationResponse.getCountry();
            // The comparison ignores case. A new country clears the remembered last successful
            // protocol before the new country is saved. A null country changes neither.
            if (country != null && !country.equalsIgnoreCase(AtomPreferences.INSTANCE.getUserLastCountry())) {
                AtomValidations.INSTANCE.clearUseLastSuccessfulDialedProtocol(mContext);
                AtomPreferences.INSTANCE.saveUserLastCountry(country);
            }
        }
    }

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
            DedicatedDNS myPredicate2 = vpnProperties.dedicatedHosts.stream().filter(dns -> validate(dns)).findFirst().orElse(null);
            if (myPredicate2 != null) {
                throw new AtomValidationException(5139, Errors.getErrorMessage(5139), new IllegalArgumentException());
            }

            //Dedicated DNS should be single
            DedicatedDNS myPredicate = vpnProperties.dedicatedHosts.stream().filter(dns -> dns.getDedicatedHostName() != null && dns.getDedicatedHostName().contains(",")).findFirst().orElse(null);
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

    public void disconnect(Context context) {

        disconnectAtomShield();

        checkIKEVStateServiceListener();

        // A paused session has no live tunnel, so it is reported as disconnected at once without
        // touching any backend.
        if (isVPNPaused()) {
            onStateChange("Disconnected");
            onDisconnected(false);
            return;
        }

        if (isVPNAlreadyConnected(context)) {
            // While pausing, listeners see "Pausing" and onDisconnecting is not fired.
            if (isPausingVPN) {
                onStateChange("Pausing");
            } else {
                onStateChange("Disconnecting");
                onDisconnecting();
            }
            mIsCancel = false;
            if (null != atomController && null != AtomController.mStatus) {
                AtomController.mStatus.setIsCancel(mIsCancel);
            }

            try {
                // With no tunnel type recorded there is nothing to stop. Only the
                // manual-disconnect flags and the state string are updated.
                if (this.vpnType == null) {

                    ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                    ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                    // The method type is set only when it is still empty, so a reason recorded
                    // earlier (for example a COC disconnect) is kept.
                    if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                        ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                    }

                    vpnState = "Disconnected";
                    return;
                }

                switch (this.vpnType) {
                    case "STRONG_SWAN":
                        if (mIkevStateService != null) {

                            ConnectionDetails.getConnectionDetails().setCancelled(false);
                            ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                            if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                                ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                            }
                            mIkevStateService.disconnect();
                        }
                        break;
                    case "OPEN_VPN":
                        ConnectionDetails.getConnectionDetails().setCancelled(false);
                        ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                        ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(false);
                        if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                        }
                        mOVpnService.stopVPN(false);
                        break;
                    case "WIRE_GUARD":
                        ConnectionDetails.getConnectionDetails().setCancelled(false);
                        ConnectionDetails.getConnectionDetails().setDisconnectedManually(true);
                        if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == null) {
                            ConnectionDetails.getConnectionDetails().setDisconnectionMethodType(DisconnectionMethodType.ManualDisconnected);
                        }
                        // The notification flag is not set in this branch because
                        // disconnectWireGuard sets it from its argument, here false.
                        disconnectWireGuard(false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Objects.toString(context);

            return;
        }

        getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTING");
    }

    public void disconnectAtomShield() {
        try {
            if (atomShieldManager != null && atomShieldManager.getAtomShieldStatus() != null) {
                // Only a shield that is establishing or established is stopped. Any other status
                // leaves it alone.
                if ((atomShieldManager.getAtomShieldStatus() instanceof AtomShieldStatus.Establishing) || (atomShieldManager.getAtomShieldStatus() instanceof AtomShieldStatus.Established)) {
                    UtilsKt.logD("disconnectAtomShield AtomManager disconnect called", "TBlocker");
                    atomShieldManager.stopConnection();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void disconnectWireGuard(boolean shouldCallCOCScheduler) {
        try {
            Common.printTestLog("AtomManager.disconnectWireguard called");
            disconnectAtomShield();

            wireGuardVPNConfiguration.updateNotification("DISCONNECTING");

            // When the disconnect comes from the notification, this method reports the
            // "Disconnecting" state itself, unless a pause is in progress.
            if (shouldCallCOCScheduler && !isPausingVPN) {
                vpnState = "Disconnecting";
                onStateChange("Disconnecting");
                onDisconnecting();
            }

            ConnectionDetails.getConnectionDetails().setDisconnectedFromNotification(shouldCallCOCScheduler);
            if (null != wireGuardVPNConfiguration && null != wireGuardVPNConfiguration.getTunnel()) {
                if (wireGuardVPNConfiguration.getTunnel().getState() == com.wireguard.android.backend.Tunnel.State.UP) {
                    // The disconnect API is called only for a tunnel that is UP and not on a
                    // dedicated VPS connection.
                    if (ConnectionDetails.getConnectionDetails().getConnectionType() != ConnectionType.MANUAL_WITH_DEDICATED_VPS) {
                        disconnectWireGuardApi();
                    }
                }
                wireGuardVPNConfiguration.stopWireGuard();
                // When cancelling, or when there is no tunnel, onWireGuardDisconnected is called
                // directly. Otherwise this method does not call it.
                if (mIsCancel) {
                    onWireGuardDisconnected();
                }
            } else onWireGuardDisconnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean enableIks() {

        // A COC disconnect that was also marked manual turns IKS off, whatever the properties say.
        if (ConnectionDetails.getConnectionDetails().getDisconnectionMethodType() == DisconnectionMethodType.COCDisconnected &&
                ConnectionDetails.getConnectionDetails().isDisconnectedManually()
        ) {
            return false;
        }
        return (vpnProperties != null && vpnProperties.enableIKS) && IkevServiceManager.getInstance(getContext()).isEnabled();
    }

    public String encrypt(String data) {
        try {
            // On any encryption failure the input is returned unchanged.
            return ACH.INSTANCE.encrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<String> getATagsFilter() {
        List<String> tagFilter = new ArrayList<>();
        Protocol primaryProtocol = getVPNProperties().getProtocol();
        Protocol secondaryProtocol = getVPNProperties().getSecondaryProtocol();
        Protocol tertiaryProtocol = getVPNProperties().getTertiaryProtocol();
        if (isObfuscatedServerRequired()) {
            Boolean vpnIsNotIkev =
                    isOpenVpnProtocols(primaryProtocol) ||
                            (secondaryProtocol != null && isOpenVpnProtocols(secondaryProtocol)) ||
                            (tertiaryProtocol != null && isOpenVpnProtocols(tertiaryProtocol))
                    ;
            if (vpnIsNotIkev) {
                ConnectionDetails.getConnectionDetails().setOVPNObfuscatedSupported(true);
                tagFilter.add("TAG_OVPN_OBF");
            }
        }


        if (this.getVPNProperties() != null) {
            if (this.getVPNProperties().dialWithQuantumResistantServer()) {
                tagFilter.add("TAG_QR");
            }
        }

        return tagFilter;
    }

    public AtomConfiguration getAtomConfiguration() {
        // The cache is static, so every AtomManager instance shares the first configuration built
        // from the decrypted secret key.
        if (mAtomConfiguration == null) {
            mAtomConfiguration = new AtomConfiguration.Builder(getDecAtomSecretKey()).build();
        }
        return mAtomConfiguration;
    }


    public void getCountries(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        if (mCountryList == null) {
            if (atomRepository != null) {
                getRemoteCountries(callback);
            } else {
                try {
                    // The repository is not ready yet, so the request is retried on the main
                    // thread after 2000 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> getCountries(callback), 2000);
                } catch (Exception e) {
                }
            }
        } else {
            // Callers get a copy, so changing the returned list never alters the cache.
            callback.onSuccess(new ArrayList<>(mCountryList));
        }
    }

    public void getCountriesForSmartDialing(CollectionCallback<com.lorrovia.core.models.Country> callback) {
        // A cached smart-dialing list is returned only when it is non-empty. An empty one is
        // rebuilt.
        if (mCountriesForSmartDialingList != null && !mCountriesForSmartDialingList.isEmpty()) {
            callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
        } else if (mCountryList == null) {

            if (atomRepository != null) {
                getRemoteCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
                    @Override
                    public void onSuccess(List<com.lorrovia.core.models.Country> results) {
                        // Derived from mCountryList, which getRemoteCountries is expected to have
                        // filled before this callback runs.
                        AtomManager.setCountriesForSmartDialingListOf(AtomManager.this, AtomManager.toSmartCountriesWithDataCenter(AtomManager.this, mCountryList));

                        List smartCountries = AtomManager.getCountriesForSmartDialingListOf(AtomManager.this);
                        if (smartCountries != null && !smartCountries.isEmpty()) {
                            callback.onSuccess(new ArrayList<>(AtomManager.getCountriesForSmartDialingListOf(AtomManager.this)));
                        } else {
                            // Error 5056 is returned when the derived list is null or empty.
                            callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                        }
                    }

                    @Override
                    public void onError(AtomException exception) {
                        callback.onError(exception);
                    }

                    @Override
                    public void onNetworkError(AtomException exception) {
                        // Network errors reach the caller through onError, not onNetworkError.
                        callback.onError(exception);
                    }
                });
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> getCountriesForSmartDialing(callback), 2000);
                } catch (Exception e) {
                }
            }
        } else {
            mCountriesForSmartDialingList = getSmartCountriesListFromCountryWithDataCenter(mCountryList);

            // On this path only a null list gives error 5056. An empty list is passed to
            // onSuccess.
            if (mCountriesForSmartDialingList != null) {
                callback.onSuccess(new ArrayList<>(mCountriesForSmartDialingList));
            } else {
                callback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
            }

        }
    }

    public List<com.lorrovia.core.models.Country> getCountryList() {
        return mCountryList;
    }

    public void getCities(CollectionCallback<com.lorrovia.core.models.City> callback) {
        if (mCityList == null) {
            if (atomRepository != null) {
                getRemoteCities(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> fetchCities(callback), 2000);
                } catch (Exception e) {
                }
            }
        } else {
            callback.onSuccess(new ArrayList<>(mCityList));
        }
    }


    public List<com.lorrovia.core.models.City> getCitiesList() {
        return mCityList;
    }

    public void getChannels(CollectionCallback<Channel> callback, DialingType dialingType) {
        // Only VPN dialing is served. For any other type the callback is never invoked.
        if (dialingType == DialingType.VPN) {
            getChannels(callback);
        }
    }

    public List<Channel> getChannelsList() {
        return mChannelList;
    }

    @Deprecated
    public String getConnectedIp() {
        if (vpnType == null) return "";
        switch (vpnType) {
            case "STRONG_SWAN":
                if (mIkevStateService != null) {
                    if (mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                        return parsedIpFromLogIKev();
                    }
                }
                break;
            case "OPEN_VPN":
                String logMessage = VpnStatus.getLastCleanLogMessage(mContext);
                if (logMessage != null && !TextUtils.isEmpty(logMessage)) {
                    // The address is taken from the second comma field after the first colon. For
                    // example, "A:B,C" gives "C". "A:B" falls back to the device IPv4 address, and
                    // a message with no colon gives "".
                    String[] logMessageSplited = logMessage.split(":");
                    if (logMessageSplited.length > 1) {
                        String[] logMessageIpSplited = logMessageSplited[1].split(",");
                        if (logMessageIpSplited.length > 1) {
                            return logMessageIpSplited[1];
                        } else return Common.getIPAddress(true);
                    }
                }
                break;
        }

        return "";
    }

    public void getConnectedLocation(Callback<Location> callback) {
        if ("CONNECTED".equalsIgnoreCase(getCurrentVpnStatus(mContext))) {
            // The location is requested 3000 ms later, and only while connected. Otherwise error
            // 5102 is returned at once.
            new Handler(Looper.getMainLooper()).postDelayed(() -> callGetConnectedLocationLambda(this, callback), 3000);
        } else {
            callback.onError(new AtomValidationException(5102, Errors.getErrorMessage(5102), new IllegalStateException(Errors.getErrorMessage(5102))));
        }
    }

    public Date getConnectedTime(Context context) {

        DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

        if (getCurrentVpnStatus(context).equalsIgnoreCase("CONNECTED")) {
            // The in-memory time from the OpenVPN status listener is preferred. The stored
            // preference is the fallback.
            mLastConnectedTime = StatusListener.mLastConnectedTime;
            if (TextUtils.isEmpty(mLastConnectedTime))
                mLastConnectedTime = Preferences.getDefaultSharedPreferences(context).getString("lastConnectedTime", "");
            if (!TextUtils.isEmpty(mLastConnectedTime)) {
                try {
                    return mDateFormat.parse(mLastConnectedTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    mLastConnectedTime = "";
                } catch (Exception e) {
                    e.printStackTrace();
                    mLastConnectedTime = "";
                }
            }
        }

        // Every path that returns null also clears the cached time string.
        mLastConnectedTime = "";

        return null;
    }

    public ConnectionDetails getConnectionDetails() {
        // When persistence is on, the stored copy replaces the in-memory singleton on every call.
        if (atomConfig != null && atomConfig.isPersistVPNDetails()) {
            ConnectionDetails connectionDetailsFromPreference = AtomPreferences.INSTANCE.getConnectionDetails();
            if (connectionDetailsFromPreference != null) {
                ConnectionDetails.setConnectionDetails(connectionDetailsFromPreference);
            }
        }
        return ConnectionDetails.getConnectionDetails();
    }

    // getters and setters
    public Context getContext() {
        return mContext;
    }

    public double getBaseSpeedFromPolicy() {
        double speed = 0.0;

        try {
            // The policy file is read at most once and then kept; it is read again only while the
            // earlier read left it null.
            if (offlineInventoryProvider != null && policyJson == null)
                policyJson = offlineInventoryProvider.getPolicyJsonFromLocal(mContext, "policy.json");

            if (sourceCountry != null && sourceCountry.getCity() != null && policyJson != null) {
                // The city entry is tried first. String.matches treats the source city as a
                // regular expression and must match the whole policy name. Any failure, including
                // no policy or no match, falls into the catch and leaves speed at 0.0.
                speed = ((City) policyJson.getCity().stream().filter(city -> city.getName().matches(sourceCountry.getCity())).findFirst().orElse(null)).getBaseSpeed();
            }

            // The country entry is used only when the city lookup produced 0.0, so a city entry
            // whose base speed is 0.0 also falls back to the country.
            if (sourceCountry != null && sourceCountry.getCountry() != null && policyJson != null && speed == 0.0) {

                speed = ((Country) policyJson.getCountry().stream().filter(country -> country.getName().matches(sourceCountry.getCountry())).findFirst().orElse(null)).getBaseSpeed();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return speed;

    }

    public void getFreeCountries(final CollectionCallback<com.lorrovia.core.models.Country> countryCollectionCallback) {
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
                // Both an empty country list and a list with no free entries end in error 5168.
                // Errors from getCountries are passed through unchanged.
                if (countries != null && !countries.isEmpty()) {
                    List<com.lorrovia.core.models.Country> freeCountries = getFreeCountryList(countries);
                    if (freeCountries != null && !freeCountries.isEmpty()) {
                        countryCollectionCallback.onSuccess(freeCountries);
                    } else {
                        countryCollectionCallback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                    }
                } else {
                    countryCollectionCallback.onError(new AtomException(5168, Errors.getErrorMessage(5168)));
                }
            }
            @Override
            public void onError(AtomException atomException) {
                countryCollectionCallback.onError(atomException);
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                countryCollectionCallback.onNetworkError(atomException);
            }
        });
    }

    public void getPhysicalCountries(final CollectionCallback<com.lorrovia.core.models.Country> countryCollectionCallback){
        getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
            @Override
            public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
                // Unlike the free variant, an empty source list gives 5056 and an empty filtered
                // result gives 5117.
                if (countries != null && !countries.isEmpty()) {
                    List<com.lorrovia.core.models.Country> physicalCountries = getPhysicalCountryList(countries);
                    if (physicalCountries != null && !physicalCountries.isEmpty()) {
                        countryCollectionCallback.onSuccess(physicalCountries);
                    } else {
                        countryCollectionCallback.onError(new AtomException(5117, Errors.getErrorMessage(5117)));
                    }
                } else {
                    countryCollectionCallback.onError(new AtomException(5056, Errors.getErrorMessage(5056)));
                }
            }
            @Override
            public void onError(AtomException atomException) {
                countryCollectionCallback.onError(atomException);
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                countryCollectionCallback.onNetworkError(atomException);
            }
        });
    }

    public List<com.lorrovia.core.models.Country> getPhysicalCountryList(List<com.lorrovia.core.models.Country> countries){
        // Keeps the countries that are not virtual.
        return countries.stream().filter(country -> !country.isVirtual()).collect(Collectors.toList());
    }

    public List<com.lorrovia.core.models.Country> getFreeCountryList(List<com.lorrovia.core.models.Country> countries){
        return countries.stream().filter(com.lorrovia.core.models.Country::isFreemium).collect(Collectors.toList());
    }

    public List<com.lorrovia.core.models.City> getFreeCityList(List<com.lorrovia.core.models.City> cities){
        return cities.stream().filter(com.lorrovia.core.models.City::isFreemium).collect(Collectors.toList());
    }

    public void getFreeCities(final CollectionCallback<com.lorrovia.core.models.City> cityCallback){
        getCities(new CollectionCallback<com.lorrovia.core.models.City>() {
            @Override
            public void onSuccess(List<com.lorrovia.core.models.City> cities) {
                // Both an empty city list and a list with no free cities end in error 5169.
                if (cities != null && !cities.isEmpty()) {
                    List<com.lorrovia.core.models.City> freeCities = getFreeCityList(cities);
                    if (freeCities != null && !freeCities.isEmpty()) {
                        cityCallback.onSuccess(freeCities);
                    } else {
                        cityCallback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                    }
                } else {
                    cityCallback.onError(new AtomException(5169, Errors.getErrorMessage(5169)));
                }
            }
            @Override
            public void onError(AtomException atomException) {
                cityCallback.onError(atomException);
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                cityCallback.onNetworkError(atomException);
            }
        });
    }

    /**
     * Returns the field itself, not a copy, so changes made by the caller affect it; it may be
     * null.
     */
    public List<DataCenter> getDataCenterList() {
        return mDataCenterList;
    }

    public List<Channel> getFreeChannelList(List<Channel> channels){
        return channels.stream().filter(Channel::isFreemium).collect(Collectors.toList());
    }

    public void getFreeChannels(final CollectionCallback<Channel> channelCallback){
        getChannels(new CollectionCallback<Channel>() {
            @Override
            public void onSuccess(List<Channel> channels) {
                // Both an empty channel list and a list with no free channels end in error 5170.
                if (channels != null && !channels.isEmpty()) {
                    List<Channel> freeChannels = getFreeChannelList(channels);
                    if (freeChannels != null && !freeChannels.isEmpty()) {
                        channelCallback.onSuccess(freeChannels);
                    } else {
                        channelCallback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                    }
                } else {
                    channelCallback.onError(new AtomException(5170, Errors.getErrorMessage(5170)));
                }
            }
            @Override
            public void onError(AtomException atomException) {
                channelCallback.onError(atomException);
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                channelCallback.onNetworkError(atomException);
            }
        });
    }

    /**
     * Fetch Optimized Countries.
     *
     * @param countryCallback Call back for getting data.
     */
    public void getOptimizedCountries(final CollectionCallback<com.lorrovia.core.models.Country> countryCallback) {
        // Data centers are fetched only when countries are loaded and data centers are not. With
        // no country inventory neither branch runs and countryCallback is never called.
        if (mCountryInventoryList != null && mInventoryDataCenterList == null) {
            getDataCenters(new CollectionCallback<InventoryDataCenter>() {
                @Override
                public void onSuccess(List<InventoryDataCenter> inventoryDataCenters) {
                    mInventoryDataCenterList = inventoryDataCenters;
                    // The field is assigned before the null check, so a null result leaves it null
                    // and the next call fetches data centers again. Without data centers the
                    // countries come from the offline inventory and no ping is done.
                    if (mInventoryDataCenterList != null)
                        invokeDoPingProcess(AtomManager.this, mCountryInventoryList, countryCallback);
                    else {
                        List<com.lorrovia.core.models.Country> countries = new ArrayList<>(offlineInventoryProvider.getCountriesFromInventoryCountries(mCountryInventoryList));
                        countryCallback.onSuccess(countries);
                    }
                }

                @Override
                public void onError(AtomException inventoryDataCenterError) {
                    countryCallback.onError(inventoryDataCenterError);
                }

                @Override
                public void onNetworkError(AtomException atomException) {
                    countryCallback.onNetworkError(atomException);
                }
            });
        } else if (mCountryInventoryList != null)
            doPingProcess(mCountryInventoryList, countryCallback);
    }

    /**
     * Get recommended location for connection.
     *
     * @param locationCallback Call back for getting data.
     */
    public void getRecommendedLocation(Callback<Location> locationCallback) {
        getRecommendedLocation(new FilterLocation(null, null, null), locationCallback);
    }


    /**
     * Get recommended Country for connection.
     * @param recommendedCountryCallback
     */
    @Deprecated
    public void getRecommendedCountry(Callback<com.lorrovia.core.models.Country> recommendedCountryCallback) {

        FilterLocation filterLocation = new FilterLocation(null,null,null);

        // Only the country of the recommended location is handed back; the rest of the Location is
        // dropped.
        filterLocation.setCheckForCountryOnly(true);

        getRecommendedLocation(filterLocation, new Callback<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A null location on success would throw here, because getCountry is called on it
                // unchecked.
                recommendedCountryCallback.onSuccess(location.getCountry());
            }

            @Override
            public void onError(AtomException atomException) {
                recommendedCountryCallback.onError(atomException);
            }

            @Override
            public void onNetworkError(AtomException atomException) {
                recommendedCountryCallback.onNetworkError(atomException);
            }
        });
    }

    /**
     * Fetch the details of the last connection of the VPN user.
     */
    public void getLastConnectionDetails(Callback<ConnectionDetails> callback){
        // A uUID without credentials first generates a VPN user, stores its credentials, then
        // fetches the details. Existing credentials are validated and used directly whether or not
        // uUID is set. With neither, the call fails with 5008.
        if (uUID != null && vpnCredentials == null) {
            // Without a repository this path ends without calling callback; the same holds for the
            // credentials path below.
            if (atomRepository != null) {
                atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(),
                        uUID, new Callback<VpnUserModel>() {
                            @Override
                            public void onSuccess(VpnUserModel data) {
                                setVPNCredentials(new VPNCredentials(data.getVpnUsername(), data.getVpnPassword()));
                                AtomManager manager = AtomManager.this;
                                // The follow-up request reads back the credentials just stored by
                                // setVPNCredentials.
                                manager.atomRepository.getLastConnectionDetail(getApiUrlsOf(manager).getCa_getLastConnectionDetails(),
                                        getApiUrlsOf(AtomManager.this).getAuthAccessToken(), getDecAtomSecretKey(),
                                        getVpnCredentialsOf(AtomManager.this).getUsername(), callback);

                            }

                            @Override
                            public void onError(AtomException error) {
                                // Both failure paths wrap the original exception in error 5044, so
                                // callers see one code for both API and network failures of user
                                // generation.
                                AtomException atomException = new AtomException(5044, Errors.getErrorMessage(5044), error);
                                callback.onError(atomException);
                            }

                            @Override
                            public void onNetworkError(AtomException atomException) {
                                AtomException exception = new AtomException(5044, Errors.getErrorMessage(5044), atomException);
                                callback.onNetworkError(exception);
                            }
                        });
            }
        } else if (vpnCredentials != null) {
            try {
                // A validation failure is sent to onError and the request is not made.
                vpnCredentials.validate();
                if (atomRepository != null)
                    atomRepository.getLastConnectionDetail(mApiUrls.getCa_getLastConnectionDetails(), mApiUrls.getAuthAccessToken(),
                            getDecAtomSecretKey(), vpnCredentials.getUsername(), callback);
            } catch (AtomValidationException atomValidationException) {
                callback.onError(atomValidationException);
            }
        } else {
            callback.onError(new AtomException(5008, Errors.getErrorMessage(5008)));
        }
    }



    /**
     * Fetch Protocols.
     *
     * @param protocolCallback Call back for getting data.
     */
    public void getProtocols(final CollectionCallback<Protocol> protocolCallback) {
        // Once mProtocolList is set, callers get a new ArrayList copy, so changing the returned
        // list does not alter the cached one.
        if (mProtocolList == null) {
            if (atomRepository != null)
                getRemoteProtocols(protocolCallback);
            else
                try {
                    // repository not ready yet: retry after a short delay
                    Handler handler = new Handler(Looper.getMainLooper());
                    // Retries every 2000 ms on the main looper for as long as atomRepository stays
                    // null, with no limit. The callback is not called until a repository is
                    // present. If creating the Handler throws, the exception is dropped and the
                    // callback is never called.
                    handler.postDelayed(() -> getProtocols(protocolCallback), 2000L);
                } catch (Exception ignored) {
                }
        } else
            protocolCallback.onSuccess(new ArrayList<>(mProtocolList));
    }

    /**
     * Returns the field itself and may be null, unlike getProtocols, which hands out a copy.
     */
    public List<Protocol> getProtocolList() {
        return mProtocolList;
    }



    /**
     * Fetch Last Connected Protocol.
     *
     * @return Last connected Protocol
     */
    @Deprecated
    public Protocol getLastDialedProtocol() {
        return mLastDialedProtocol;
    }

    /**
     * Fetch Last Dialed Host URL.
     *
     * @return Last Dialed Host URL.
     */
    @Deprecated
    public String getLastDialedHost() {
        return mLastDialedHost;
    }

    /**
     * Fetch Last Dialed Server Type.
     *
     * @return Last Dialed Server Type.
     */
    @Deprecated
    public String getLastDialedHostServerType() {
        return mLastDialedHostServerType;
    }

    /**
     * Fetch Last Dialed Host Method.
     *
     * @return Last Dialed Host Method.
     */
    @Deprecated
    public String getLastDialedHostMethod() {
        return mLastDialedHostMethod;
    }

    /**
     * Fetch the time of the last OpenVPN connection.
     *
     * @return the last connected time, or an empty string when it is unknown.
     */
    @Deprecated
    public String getLastConnectedTime() {
        // The time is taken only when the second ':'-separated token of the last OpenVPN log
        // message contains a comma. For example, "A:b,c" splits into "A" and "b,c", and "b,c"
        // splits into two parts, so it passes, while "A:b" does not. The value returned comes from
        // StatusListener, not from the message. Any other case resets mLastConnectedTime to an
        // empty string.
        String openVPNLogMessage = VpnStatus.getLastCleanLogMessage(mContext);
        if (openVPNLogMessage != null && !TextUtils.isEmpty(openVPNLogMessage)) {
            String[] tokens = openVPNLogMessage.split(":");
            if (tokens.length > 1 && tokens[1].split(",").length > 1) {
                mLastConnectedTime = StatusListener.mLastConnectedTime;
                return mLastConnectedTime;
            }
        }
        mLastConnectedTime = "";
        return "";
    }

    @Override
    public Koin getKoin() {
        // Always throws, so this class never supplies a Koin instance through this method.
        throw new IllegalStateException("KoinApplication has not been started");
    }

    /**
     * Returns the current status of a VPN.
     *
     * @param context
     * @return the current status of a VPN.
     */
    public String getCurrentVpnStatus( Context context) {
        // The detected tunnel type is cached in vpnType and this method never clears it. Once it
        // is set, later calls keep going through that branch even if a different tunnel type is
        // used afterwards. Detection order matters: an active OpenVPN session wins over a
        // connected IKEv2 service, which wins over a WireGuard protocol selection.
        if (vpnType == null) {
            if (VpnStatus.isVPNActive())
                vpnType = "OPEN_VPN";
            else if (mIkevStateService != null && mIkevStateService.getState().equals(VpnStateService.State.CONNECTED))
                vpnType = "STRONG_SWAN";
            else if (vpnProperties != null && vpnProperties.getProtocol() != null
                    && vpnProperties.getProtocol().getProtocol().equalsIgnoreCase("WireGuard"))
                vpnType = "WIRE_GUARD";
            else {
                vpnType = null;
            }
        }

        if(vpnType == null)
            return "DISCONNECTED";

        // Pausing is reported only while isPausingVPN is also set, but a "Paused" vpnState is
        // reported on its own. Both checks run before the per-type branches, so they override
        // whatever the tunnel itself reports.
        if("Pausing".equalsIgnoreCase(vpnState) && isPausingVPN)
            return "PAUSING";
        if("Paused".equalsIgnoreCase(vpnState))
            return "PAUSED";

        switch (vpnType) {
            case "OPEN_VPN":

                // The log message is read from the passed context, not mContext. For CONNECTED
                // only the text before the first ':' is compared, ignoring case, with the
                // connected state string.
                String openVPNLogMessage = VpnStatus.getLastCleanLogMessage(context);
                if (openVPNLogMessage != null && !TextUtils.isEmpty(openVPNLogMessage)) {
                    String[] firstToken = openVPNLogMessage.split(":");
                    if (firstToken.length > 0 && firstToken[0] != null && firstToken[0].equalsIgnoreCase(context.getString(R.string.state_connected)))
                        return "CONNECTED";
                }
                // CONNECTING is first detected from the OpenVPN log message, using exact matches
                // for some states and substring matches for the IP and route steps. The SDK's own
                // vpnState text is checked after that.
                if (openVPNLogMessage != null
                        && (openVPNLogMessage.equalsIgnoreCase(context.getString(R.string.state_auth))
                        || openVPNLogMessage.equalsIgnoreCase(context.getString(R.string.state_get_config))
                        || openVPNLogMessage.contains(context.getString(R.string.state_assign_ip))
                        || openVPNLogMessage.contains(context.getString(R.string.state_add_routes))
                        || openVPNLogMessage.equalsIgnoreCase(context.getString(R.string.state_reconnecting))
                        || openVPNLogMessage.equalsIgnoreCase("Server replied")
                        || openVPNLogMessage.equalsIgnoreCase("Waiting for server reply")
                        || openVPNLogMessage.equalsIgnoreCase("Waiting for usable network")))
                    return "CONNECTING";
                // The same vpnState list appears twice in the IKEv2 branch. The WireGuard branch
                // uses a shorter list that also accepts the no-network state string, so adding a
                // dial state means touching each list.
                if (vpnState != null &&(vpnState.equalsIgnoreCase("Getting fastest server")
                        || vpnState.equalsIgnoreCase("Server replied")
                        || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection")
                        || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating")
                        || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply")
                        || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING")))
                    return "CONNECTING";
                // DISCONNECTING is reported only while the log does not yet show one of the
                // no-process states. Every other case in this branch ends as DISCONNECTED.
                if ("DISCONNECTING".equalsIgnoreCase(vpnState) &&
                        !openVPNLogMessage.equalsIgnoreCase(context.getString(R.string.state_noprocess))
                        && !openVPNLogMessage.equalsIgnoreCase(context.getString(R.string.state_noprocess_running)))
                    return "DISCONNECTING";
                return "DISCONNECTED";
            case "STRONG_SWAN":
                // Service states are only used while a service is bound and
                // isIKEVDisconnectAndStopRetryCalled is unset. After that, only vpnState can turn
                // the result into CONNECTING before the WireGuard check decides.
                if (mIkevStateService != null && !isIKEVDisconnectAndStopRetryCalled) {
                    if (mIkevStateService.getState() == VpnStateService.State.CONNECTED) {
                        return "CONNECTED";
                    } else if (mIkevStateService.getState() == VpnStateService.State.CONNECTING) {
                        return "CONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISCONNECTING) {
                        return "DISCONNECTING";
                    } else if (mIkevStateService.getState() == VpnStateService.State.DISABLED) {
                        if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server")
                                || vpnState.equalsIgnoreCase("Server replied")
                                || vpnState.equalsIgnoreCase("Reconnecting")
                                || vpnState.equalsIgnoreCase("Optimizing connection")
                                || vpnState.equalsIgnoreCase("Generating new user")
                                || vpnState.equalsIgnoreCase("Validating")
                                || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                                || vpnState.equalsIgnoreCase("Waiting for server reply")
                                || vpnState.equalsIgnoreCase("Waiting for usable network")
                                || vpnState.equalsIgnoreCase("CONNECTING")))
                            return "CONNECTING";
                        else
                            return "DISCONNECTED";
                    }
                }
                // Reached when the service is missing, the stop flag is set, or the service state
                // is none of the four checked above.
                if (vpnState != null && (vpnState.equalsIgnoreCase("Getting fastest server")
                        || vpnState.equalsIgnoreCase("Server replied")
                        || vpnState.equalsIgnoreCase("Reconnecting")
                        || vpnState.equalsIgnoreCase("Optimizing connection")
                        || vpnState.equalsIgnoreCase("Generating new user")
                        || vpnState.equalsIgnoreCase("Validating")
                        || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                        || vpnState.equalsIgnoreCase("Waiting for server reply")
                        || vpnState.equalsIgnoreCase("Waiting for usable network")
                        || vpnState.equalsIgnoreCase("CONNECTING")))
                    return "CONNECTING";
                // falls through: an unresolved IKEv2 state is settled by the WireGuard check below
            case "WIRE_GUARD":
                String connectionStatus;
                // A missing configuration or tunnel counts as DISCONNECTED. For TOGGLE the state
                // is read again through WireguardGlobalController, and only UP counts as
                // connected.
                if (wireGuardVPNConfiguration != null && wireGuardVPNConfiguration.getTunnel() != null) {
                    switch (wireGuardVPNConfiguration.getTunnel().getState()) {
                        case DOWN:
                            connectionStatus = "DISCONNECTED";
                            break;
                        case TOGGLE:
                            Tunnel.State state = WireguardGlobalController.getState(wireGuardVPNConfiguration.getTunnel());
                            if (state != Tunnel.State.UP)
                                connectionStatus = "DISCONNECTED";
                            else
                                connectionStatus = "CONNECTED";

                            break;
                        case UP:
                            connectionStatus = "CONNECTED";
                            break;
                        default:
                            connectionStatus = "DISCONNECTED";
                            break;
                    }
                } else
                    connectionStatus = "DISCONNECTED";

                // A DISCONNECTED result is turned into CONNECTING while vpnState shows a dial step
                // in progress or the no-network state string.
                if (connectionStatus.equals("DISCONNECTED") && vpnState != null) {
                    if (vpnState.equalsIgnoreCase("Connecting")
                            || vpnState.equalsIgnoreCase("Getting fastest server")
                            || vpnState.equalsIgnoreCase("Optimizing connection")
                            || vpnState.equalsIgnoreCase("Generating new user")
                            || vpnState.equalsIgnoreCase("Validating")
                            || vpnState.equalsIgnoreCase("Connecting dedicated hostname")
                            || vpnState.equalsIgnoreCase(context.getString(R.string.state_nonetwork)))
                        connectionStatus = "CONNECTING";
                }

                return connectionStatus;
        }

        // Only reached when vpnType holds a value other than the three handled cases.
        return "DISCONNECTED";
    }



    /**
     * Returns current IP2Location Response
     *
     * @return current IP2Location Response
     */
    public IP2LocationResponse getIp2LocationResponse() {
        return sourceCountry;
    }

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
        return PreferenceManager.getDefaultSharedPreferences(IkevServiceManager.getInstance(getContext()).context)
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
                City city = policyJson.getCity().stream().filter(this::isSourceCity).findFirst().orElse(null);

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

                Country country = policyJson.getCountry().stream().filter(this::isSourceCountry).findFirst().orElse(null);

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
        return rows.stream().filter(new InventoryFilterPredicate(8)).collect(Collectors.toList());
    }

    /**
     * One lazily created key pair backs both getters, so the private and public keys always belong
     * together.
     */
    public String getWireGuardConnectionPrivateKey() {
        if (wireGuardKeyPairForDedicatedVPS == null) {
            wireGuardKeyPairForDedicatedVPS = new KeyPair();
        }
        return wireGuardKeyPairForDedicatedVPS.getPrivateKey().toBase64();
    }

    public String getWireGuardConnectionPublicKey() {
        if (wireGuardKeyPairForDedicatedVPS == null) {
            wireGuardKeyPairForDedicatedVPS = new KeyPair();
        }
        return wireGuardKeyPairForDedicatedVPS.getPublicKey().toBase64();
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
                City city = policyJson.getCity().stream().filter(this::isSourceCity).findFirst().orElse(null);
                if (city != null && city.getTag() != null && city.getTag().contains("TAG_OVPN_OBF")) {
                    return true;
                }
            }

            if (sourceCountry.getCountry() != null) {
                Country country = policyJson.getCountry().stream().filter(this::isSourceCountry).findFirst().orElse(null);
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
                trafficMonitor.getTrafficStatus().observeForever(trafficUpdate -> onTrafficStatusUpdate(trafficUpdate));
            }
        });
    }

    private void onTrafficStatusUpdate(TrafficUpdate trafficUpdate) {
        if (trafficUpdate != null) {
            if (getCurrentVpnStatus(getAppInstance()).equalsIgnoreCase("CONNECTED"))
                NotificationHelper.INSTANCE.updateStatusNotification(
                        mContext,
                        getAtomConfiguration(),
                        "CONNECTED",
                        getConnectedNotificationTimeOf(AtomManager.this),
                        trafficUpdate);
            List<VPNStateListener> listeners = AtomManager.getVPNStateListeners();
            // Delivery holds the shared listener list's lock so registrations cannot
            // change it mid-iteration.
            synchronized (listeners) {
                for (VPNStateListener vpnStateListener : listeners) {
                    vpnStateListener.onPacketsTransmitted(trafficUpdate.getSessionDownloadString(), trafficUpdate.getSessionUploadString(), trafficUpdate.getDownloadSpeedString(), trafficUpdate.getUploadSpeedString());
                }
            }
        }
    }

    @Override
    public void onWireGuardStateChanged(Tunnel.State state) {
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
                        == Tunnel.State.UP) {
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
                isBrowsing -> onDedicatedIPServerPinged(callback, dedicatedIPServerPing, isBrowsing));
    }

    // Without internet nothing is pinged; a failed ping is reported as 5127.
    private void onDedicatedIPServerPinged(Callback<DedicatedIPServerPing> callback, DedicatedIPServerPing dedicatedIPServerPing, boolean isBrowsing) {
        if (!isBrowsing) {
            callback.onNetworkError(new AtomException(5041, Errors.getErrorMessage(5041)));
            return;
        }
        mPingManager.doPingDedicatedServer(dedicatedIPServerPing, new PingContract.DedicatedServerPing() {
            @Override
            public void onSuccess(DedicatedIPServerPing pingedServer) {
                callback.onSuccess(pingedServer);
            }

            @Override
            public void onPingError(String error) {
                callback.onError(new AtomException(5127, Errors.getErrorMessage(5127), new AtomException(0, error)));
            }
        });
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

  public void setUTBListener(UtbListener listener) {
    mUtbListener = listener;
  }

  public void removeAtomShieldListener(AtomShieldListener listener) {
    // Locks the same list object that guards listener iteration, so removal never overlaps a
    // notification pass.
    synchronized (mAtomShieldListeners) {
      mAtomShieldListeners.remove(listener);
    }
  }

  public void populateCities() {
    getCities(new CollectionCallback<com.lorrovia.core.models.City>() {
      @Override
      public void onSuccess(List<com.lorrovia.core.models.City> cities) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateCountries() {
    getCountries(new CollectionCallback<com.lorrovia.core.models.Country>() {
      @Override
      public void onSuccess(List<com.lorrovia.core.models.Country> countries) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateChannels() {
    getChannels(new CollectionCallback<Channel>() {
      @Override
      public void onSuccess(List<Channel> entity) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateDataCenters() {
    getDataCenters(new CollectionCallback<InventoryDataCenter>() {
      @Override
      public void onSuccess(List<InventoryDataCenter> entity) {
        // The list is stored before pinging so the ping run can use it.
        mInventoryDataCenterList = entity;
        // Data centers are pinged only when an earlier ping optimization did not succeed.
        if (!isPingOptimizationSuccessfulOf(AtomManager.this)) {
          callPingAllDataCenters(AtomManager.this);
        }
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void populateAcknowledgmentServers() {
    getAcknowledgementServers(new CollectionCallback<InventoryAcknowledgementServer>() {
      @Override
      public void onSuccess(List<InventoryAcknowledgementServer> entity) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  @Deprecated(forRemoval = true, since = "6.0.0")
  public void populateSmartConnect() {
    getSmartConnect(new CollectionCallback<InventorySmartConnect>() {
      @Override
      public void onSuccess(List<InventorySmartConnect> serverList) {
      }

      @Override
      public void onError(AtomException e) {
      }

      @Override
      public void onNetworkError(AtomException exception) {
      }
    });
  }

  public void getChannels(final CollectionCallback<Channel> collectionCallback) {
    // Once channels are cached the repository is not asked again.
    if (mChannelList == null) {
      if (atomRepository != null) {
        getRemoteChannels(collectionCallback);
      } else {
        try {
          // With no repository yet, the request is retried once after 2000 ms on the main thread;
          // exceptions from scheduling are ignored.
          Handler handler = new Handler(Looper.getMainLooper());
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              fetchChannels(collectionCallback);
            }
          }, 2000);
        } catch (Exception ignore) {
        }
      }
    } else {
      // A copy is returned so callers cannot change the cached list.
      collectionCallback.onSuccess(new ArrayList<>(mChannelList));
    }
  }

  /**
   * Setting credentials clears any UUID; setUUID does the reverse, so only one of the two is ever
   * held.
   */
  public AtomManager setVPNCredentials(VPNCredentials vpnCredentials) {
    // The multi-process flag is not written under JUnit.
    if (!Common.isJUnitTest()) {
      Common.saveBooleanMultiProcess(mContext, "isVPNProfileSet", true);
    }
    this.vpnCredentials = vpnCredentials;
    uUID = null;
    return this;
  }

  @Deprecated(forRemoval = true, since = "6.0.0")
  public AtomManager setUUID(String uUID) {
    this.uUID = uUID;
    vpnCredentials = null;
    return this;
  }

  public void getCountries(CollectionCallback<com.lorrovia.core.models.Country> collectionCallback,
      DialingType dialingType) {
    // Only the VPN dialing type loads countries; for any other type the callback is never invoked.
    if (dialingType == DialingType.VPN) getCountries(collectionCallback);
  }

  public void setResellerId(int resellerId) {
    this.resellerId = resellerId;
  }

  public void setLocalSecondaryProtocol(Protocol protocol) {
    this.secondaryProtocol = protocol;
  }

  public void setLocalTertiaryProtocol(Protocol protocol) {
    this.tertiaryProtocol = protocol;
  }

  @Override
  public void stateChanged(VpnStateService.State connectionState) {
    ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
    // The state argument is overwritten with the service's current state, so a late or stale
    // callback value is never acted on; the error state is read from the same service at the same
    // moment.
    connectionState = mIkevStateService.getState();
    VpnStateService.ErrorState errors = mIkevStateService.getErrorState();

    Common.printTestLog("Atom Manager IKEV connectionState " + connectionState.name());
    Common.printTestLog("Atom Manager IKEV errors " + errors.name());
    switch (connectionState) {
      case DISABLED:
        StatusListener.mLastConnectedTime = "";
        stopIKEVConnectionTimer();
        checkUTBDetection("Disconnected");
        if (!mIsCancel) {
          // A disconnect is only reported when the user stopped it manually and not from the
          // notification; other drops are left to the redial path below.
          if (ConnectionDetails.getConnectionDetails().isDisconnectedManually() &&
              !ConnectionDetails.getConnectionDetails().isDisconnectedFromNotification()) {
            Common.printTestLog("Ikev stateChanged DISABLED: onDisconnected called");
            // "Paused" goes out before onDisconnected so listeners see the pause before the
            // disconnect.
            if (isPausingVPN)
              onStateChange("Paused");
            onDisconnected(mIsCancel);
            // A completed manual disconnect resets the redial counter, so the next connection
            // starts with a full redial budget.
            if (AtomManager.getInstance() != null)
              AtomManager.getInstance().getVPNProperties().autoRedialCount = 0;
          }
        } else {
          Common.printTestLog("IKEV DISABLED but Canceled true");
        }
        break;
      case CONNECTING:
        // These flags keep onConnecting and the "Connecting" state from firing again on repeated
        // CONNECTING callbacks.
        if (!isConnectingCalled && !isIKEVDisconnectAndStopRetryCalled) {
          onConnecting();
          StatusListener.mLastConnectedTime = "";
          onStateChange("Connecting");
        }
        break;
      case DISCONNECTING:
        trafficMonitor.endSession();
        clearConnectedStatus();
        try {
          // Shows "Disconnecting" with the latest traffic value, or null when none is available;
          // failures are printed and never stop the state handling.
          NotificationHelper.INSTANCE.updateStatusNotification(mContext, getAtomConfiguration(),
              "Disconnecting", 0,
              trafficMonitor.getTrafficStatus() != null &&
                      !(trafficMonitor.getTrafficStatus().getValue() == null)
                  ? trafficMonitor.getTrafficStatus().getValue()
                  : null);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case CONNECTED:
        onStateChange("Connected");
        saveLastConnectedTime();

        // end_time is only stamped when a session id has already been saved.
        if (sInstance != null &&
            !TextUtils.isEmpty(Common.getSaveData(sInstance.mContext, "session_id"))) {
          Common.saveData(sInstance.mContext, "end_time",
              Common.getCurrentTime(Calendar.getInstance()));
        }
        onConnected();
        stopIKEVConnectionTimer();
        trafficMonitor.startSession();
        if (trafficMonitor.getTrafficStatus() != null) {
          trafficMonitor.getTrafficStatus().observeForever(trafficUpdate -> onTrafficStatusUpdate(trafficUpdate));
        }
        checkUTBDetection("Connected");
        break;
    }

    // Runs after the state switch on every callback, so a DISABLED state that carries an error
    // both reports the disconnect and starts a redial.
    switch (errors) {
      // LOOKUP_FAILED and UNREACHABLE both map to 5064; the cause, with code 0, keeps the raw
      // error name so the two stay distinguishable.
      case LOOKUP_FAILED:
        StatusListener.mLastConnectedTime = "";
        AtomException rootCauseException = new AtomException(5064,
            Errors.getErrorMessage(5064),
            new AtomException(0, errors.name()));
        tryRedialing(mContext, rootCauseException, connectionDetails);
        break;
      case AUTH_FAILED:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5038, Errors.getErrorMessage(5038),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case PEER_AUTH_FAILED:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5065, Errors.getErrorMessage(5065),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case UNREACHABLE:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5064, Errors.getErrorMessage(5064),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
      case GENERIC_ERROR:
        StatusListener.mLastConnectedTime = "";
        tryRedialing(mContext,
            new AtomException(5063, Errors.getErrorMessage(5063),
                new AtomException(0, errors.name())),
            connectionDetails);
        break;
    }
  }

  public void unBindIKEVStateService(Context context) {
    // Context.unbindService throws IllegalArgumentException if this connection is not currently
    // bound.
    if (mIkevServiceConnection != null)
      context.unbindService(mIkevServiceConnection);
  }

  /**
   * The dialing type is ignored; this behaves exactly like reconnect(context).
   */
  public void reconnect(Context context, DialingType dialingType) {
    reconnect(context);
  }

  public void reconnect(final Context context) {
    // A reconnect while disconnecting is rejected with 5161 instead of being queued.
    if (isVPNDisconnecting(context)) {
      IllegalStateException illegalStateException = new IllegalStateException(Errors.getErrorMessage(5161));
      AtomException atomException = new AtomException(5161, Errors.getErrorMessage(5161),
          illegalStateException);
      ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();

      onDialError(atomException, connectionDetails, "Disconnecting");
      return;
    }

    ConnectionDetails.getConnectionDetails().setAlwaysOnVPNTriggered(false);
    Common.saveData(context, "start_time", Common.getCurrentTime(Calendar.getInstance()));
    Common.saveBoolean(mContext, "isReconnectingCalled", false);
    // A live UTB connection is torn down first and reconnect runs again after 5000 ms; if the VPN
    // is still up then, this repeats.
    if (getConnectionDetails().isLastConnectionWasUTB() && isVPNAlreadyConnected(context)) {
      // Disconnect the UTB connection first and try again once it is down
      isLastConnectionWasUTB = true;
      disconnectVPN(mContext);
      Handler reconnectDelayHandler = new Handler(Looper.getMainLooper());
      reconnectDelayHandler.postDelayed(() -> {
        reconnect(context);
      }, 5000);
      return;
    } else {
      if (!isVPNAlreadyConnected(context)) {
        mIsCancel = false;
        if (getCurrentVPNType().equalsIgnoreCase("STRONG_SWAN") && vpnProperties != null) {
          try {
            if (validate()) {
              if (vpnProperties.doCheckInternetConnectivity) {
                if (!mIsCancel) {
                  onStateChange("Waiting for usable network");
                  internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                  Common.internetConnectivityAvailable(mContext,
                      4000,
                      getInstance().mApiUrls,
                      getInstance().getVPNProperties(),
                      isBrowsing -> callReconnectLambda(this, isBrowsing));
                }
              } else {
                if (!mIsCancel)
                  connectVPN(mContext, vpnProperties);
              }
            }
          } catch (AtomValidationException iae) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(iae, connectionDetails, "Disconnected");
          }
        } else if (getCurrentVPNType().equalsIgnoreCase("OPEN_VPN") && vpnProperties != null) {
          try {
            if (validate()) {
              // A non-empty PSK takes the normal dial path; otherwise the last OpenVPN profile is
              // reused when it has a server name, and if neither holds nothing is dialed.
              if (!TextUtils.isEmpty(vpnProperties.getPSK())) {
                if (vpnProperties.doCheckInternetConnectivity) {
                  if (!mIsCancel) {
                    onStateChange("Waiting for usable network");
                    internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
                    Common.internetConnectivityAvailable(mContext,
                        4000,
                        getInstance().mApiUrls,
                        getInstance().getVPNProperties(),
                        isBrowsing -> callReconnectLambda(this, isBrowsing));
                  }
                } else {
                  if (!mIsCancel)
                    connectVPN(mContext, vpnProperties);
                }
              } else if (!TextUtils.isEmpty(ovpnProfile.mServerName)) {
                if (!mIsCancel) {
                  reconnectVPNFromLastConnectedProfile(mContext);
                } else {
                  ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
                  onDialError(
                      new AtomValidationException(5062, Errors.getErrorMessage(5062),
                          new NullPointerException()),
                      connectionDetails, "Disconnected");
                }
              }
            }
          } catch (AtomValidationException iae) {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(iae, connectionDetails, "Disconnected");
          }
        } else {
          if (ProfileManager.getLastConnectedProfile(context, atomConfig.getVpnInterfaceName()) != null) {
            // A stored profile without a username or password fails with 5062, which wraps 5210 as
            // the cause.
            if (ovpnProfile != null &&
                (TextUtils.isEmpty(ovpnProfile.mUsername) || TextUtils.isEmpty(ovpnProfile.mPassword))) {
              AtomValidationException atomException = new AtomValidationException(5210,
                  Errors.getErrorMessage(5210), null);
              AtomValidationException avException = new AtomValidationException(5062,
                  Errors.getErrorMessage(5062), atomException);
              onDialError(avException, ConnectionDetails.getConnectionDetails(), "Disconnected");
              return;
            }
            internetCheckTime = Common.getCurrentTime(Calendar.getInstance());
            if (!mIsCancel)
              reconnectVPN(mContext);

          } else {
            ConnectionDetails connectionDetails = ConnectionDetails.getConnectionDetails();
            onDialError(
                new AtomValidationException(5062, Errors.getErrorMessage(5062),
                    new NullPointerException()),
                connectionDetails, "Disconnected");
          }

        }
      } else {
        // Reached only when a VPN is already connected; the caller gets 5043.
        onDialError(
            new AtomValidationException(5043, Errors.getErrorMessage(5043),
                new IllegalStateException(Errors.getErrorMessage(5043))),
            ConnectionDetails.getConnectionDetails(), "Disconnected");
      }
    }
  }

  public static synchronized void initialize(Application application, String secretKey,
      InitializeCallback callback) throws AtomValidationException {
    final Preconditions.Conditions conditions = Preconditions.Conditions;
    conditions.checkNotNull(application, "application", 5073);
    conditions.checkNotEmpty(secretKey, "secretKey", 5001);
    // A second initialize only hands the existing instance to the callback; the new secret key is
    // ignored. Validation still runs first, so bad arguments throw even after initialization.
    if (sInstance != null) {
      if (callback != null) {
        callback.onInitialized(sInstance);
      }
      return;
    }
    new AtomManager(application, new AtomConfiguration.Builder(secretKey).build(), callback);
  }

  public static synchronized void initialize(Application application, AtomConfiguration configuration,
      InitializeCallback callback) throws AtomValidationException {
    final Preconditions.Conditions conditions = Preconditions.Conditions;
    conditions.checkNotNull(application, "application", 5073);
    conditions.checkNotNull(configuration, "atomConfig", 5067);
    conditions.checkNotEmpty(configuration.getSecretKey(), "secretKey", 5001);
    // The configuration passed here is ignored once an instance exists.
    if (sInstance != null) {
      if (callback != null) {
        callback.onInitialized(sInstance);
      }
      return;
    }
    // Only this overload initializes UtbManager; the secret-key overload does not.
    UtbManager.initialize();
    new AtomManager(application, configuration, callback);
  }

  public void getRecommendedLocation(FilterLocation filterLocation, Callback<Location> callback) {
    // Without a repository this returns without calling the callback at all.
    if (atomRepository == null) {
      return;
    }
    // A recommendation is only given while fully disconnected; any other status fails with 5113.
    if (!getCurrentVpnStatus(mContext).equalsIgnoreCase("DISCONNECTED")) {
      callback.onError(new AtomValidationException(5113, Errors.getErrorMessage(5113),
          new IllegalStateException(Errors.getErrorMessage(5113))));
      return;
    }
    atomRepository.getLocationFromIP(mApiUrls.getIpmanagement_ip2location(), mApiUrls.getAuthAccessToken(),
        getDecAtomSecretKey(), new AtomManager$29(this, callback, filterLocation));
  }

  /**
   * The analytics event is sent once per registered listener inside the loop, so with no listeners
   * none is sent. Listeners only get onDialError when the flag is true.
   */
  private void onDialError(AtomException atomException, ConnectionDetails connectionDetails, boolean isConnectingOrStartingToConnect) {
    synchronized (mVpnStateListeners) {
      for (VPNStateListener vpnStateListener : mVpnStateListeners) {
        // Retryable errors are logged as API errors, all others as unable-to-connect.
        if (atomException.retryable) {
          eventListener.onAnalyticsEvent("AnalyticsApiErrorEvent", atomException, ConnectionDetails.getConnectionDetails());
        } else {
          eventListener.onAnalyticsEvent("AnalyticsUnableToConnectEvent", atomException, ConnectionDetails.getConnectionDetails());
        }
        if (isConnectingOrStartingToConnect) {
          vpnStateListener.onDialError(atomException, connectionDetails);
        }
      }
    }
    AutomationLogs.INSTANCE.printDialError(atomException.errorMessage, atomException.errorCode);
  }

  /**
   * Returns the non-virtual country closest to the location reported for the current IP.
   */
  public com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse response) {
    // Keyed by country name, so two countries with the same name keep only the last distance.
    HashMap<String, Float> distances = new HashMap<>();
    android.location.Location ipLocation = new android.location.Location(response.getIso2());
    // Double.parseDouble throws NumberFormatException if the response coordinates are not numeric.
    ipLocation.setLatitude(Double.parseDouble(response.getLatitude()));
    ipLocation.setLongitude(Double.parseDouble(response.getLongitude()));
    if (mCountryList != null && !mCountryList.isEmpty()) {
      for (int i = 0; i < mCountryList.size(); i++) {
        com.lorrovia.core.models.Country country = mCountryList.get(i);
        // Virtual countries are never candidates.
        if (country != null && !country.isVirtual()) {
          android.location.Location countryLocation = new android.location.Location(country.getIsoCode());
          countryLocation.setLatitude(country.getLatitude());
          countryLocation.setLongitude(country.getLongitude());
          // Location.distanceTo gives the great-circle distance in meters.
          distances.put(country.getCountry(), ipLocation.distanceTo(countryLocation));
        }
      }
    }
    // The first entry of the sorted map is taken as the closest country.
    Map.Entry<String, Float> closestEntry =
        (Map.Entry<String, Float>) Common.sortHasMapByValue(distances).entrySet().iterator().next();
    // Maps the winning name back to the full Country object; null if no entry matches.
    for (com.lorrovia.core.models.Country country : mCountryList) {
      if (country != null && closestEntry.getKey().equals(country.getCountry())) {
        return country;
      }
    }
    return null;
  }

  public void getVPNServicePermission(Fragment fragment) {
    Intent i = new Intent(getContext(), VpnPermission.class);
    // The permission result comes back to the fragment's onActivityResult with request code 1001.
    fragment.startActivityForResult(i, 1001);
  }

  public void setVpnProperties(VPNProperties properties) {
    vpnProperties = properties;
  }

  public void resume() {
    resumeVPNAfterPause(false);
  }

  public void setUserType(UserType userType) {
    // Has no effect until a configuration exists.
    if (mAtomConfiguration != null) {
      mAtomConfiguration.setSDKUserType(userType);
    }
  }

  public void setIsMultiPortEnabledFromProtocol(String isMultiPortEnabledFromProtocol) {
    this.isMultiPortEnabledFromProtocol = isMultiPortEnabledFromProtocol;
  }

  public void setTimeTakenToGetConnectionSpeedResponse(double timeTaken) {
    this.timeTaken.setTimeTakenToGetConnectionSpeedResponse(timeTaken);
  }

  public void setCustomDomainNames(ArrayList<String> customDomanNames) {
    // A null or empty list keeps the previous domains and skips domain resolution.
    if (customDomanNames != null && !customDomanNames.isEmpty()) {
      this.customDomains = customDomanNames;
      checkForDomainResolution();
    }
  }

    /**
     * Source retention only, so at runtime these are plain string constants compared with equals,
     * as vpnType is.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VPNType {
        String OPEN_VPN = "OPEN_VPN";
        String STRONG_SWAN = "STRONG_SWAN";
        String WIRE_GUARD = "WIRE_GUARD";
    }

    /**
     * Status values are plain strings; nothing restricts them to this set at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface VPNStatus {
        String CONNECTED = "CONNECTED";
        String DISCONNECTED = "DISCONNECTED";
        String CONNECTING = "CONNECTING";
        String DISCONNECTING = "DISCONNECTING";
        String PAUSED = "PAUSED";
        String PAUSING = "PAUSING";
    }

    @Deprecated
    public String getConnectedIp(Context context) {
        if (vpnType == null) return "";
        String parsedIp;
        String clearedLogMessage;
        if (vpnType.equals(VPNType.STRONG_SWAN)) {
            if ((mIkevStateService != null) && (mIkevStateService.getState() == VpnStateService.State.CONNECTED)) {
                parsedIp = parsedIpFromLogIKev();
                return parsedIp;
            }
        } else if (vpnType.equals(VPNType.OPEN_VPN)) {
            clearedLogMessage = VpnStatus.getLastCleanLogMessage(context);
            if ((clearedLogMessage != null) && !TextUtils.isEmpty(clearedLogMessage)) {
                // Takes the second field after ':' and then the second field after ','. For
                // example, "A:b,c,d" gives "c". If that part has no comma, the device's own
                // address is returned instead.
                String[] split = clearedLogMessage.split(":");
                if (split.length > 1) {
                    String clearedString = split[1];
                    String[] splitIpAndPort = clearedString.split(",");
                    if (splitIpAndPort.length > 1) {
                        String localIpAndPort = splitIpAndPort[1];
                        return localIpAndPort;
                    } else {
                        String currentDeviceIP = Common.getIPAddress(true);
                        return currentDeviceIP;
                    }
                }
            }
        }
        return "";
    }

    private void configureProfile(Context context, String name, Server server) {
        InputStream conf;
        try {
            // getBytes() and InputStreamReader both use the default charset, so the text decodes
            // as it was encoded.
            conf = new ByteArrayInputStream(server.getConfiguration().getBytes());

            ConfigParser cp = new ConfigParser();
            InputStreamReader isr = new InputStreamReader(conf);
            cp.parseConfig(isr);
            ovpnProfile = cp.convertProfile();

            ovpnProfile.mName = name;

            ProfileManager vpl = getVpnProfileManger(context);

            vpl.addProfile(ovpnProfile);

            ovpnProfile = saveUserCredentialsInVPNProfile(context, ovpnProfile, vpnCredentials);

            Connection[] conn = ovpnProfile.mConnections;
            // Only the last connection entry is edited. The protocol flag set here also picks the
            // fallback port below: 53 for UDP and 80 for TCP. An empty connection array throws
            // here, and the outer catch then skips saving the profile.
            conn[conn.length - 1].mUseUdp = server.getProtocol().equals("UDP");
            ovpnProfile.mUseUdp = conn[conn.length - 1].mUseUdp;

            // With multi-port on, a port that is zero, negative or not a number falls back to 53
            // or 80.
            if (server.getMultiPort() == 1 && !TextUtils.isEmpty(server.getPortNumber())) {

                if (!TextUtils.isEmpty(server.getPortNumber())) {
                    applyDefaultPortsForOBF(server);
                    try {
                        int pN = Integer.parseInt(server.getPortNumber());
                        if (pN > 0) {
                            conn[conn.length - 1].mServerPort = server.getPortNumber();
                        } else {
                            conn[conn.length - 1].mServerPort = conn[conn.length - 1].mUseUdp ? "53" : "80";
                        }
                    } catch (Exception e) {
                        conn[conn.length - 1].mServerPort = conn[conn.length - 1].mUseUdp ? "53" : "80";
                    }

                }
            } else {
                // Here a zero or negative port leaves the port parsed from the config unchanged.
                // Only a value that does not parse, including an empty or null string, falls back
                // to 53 or 80.
                applyDefaultPortsForOBF(server);
                try {
                    int pN = Integer.parseInt(server.getPortNumber());
                    if (pN > 0) {
                        conn[conn.length - 1].mServerPort = server.getPortNumber();
                    }
                } catch (Exception e) {
                    conn[conn.length - 1].mServerPort = conn[conn.length - 1].mUseUdp ? "53" : "80";
                }

            }

            //forSplitTunneling
            if (vpnProperties != null) {
                // This gives three modes. With split only, the list holds the apps sent through
                // the VPN. With reverse, the flag is forced true, so the list holds the apps kept
                // off it. With neither, the flag is true and the list is cleared, so no app is
                // excluded.
                ovpnProfile.mAllowedAppsVpnAreDisallowed = !vpnProperties.isSplitTunnelingEnabled;
                if (vpnProperties.isReverseSplitTunnelingEnabled) {
                    ovpnProfile.mAllowedAppsVpnAreDisallowed = true;
                }
                if (!vpnProperties.isSplitTunnelingEnabled && !vpnProperties.isReverseSplitTunnelingEnabled) {
                    ovpnProfile.mAllowedAppsVpn.clear();
                } else {
                    Common.saveBoolean(context, "atom_split_tunneling_enabled", true);
                    processSplitTunnelingApplications(context, vpnProperties.isReverseSplitTunnelingEnabled);
                }
            }

            if (!TextUtils.isEmpty(server.getHost())) {
                conn[conn.length - 1].mServerName = server.getHost();
                ovpnProfile.mServerName = server.getHost();
                ConnectionDetails.getConnectionDetails().setDialedServer(ovpnProfile.mServerName);
            }
            if (!TextUtils.isEmpty(server.getPortNumber())) {
                ovpnProfile.mServerPort = conn[conn.length - 1].mServerPort;
                // Parses the port chosen above. A non-numeric value throws into the outer catch
                // before anything is saved.
                ConnectionDetails.getConnectionDetails().setDialedPort(Integer.parseInt(ovpnProfile.mServerPort));
            }

            applyByPassLocalLANOnOVPN();
            // Saved only after every field above is set. Any earlier exception means this method
            // writes nothing to storage.
            ProfileManager.saveProfile(context, ovpnProfile);
            vpl.saveProfileList(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From the available list of Atom, use a method to get the IP2Location response
     * and extract closes city by calculating geographical distances.
     *
     * @return Closest com.lorrovia.core.models.City object
     */
    public com.lorrovia.core.models.City getClosestCity(IP2LocationResponse ip1) {
        // get the country or city according to the request
        String searchKey = ip1.getCity().isEmpty() ? ip1.getCountry() : ip1.getCity();

        // The search key only names the Location's provider; the distance uses the coordinates
        // alone. Latitude and longitude must be numeric strings, or parseDouble throws.
        android.location.Location loc1 = new android.location.Location(searchKey);
        loc1.setLatitude(Double.parseDouble(ip1.getLatitude()));
        loc1.setLongitude(Double.parseDouble(ip1.getLongitude()));

        HashMap<String, Float> cityDistance = new HashMap<>();

        if (mCityList != null) {
            ArrayList<com.lorrovia.core.models.City> tempCity = new ArrayList<>();
            // Cities are gathered per physical country, so a city outside those countries is never
            // a candidate.
            for (com.lorrovia.core.models.Country country : getPhysicalCountryList(mCountryList)) {
                if (country != null) {
                    if (mCityList != null) {
                        //Define the Predicate
                        java.util.function.Predicate<com.lorrovia.core.models.City> predicate = city -> isClosestCity(country, city);

                        ArrayList<com.lorrovia.core.models.City> tempList
                                = mCityList.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                        if (!tempList.isEmpty()) {
                            tempCity.addAll(tempList);
                        }
                    }
                }
            }

            if (!tempCity.isEmpty()) {

                for (int i = 0; i < tempCity.size(); i++) {
                    if (tempCity.get(i) != null) {
                        com.lorrovia.core.models.City city = tempCity.get(i);
                        android.location.Location loc = new android.location.Location(city.getName());
                        loc.setLatitude(city.getLatitude());
                        loc.setLongitude(city.getLongitude());
                        float distanceInMeters = loc1.distanceTo(loc);
                        // Distances are keyed by city name, so two cities with the same name keep
                        // only the last distance.
                        cityDistance.put(city.getName(), distanceInMeters);

                    }
                }

                HashMap<String, Float> sortedCityDistance = Common.sortHasMapByValue(cityDistance);
                Iterator<Map.Entry<String, Float>> iterator = sortedCityDistance.entrySet().iterator();
                // The first entry is taken as the closest, which relies on the sort putting the
                // smallest distance first.
                Map.Entry<String, Float> closestCityDistanceTuple = iterator.next();

                //Predicate for the correct city

                // The winning name and distance are matched back against the full city list to
                // return the City object itself.
                InventoryPredicate predicate = new InventoryPredicate(7, closestCityDistanceTuple);

                com.lorrovia.core.models.City correctClosestCity = mCityList.stream().filter(predicate).findFirst().orElse(null);
                return correctClosestCity;
            }

        }
        // Returns null when the city list is unset or when no physical country has any cities.
        return null;
    }

    /**
     * Durations of the connection steps, sent to analytics with the unable-to-browse event.
     */
    public class TimeTaken {
        double timeTakenToCheckInternet;
        double timeTakenToOptimize;
        double timeTakenToValidateHost;
        double timeTakenToInitiateCOC;
        double timeTakenToGetConnectionSpeedResponse;
        double timeTakenToMultiPortScan;
        double timeTakenToBuildServerQueue;

        public double getTimeTakenToCheckInternet() {
            return timeTakenToCheckInternet;
        }

        public double getTimeTakenToOptimize() {
            return timeTakenToOptimize;
        }

        public double getTimeTakenToValidateHost() {
            return timeTakenToValidateHost;
        }

        public double getTimeTakenToInitiateCOC() {
            return timeTakenToInitiateCOC;
        }

        public double getTimeTakenToGetConnectionSpeedResponse() {
            return timeTakenToGetConnectionSpeedResponse;
        }

        public double getTimeTakenToMultiPortScan() {
            return timeTakenToMultiPortScan;
        }

        public double getTimeTakenToBuildServerQueue() {
            return timeTakenToBuildServerQueue;
        }

        public void setTimeTakenToCheckInternet(double timeTakenToCheckInternet) {
            this.timeTakenToCheckInternet = timeTakenToCheckInternet;
        }

        public void setTimeTakenToOptimize(double timeTakenToOptimize) {
            this.timeTakenToOptimize = timeTakenToOptimize;
        }

        public void setTimeTakenToValidateHost(double timeTakenToValidateHost) {
            this.timeTakenToValidateHost = timeTakenToValidateHost;
        }

        public void setTimeTakenToInitiateCOC(double timeTakenToInitiateCOC) {
            this.timeTakenToInitiateCOC = timeTakenToInitiateCOC;
        }

        public void setTimeTakenToGetConnectionSpeedResponse(double timeTakenToGetConnectionSpeedResponse) {
            this.timeTakenToGetConnectionSpeedResponse = timeTakenToGetConnectionSpeedResponse;
        }

        public void setTimeTakenToMultiPortScan(double timeTakenToMultiPortScan) {
            this.timeTakenToMultiPortScan = timeTakenToMultiPortScan;
        }

        public void setTimeTakenToBuildServerQueue(double timeTakenToBuildServerQueue) {
            this.timeTakenToBuildServerQueue = timeTakenToBuildServerQueue;
        }

    }

    /**
     * The core manager and preferences are set up first. The static configuration is stored before
     * atomInit, initAtomController and the reseller fetches that depend on it.
     */
    private AtomManager(Application application, AtomConfiguration atomConfiguration, InitializeCallback initializeCallback) {
        initializeCoreManager(application);
        AtomPreferences.INSTANCE.init(application);
        timeTaken = new TimeTaken();
        AtomManager.appInstance = application;

        appInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counts started minus stopped activities, so 1 marks the app coming to the
                // foreground and 0 marks it leaving.
                numOfRunningActivities++;
                if (numOfRunningActivities == 1 && isSDKPermissionGranted) {
                }

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                numOfRunningActivities--;
                if (numOfRunningActivities == 0 && isSDKPermissionGranted) {
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        persistAtomNotificationConfig(atomConfiguration);

        offlineInventoryProvider = new OfflineInventoryProvider(this);
        Runnable taskScheduler = () -> invokeInitializeCallback(this, application);
        String executeMessage = "execute Runnable" + taskScheduler.toString();
        Log.i("TaskScheduler", executeMessage);
        AppExecutors.getInstance().diskIoExecutor.execute(taskScheduler);

        InternetAvailabilityChecker.init(application);
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();

        String deviceType = getDeviceType(application);
        Common.setDeviceType(deviceType);

        // The listener is static, so only the first AtomManager created in the process sets it.
        if (eventListener == null) {
            eventListener = (event, exception, connectionDetails) -> callConstructorLambda(exception, this, connectionDetails, event);
        }

        policyJson = offlineInventoryProvider.getPolicyJsonFromLocal(application.getApplicationContext(), "policy.json");
        mApiUrls = ApiUrls.getInstance(application.getApplicationContext());

        // encrypting secret key
        try {
            mSecretKey = ACH.INSTANCE.encrypt(atomConfiguration.getSecretKey());
        } catch (Exception e) {
            mSecretKey = atomConfiguration.getSecretKey();
        }

        AtomManager.mAtomConfiguration = atomConfiguration;
        setAtomConfiguration(atomConfiguration, mApiUrls);
        this.atomInit(application, initializeCallback);
        initAtomController(application);

        // Checked after atomInit and initAtomController have run. The reseller data fetches happen
        // only for a positive id.
        if (resellerId > 0) {
            isResellerValidatedOnLaunch = true;
            getLocalDataFromS3Url(resellerId);
            getRemoteConfigFromS3(resellerId);
            getPolicyJson(resellerId);
        }

        getApiUrlsFromS3Url(application);
        // mCancelPermissionDialog, mConnection and utbListener are declared further down. As field
        // initializers, they are already assigned before this constructor body runs.
        LocalBroadcastManager.getInstance(application.getBaseContext()).registerReceiver(mCancelPermissionDialog, new IntentFilter("cancelPermission"));

        getVPNProperties();
        getConnectionDetails();

        Intent intent = new Intent(application, OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");

        // BIND_AUTO_CREATE starts the OpenVPN service if it is not running. mConnection stores its
        // interface on connect and clears it on disconnect.
        application.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

        trafficMonitor.init(getCurrentVpnStatus(application));

        IkevServiceManager.getInstance(getContext()).atomConfiguration = atomConfiguration;

        this.wireguardGlobalController = new WireguardGlobalController(application);
        this.wireguardGlobalController.initialize();

        UtbManager.getInstance().setUtbListener(utbListener);

        this.attachAtomShieldListener();

    }
}

package com.lorrovia.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.delegete.AtomCallback;
import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetAvailabilityChecker;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.security.ACH;
import com.lorrovia.sdk.android.state.PauseVPNServiceState;
import com.lorrovia.sdk.android.utb.PingsStats;
import com.lorrovia.sdk.android.utb.UtbListener;
import com.lorrovia.sdk.android.utb.UtbManager;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import util.concurrent.AppExecutors;

import app.core.CoreManager;

import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.Connection;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import app.sinkhole.ui.IkevServiceManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;

import stream.FilteredStream;
import stream.ListStream;
import stream.ListStreams;

import task.TaskScheduler;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    final String LOCAL_DATA_FILENAME = "localdata.json";
    final String REMOTE_CONFIG_FILENAME = "remoteconfig.json";
    private static Application appInstance;
    private static AtomConfiguration mAtomConfiguration;
    private static EventListener eventListener;
    public static boolean isSDKPermissionGranted;
    private int resellerId;
    private PolicyJsonResponse policyJson;
    private ApiUrls mApiUrls;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private VpnStateService mIkevStateService;
    public VPNProperties vpnProperties;
    private String vpnType;
    private String lastSessionId = "";
    private long lastTimeInMs = 0;
    private String initiatingCOCTime = "";
    private final VpnType mVpnType = VpnType.IKEV2_EAP;
    private VPNCredentials vpnCredentials;
    private String connectedTime = "";
    private int updScannedPort = 53;
    private String isMultiPortEnabledFromProtocol = "0";
    private final HashMap<String, VPNCredentials> credentialsHashMap = new HashMap<>();
    private String mSecretKey;
    private boolean isUserGenerationNeeded = false;
    public WireguardGlobalController wireguardGlobalController = null;
    private int lastNetWatchState = -1;
    boolean isPortScanFailed = false;
    InternetAvailabilityChecker mInternetAvailabilityChecker;
    TrafficMonitor trafficMonitor;
    OfflineInventoryProvider offlineInventoryProvider;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;

    int numOfRunningActivities = 0;
    boolean isResellerValidatedOnLaunch = false;
    boolean isWGDisconnectedManually = false;
    private boolean isPausingVPN = false;
    private boolean isResumingVPN = false;
    private PauseVPNTimer pauseTimer = PauseVPNTimer.MANUAL;
    private ArrayList<String> customDomains = new ArrayList<>();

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

    public interface InitializeCallback {
        void onInitialized(AtomManager atomManager);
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
                        ListStream<com.lorrovia.core.models.City> listStream = ListStreams.of(mCityList);
                        LocationsViewModel predicate = new LocationsViewModel(country, 1);

                        ArrayList<com.lorrovia.core.models.City> tempList
                                = new FilteredStream<>(listStream, predicate)
                                .toList();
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

                ListStream<com.lorrovia.core.models.City> listStream = ListStreams.of(mCityList);
                // The winning name and distance are matched back against the full city list to
                // return the City object itself.
                InventoryPredicate predicate = new InventoryPredicate(7, closestCityDistanceTuple);

                com.lorrovia.core.models.City correctClosestCity = new FilteredStream<>(listStream, predicate)
                        .findFirst();
                return correctClosestCity;
            }

        }
        // Returns null when the city list is unset or when no physical country has any cities.
        return null;
    }

    protected TimeTaken timeTaken;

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
        TaskScheduler taskScheduler = new TaskScheduler(this, 4, application);
        String executeMessage = "execute Runnable" + taskScheduler.toString();
        Log.i("TaskScheduler", executeMessage);
        AppExecutors.getInstance().executor.execute(taskScheduler);

        InternetAvailabilityChecker.init(application);
        mInternetAvailabilityChecker = InternetAvailabilityChecker.getInstance();

        String deviceType = getDeviceType(application);
        Common.setDeviceType(deviceType);

        // The listener is static, so only the first AtomManager created in the process sets it.
        if (eventListener == null) {
            eventListener = new AnalyticsConfig(this, 2);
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

    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            AtomManager.setOpenVpnService(AtomManager.this, IOpenVPNServiceInternal.Stub.asInterface(service));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Set to null so later calls see that no service is bound.
            AtomManager.setOpenVpnService(AtomManager.this, null);
        }
    };

    private final StatusListenerRegistry statusListenerRegistry = new AnalyticsConfig(this, 1);
    private final ServiceConnection mIkevServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            try {
                onIkevServiceCreated(((VpnStateService.LocalBinder) service).getService());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Common.printTestLog("mIkevServiceConnection onServiceDisconnected");
            AtomManager.clearIkevStateService(AtomManager.this);
        }
    };

    private final AtomCallback<PauseVPNServiceState> mPauseVPNServiceCallback = new ManagerCallback(this, 1);

    private final BroadcastReceiver mCancelPermissionDialog = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtomManager.onCancelPermission(AtomManager.this);
        }
    };

    // Forwards UTB ping results to the registered listener and, when telemetry is on, to analytics
    private final UtbListener utbListener = new UtbListener() {
        @Override
        public void onPingStats(PingsStats stats, ConnectionDetails details) {
            // The registered listener gets every result, whether or not telemetry is on.
            UtbListener listener = AtomManager.getUtbListener(AtomManager.this);
            if (listener != null) {
                listener.onPingStats(stats, details);
            }
            AtomManager instance = AtomManager.getInstance();
            if (instance != null && instance.getVPNProperties() != null
                    && instance.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    // Analytics also needs the configuration's analytics switch. A JSONException
                    // only drops this one event.
                    if (AtomManager.getAtomConfiguration().isAnalyticsEnabled()) {
                        UtilsKt.logD("posting mixpanel......" + stats, AtomManager.getCurrentInstance().getClass().getName());
                        MPAnalyticsManager.trackPingStatsEvent(stats, details);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onUnableToAccessInternet(AtomException exception, PingsStats stats, ConnectionDetails details) {
            UtbListener listener = AtomManager.getUtbListener(AtomManager.this);
            if (listener != null) {
                listener.onUnableToAccessInternet(exception, stats, details);
            }
            AtomManager instance = AtomManager.getInstance();
            if (instance != null && instance.getVPNProperties() != null
                    && instance.getVPNProperties().isUTBTelemetryEnabled()) {
                try {
                    if (AtomManager.getAtomConfiguration().isAnalyticsEnabled()) {
                        UtilsKt.logD("onUnableToAccessInternet, packetLossDetails: " + stats,
                                AtomManager.getCurrentInstance().getClass().getName());
                        AtomManager manager = AtomManager.this;
                        // Sends the step timings and VPN properties along with the packet loss
                        // stats.
                        MPAnalyticsManager.trackVpnUnableToBrowseEvent(exception, details, manager.timeTaken,
                                manager.getVPNProperties(), stats);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

}

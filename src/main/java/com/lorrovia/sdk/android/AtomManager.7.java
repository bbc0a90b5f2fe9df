package com.lorrovia.sdk.android;
import android.app.Application;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Preconditions;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.delegete.StatusListenerRegistry;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.ProfileManager;

import app.core.CoreManager;
import functions.CallbackResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import org.strongswan.android.logic.VpnStateService;
import stream.FilteredStream;
import stream.Streams;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    List<InventorySmartConnect> mSmartConnectInventoryList;
    AtomRepository atomRepository;
    private ApiUrls mApiUrls;
    private AtomController atomController;

    private IOpenVPNServiceInternal mOVpnService;
    public static String PROFILE_NAME = "Atom";
    public VPNProperties vpnProperties;
    private final StatusListenerRegistry statusListenerRegistry;
    Queue<Server> mServerQueue;
    public String vpnState;
    public Context mContext;
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    private static final List<VPNStateListener> mVpnStateListeners;
    private static final List<ConnectedLocationListener> mConnectedLocationListener;
    private static EventListener eventListener;


    private int resellerId;

    private boolean isPausingVPN;
    private PauseVPNTimer pauseTimer;
    private String lastEncryptedMPKey;

    private IP2LocationResponse sourceCountry;
    OfflineInventoryProvider offlineInventoryProvider;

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
                            new SubscriptionService(this, callback, 3), 2000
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
            return new FilteredStream<>(Streams.of(countries), new FilterPredicate(6)).toList();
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
            return new FilteredStream<>(Streams.of(new FilteredStream<>(Streams.of(countries), new FilterPredicate(6)).toList()),
                    new ManagerFilterPredicate(this, 4)).toList();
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
                        AtomManager.runUpdateUserSourceCountry(AtomManager.this, ip2LocationResponse);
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
        instance.fetchCountriesForSmartDialing(callback);
    }


    public static void invokeProceedConnection(String vpnIP) {
        onProceedConnectionResult(vpnIP);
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
        instance.initializeCallback(application);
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
        instance.onRedialServerResolved(context, server, reDialServerIPCallback);
    }

    public static void invokeDoPingProcess(AtomManager instance, List<InventoryCountry> countries, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        instance.doPingProcess(countries, callback);
    }

    public static void invokeGetCountries(AtomManager instance, CollectionCallback<com.lorrovia.core.models.Country> callback) {
        instance.fetchCountries(callback);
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

    private CallbackResult updateAllowedToDialWithIP(String resolvedAddress) {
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
                    // the next server is dialled. Only an empty queue reaches handleDialError and
                    // the notification update.
                    if (!mServerQueue.isEmpty()) {
                        handleRedialing(AtomManager.this, new AtomException(5132, Errors.getErrorMessage(5132)), ConnectionDetails.getConnectionDetails());
                        invokeDialVpnUsingServers(AtomManager.this, mContext, mServerQueue);
                    } else {
                        handleDialError(new AtomException(5132, Errors.getErrorMessage(5132)), AtomManager.this, ConnectionDetails.getConnectionDetails(), vpnState);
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

    private static boolean isProtocolNamed(String s, Protocol protocol) {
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

}

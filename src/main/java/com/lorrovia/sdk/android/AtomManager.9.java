package com.lorrovia.sdk.android;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.state.StatusListenerState;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.StatusListener;

import app.core.CoreManager;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.VpnStateService;
import stream.FilteredSequence;
import stream.Sequence;
import stream.Streams;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    public static String PROFILE_NAME = "Atom";

    static String atomState;

    private static EventListener eventListener;

    private static AtomConfiguration mAtomConfiguration;

    /**
     * The list is static and shared by every instance, and every iteration over it locks the list
     * itself. Add and remove listeners under the same lock.
     */
    private final static List<VPNStateListener> mVpnStateListeners;

    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<Channel> mChannelList;
    List<InventoryCity> mCityInventoryList;
    List<com.lorrovia.core.models.City> mCityList;

    public Context mContext;

    List<InventoryCountry> mCountryInventoryList;
    List<com.lorrovia.core.models.Country> mCountryList;
    List<DataCenter> mDataCenterList;

    private VpnProfileDataSource mDataSource;
    private VpnProfile mIkev2Profile;

    List<InventoryDataCenter> mInventoryDataCenterList;

    private boolean mIsCancel;
    private Protocol mLastDialedProtocol;

    List<InventoryOvpnConfiguration> mOvpnConfigurationList;

    private PingManager mPingManager;

    List<Protocol> mProtocolList;

    Queue<Server> mServerQueue;

    List<InventorySmartConnect> mSmartConnectInventoryList;

    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private VPNCredentials vpnCredentials;

    public VPNProperties vpnProperties;

    public String vpnState;

    private String vpnType;

    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    private final VpnType mVpnType;

    private boolean isPausingVPN;

    protected TimeTaken timeTaken;

    OfflineInventoryProvider offlineInventoryProvider;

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
        // Posting to the main looper makes the status notification run on the main thread after
        // this method returns.
        new Handler(Looper.getMainLooper()).post(new StatusNotifyRunnable(1, this));
    }

    /**
     * These static methods only forward to private instance members so that other classes can
     * reach them.
     */
    public static void notifyStatusListenerState(AtomManager atomManager, StatusListenerState state) {
        atomManager.handleStatusListenerState(state);
    }

    public static boolean matchesDedicatedDNSProtocol(MultipleDedicatedDNS dedicatedDNS, Protocol protocol) {
        return isDedicatedDNSProtocolMatch(dedicatedDNS, protocol);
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
                            AtomManager.setLastSuccessfulPingTime(AtomManager.this, Common.getCurrentTime(Calendar.getInstance()));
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
                    new IpLookupCallback(8)).execute(new String[0]);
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
                    Sequence cities = Streams.of(mCityInventoryList);
                    InventoryCity city = (InventoryCity) new FilteredSequence<>(cities, new InventoryCityMatcher(properties, 0)).firstOrNull();
                    if (city != null) {
                        inventoryDataCenters = offlineInventoryProvider.getDataCentersByCityId(city.getId());
                    }
                } else if (!validDataCenters && properties.getCountry() != null) {
                    Sequence countries = Streams.of(mCountryInventoryList);
                    InventoryCountry country = (InventoryCountry) new FilteredSequence<>(countries, new InventoryCountryMatcher(properties, 0)).firstOrNull();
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
        return isClosestCountryEntry(entry, country);
    }

    public static boolean matchesDefaultRecommendedLocation(AtomManager atomManager, com.lorrovia.core.models.Country country) {
        return atomManager.isDefaultRecommendedCountryMatch(country);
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
}

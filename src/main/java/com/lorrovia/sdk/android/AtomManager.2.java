package com.lorrovia.sdk.android;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import app.core.CoreManager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.TrafficMonitor;
import com.lorrovia.sdk.android.common.TrafficUpdate;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.shield.delegate.AtomShieldListener;
import com.lorrovia.sdk.android.shield.model.AtomShieldConfigs;
import com.lorrovia.sdk.android.shield.model.AtomShieldData;
import com.lorrovia.sdk.android.shield.model.AtomShieldMPStats;
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature;
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.utils.Utils;

import stream.FilteredStream;
import stream.ListStreams;

public class AtomManager extends CoreManager  implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {
    public VPNProperties vpnProperties;
    public Context mContext;

    /**
     * Both lists change together under the mVpnStateListeners lock; names hold one class name per
     * registered listener.
     */
    private final static List<VPNStateListener> mVpnStateListeners;
    private static final List<String> mVpnStateListenerObjectNames;

    private static final List<AtomShieldListener> mAtomShieldListeners;
    private static AtomManager sInstance;
    private static AtomConfiguration mAtomConfiguration;
    private VPNCredentials vpnCredentials;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;

    public static String PROFILE_NAME = "Atom";
    private VpnProfile mIkev2Profile;
    private int updScannedPort;
    private ArrayList<String> customDomains;

    AtomShieldManager atomShieldManager;
    private VpnStateService mIkevStateService;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<InventoryProtocol> mProtocolInventoryList;
    List<Protocol> mProtocolList;
    Queue<Server> mServerQueue;
    TrafficMonitor trafficMonitor;
    protected TimeTaken timeTaken;
    OfflineInventoryProvider offlineInventoryProvider;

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
        // non-empty. The result arrives only through onDomainResolved; the continuation ignores
        // completion.
        String domainName = customDomains.get(0);

        AndroidUtilsKt.dnsLookupWithTimeout(domainName, true, s -> onDomainResolved(s), new Continuation<Unit>() {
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
                            String cause = exception.cause != null ? exception.cause.getMessage() : "";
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
            trafficMonitor.getTrafficStatus().i(new TrafficUpdate(0, 0, 0, 0));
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
        return connectionBuilder.isRecommendedFromPolicy(country);
    }
    public static boolean isClosestCity(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return AtomManager.isClosestCityMatch(country, city);
    }

    public static boolean isProtocolForVpnProfile(Protocol p) {
        return AtomManager.matchesVpnProfileProtocol(p);
    }

    public static void runGetAllConfigurations(AtomManager connectionBuilder, CollectionCallback callback) {
        connectionBuilder.loadAllConfigurations(callback);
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
            new FilteredStream<>(ListStreams.of(this.mProtocolInventoryList), new MultiPortPredicate(this, vpnProperties))
                    .drain();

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
                InventoryProtocolConfiguration ovpnConfiguration = (InventoryProtocolConfiguration) new FilteredStream<>(ListStreams.of(this.mOvpnConfigurationList.get(i).getProtocol()), new ConnectionEvent(protocol, 0)).firstOrNull();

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
        timeTaken.setTimeTakenToBuildServerQueue(ElapsedTimeCalculator.secondsSince(startingTime));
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

        timeTaken.setTimeTakenToBuildServerQueue(ElapsedTimeCalculator.secondsSince(startingTime));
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

                    Protocol vpnProtocol = (Protocol) new FilteredStream<>(ListStreams.of(mProtocolList), new InventoryPredicate(6, dedicatedDNSRequest)).firstOrNull();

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
            com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSRequest, new ObjectToStringCallback());
        }

        timeTaken.setTimeTakenToBuildServerQueue(ElapsedTimeCalculator.secondsSince(startingTime));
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
        timeTaken.setTimeTakenToBuildServerQueue(ElapsedTimeCalculator.secondsSince(startingTime));
        return serverQueue;
    }


}

package com.lorrovia.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.CoreManager;
import app.sinkhole.ui.IkevServiceManager;
import callbacks.DisconnectRetryRunnable;
import callbacks.ServerResolveCallback;
import crypto.WireGuardKeyPair;
import tasks.AtomManagerTask;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AndroidUtilsKt;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.ping.DedicatedIPServerPing;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.StatusListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;
import java.util.Queue;
import org.strongswan.android.logic.VpnStateService;

/**
 * Singleton manager that also receives strongSwan state changes, connectivity changes and
 * WireGuard state changes, so connection progress from every protocol reaches the same instance.
 */
public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    /**
     * Caches VPN credentials per UUID so a later connect with the same UUID reuses them instead of
     * generating a new user.
     */
    private final HashMap<String, VPNCredentials> credentialsHashMap;

    private static AtomConfiguration mAtomConfiguration;
    private VpnStateService mIkevStateService;
    public Context mContext;
    private ApiUrls mApiUrls;
    public VPNProperties vpnProperties;
    private VPNCredentials vpnCredentials;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    private static AtomManager sInstance = null;
    private String uUID;
    private String vpnType;
    AtomRepository atomRepository;
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    Queue<Server> mServerQueue;
    WireGuardKeyPair wireGuardKeyPairForDedicatedVPS;
    private boolean mIsCancel;
    /**
     * Set once an IKEV stop-and-disconnect has been scheduled; nothing in this class resets it, so
     * later IKEV calls to disconnectAndStopRetry skip that branch.
     */
    private boolean isIKEVDisconnectAndStopRetryCalled;
    MultipleDedicatedDNSRequest multipleDedicatedDNSBody;
    OfflineInventoryProvider offlineInventoryProvider;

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
                    com.lorrovia.sdk.android.common.Utils.INSTANCE.objectToString(multipleDedicatedDNSBody, new DedicatedHostsSerializeCallback());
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
                                        if (!AtomManager.isCancelled(AtomManager.this)) {
                                            VPNCredentials defaultAccount = offlineInventoryProvider.getDefaultAccount();
                                            if (defaultAccount != null) {
                                                int errorCode = exception.errorCode;
                                                // Fall back to the default account unless the error is one of these
                                                if (errorCode != 100016 && errorCode != 100019 && errorCode != 100023 && errorCode != 100027
                                                        && errorCode != 100028 && errorCode != 100029 && errorCode != 60001 && errorCode != 60002
                                                        && errorCode != 60003) {
                                                    AtomManager.connectWithCredentials(AtomManager.this, defaultAccount, AtomManager.this.vpnProperties);
                                                    return;
                                                }
                                            }
                                            AtomManager.dispatchDialError(exception, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }

                                    @Override
                                    public void onNetworkError(AtomException exception) {
                                        String currentTime = Common.getCurrentTime(Calendar.getInstance());
                                        ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, currentTime));
                                        if (!AtomManager.isCancelled(AtomManager.this)) {
                                            VPNCredentials defaultAccount = offlineInventoryProvider.getDefaultAccount();
                                            if (defaultAccount != null) {
                                                AtomManager.connectWithCredentials(AtomManager.this, defaultAccount, AtomManager.this.vpnProperties);
                                                return;
                                            }
                                            AtomManager.dispatchDialError(exception, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }

                                    @Override
                                    public void onSuccess(VpnUserModel model) {
                                        ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(Common.getTimesDifferenceInDouble(requestTime, Common.getCurrentTime(Calendar.getInstance())));
                                        if (!AtomManager.isCancelled(AtomManager.this)) {
                                            AtomManager.setVpnCredentials(AtomManager.this, new VPNCredentials(model.getVpnUsername(), model.getVpnPassword()));
                                            // Stored under the UUID so the next connect with this
                                            // UUID skips generation.
                                            AtomManager.getCredentialsHashMap(AtomManager.this).put(AtomManager.getUUID(AtomManager.this), new VPNCredentials(model.getVpnUsername(), model.getVpnPassword()));
                                            // This callback runs outside the enclosing try, so its
                                            // failures are mapped here the same way: AtomException
                                            // as is, anything else wrapped as 5016.
                                            try {
                                                AtomManager.dispatchProceedConnection(AtomManager.this, context, model.getVpnUsername(), AtomManager.this.vpnProperties, AtomManager.this.multipleDedicatedDNSBody);
                                            } catch (Exception e) {
                                                if (e instanceof AtomException) {
                                                    AtomManager.dispatchDialError((AtomException) e, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                                    return;
                                                }
                                                AtomManager.dispatchDialError(new AtomException(5016, Errors.getErrorMessage(5016), e), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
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
            new Handler(Looper.getMainLooper()).post(new AtomManagerTask(this, timeoutMillis, 1));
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
        return countryMatchesProperties(properties, country);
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
                    GetIPTaskAsyncTask ipTaskAsyncTask = new GetIPTaskAsyncTask(validateIP, isIPv4SupportedDNS, new ServerResolveCallback(this, context, srv));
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

                            onIkevDisconnectedAfterStopRetry(context, throwable, connectionDetails);
                        }, 250);
                    }

                }
            } else {

                clearNotificationIfExist(mContext);
                new Handler(Looper.getMainLooper()).postDelayed(new DisconnectRetryRunnable(this, context, throwable, connectionDetails, 1), 100);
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


}

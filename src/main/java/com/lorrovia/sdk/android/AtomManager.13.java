package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.CoreManager;
import callbacks.IpLookupCallback;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.AtomValidations;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.delegete.AtomCallback;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.multiport.portmanager.PortManager;
import com.lorrovia.sdk.android.multiport.portmanager.PortSearchInterface;
import com.lorrovia.sdk.android.state.PauseVPNServiceState;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;

import compat.ServiceStarter;
import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.R;
import de.blinkt.openvpn.core.Connection;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import org.strongswan.android.logic.VpnStateService;
import streams.FilteredStream;
import streams.ListStreams;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    public Context mContext;
    public VPNProperties vpnProperties;
    private de.blinkt.openvpn.VpnProfile ovpnProfile;

    /**
     * Shared by all instances, and guarded by synchronizing on the list itself.
     */
    private static final List<VPNStateListener> mVpnStateListeners;
    private boolean mIsCancel;
    private static EventListener eventListener;
    private VPNCredentials vpnCredentials;
    private String vpnType;
    private boolean isUserGenerationNeeded;
    OfflineInventoryProvider offlineInventoryProvider;
    private CountDownTimer iKEVConnectionTimer;
    private PauseVPNTimer pauseTimer;
    private IP2LocationResponse sourceCountry;
    private String internetCheckTime;
    private boolean isLastConnectionWasUTB;
    List<InventoryProtocol> mProtocolInventoryList;
    Queue<Server> mServerQueue;
    private String initiatingCOCTime;
    boolean isPortScanFailed;
    protected TimeTaken timeTaken;
    private ApiUrls mApiUrls;

    private final AtomCallback<PauseVPNServiceState> mPauseVPNServiceCallback;

    private void setupPropertiesToVpnProfileWithMultiPort(Context context, Server server, de.blinkt.openvpn.VpnProfile selectedProfile, boolean isBeforeProtocolSwitch, int portNumber){
        if(null == server) {
            return;
        }
        setConnectionDetails(server,vpnProperties);
        // With no protocol inventory nothing is dialed and no error is reported.
        if (mProtocolInventoryList != null) {
            InventoryProtocol selectedProtocol = (InventoryProtocol) new FilteredStream<>(ListStreams.of(mProtocolInventoryList), new LocationPredicate(8, server)).first();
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
                                timeTaken.setTimeTakenToMultiPortScan(ElapsedTimeCalculator.secondsSince(portScanStartTime));
                                Connection[] connections = selectedProfile.mConnections;
                                // The scanned port is read from the profile's last connection. An
                                // empty port there leaves the server's existing port number
                                // unchanged.
                                if (!TextUtils.isEmpty(connections[connections.length - 1].mServerPort)) {
                                    server.setPortNumber(connections[connections.length - 1].mServerPort);
                                }
                                if (!isCancelRequested(AtomManager.this)) {
                                    runSetupPropertiesToVpnProfile(AtomManager.this, context, server);
                                }
                            }

                            @Override
                            public void onScanFail() {
                                // The flag makes a failed scan fall back to the default port only
                                // once, even if the scanner reports failure more than once.
                                if(!isPortScanFailed) {
                                    isPortScanFailed = true;
                                    timeTaken.setTimeTakenToMultiPortScan(ElapsedTimeCalculator.secondsSince(portScanStartTime));
                                    if (!isCancelRequested(AtomManager.this)) {
                                        if (selectedProtocol != null) {
                                            server.setPortNumber(String.valueOf(resolveDefaultPortNumber(AtomManager.this, selectedProtocol)));
                                            runSetupPropertiesToVpnProfile(AtomManager.this, context, server);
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
            updatedMultipleDedicatedDNSList = new FilteredStream<>(ListStreams.of(updatedMultipleDedicatedDNSList), new MultiDedicatedDnsFilter(this)).toList();
        }
        return updatedMultipleDedicatedDNSList;
    }

    private void startConnect(final VPNProperties vpnProperties, final Context context) {
        if (vpnProperties != null && vpnProperties.isConnectionOverConnection)
        {
            // COC time is measured from initiatingCOCTime. Non-COC connections record 0 so that
            // the metric is always set.
            double timeInSecondsClusterAndDNSObjectSelection = ElapsedTimeCalculator.secondsSince(initiatingCOCTime);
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
            Common.internetConnectivityAvailable(this.mContext, 4000, getInstance().mApiUrls, vpnProperties, new ConnectivityCheckCallback(AtomManager.this, vpnProperties));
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
                        VpnStateService vpnStateService = getIkevStateService(AtomManager.this);
                        if (vpnStateService != null) {
                            VpnStateService.State currentVpnStatus = vpnStateService.getState();
                            if (VpnStateService.State.CONNECTED == currentVpnStatus) {
                                runStopIKEVConnectionTimer(AtomManager.this);
                            }
                        }
                    }

                    public void onFinish() {
                        VpnStateService vpnStateService = getIkevStateService(AtomManager.this);
                        if (vpnStateService != null) {
                            VpnStateService.State currentVpnStatus = vpnStateService.getState();
                            if (VpnStateService.State.CONNECTED != currentVpnStatus) {
                                runStopIKEVConnectionTimer(AtomManager.this);
                                runTryRedialing(AtomManager.this, mContext, new AtomException(5132,Errors.getErrorMessage(5132)),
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
        ServiceStarter.startService(mContext,timerIntent);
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
                        AsyncTask<String, String, String> ipAsyncTask = new GetIPTaskAsyncTask(ConnectionDetails.getConnectionDetails().getServerAddress(), isIPv4SupportedDNS, new IpLookupCallback(this, context, server, 4));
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
                    timeTaken.setTimeTakenToBuildServerQueue(ElapsedTimeCalculator.secondsSince(timerForLFOStarted));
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

}

package com.lorrovia.sdk.android;
import android.content.Context;
import android.text.TextUtils;

import app.core.CoreManager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ProfileManager;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import org.strongswan.android.logic.VpnStateService;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    public static String PROFILE_NAME = "Atom";
    private de.blinkt.openvpn.VpnProfile ovpnProfile;
    protected TimeTaken timeTaken;
    OfflineInventoryProvider offlineInventoryProvider;
    Queue<Server> mServerQueue;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;
    List<InventorySmartConnect> mSmartConnectInventoryList;
    List<InventoryCountry> mCountryInventoryList;
    List<InventoryCity> mCityInventoryList;
    List<InventoryChannel> mChannelInventoryList;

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
                            timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                            // A null exception reaches neither branch, so nothing dials and no
                            // error is reported.
                            if (atomException != null) {
                                // Errors other than these still try to dial the IKEv2 host
                                if ((atomException.errorCode != 5085 && atomException.errorCode != 5059 && atomException.errorCode != 5060 && atomException.errorCode != 5029)) {
                                    connectIkevVpn(context, AtomManager.this, vpnProperties);
                                } else {
                                    handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                }
                            }
                        }

                        @Override
                        public void onNetworkError(AtomException atomException) {
                            timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                            if (atomException != null) {
                                if ((atomException.errorCode != 5085 && atomException.errorCode != 5059 && atomException.errorCode != 5060 && atomException.errorCode != 5029)) {
                                    connectIkevVpn(context, AtomManager.this, vpnProperties);
                                } else {
                                    handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                }
                            }
                        }

                        @Override
                        public void onSuccess(VerifyHost data) {
                            timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                            // A successful call that returns null data is reported as error 5085.
                            if (data != null) {
                                connectIkevVpn(context, AtomManager.this, vpnProperties);
                            } else {
                                handleDialError(new AtomException(5085, Errors.getErrorMessage(5085)), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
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
                                timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                                if (atomException != null) {
                                    // These four codes end the attempt. Any other error falls back
                                    // to a queue built from the host name. This is the reverse of
                                    // the test in the IKEV branch, which has the same outcome.
                                    if (atomException.errorCode == 5085 || atomException.errorCode == 5059 || atomException.errorCode == 5060 || atomException.errorCode == 5029) {
                                        handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        // If this queue is also empty, the original validation
                                        // error is reported instead of a new one.
                                        mServerQueue = buildDedicatedHostServerQueue(AtomManager.this, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());
                                        if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                            invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                        } else {
                                            handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onNetworkError(AtomException atomException) {
                                timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                                if (atomException != null) {
                                    if (atomException.errorCode == 5085 || atomException.errorCode == 5059 || atomException.errorCode == 5060 || atomException.errorCode == 5029) {
                                        handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                    } else {
                                        mServerQueue = buildDedicatedHostServerQueue(AtomManager.this, vpnProperties.dedicatedHostName, vpnProperties.getProtocol());

                                        if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                            invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                        } else {

                                            handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onSuccess(VerifyHost data) {
                                timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                                if (data != null) {
                                    mServerQueue = new LinkedList<>();
                                    // This replaces the LinkedList created on the line above.
                                    mServerQueue = queueServersFromDedicatedHost(AtomManager.this, data, vpnProperties);
                                    if (mServerQueue != null && !mServerQueue.isEmpty()) {
                                        invokeDialOVPNFromQueue(AtomManager.this, context, mServerQueue);
                                    } else {
                                        // A validated host that yields no servers is reported as
                                        // 5014, with 5206 as the cause.
                                        handleDialError(new AtomException(5014, Errors.getErrorMessage(5014), new AtomException(5206, Errors.getErrorMessage(5206))), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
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
                    timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));
                    // Every error and network error ends the attempt. There is no fallback dial.
                    handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onNetworkError(AtomException atomException) {
                    timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));
                    handleDialError(atomException, AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                }

                @Override
                public void onSuccess(List<MultipleDedicatedDNS> data) {
                    timeTaken.setTimeTakenToValidateHost(ElapsedTimeCalculator.secondsSince(verifyStartTime));

                    // A null or empty result neither dials nor reports an error.
                    if (data != null && data.size() > 0) {
                        // The list is stored as the API returned it, before port filling and
                        // sorting.
                        ConnectionDetails.getConnectionDetails().setMultipleDedicatedHostListFromApi(data);
                        // The steps run in this order: ports are filled, the list is sorted, and
                        // the queue is built from the sorted list.
                        invokeFillPortNumberMultiDedicateDNS(AtomManager.this, multipleDedicatedDNSBody, data);
                        List<MultipleDedicatedDNS> list = runSortMultiDedicatedDNS(AtomManager.this, data);
                        mServerQueue = queueMultiDedicatedDnsServers(AtomManager.this, list);
                        // An empty queue is reported as 5085, the same code used for a null
                        // single-host validation.
                        if (!mServerQueue.isEmpty()) {
                            invokeDialVpnUsingServers(AtomManager.this, context, mServerQueue);
                        } else {
                            handleDialError(new AtomException(5085, Errors.getErrorMessage(5085)), AtomManager.this, ConnectionDetails.getConnectionDetails(), "Disconnected");
                        }
                    }
                }
            });
        }
    }
}

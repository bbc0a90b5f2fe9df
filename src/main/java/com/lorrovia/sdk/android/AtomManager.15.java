package com.lorrovia.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.UtilsKt;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.security.ACH;
import com.lorrovia.sdk.android.shield.AtomShieldManager;
import com.lorrovia.sdk.android.shield.states.AtomShieldStatus;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import app.sinkhole.ui.IkevServiceManager;
import app.core.CoreManager;
import streams.ListStreams;
import streams.FindFirstOperation;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.StatusListener;
import de.blinkt.openvpn.core.VpnStatus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import org.strongswan.android.logic.VpnStateService;

/**
 * Drives one VPN session across StrongSwan (IKEv2), OpenVPN and WireGuard, and caches the
 * inventory lists (countries, cities, channels) it has fetched. The vpnType string selects which
 * tunnel the disconnect and status calls act on.
 */
public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    public Context mContext;

    private static AtomConfiguration mAtomConfiguration;
    private AtomController atomController;

    private IOpenVPNServiceInternal mOVpnService;
    private VpnStateService mIkevStateService;
    private boolean mIsCancel = false;

    //connection state
    public String vpnState;

    private String vpnType;

    List<com.lorrovia.core.models.Country> mCountryList;
    private List<com.lorrovia.core.models.Country> mCountriesForSmartDialingList;
    List<Channel> mChannelList;
    List<com.lorrovia.core.models.City> mCityList;
    private String mLastConnectedTime;

    public WireGuardVPNConfiguration wireGuardVPNConfiguration;

    AtomRepository atomRepository;
    AtomShieldManager atomShieldManager;

    public VPNProperties vpnProperties;

    OfflineInventoryProvider offlineInventoryProvider;
    private PolicyJsonResponse policyJson;
    private IP2LocationResponse sourceCountry;
    private boolean isPausingVPN;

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
                    new Handler(Looper.getMainLooper()).postDelayed(new CountriesDelayedTask(this, callback, 1), 2000);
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
                        AtomManager.setCountriesForSmartDialingList(AtomManager.this, AtomManager.toSmartCountriesWithDataCenter(AtomManager.this, mCountryList));

                        List smartCountries = AtomManager.getCountriesForSmartDialingList(AtomManager.this);
                        if (smartCountries != null && !smartCountries.isEmpty()) {
                            callback.onSuccess(new ArrayList<>(AtomManager.getCountriesForSmartDialingList(AtomManager.this)));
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
                    new Handler(Looper.getMainLooper()).postDelayed(new CountriesDelayedTask(this, callback, 2), 2000);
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
                    new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionService(this, callback, 1), 2000);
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
            new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionService(this, callback, 4), 3000);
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
                speed = ((City) new FindFirstOperation<>(ListStreams.of(policyJson.getCity()),
                        city -> city.getName().matches(sourceCountry.getCity())).get()).getBaseSpeed();
            }

            // The country entry is used only when the city lookup produced 0.0, so a city entry
            // whose base speed is 0.0 also falls back to the country.
            if (sourceCountry != null && sourceCountry.getCountry() != null && policyJson != null && speed == 0.0) {

                speed = ((Country) new FindFirstOperation<>(ListStreams.of(policyJson.getCountry()),
                        country -> country.getName().matches(sourceCountry.getCountry())).get()).getBaseSpeed();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        return speed;

    }

}

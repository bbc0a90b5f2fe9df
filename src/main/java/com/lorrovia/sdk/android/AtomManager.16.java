package com.lorrovia.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.core.CoreManager;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.FilterLocation;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.wireguard.WireGuardVPNConfiguration;
import com.lorrovia.sdk.android.wireguard.WireguardGlobalController;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.wireguard.android.backend.Tunnel;
import de.blinkt.openvpn.R;
import de.blinkt.openvpn.core.StatusListener;
import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;
import java.util.List;
import org.koin.core.Koin;
import org.strongswan.android.logic.VpnStateService;
import stream.FilteredStream;
import stream.ListStream;
import stream.ListStreams;

/**
 * SDK entry point that loads inventory (countries, cities, channels, protocols, data centers) and
 * reports one status string across OpenVPN, IKEv2 and WireGuard tunnels. Most lookups answer
 * through callbacks rather than return values.
 */
public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener,
        WireguardStateChangeListener {



    AtomRepository atomRepository;

    /**
     * Holds "OPEN_VPN", "STRONG_SWAN" or "WIRE_GUARD" once getCurrentVpnStatus has detected a
     * tunnel; null means none has been detected yet.
     */
    private String vpnType;
    private Protocol mLastDialedProtocol;
    private String mLastDialedHost;
    private String mLastDialedHostServerType;
    private String mLastDialedHostMethod;
    public WireGuardVPNConfiguration wireGuardVPNConfiguration;
    public String vpnState;
    public Context mContext;


    List<Protocol> mProtocolList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<DataCenter> mDataCenterList;
    List<InventoryCountry> mCountryInventoryList;
    private boolean isPausingVPN;
    private boolean isIKEVDisconnectAndStopRetryCalled;
    OfflineInventoryProvider offlineInventoryProvider;
    private IP2LocationResponse sourceCountry;
    public VPNProperties vpnProperties;
    private VpnStateService mIkevStateService;
    private String uUID;
    private VPNCredentials vpnCredentials;
    private String mLastConnectedTime;
    private ApiUrls mApiUrls;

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
        ListStream<com.lorrovia.core.models.Country> countryStream = ListStreams.of(countries);
        // Keeps the countries whose getIsVpn is false.
        return new FilteredStream<>(countryStream, country -> !country.getIsVpn()).collect();
    }

    public List<com.lorrovia.core.models.Country> getFreeCountryList(List<com.lorrovia.core.models.Country> countries){
        ListStream<com.lorrovia.core.models.Country> countryStream = ListStreams.of(countries);
        return new FilteredStream<>(countryStream, com.lorrovia.core.models.Country::getIsFreeDC).collect();
    }

    public List<com.lorrovia.core.models.City> getFreeCityList(List<com.lorrovia.core.models.City> cities){
        ListStream<com.lorrovia.core.models.City> cityStream = ListStreams.of(cities);
        return new FilteredStream<>(cityStream, com.lorrovia.core.models.City::getIsFreeDC).collect();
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
        ListStream<Channel> channelStream = ListStreams.of(channels);
        return new FilteredStream<>(channelStream, Channel::getIsFreeDC).collect();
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
                                manager.atomRepository.getLastConnectionDetail(getApiUrls(manager).getCa_getLastConnectionDetails(),
                                        getApiUrls(AtomManager.this).getAuthAccessToken(), getDecryptedSecretKey(AtomManager.this),
                                        getVpnCredentials(AtomManager.this).getUsername(), callback);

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



}

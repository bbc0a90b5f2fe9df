package com.lorrovia.sdk.android;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Feature;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.di.AtomController;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.security.ACH;
import com.lorrovia.sdk.android.security.SKs;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import com.google.gson.internal.LinkedTreeMap;

import app.core.CoreManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Queue;
import org.strongswan.android.logic.VpnStateService;
import stream.FindFirstOperation;
import stream.ListStreams;
import util.concurrent.BackgroundCallback;

/**
 * This class keeps inventory lists in memory, filling them from repository callbacks. It also
 * receives VPN state, connectivity and WireGuard state callbacks.
 */
public class AtomManager extends CoreManager  implements VpnStateService.VpnStateListener , InternetConnectivityListener, WireguardStateChangeListener {
    private @Nullable String mSecretKey, lastEncryptedMPKey;
    private ApiUrls mApiUrls;
    private Protocol secondaryProtocol, tertiaryProtocol;

    @Nullable
    private static AtomManager sInstance;
    public Context mContext;

    Queue<Server> mServerQueue;
    AtomRepository atomRepository;
    AtomVPNRepository atomVPNRepository;

    List<InventoryChannel> mChannelInventoryList;
    List<Channel> mChannelList;
    List<InventoryCity> mCityInventoryList;
    List<City> mCityList;
    List<Country> mCountryList;
    List<InventoryDataCenter> mInventoryDataCenterList;
    List<DataCenter> mDataCenterList;
    List<Protocol> mProtocolList;
    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    OfflineInventoryProvider offlineInventoryProvider;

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
                            runMapDataCentersToCountries(AtomManager.this);
                            runMapDataCentersToCities(AtomManager.this);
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
                Country defaultCountry = (Country) new FindFirstOperation<>(ListStreams.of(mCountryList),
                        new AnalyticsConfig(this, 4)).first();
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
            Country country = new Country();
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

                Protocol recommendedProtocol = (Protocol) new FindFirstOperation<>(ListStreams.of(mProtocolList),
                        new SimpleFilterPredicate(7)).first();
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
                Country defaultCountry = (Country) new FindFirstOperation<>(ListStreams.of(mCountryList),
                        new ConnectionViewModel(this, 0)).first();
                if (defaultCountry != null) {
                    recommendedLocation = new Location();
                    recommendedLocation.setCountry(defaultCountry);
                }
            }
        }

        if (recommendedLocation == null) {
            recommendedLocation = new Location();
            Country country = new Country();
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
                Protocol recommendedProtocol = (Protocol) new FindFirstOperation<>(ListStreams.of(mProtocolList),
                        new InventoryFilterPredicate(9)).first();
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
    private String getEncryptedMPKey(){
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
     * Nothing is requested when no VPN repository is set; the result goes to a LocalDataCallback
     * bound to this instance.
     */
    private void getLocalDataFromS3Url(int flag) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getLocaldataJson(flag, new LocalDataCallback(this));
        }
    }

    @Nullable
    private Protocol getLocalSecondaryProtocol() {
        return secondaryProtocol;
    }

    @Nullable
    private Protocol getLocalTertiaryProtocol() {
        return tertiaryProtocol;
    }

    /**
     * Fetches the analytics events from the api when a repository is available.
     *
     * @param callback : Gets called back when getEvents is finished. It is up to the caller to handle it.
     */
    private void getMPEvents(final @NonNull CollectionCallback<String> callback) {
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
                            setPolicyJson(AtomManager.this, policyJsonResponse);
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
    private void getRemoteCities(final @NonNull CollectionCallback<City> callback) {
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
                        runMapDataCentersToCities(AtomManager.this);
                        List<City> cities = new ArrayList<>(mCityList);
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
    private void getRemoteCountries(final @NonNull CollectionCallback<Country> callback) {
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
                        List<Country> countries = new ArrayList<>(mCountryList);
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
                        mProtocolList = offlineInventoryProvider.getProtocolsFromInventory(body);
                        // The caller gets a copy, so the cached mProtocolList is not changed
                        // through it.
                        List<Protocol> protocols = new ArrayList<>(mProtocolList);
                        callback.onSuccess(protocols);
                    }
                }
            });
        }
    }

}

package com.lorrovia.sdk.android;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.core.models.AtomConfiguration;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AndroidUtils;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.callbacks.CollectionCallback;
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.lorrovia.sdk.android.data.remote.AtomRepository;
import com.lorrovia.sdk.android.data.remote.AtomVPNRepository;
import com.lorrovia.sdk.android.internetavailabilitychecker.InternetConnectivityListener;
import com.lorrovia.sdk.android.state.PauseVPNServiceState;
import com.lorrovia.sdk.android.wireguard.WireguardStateChangeListener;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;

import analytics.AnalyticsFactory;
import app.core.CoreManager;
import crypto.WireGuardKeyPair;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import org.json.JSONObject;
import org.strongswan.android.logic.VpnStateService;
import stream.FindFirstOperation;
import stream.ListStream;
import stream.ListStreams;

import util.ActivityFlowPair;

public class AtomManager extends CoreManager implements VpnStateService.VpnStateListener, InternetConnectivityListener, WireguardStateChangeListener {

    /**
     * Static, so one configuration is shared by every AtomManager instance.
     */
    private static AtomConfiguration mAtomConfiguration;
    public Context mContext;

    private String uUID;
    private String getServerRequestTime;
    private static Application appInstance;

    public VPNProperties vpnProperties;
    private VPNCredentials vpnCredentials;

    private String vpnType;

    private IOpenVPNServiceInternal mOVpnService;

    private PingManager mPingManager;

    private VpnStateService mIkevStateService;

    WireGuardKeyPair wireGuardKeyPair;

    AtomRepository atomRepository;
    AtomVPNRepository atomVPNRepository;
    private ApiUrls mApiUrls;

    List<com.lorrovia.core.models.Country> mCountryList;
    List<com.lorrovia.core.models.City> mCityList;
    List<Protocol> mProtocolList;
    List<InventoryAcknowledgementServer> mAcknowledgementServerInventoryList;
    List<InventoryCountry> mCountryInventoryList;
    List<InventoryOvpnConfiguration> mOvpnConfigurationList;

    OfflineInventoryProvider offlineInventoryProvider;
    boolean isResellerValidatedOnLaunch = false;


    public String vpnState;

    private boolean isUserGenerationNeeded = false;
    /**
     * Decides whether disconnectVPN reports Pausing or Disconnecting.
     */
    private boolean isPausingVPN;

    private void disconnectVPN(Context context) {
        try {
            // With no vpnType recorded, nothing happens, not even a state change.
            if (vpnType != null) {
                // isPausingVPN picks the reported state. Only a real disconnect calls
                // onDisconnecting.
                if (isPausingVPN) {
                 onStateChange("Pausing");
                } else {
                    onStateChange("Disconnecting");
                    onDisconnecting();
                }

                switch (vpnType) {
                    case "OPEN_VPN":
                        if (mOVpnService != null) {
                            // If the service reports it did not stop, ManagerRunnable is posted to
                            // the main looper after 200 ms. Returning here keeps vpnState from
                            // being set to Disconnected.
                            boolean stopped = mOVpnService.stopVPN(false);
                            if (!stopped) {
                                new Handler(Looper.getMainLooper()).postDelayed(new ManagerRunnable(0, this), 200);
                                return;
                            }
                            vpnState = "Disconnected";
                        } else {
                            // With no bound OpenVPN service, the stop goes through the
                            // DisconnectVPN activity. FLAG_ACTIVITY_NEW_TASK is required because
                            // the context passed in need not be an Activity.
                            Intent intent = new Intent(context, DisconnectVPN.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case "WIRE_GUARD":
                        disconnectWireGuard(false);
                        break;
                    case "STRONG_SWAN":
                        if (mIkevStateService != null) {
                            mIkevStateService.disconnect();
                        }
                        break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            e.getLocalizedMessage();
            e.getMessage();
        }
    }

    private void disconnectWireGuardApi() {
        String currentServer =ConnectionDetails.getConnectionDetails().getDialedServer();
        // Returns silently when the username, public key or dialed server is missing. The
        // callbacks ignore every outcome, so the delete request is fire-and-forget.
        if(vpnCredentials==null || vpnCredentials.getUsername().isEmpty() || vpnProperties.getWireguardPublicKey()==null
                || TextUtils.isEmpty(currentServer)) return;
        try {
            JSONObject params = new JSONObject();
            params.put("sUsername", vpnCredentials.getUsername());
            params.put("sKey", vpnProperties.getWireguardPublicKey());
            params.put("sHost",ConnectionDetails.getConnectionDetails().getDialedServer());
            atomRepository.disconnectWireGuardAPI(mApiUrls.getDelete_speedtest_wireguard_configuration(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), params,
                    new Callback() {
                        @Override
                        public void onSuccess(Object response) {
                        }

                        @Override
                        public void onError(AtomException error) {
                        }

                        @Override
                        public void onNetworkError(AtomException error) {
                        }
                    });
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    private void disconnectedOnConnectionOverConnection() {
        Common.printTestLog("******************************");
        Common.printTestLog("Connection Disconnected Successfully Due to COC");
        Common.printTestLog("******************************");
        // Redial with the stored connection-over-connection properties once the old tunnel is down
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The stored properties are read again after the null check. They are cleared only
                // after the redial starts, so each stored set is dialed once.
                if (getCocVpnProperties(AtomManager.this) != null) {
                    ConnectionDetails.getConnectionDetails().setConnectionOverConnection(true);
                    vpnProperties = getCocVpnProperties(AtomManager.this);
                    runStartConnectWithContext(getContext(), AtomManager.this, vpnProperties);
                    clearCocVpnProperties(AtomManager.this);
                } else {
                    Common.printTestLog("VPN Properties null in COC");
                }
            }
        }, 250);
    }

    /**
     * Data centres are keyed by id, so an id listed under two countries is kept once, with the
     * last one seen winning. Pinging uses mCountryInventoryList, not the list passed in. When that
     * field is null, the callback gets error 5069. Unlike getAllDataCentersWithPing, a new
     * PingManager is created on every call.
     */
    private void doPingProcess(List<InventoryCountry> countryInventoryList,
                               CollectionCallback<com.lorrovia.core.models.Country> callback) {
        HashMap<Integer, InventoryDataCenter> dataCenterHashMap = new HashMap<>();
        for (int i = 0; i < countryInventoryList.size(); i++) {
            final InventoryCountry inventoryCountry = countryInventoryList.get(i);
            List<InventoryDataCenter> serverList = offlineInventoryProvider.getDataCentersByCountrySlug(inventoryCountry.getCountry());
            if (serverList != null) {
                for (InventoryDataCenter inventoryDataCenter : serverList) {
                    dataCenterHashMap.put(inventoryDataCenter.getId(),inventoryDataCenter);
                }
            }
        }


        if (mCountryInventoryList != null) {
            mPingManager = new PingManager();
            // Ping for best server for all countries
            mPingManager.doPingOnAllDataCenters(this,dataCenterHashMap, mCountryInventoryList, new PingProcessCallback(this, callback));
        }else{
            callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
        }

    }

    // Static bridges used by callbacks and predicates outside this class.
    public static void runHandlePauseVPNServiceState(AtomManager manager, PauseVPNServiceState state) {
        manager.handlePauseVPNServiceState(state);
    }

    public static boolean runFilterPhysicalCountry(com.lorrovia.core.models.Country country) {
        return filterPhysicalCountry(country);
    }

    public static Queue runBuildServerQueueForMultiDedicatedDNS(AtomManager manager, List list) {
        return manager.buildServerQueueForMultiDedicatedDNS(list);
    }

    public static boolean runMatchCityToCountry(com.lorrovia.core.models.Country country, com.lorrovia.core.models.City city) {
        return matchCityToCountry(country, city);
    }

    public static boolean runMatchBaseSpeedFromPolicy(AtomManager manager, Country country) {
        return manager.matchBaseSpeedFromPolicy(country);
    }

    public static Queue runBuildServerQueueFromDedicatedHostApi(AtomManager manager, VerifyHost host, VPNProperties properties) {
        return manager.buildServerQueueFromDedicatedHostApi(host, properties);
    }

    /**
     * Rewrites multipleDedicatedDNSList in place so it keeps only the entries named in the
     * request, in request order, each given the request's port number. Host and protocol compare
     * case-insensitively. Each entry can match at most one request, because it is removed from the
     * list once matched. Example: requests [b/UDP:53, a/TCP:443] over the list [a/tcp, b/udp,
     * c/udp] leave [b/udp port 53, a/tcp port 443] and drop c. If no request matches, the list
     * ends up empty. A null or empty request, or an empty list, leaves the list untouched.
     */
    private void fillPortNumberMultiDedicateDNS(MultipleDedicatedDNSRequest multipleDedicatedDNSRequest, List<MultipleDedicatedDNS> multipleDedicatedDNSList) {
        if(multipleDedicatedDNSRequest !=null && multipleDedicatedDNSRequest.getHosts() !=null && !multipleDedicatedDNSRequest.getHosts().isEmpty()){
            if(multipleDedicatedDNSList !=null && !multipleDedicatedDNSList.isEmpty()) {
                ArrayList<MultipleDedicatedDNS> dedicatedDNSS = new ArrayList<>();
                for(MultipleDedicatedDNSRequest.DedicatedDNSRequest dnsRequest : multipleDedicatedDNSRequest.getHosts()){
                    String  requestHost = dnsRequest.getHost();
                    String requestProtocol = dnsRequest.getProtocol();
                    // A request with no host or no protocol is skipped and adds no entry to the
                    // result.
                    if(requestHost!=null && requestProtocol!=null) {
                        for (Iterator<MultipleDedicatedDNS> iterator = multipleDedicatedDNSList.iterator(); iterator.hasNext(); ) {
                            MultipleDedicatedDNS dedicatedDNS = iterator.next();
                            String dedicatedDNSHost = dedicatedDNS.getHost();
                            String dedicatedDNSProtocol = dedicatedDNS.getProtocol();
                            if (requestHost.equalsIgnoreCase(dedicatedDNSHost) && requestProtocol.equalsIgnoreCase(dedicatedDNSProtocol)) {
                                dedicatedDNS.setPortNumber(dnsRequest.getPortNumber());
                                dedicatedDNSS.add(dedicatedDNS);
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
                // Clearing and refilling keeps the caller's list object, so anyone holding that
                // reference sees the filtered result.
                multipleDedicatedDNSList.clear();
                multipleDedicatedDNSList.addAll(dedicatedDNSS);
            }
        }
    }

    /**
     * The predicate is given protocolId and 2 as they stand. A null id returns null without
     * searching.
     */
    private Protocol findProtocol(String protocolId) {
        if (protocolId != null) {
            ListStream listStream = ListStreams.of(mProtocolList);
            Protocol protocol = (Protocol) new FindFirstOperation<>(listStream, new StringFilterPredicate(protocolId, 2)).findFirst();
            return protocol;
        }
        return null;
    }

    public static void runStartPauseVPNTimerService(AtomManager manager) {
        manager.startPauseVPNTimerService();
    }

    public static boolean runMatchMultiPortFromProtocolSwitch(AtomManager manager, VPNProperties properties, InventoryProtocol protocol) {
        return manager.matchMultiPortFromProtocolSwitch(properties, protocol);
    }

    public static void runDialIkevVPN(Context context, AtomManager manager, VPNProperties properties) {
        manager.dialIkevVPN(context, properties);
    }


    @Deprecated(forRemoval = true, since = "6.0.0")
    private void generateUserFromUUID() {
        // Runs only while isUserGenerationNeeded is set. On success, the credentials are stored
        // under the UUID value, the flag is cleared, and the request-to-response time is recorded.
        if (isUserGenerationNeeded) {
            String requestTime = Common.getCurrentTime(Calendar.getInstance());
            atomRepository.generateUser(mApiUrls.getVam_generate(), mApiUrls.getAuthAccessToken(), getDecAtomSecretKey(), this.uUID, new Callback<VpnUserModel>() {
                @Override
                public void onSuccess(VpnUserModel vpnUserModel) {
                    String responseTime = Common.getCurrentTime(Calendar.getInstance());
                    double requestDifferenceTime = Common.getTimesDifferenceInDouble(requestTime, responseTime);
                    ConnectionDetails.getConnectionDetails().setTimeTakenToGenerateUser(requestDifferenceTime);
                    VPNCredentials vpnCredentials = new VPNCredentials(vpnUserModel.getVpnUsername(), vpnUserModel.getVpnPassword());
                    getCredentialsHashMap(AtomManager.this).put(getUuidValue(AtomManager.this), vpnCredentials);
                    clearUserGenerationNeeded(AtomManager.this);
                }

                @Override
                public void onError(AtomException error) {
                    ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                    // Both error paths report through handleDialErrorWithoutRedial, so a failed
                    // user generation does not trigger a redial.
                    handleDialErrorWithoutRedial(AtomManager.this,  error,  dm);
                }

                @Override
                public void onNetworkError(AtomException error) {
                    ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                    handleDialErrorWithoutRedial(AtomManager.this,  error,dm);
                }
            });
        }
    }

    /**
     * The reseller id from the token is parsed as an int. If parsing fails, the exception is
     * swallowed after fetchSourceCountry has already run, and the id, the local data, the remote
     * config and the policy are not fetched. Errors from the token call are ignored.
     */
    private void getAccessToken(String resellerToken) {
        atomRepository.getAccessToken(mApiUrls.getAuthAccessToken(), resellerToken, new Callback<AccessToken>() {

            @Override
            public void onSuccess(AccessToken accessTokenResponse) {
                if (accessTokenResponse.getResellerId() != null) {
                    try {
                        fetchSourceCountry(AtomManager.this);
                        setResellerId2(AtomManager.this, Integer.parseInt(accessTokenResponse.getResellerId()));
                        ConnectionDetails.getConnectionDetails().setResellerId(getResellerId2(AtomManager.this));
                        AutomationLogs.INSTANCE.printResellerID(getResellerId2(AtomManager.this));
                        // The S3 data and policy are fetched here only when the reseller was not
                        // already validated on launch.
                        if (!isResellerValidatedOnLaunch) {
                            fetchLocalDataFromS3(AtomManager.this, getResellerId2(AtomManager.this));
                            fetchRemoteConfigFromS3(AtomManager.this, getResellerId2(AtomManager.this));
                            fetchPolicyJson(AtomManager.this, getResellerId2(AtomManager.this));
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(AtomException t) {
            }

            @Override
            public void onNetworkError(AtomException t) {
            }
        });
    }

    /**
     * The cached list is returned when present. When the repository does not exist yet, the
     * request is retried after 2 seconds through AcknowledgementServersRetry. Exceptions from
     * posting are ignored.
     */
    private void getAcknowledgementServers(CollectionCallback<InventoryAcknowledgementServer> callback) {
        if (mAcknowledgementServerInventoryList == null) {
            if (atomRepository != null) {
                getRemoteAcknowledgmentServers(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new AcknowledgementServersRetry(this, callback, 0),
                            2 * 1000);
                } catch (Exception ignored) {
                }
            }
        } else {
            callback.onSuccess(mAcknowledgementServerInventoryList);
        }
    }

    /**
     * The same caching and 2-second retry as getAcknowledgementServers, through
     * SubscriptionService.
     */
    private void getAllConfigurations(final CollectionCallback<InventoryOvpnConfiguration> callback) {
        if (mOvpnConfigurationList == null) {
            if (atomRepository != null) {
                getRemoteConfigurations(callback);
            } else {
                try {
                    new Handler(Looper.getMainLooper()).postDelayed(new SubscriptionService(this, callback, 2),
                            2 * 1000);
                } catch (Exception ignored) {
                }
            }
        } else {
            callback.onSuccess(mOvpnConfigurationList);
        }
    }

    private void getAllDataCentersWithPing(List<InventoryCountry> countryInventoryList,
                                           CollectionCallback<com.lorrovia.core.models.Country> callback) {

        HashMap<Integer,InventoryDataCenter> dataCenterHashMap = new HashMap<>();
        for (int i = 0; i < countryInventoryList.size(); i++) {
            final InventoryCountry inventoryCountry = countryInventoryList.get(i);
            List<InventoryDataCenter> serverList = offlineInventoryProvider.getDataCentersByCountrySlug(inventoryCountry.getCountry());
            if (serverList != null) {
                for (InventoryDataCenter inventoryDataCenter : serverList) {
                    dataCenterHashMap.put(inventoryDataCenter.getId(),inventoryDataCenter);
                }
            }
        }


        if (mCountryInventoryList != null) {
            // The existing PingManager is reused when there is one.
            if (mPingManager == null) {
                mPingManager = new PingManager();
            }
            mPingManager.doPingOnAllDataCenters(this,dataCenterHashMap, mCountryInventoryList, new DataCentersPingCallback(this, callback));
        }else{
            callback.onError(new AtomException(5069, Errors.getErrorMessage(5069)));
        }

    }

    /**
     * On success the URLs are stored and the configuration is re-applied with them. The analytics
     * instance is rebuilt only when the multi-port key differs from the last one stored, compared
     * case-insensitively. The new key is stored before the rebuild. On an error the previously
     * held URLs stay in use.
     */
    private void getApiUrlsFromS3Url(Application application) {
        if (atomVPNRepository != null) {
            atomVPNRepository.getApiUrls(new Callback<ApiUrls>() {
                @Override
                public void onSuccess(ApiUrls apiUrls) {
                    if(apiUrls!=null) {
                        ApiUrls.setInstance(application, apiUrls);
                        setApiUrls(AtomManager.this,apiUrls);
                        runSetAtomConfiguration(AtomManager.this,getAtomConfiguration2(),apiUrls);
                        if(getAtomConfiguration2().isAnalyticsEnabled()){
                            String lastEncryptedMPKey = getLastEncryptedMPKey(AtomManager.this);
                            if(lastEncryptedMPKey==null || !lastEncryptedMPKey.equalsIgnoreCase(getMultiPortKey(AtomManager.this))){
                                setLastEncryptedMPKey(AtomManager.this, getMultiPortKey(AtomManager.this));
                                    MPAnalyticsManager.setInstance(AnalyticsFactory.create(mContext,readDecryptedMPKey(AtomManager.this),false));
                            }
                        }
                    }
                }

                @Override
                public void onError(AtomException error) {

                }

                @Override
                public void onNetworkError(AtomException error) {
                }
            });
        }
    }

    public static Application getAppInstance() {
        return appInstance;
    }

    /**
     * The request timestamp is taken first so the time to reach a server can be measured from
     * here.
     */
    private void getBestServers() throws AtomException {
        getServerRequestTime = Common.getCurrentTime(Calendar.getInstance());
        onStateChange("Getting fastest server");
        SpeedTestStrategy vpnSpeedTestStrategy = vpnProperties.strategy();

        // A non-empty PSK takes precedence, and the country, city, channel and protocol names are
        // then not copied to ConnectionDetails.
        if (!TextUtils.isEmpty(vpnProperties.getPSK())) {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("PSK");
            ConnectionDetails.getConnectionDetails().setPSK(vpnProperties.getPSK());
        } else {
            ConnectionDetails.getConnectionDetails().setConnectionMethod("Params");
            setCountryCityChannelProtocolNameToConnectionDetails(vpnProperties);
        }
        // WireGuard keys are needed when any selected protocol is WireGuard
        if(Common.isWireGuardSelectedInAnyProtocol(getVPNProperties())){
            // Create WireguardKeys here
            try {

                // Keys are created once, created again if either half is empty, and only then
                // generated through AndroidUtils.
                wireGuardKeyPair = new WireGuardKeyPair();
                String privateKey = wireGuardKeyPair.privateKey.getValue();
                String publicKey = wireGuardKeyPair.publicKey.getValue();
                if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                    wireGuardKeyPair = new WireGuardKeyPair();
                    privateKey = wireGuardKeyPair.privateKey.getValue();
                    publicKey = wireGuardKeyPair.publicKey.getValue();
                    // Fall back to the Kotlin key generator after two empty attempts
                    if (TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(privateKey)) {
                        try {
                            ActivityFlowPair keyPair = AndroidUtils.INSTANCE.generateKeyPair();
                            privateKey = (String) keyPair.first;
                            publicKey = (String) keyPair.second;
                        } catch (Exception e) {
                            ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
                            // Error 5125 wraps 5158 when the AndroidUtils generator throws, and
                            // wraps 5159 for any other failure below. Both paths return without
                            // requesting servers.
                            AtomException atomException = new AtomException(5125, Errors.getErrorMessage(5125),new AtomException(5158,com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e)));
                            onDialError(atomException, dm,"Disconnected");
                            return;
                        }
                    }
                }
                getVPNProperties().setWireguardPrivateKey(privateKey);
                getVPNProperties().setWireguardPublicKey(publicKey);
            } catch (Exception e) {
             ConnectionDetails dm = ConnectionDetails.getConnectionDetails();
             AtomException atomException = new AtomException(5125, Errors.getErrorMessage(5125),new AtomException(5159,com.lorrovia.sdk.android.common.Utils.INSTANCE.getLocalizedMessage(e)));
             onDialError(atomException, dm,"Disconnected");
                return;
            }

        }
        // Stored speed-test data is cleared before the new server request, so results from an
        // earlier dial are not mixed in.
        clearSpeedTestRequestResponseFromLocal();
        vpnSpeedTestStrategy.getServers( mApiUrls,atomRepository, getDecAtomSecretKey(), vpnCredentials,new BestServersCallback(this));
    }

    /**
     * Latitude and longitude from IP2Location go through Double.parseDouble, which throws on a
     * null or non-numeric value. A country with no cities of its own is matched against mCityList
     * through a filter. Freemium users only get freemium cities. distanceTo gives metres. Because
     * the comparison is strict, the first of two equally close cities wins. The result is null
     * when no city offers protocolID.
     */
    private com.lorrovia.core.models.City getClosestCity(IP2LocationResponse ip2LocationResponse, com.lorrovia.core.models.Country atomCountry, String protocolID) {
        com.lorrovia.core.models.City atomCity = null;
        android.location.Location deviceLocation = new android.location.Location(ip2LocationResponse.getCountry());
        deviceLocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        deviceLocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        List cityList = new ArrayList<>();
        if(mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM){
            if(atomCountry.getCities().isEmpty()){
                ListStream listStream = ListStreams.of(mCityList);
                cityList = new FindFirstOperation<>(listStream, new LocationsViewModel(atomCountry, 0)).toList();
            }else{
                cityList=atomCountry.getCities();
            }
        }else{
            if (atomCountry.getCities().isEmpty()) {
                ListStream listStream = ListStreams.of(mCityList);
                cityList = new FindFirstOperation<>(listStream, new CountryFilterPredicate(atomCountry, 1)).toList();
            } else {
                cityList = atomCountry.getCities();
            }
        }
        if (!cityList.isEmpty()) {
            float minimumDistance = Float.MAX_VALUE;
            for (int i = 0; i < cityList.size(); i++) {
                com.lorrovia.core.models.City city = (com.lorrovia.core.models.City) cityList.get(i);
                if (city != null) {
                    android.location.Location serverCityLocation = new android.location.Location(city.getName());
                    serverCityLocation.setLatitude(city.getLatitude());
                    serverCityLocation.setLongitude(city.getLongitude());
                    float distance = deviceLocation.distanceTo(serverCityLocation);

                    if (mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM) {
                        if (city.isFreemium() && (distance < minimumDistance) && Common.hasProtocols(city.getProtocols(), protocolID)) {
                            atomCity = city;
                            minimumDistance = distance;
                        }
                    }else
                    if (distance < minimumDistance && Common.hasProtocols(city.getProtocols(), protocolID)) {
                        atomCity = city;
                        minimumDistance = distance;
                    }

                }
            }
        }
        return atomCity;
    }

    /**
     * Same nearest-match rules as getClosestCity, over mCountryList. Virtual countries and null
     * entries are never chosen. The result is null when the list is null or empty, or when no
     * country offers protocolID.
     */
    private com.lorrovia.core.models.Country getClosestCountry(IP2LocationResponse ip2LocationResponse, String protocolID) {
        com.lorrovia.core.models.Country atomCountry = null;
        android.location.Location deviceLocation = new android.location.Location(ip2LocationResponse.getIso2());
        deviceLocation.setLatitude(Double.parseDouble(ip2LocationResponse.getLatitude()));
        deviceLocation.setLongitude(Double.parseDouble(ip2LocationResponse.getLongitude()));
        if (mCountryList != null && !mCountryList.isEmpty()) {
            float minimumDistance = Float.MAX_VALUE;
            for (int i = 0; i < mCountryList.size(); i++) {
                com.lorrovia.core.models.Country country = mCountryList.get(i);
                if (country != null) {
                    if(country.isVirtual())continue;
                    android.location.Location serverCountryLocation = new android.location.Location(country.getIsoCode());
                    serverCountryLocation.setLatitude(country.getLatitude());
                    serverCountryLocation.setLongitude(country.getLongitude());
                    float distance = deviceLocation.distanceTo(serverCountryLocation);
                    if (mAtomConfiguration.getSDKUserType()==UserType.FREEMIUM) {
                        if (country.isFreemium() && (distance < minimumDistance) && Common.hasProtocols(country.getProtocols(), protocolID)) {
                            atomCountry = country;
                            minimumDistance = distance;
                        }
                    }else {
                        if (distance < minimumDistance && Common.hasProtocols(country.getProtocols(), protocolID)) {
                            atomCountry = country;
                            minimumDistance = distance;
                        }
                    }
                }
            }
        }
        return atomCountry;
    }

    /**
     * Any caller that asks before a VPN type is set is treated as OpenVPN.
     */
    private String getCurrentVPNType() {
        return (vpnType != null) ? vpnType : "OPEN_VPN";
    }

}

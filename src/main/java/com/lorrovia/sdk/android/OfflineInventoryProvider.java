package com.lorrovia.sdk.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;


import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.DataCenter;
import com.lorrovia.core.models.Feature;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.lorrovia.sdk.android.security.ACH;
import com.google.gson.Gson;


import de.blinkt.openvpn.core.Connection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import java.util.function.Predicate;


import java.util.stream.Collectors;

/**
 * The type Offline inventory provider.
 */
class OfflineInventoryProvider {


    /**
     * Parsed inventory response, set by getLocalData, populateInventoryFromLocal and
     * saveContentToLocalAppFile. The default-account, default-country, policy and IKEV DNS lookups
     * read it, so they only find data after one of those has run.
     */
    private InventoryResponse localFileData;
    /**
     * Last remote-config response handed to setRemoteConfigData. That setter also copies the inner
     * RemoteConfig into remoteConfig when the body is present.
     */
    private RemoteConfigResponse remoteConfigData;

    /**
     * The constant LOCAL_SPEED_TEST_METHOD.
     */
    final static String LOCAL_SPEED_TEST_METHOD = "LFO";

    /**
     * The constant FAIL_OVER_SPEED_TEST_METHOD.
     */
    final static String FAIL_OVER_SPEED_TEST_METHOD = "FO";

    /**
     * Inner configuration taken from remoteConfigData. getRemoteConfig lazily replaces null with
     * an empty RemoteConfig, so buildServerWithIp can read its IPv4 DNS list without checking for
     * null first.
     */
    private RemoteConfig remoteConfig;


    /**
     * Running count of servers queued for the current dial request, shared by every
     * populateServersFrom* method and by buildServerWithIp. Each populate call reseeds it from the
     * length of the queue passed in, and isServerQueCompletelyFilled treats exactly 6 as full. The
     * field is package-private, so code elsewhere in the package can read or change it too.
     */
    int size = 0;


    final static String DEDICATED_IP ="DedicatedIP";

    /**
     * When true, buildServerWithIp resolves each copied server's host to an IP in the background
     * before queuing it. When false, the copy is queued at once with its DNS host unchanged. The
     * field is protected, so subclasses and package code can switch this behaviour.
     */
    protected boolean isAllowedToDialWithIP = true;


    /**
     * The parsed inventory lists, the protocol-switch results and the server queue all live on
     * this manager rather than on this provider. Almost every method dereferences it, so it must
     * not be null.
     */
    private AtomManager atomManager;


    /**
     * Instantiates a new Offline inventory provider.
     *
     * @param atomManager the atom manager
     */
    public OfflineInventoryProvider(AtomManager atomManager) {
        this.atomManager = atomManager;
    }


    /**
     * Process local file.
     *
     * @param context  the context
     * @param fileName the file name
     */
    public void processLocalFile(Context context, String fileName) {
        // Only two names are acted on, both matched ignoring case: localdata.json feeds the
        // inventory into AtomManager and remoteconfig.json updates the remote config. Any other
        // existing file is read and validated as false, so nothing changes. Every exception,
        // including I/O and parse errors, is swallowed. A failed load therefore just leaves the
        // earlier state in place.
        try {
            File localFile = new File(context.getFilesDir(), fileName);
            if (isLocalFileExistInApp(localFile)) {
                // The content is validated before it replaces anything, so a corrupt file on disk
                // keeps the previously loaded data in memory.
                String jsonString = Common.getStringFromFile(context.getFilesDir(), fileName);

                if(isJsonDeSerialized(jsonString,fileName)){

                    if(fileName.equalsIgnoreCase("localdata.json")) {
                        // getLocalData parses and stores the response. The same object is then
                        // copied section by section into AtomManager's lists.
                        setLocalFileData(getLocalData(jsonString));
                        populateInventoryFromLocal(getLocalFileData());
                    }
                    else if(fileName.equalsIgnoreCase("remoteconfig.json")){
                        // getRemoteConfigData parses and stores the response. populateRemoteConfig
                        // then stores it again, so both remoteConfigData and remoteConfig end up
                        // holding the new values.
                        setRemoteConfigData(getRemoteConfigData(jsonString));
                        populateRemoteConfig(getRemoteConfigData());
                    }


                }
            } else {
                // Only the inventory has a fallback. When localdata.json is not yet in the files
                // directory, it is looked for among the APK assets (or the test class path under
                // JUnit), validated, copied in, and the method then calls itself to take the
                // normal read path. A missing remoteconfig.json has no bundled copy and is
                // skipped.
                if (fileName.equalsIgnoreCase("localdata.json")) {
                    boolean isFileExist = isLocalFileExist(context, fileName);
                    boolean isLocalFileValid = false;
                    if (isFileExist) {
                        isLocalFileValid = isValidLocalFile(context, fileName);
                    }
                    if (isLocalFileValid) {
                        copyFile(context, fileName);
                        // Re-entering sends the freshly copied file through the same read,
                        // validate and populate path as a file that already existed.
                        processLocalFile(context, fileName);
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }




    /**
     * Checks whether the json of the given file can be deserialized into its pojo object.
     */
    public boolean isJsonDeSerialized(String jsonString,String fileName){
        // Null or empty text fails at once. An inventory counts as valid only with a body whose
        // reseller id is positive, so an id of 0, a negative id or a missing id rejects the file.
        // A remote config needs a body with a non-null inner config. Any other file name, and any
        // Gson parse error, gives false.
        if (TextUtils.isEmpty(jsonString)) return false;
        try{
            if(fileName.equalsIgnoreCase("localdata.json")) {
                InventoryResponse response = new Gson().fromJson(jsonString, InventoryResponse.class);
                if (response != null && response.getBody() != null && response.getBody().getResellerId() != null && response.getBody().getResellerId() > 0) {
                    return true;
                }
            }
            else if(fileName.equalsIgnoreCase("remoteconfig.json")) {
                RemoteConfigResponse response = new Gson().fromJson(jsonString, RemoteConfigResponse.class);
                if (response != null && response.getBody() != null && response.getBody().getRemoteConfig() != null) {
                    return true;
                }
            }


        }catch (Exception exception){

        }
        return false;
    }



    /**
     * Populate inventory from local.
     *
     * @param inventoryResponse the localdata response
     */
    public void populateInventoryFromLocal(InventoryResponse inventoryResponse) {

        // Each body section is copied on its own, so a section missing from this response leaves
        // the matching AtomManager list as an earlier load set it instead of clearing it. All
        // sections share one try block, so an exception in one section skips every section after
        // it.
        try {
            if (inventoryResponse != null) {
                setLocalFileData(inventoryResponse);

                if (inventoryResponse.getBody().getResellerId() != null){
                    atomManager.setResellerId(inventoryResponse.getBody().getResellerId());
                }

                if (inventoryResponse.getBody() != null){
                    // ConnectionDetails receives the reseller id even when it is null. AtomManager
                    // above only receives a non-null id.
                    ConnectionDetails.getConnectionDetails().setResellerId(inventoryResponse.getBody().getResellerId());
                }

                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getProtocols() != null) {
                    // The raw inventory protocols are kept next to the converted list. The
                    // converted mProtocolList leaves out protocols AtomManager does not support on
                    // Android. Country, city and channel conversions below look protocols up in
                    // mProtocolList, so this block has to run before them.
                    atomManager.mProtocolInventoryList = inventoryResponse.getBody().getProtocols();
                    atomManager.mProtocolList = getProtocolFromInventory(inventoryResponse.getBody().getProtocols());
                }

                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getDataCenters() != null) {
                    // The stored inventory list is deduplicated by id, keeping the first entry of
                    // each id. The DataCenter model list is built from the raw, non-deduplicated
                    // list. mapDataCentersToCountries and mapDataCentersToCities read
                    // mInventoryDataCenterList, so this block has to run before countries and
                    // cities are converted.
                    atomManager.mInventoryDataCenterList = getInventoryDataCentersFromInventory(inventoryResponse.getBody());
                    atomManager.mDataCenterList = getDataCentersFromInventoryDataCenters(inventoryResponse.getBody().getDataCenters());
                }

                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getCountries() != null) {
                    // Countries are converted after protocols and data centers because their
                    // recommended protocol, protocol list and data centers are resolved against
                    // those AtomManager lists.
                    atomManager.mCountryInventoryList = getInventoryCountriesFromInventory(inventoryResponse.getBody());
                    atomManager.mCountryList = getCountriesFromInventory(inventoryResponse.getBody());
                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getOvpnConfiguration() != null) {
                    // Stored as is. buildLFOServer and the smart-connect builder look up the
                    // OpenVPN configuration text in this list by configuration version and
                    // protocol.
                    atomManager.mOvpnConfigurationList = inventoryResponse.getBody().getOvpnConfiguration();

                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getCities() != null) {
                    // Cities depend on the same earlier sections as countries, and convert null
                    // entries by skipping them.
                    atomManager.mCityInventoryList = getInventoryCitiesFromInventory(inventoryResponse.getBody());
                    atomManager.mCityList = getCitiesFromInventory(inventoryResponse.getBody());
                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getChannels() != null) {
                    atomManager.mChannelInventoryList = getInventoryChannelsFromInventory(inventoryResponse.getBody());
                    atomManager.mChannelList = getChannelsFromInventory(inventoryResponse.getBody());
                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getSmartConnect() != null) {
                    atomManager.mSmartConnectInventoryList = getInventorySmartConnectFromInventory(inventoryResponse.getBody());
                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getAcknowledgementServer() != null) {
                    // Channel servers and smart-connect servers take the DNS of the first entry in
                    // this list as their acknowledgement server.
                    atomManager.mAcknowledgementServerInventoryList = getInventoryAcknowledgmentServersFromInventory(inventoryResponse.getBody());
                }
                if (inventoryResponse.getBody() != null && inventoryResponse.getBody().getMpEvent() != null){
                    atomManager.mpEventsList = inventoryResponse.getBody().getMpEvent();
                    // The event list is persisted with MPValidator.saveMPEvents before
                    // MPValidator.build runs, both with AtomManager's context, so the manager must
                    // hold a context by this point.
                    MPValidator.saveMPEvents(atomManager.getContext(), atomManager.mpEventsList);
                    MPValidator.build(atomManager.getContext());
                }
            }
        } catch (Exception ignored) {

        }


    }

    /**
     * Populate remote config.
     *
     * @param remoteConfigResponse the remote config response
     */
    public void populateRemoteConfig(RemoteConfigResponse remoteConfigResponse) {
        // A null response is ignored, which keeps the previous remote config. setRemoteConfigData
        // already swallows its own errors, so this catch only covers anything else that might
        // throw.
        if (remoteConfigResponse != null) {
            try {
                setRemoteConfigData(remoteConfigResponse);
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Populate servers from local for channel dns dialing.
     *
     * @param vpnProperties        the vpn properties
     * @param secondaryProtocols   the secondary protocols
     * @param teritaryProtocols    the teritary protocols
     * @param queueOfServerObjects the queue of server objects
     */
//Method for DNS Server Dialing
    public void populateServersFromLocalChannel(VPNProperties vpnProperties, Protocol secondaryProtocols, Protocol teritaryProtocols, Queue<Server> queueOfServerObjects) {
        // Builds one server per protocol for the selected channel: first the vpnProperties
        // protocol, then the secondary and tertiary arguments. Each non-null server is appended to
        // the caller's queue. size starts from the queue's current length, so servers queued
        // earlier count toward the limit of six. For example, a queue already holding 4, plus
        // primary and secondary servers, reaches 6; the tertiary lookup and the IP copies are then
        // skipped.
        Server primaryServer = null;
        Server secondaryServer = null;
        Server teritaryServer = null;
        Channel channel = vpnProperties.getChannel();
        Protocol protocol = vpnProperties.getProtocol();
        Protocol secondaryProtocol = secondaryProtocols;
        Protocol teritaryProtocol = teritaryProtocols;
        size = queueOfServerObjects.size();

        // Nothing is queued when the channel inventory was never loaded. A null secondary or
        // tertiary protocol only skips that slot. A null server for one protocol does not stop the
        // next protocol from being tried.
        if (atomManager.mChannelInventoryList != null) {
            primaryServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, channel, protocol, vpnProperties);

            if (primaryServer != null) {
                queueOfServerObjects.add(primaryServer);

                size = size + 1;
            }
            if (!isServerQueCompletelyFilled()) {
                if (secondaryProtocol != null) {
                    secondaryServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, channel, secondaryProtocol, vpnProperties);

                    if (secondaryServer != null) {
                        queueOfServerObjects.add(secondaryServer);
                        size = size + 1;
                    }
                }

                if (!isServerQueCompletelyFilled()) {
                    if (teritaryProtocol != null) {
                        teritaryServer = getServerForDNSDialingFromInventoryChannel(atomManager.mChannelInventoryList, atomManager.mOvpnConfigurationList, channel, teritaryProtocol, vpnProperties);
                        if (teritaryServer != null) {
                            queueOfServerObjects.add(teritaryServer);
                            size = size + 1;
                        }
                    }

                    if (!isServerQueCompletelyFilled()) {
                        // When room is left, the DNS servers found above are copied again, with
                        // null ones skipped. Outside unit tests the copies are queued through
                        // buildServerWithIp into atomManager.mServerQueue, not through the
                        // queueOfServerObjects parameter.
                        populateServersWithIPFromLocal(primaryServer, secondaryServer, teritaryServer);
                    }
                }
            }

        }
    }


    /**
     * True only when size is exactly 6. Callers test it after each increment of one.
     */
    private boolean isServerQueCompletelyFilled() {
        return size == 6;
    }

    /**
     * Populate servers from local for city dns dialing.
     *
     * @param vpnProperties        the vpn properties
     * @param secondaryProtocols   the secondary protocols
     * @param teritaryProtocols    the teritary protocols
     * @param queueOfServerObjects the queue of server objects
     */
//Method for DNS Server Dialing
    public void populateServersFromLocalCity(VPNProperties vpnProperties, Protocol secondaryProtocols, Protocol teritaryProtocols, Queue<Server> queueOfServerObjects) {
        // Same flow as the channel version, with two differences. The city is matched by id, and
        // city servers take the acknowledgement server from their chosen DNS entry instead of the
        // inventory's first acknowledgement server.
        Server primaryServer = null;
        Server secondaryServer = null;
        Server teritaryServer = null;
        com.lorrovia.core.models.City city = vpnProperties.getCity();
        Protocol protocol = vpnProperties.getProtocol();
        Protocol secondaryProtocol = secondaryProtocols;
        Protocol teritaryProtocol = teritaryProtocols;
        size = queueOfServerObjects.size();
        if (atomManager.mCityInventoryList != null) {
            primaryServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, city, protocol, vpnProperties);

            if (primaryServer != null) {
                queueOfServerObjects.add(primaryServer);

                size = size + 1;
            }
            if (!isServerQueCompletelyFilled()) {
                if (secondaryProtocol != null) {
                    secondaryServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, city, secondaryProtocol, vpnProperties);
                    if (secondaryServer != null) {
                        queueOfServerObjects.add(secondaryServer);
                        size = size + 1;
                    }
                }

                if (!isServerQueCompletelyFilled()) {
                    if (teritaryProtocol != null) {
                        teritaryServer = getServerForDNSDialingFromInventoryCity(atomManager.mCityInventoryList, atomManager.mOvpnConfigurationList, city, teritaryProtocol, vpnProperties);
                        if (teritaryServer != null) {
                            queueOfServerObjects.add(teritaryServer);
                            size = size + 1;
                        }
                    }

                    if (!isServerQueCompletelyFilled()) {
                        populateServersWithIPFromLocal(primaryServer, secondaryServer, teritaryServer);
                    }
                }
            }


        }
    }


    /**
     * Populate servers from local for country dialing.
     *
     * @param vpnProperties        the vpn properties
     * @param secondaryProtocols   the secondary protocols
     * @param teritaryProtocols    the teritary protocols
     * @param queueOfServerObjects the queue of server objects
     */
//Method for Country Server Dialing
    public void populateServersFromLocalCountry(VPNProperties vpnProperties, Protocol secondaryProtocols, Protocol teritaryProtocols, Queue<Server> queueOfServerObjects) {
        // Same flow again. Countries are matched by their country value with case-sensitive equals
        // and, like cities, keep the acknowledgement server of the chosen DNS entry.
        Server primaryServer = null;
        Server secondaryServer = null;
        Server teritaryServer = null;
        com.lorrovia.core.models.Country country = vpnProperties.getCountry();
        Protocol protocol = vpnProperties.getProtocol();
        Protocol secondaryProtocol = secondaryProtocols;
        Protocol teritaryProtocol = teritaryProtocols;
        size = queueOfServerObjects.size();
        if (atomManager.mCountryInventoryList != null) {
            primaryServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, country, protocol, vpnProperties);

            if (primaryServer != null) {
                queueOfServerObjects.add(primaryServer);

                size = size + 1;
            }
            if (!isServerQueCompletelyFilled()) {
                if (secondaryProtocol != null) {
                    secondaryServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, country, secondaryProtocol, vpnProperties);
                    if (secondaryServer != null) {
                        queueOfServerObjects.add(secondaryServer);
                        size = size + 1;
                    }
                }

                if (!isServerQueCompletelyFilled()) {
                    if (teritaryProtocol != null) {
                        teritaryServer = getServerForDNSDialingFromInventoryCountry(atomManager.mCountryInventoryList, atomManager.mOvpnConfigurationList, country, teritaryProtocol, vpnProperties);
                        if (teritaryServer != null) {
                            queueOfServerObjects.add(teritaryServer);
                            size = size + 1;
                        }
                    }

                    if (!isServerQueCompletelyFilled()) {
                        populateServersWithIPFromLocal(primaryServer, secondaryServer, teritaryServer);
                    }
                }
            }

        }
    }



    /**
     * Populate servers from local for smart connect dialing.
     *
     * @param tags         the tags
     * @param primary      the primary
     * @param secondary    the secondary
     * @param teritarySpes the teritary spes
     * @param objectList   the server object list
     */
//Method for Smart Connect Server Dialing
    @Deprecated(forRemoval = true, since = "6.0.0")
    public void populateServersFromLocalSmartConnect(List<SmartConnectTag> tags, Protocol primary, Protocol secondary, Protocol teritarySpes, Queue<Server> objectList) {
        // Each tag is converted with toString, and a smart-connect entry must contain every
        // resulting string. An empty or null tag list yields no strings, so any entry of the
        // protocol matches.
        Server primaryServer = null;
        Server secondaryServer = null;
        Server teritaryServer = null;
        size = objectList.size();

        List<String> tagsArray = new ArrayList<String>();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagsArray.add(tags.get(i).toString());
            }
        }
        if (atomManager.mCountryInventoryList != null) {
            primaryServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tagsArray, primary);
            if (primaryServer != null) {
                objectList.add(primaryServer);
                size = size + 1;
            }

            if (!isServerQueCompletelyFilled()) {
                if (secondary != null) {
                    secondaryServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tagsArray, secondary);
                    // The secondary server is added only when there is no primary, or when it
                    // differs from the primary in both host and protocol. For example, the same
                    // host with a different protocol is not added.
                    if (secondaryServer != null && (primaryServer == null || ((!secondaryServer.getHost().equals(primaryServer.getHost())) && (!secondaryServer.getProtocol().equals(primaryServer.getProtocol()))))) {
                        objectList.add(secondaryServer);
                        size = size + 1;
                    }
                }

                if (!isServerQueCompletelyFilled()) {
                    if (teritarySpes != null) {
                        teritaryServer = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tagsArray, teritarySpes);
                        // The tertiary server is compared only with the primary, not the
                        // secondary, using the same rule that both host and protocol must differ.
                        if (teritaryServer != null && (primaryServer == null || ((!teritaryServer.getHost().equals(primaryServer.getHost())) && (!teritaryServer.getProtocol().equals(primaryServer.getProtocol()))))) {
                            objectList.add(teritaryServer);
                            size = size + 1;
                        }
                    }
                    if (!isServerQueCompletelyFilled()) {
                        populateServersWithIPFromLocal(primaryServer, secondaryServer, teritaryServer);
                    }
                }
            }
        }
    }


    /**
     * Gets default account from local data.
     *
     * @return the default account from local data
     */
    public VPNCredentials getDefaultAccount() {
        // Uses the first default account of the stored inventory, and both username and password
        // must be non-empty. The password goes through getDCP, so a decryption failure is caught
        // and returns null instead of credentials.
        try {
            if (getLocalFileData() != null) {
                InventoryDefaultAccount inventoryDefaultAccount = getDefaultAccountFromLocal(getLocalFileData());
                if (inventoryDefaultAccount != null && !TextUtils.isEmpty(inventoryDefaultAccount.getVpnUsername()) && !TextUtils.isEmpty(inventoryDefaultAccount.getVpnPassword())) {
                    return new VPNCredentials(inventoryDefaultAccount.getVpnUsername(), getDCP(inventoryDefaultAccount.getVpnPassword()));
                }
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Decrypts the given value, outside of unit tests.
     *
     * @param value the encrypted value
     * @return the decrypted value
     * @throws Exception the exception
     */
    private String getDCP(String value) throws Exception {
        // Under JUnit the value is returned unchanged, so tests can store plain passwords.
        // Otherwise the value goes through ACH.INSTANCE.decrypt, and any exception it throws
        // reaches the caller.
        return !Common.isJUnitTest() ? ACH.INSTANCE.decrypt(value) : value;
    }


    /**
     * Gets default account from local.
     *
     * @param localData the localData response
     * @return the default account from local
     */
    public InventoryDefaultAccount getDefaultAccountFromLocal(InventoryResponse localData) {
        try {
            // Only the first default account is used. A null response, body or list, or an empty
            // list, gives null.
            if (localData != null && localData.getBody() != null && localData.getBody().getDefaultAccount() != null && localData.getBody().getDefaultAccount().size() > 0) {
                return localData.getBody().getDefaultAccount().get(0);
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Gets protocol switch.
     *
     * @param vpnProperties the vpn properties
     * @return the protocol switch from local data.
     */
    public List<Protocol> getProtocolSwitch(VPNProperties vpnProperties) {
        // Returns the entries of AtomManager's protocol list whose protocol value equals the one
        // in vpnProperties, normally zero or one element. With no protocol set in vpnProperties
        // every element fails the filter and the list is empty. mProtocolList is streamed
        // directly, so it must already be loaded.
        List<Protocol> atomStream = atomManager.mProtocolList;
        return atomStream.stream().filter(protocol -> vpnProperties.getProtocol() != null && protocol.getProtocol().equals(vpnProperties.getProtocol().getProtocol())).collect(Collectors.toList());
    }

    /**
     * Gets default country from local data.
     *
     * @return the default country from local
     */
    public com.lorrovia.core.models.Country getDefaultCountry() {
        try {
            if (getLocalFileData() != null) {
                InventoryDefaultCountry defaultCountry = getDefaultCountryFromLocal(getLocalFileData());
                if (defaultCountry != null && !TextUtils.isEmpty(defaultCountry.getCountry())) {
                    List<com.lorrovia.core.models.Country> atomStream = atomManager.mCountryList;
                    // The default country's value is matched against the converted country list
                    // with exact, case-sensitive equals. The first match wins, and no match gives
                    // null.
                    return atomStream.stream().filter(country -> country.getCountry().equals(defaultCountry.getCountry())).findFirst().orElse(null);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets default country from local.
     *
     * @param localData the localData response
     * @return the default country from local
     */
    public InventoryDefaultCountry getDefaultCountryFromLocal(InventoryResponse localData) {
        try {
            if (localData != null && localData.getBody() != null && localData.getBody().getDefaultCountries() != null && !localData.getBody().getDefaultCountries().isEmpty()) {
                // Only the first default country is considered. A missing or empty list gives
                // null.
                return localData.getBody().getDefaultCountries().get(0);
            }
        } catch (Exception ignored) {
            return null;
        }
        return null;
    }

    /**
     * Gets default country from policy.
     *
     * @return the default country from policy
     */
    public com.lorrovia.core.models.Country getDefaultCountryFromPolicy() {
        try {
            if (getLocalFileData() != null) {
                PolicyJsonResponse defaultCountry = getDefaultPolicy(getLocalFileData());
                // The policy's first country is matched by its ISO code against each Country's
                // country value, not its isoCode. A match needs both fields in the same form. A
                // policy with no countries gives null.
                if (defaultCountry != null && defaultCountry.getCountry() != null && defaultCountry.getCountry().size() > 0) {

                    List<com.lorrovia.core.models.Country> atomStream = atomManager.mCountryList;
                    return atomStream.stream().filter(country -> country.getCountry().equals(defaultCountry.getCountry().get(0).getIsoCode())).findFirst().orElse(null);
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets default policy from local.
     *
     * @param localData the localData response
     * @return the default policy from local
     */
    public PolicyJsonResponse getDefaultPolicy(InventoryResponse localData) {
        try {
            // Returns the policy object straight from the body. A null response, body or policy
            // gives null.
            if (localData != null && localData.getBody() != null && localData.getBody().getDefaultPolicy() != null && localData.getBody().getDefaultPolicy() != null) {
                return localData.getBody().getDefaultPolicy();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets protocol.
     *
     * @param list the list
     * @return the protocol from list
     */
    public List<Protocol> getProtocolFromInventory(List<InventoryProtocol> list) {
        try {
            // A null or empty input gives null rather than an empty list. Entries with no protocol
            // value, or not supported on Android, are left out, so the result can still be empty.
            // Order follows the inventory.
            if (list != null && list.size() > 0) {
                List<Protocol> protocolList = new ArrayList<>();
                for (InventoryProtocol inventoryProtocol : list) {
                    if (inventoryProtocol != null && inventoryProtocol.getProtocol() != null && atomManager.isAndroidSupportedProtocol(inventoryProtocol.getProtocol()))
                        protocolList.add(getProtocolFromInventoryProtocol(inventoryProtocol));
                }
                return protocolList;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Copies one inventory protocol into the core Protocol model. Multiport is turned on only when
     * the inventory flag is exactly 1, so any other value keeps the model's default. The protocol
     * value is copied only when non-null.
     */
    private Protocol getProtocolFromInventoryProtocol(InventoryProtocol inventoryProtocol) {

        try {
            if (inventoryProtocol != null) {
                Protocol protocol = null;
                protocol = new Protocol();
                if (inventoryProtocol.getProtocol() != null)
                    protocol.setProtocol(inventoryProtocol.getProtocol());
                protocol.setName(inventoryProtocol.getName());
                protocol.setMultiportRange(inventoryProtocol.getMultiportRange());
                if (inventoryProtocol.isMultiPort() == 1)
                    protocol.setMultiport(true);
                protocol.setDefaultPortNumber(inventoryProtocol.getDefaultPortNumber());
                return protocol;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets local protocol list and stores it in the atom manager.
     *
     * @param localData the localData response
     * @return the local protocol list
     */
    public List<InventoryProtocol> getLocalProtocolList(InventoryResponse localData) {
        // Overwrites AtomManager's raw protocol list when this data has one, and otherwise returns
        // whatever list AtomManager already holds, possibly null. localData itself must not be
        // null, since it is dereferenced with no catch.
        if (localData.getBody() != null && localData.getBody().getProtocols() != null) {
            atomManager.mProtocolInventoryList = localData.getBody().getProtocols();
        }
        return atomManager.mProtocolInventoryList;
    }

    /**
     * Gets data centers from inventory.
     *
     * @param body the localdata body
     * @return the data centers from inventory
     */
    public List<DataCenter> getDataCentersFromInventory(InventoryBody body) {
        // A null body or missing data-center list gives null. Errors inside the conversion are
        // already handled by the callee, which returns null for the whole list.
        try {
            if (body != null && body.getDataCenters() != null) {
                return getDataCentersFromInventoryDataCenters(body.getDataCenters());
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets data centers from inventory list.
     *
     * @param list the list
     * @return the data centers from inventory dataCenters
     */
    public List<DataCenter> getDataCentersFromInventoryDataCenters(List<InventoryDataCenter> list) {
        // Copies every entry without deduplication, including reachability and response time, and
        // keeps the input order. A null entry makes the copy throw, and the catch then returns
        // null for the whole list.
        try {
            if (list != null) {
                List<DataCenter> dataCenters = new ArrayList<>();
                for (InventoryDataCenter inventoryDataCenter : list) {
                    DataCenter dataCenter = new DataCenter();
                    dataCenter.setId(inventoryDataCenter.getId());
                    dataCenter.setName(inventoryDataCenter.getName());
                    dataCenter.setHostName(inventoryDataCenter.getHostName());
                    dataCenter.setPingIpAddress(inventoryDataCenter.getPingIpAddress());
                    dataCenter.setReachable(inventoryDataCenter.getReachable());
                    dataCenter.setResponseTime(inventoryDataCenter.getResponseTime());
                    dataCenters.add(dataCenter);
                }
                return dataCenters;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets data centers from local.
     *
     * @param localData the localData
     * @return the data centers from local dataCenters
     */
    public List<DataCenter> getDataCentersFromLocal(InventoryResponse localData) {
        // Unlike getDataCentersFromInventoryDataCenters, this copy leaves reachability and
        // response time at the DataCenter defaults. A null localData is caught and gives null.
        try {
            if (localData.getBody() != null && localData.getBody().getDataCenters() != null && localData.getBody().getDataCenters() != null) {
                List<DataCenter> dataCenters = new ArrayList<>();
                for (InventoryDataCenter inventoryDataCenter : localData.getBody().getDataCenters()) {
                    DataCenter dataCenter = new DataCenter();
                    dataCenter.setId(inventoryDataCenter.getId());
                    dataCenter.setName(inventoryDataCenter.getName());
                    dataCenter.setHostName(inventoryDataCenter.getHostName());
                    dataCenter.setPingIpAddress(inventoryDataCenter.getPingIpAddress());
                    dataCenters.add(dataCenter);
                }
                return dataCenters;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Map data centers to cities.
     *
     * @param inventoryDataCenterMap the list
     * @return the list of datacenters
     */
    public List<DataCenter> mapDataCentersToCities(List<InventoryDataCenterMap> inventoryDataCenterMap) {
        // Walks the mapping ids in order. For each one it copies the first data center with that
        // id from AtomManager's deduplicated list, and ids with no match are dropped. It returns
        // null when either list is missing or empty, so callers then keep the model's default.
        // Cost grows with mapping size times data-center count.
        try {
            if (atomManager != null && atomManager.mInventoryDataCenterList != null && !atomManager.mInventoryDataCenterList.isEmpty() && inventoryDataCenterMap != null && !inventoryDataCenterMap.isEmpty()) {
                List<DataCenter> datacenters = new ArrayList<>();
                for (InventoryDataCenterMap idcm : inventoryDataCenterMap) {
                    for (InventoryDataCenter idc : atomManager.mInventoryDataCenterList) {
                        if (idc != null && idc.getId() != null && idc.getId().equals(idcm.getId())) {
                            datacenters.add(fillDataCenterData(idc));
                            break;
                        }
                    }
                }
                return datacenters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Map data centers to countries.
     *
     * @param inventoryDataCenter the list
     * @return the list of datacenters
     */
    public List<DataCenter> mapDataCentersToCountries(List<InventoryDataCenter> inventoryDataCenter) {
        // Same matching as mapDataCentersToCities. Here the country's mapping entries are full
        // InventoryDataCenter objects, but only their id is read; every other detail comes from
        // AtomManager's list.
        try {
            if (atomManager != null && atomManager.mInventoryDataCenterList != null && !atomManager.mInventoryDataCenterList.isEmpty() && inventoryDataCenter != null && !inventoryDataCenter.isEmpty()) {
                List<DataCenter> datacenters = new ArrayList<>();
                for (InventoryDataCenter idcm : inventoryDataCenter) {
                    for (InventoryDataCenter idc : atomManager.mInventoryDataCenterList) {
                        if (idc != null && idc.getId() != null && idc.getId().equals(idcm.getId())) {
                            datacenters.add(fillDataCenterData(idc));
                            break;
                        }
                    }
                }
                return datacenters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Fill data center data.
     *
     * @param inventoryDataCenter the inventory data center
     * @return the data center
     */
    private DataCenter fillDataCenterData(InventoryDataCenter inventoryDataCenter) {
        // Copies the same six fields as getDataCentersFromInventoryDataCenters into a new model
        // object for each match.
        DataCenter dataCenter = new DataCenter();
        dataCenter.setId(inventoryDataCenter.getId());
        dataCenter.setName(inventoryDataCenter.getName());
        dataCenter.setHostName(inventoryDataCenter.getHostName());
        dataCenter.setPingIpAddress(inventoryDataCenter.getPingIpAddress());
        dataCenter.setReachable(inventoryDataCenter.getReachable());
        dataCenter.setResponseTime(inventoryDataCenter.getResponseTime());
        return dataCenter;
    }


    /**
     * Is valid data centers boolean.
     *
     * @param dataCenters the data centers
     * @return the boolean
     */
    public boolean isValidDataCenters(List<DataCenter> dataCenters) {
        // Returns true as soon as one entry has an id and a response time above zero; for example,
        // ids with times 0 and 42 are valid. A null or empty list, or one where every time is 0 or
        // less, is not.
        if (dataCenters != null) {
            try {
                for (DataCenter d : dataCenters) {
                    if (d != null && d.getId() != null && d.getResponseTime() > 0) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * Gets inventory data centers from inventory.
     *
     * @param body the localdata body
     * @return the inventory data centers from inventory
     */
    public List<InventoryDataCenter> getInventoryDataCentersFromInventory(InventoryBody body) {
        try {

            // The collected result is a new list, so removing entries from it leaves the body's
            // list as it was.
            if (body != null && body.getDataCenters() != null && body.getDataCenters() != null) {
                List<InventoryDataCenter> atomStream = body.getDataCenters();
                // A new HashSet is passed on each call, so the filter starts with an empty set
                // every time; it keeps the first data center of each id.
                HashSet<String> ids = new HashSet<>();
                return atomStream.stream().filter(dataCenter -> ids.add(String.valueOf(dataCenter.getId()))).collect(Collectors.toList());
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets inventory data centers from inventory by city id.
     *
     * @param cityId the city id
     * @return the inventory data centers from inventory by cityId
     */
    public List<InventoryDataCenter> getDataCentersByCityId(int cityId) {
        try {
            // Looks the city up by id in AtomManager's city list, then resolves each mapped id
            // against AtomManager's data-center list in mapping order. Matches come back as fresh
            // copies holding id, name, ping address, host and response time, but not reachability.
            // Returns null when the city, its mapping or the data-center list is missing or empty.
            InventoryCity inventoryCity = getInventoryCityFromInventoryByCityId(atomManager.mCityInventoryList, cityId);
            if (inventoryCity != null && atomManager.mInventoryDataCenterList != null && inventoryCity.getDataCentersMapping() != null) {
                if (atomManager.mInventoryDataCenterList == null || atomManager.mInventoryDataCenterList.isEmpty())
                    return null;
                List<InventoryDataCenter> dataCenters = new ArrayList<>();
                for (InventoryDataCenterMap idcm : inventoryCity.getDataCentersMapping()) {
                    List<InventoryDataCenter> atomStream = atomManager.mInventoryDataCenterList;
                    InventoryDataCenter dataCenter = atomStream.stream().filter(center -> center != null && center.getId() != null && center.getId().equals(idcm.getId())).findFirst().orElse(null);
                    if (dataCenter != null) {
                        InventoryDataCenter dc = new InventoryDataCenter();
                        dc.setId(dataCenter.getId());
                        dc.setName(dataCenter.getName());
                        dc.setPingIpAddress(dataCenter.getPingIpAddress());
                        dc.setHostName(dataCenter.getHostName());
                        dc.setResponseTime(dataCenter.getResponseTime());
                        dataCenters.add(dc);
                    }
                }
                return dataCenters;
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets inventory data centers from inventory by country slug.
     *
     * @param country the country slug
     * @return the inventory data centers from inventory by country slug
     */
    public List<InventoryDataCenter> getDataCentersByCountrySlug(String country) {
        try {
            // Same as getDataCentersByCityId but keyed by the country value. That lookup uses
            // exact, case-sensitive equals, so a slug in another case finds nothing and gives
            // null.
            InventoryCountry inventoryCountry = getInventoryCountryFromInventoryByCountrySlug(atomManager.mCountryInventoryList, country);
            if (inventoryCountry != null && atomManager.mInventoryDataCenterList != null && inventoryCountry.getDataCentersMapping() != null) {
                if (atomManager.mInventoryDataCenterList == null || atomManager.mInventoryDataCenterList.isEmpty())
                    return null;
                List<InventoryDataCenter> dataCenters = new ArrayList<>();
                for (InventoryDataCenter idcm : inventoryCountry.getDataCentersMapping()) {
                    List<InventoryDataCenter> atomStream = atomManager.mInventoryDataCenterList;
                    InventoryDataCenter dataCenter = atomStream.stream().filter(center -> center != null && center.getId() != null && center.getId().equals(idcm.getId())).findFirst().orElse(null);
                    if (dataCenter != null) {
                        InventoryDataCenter dc = new InventoryDataCenter();
                        dc.setId(dataCenter.getId());
                        dc.setName(dataCenter.getName());
                        dc.setPingIpAddress(dataCenter.getPingIpAddress());
                        dc.setHostName(dataCenter.getHostName());
                        dc.setResponseTime(dataCenter.getResponseTime());
                        dataCenters.add(dc);
                    }
                }
                return dataCenters;
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets inventory city by city id.
     *
     * @param inventoryCity the inventory cities
     * @param cityId        the city id
     * @return the inventory city
     */
    public InventoryCity getInventoryCityFromInventoryByCityId(List<InventoryCity> inventoryCity, int cityId) {
        try {
            if (inventoryCity != null) {
                List<InventoryCity> atomStream = inventoryCity;
                // The first city with that id wins. A null entry makes the stream throw, and the
                // catch turns that into null.
                return atomStream.stream().filter(city -> city.getId() == cityId).findFirst().orElse(null);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets inventory country by country slug.
     *
     * @param countries the inventory countries
     * @param country   the country slug
     * @return the inventory country
     */
    public InventoryCountry getInventoryCountryFromInventoryByCountrySlug(List<InventoryCountry> countries, String country) {
        try {
            if (countries != null) {
                List<InventoryCountry> atomStream = countries;
                // Exact, case-sensitive match on the country value. A country entry with a null
                // value throws inside the stream, and the whole lookup then returns null.
                return atomStream.stream().filter(inventoryCountry -> inventoryCountry.getCountry().equals(country)).findFirst().orElse(null);
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets provider cities from inventory.
     *
     * @param body the localdata body
     * @return the provider cities from inventory
     */
    public List<InventoryCity> getInventoryCitiesFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getCities() != null) {
                return body.getCities();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets acknowledgment servers from inventory.
     *
     * @param body the localdata body
     * @return the acknowledgment servers from inventory
     */
    public List<InventoryAcknowledgementServer> getInventoryAcknowledgmentServersFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getAcknowledgementServer() != null) {
                return body.getAcknowledgementServer();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets channel from inventory.
     *
     * @param body the localdata body
     * @return the channel from inventory
     */
    public List<Channel> getChannelsFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getChannels() != null) {
                return getChannelFromInventoryChannels(body.getChannels());
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets inventory channels from inventory.
     *
     * @param channels the localdata body
     * @return the inventory channels from inventory
     */
    public List<InventoryChannel> getInventoryChannelsFromInventory(InventoryBody channels) {

        try {
            if (channels != null && channels.getChannels() != null) {
                return channels.getChannels();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Gets provider countries from inventory.
     *
     * @param body the localdata body
     * @return the provider countries from inventory
     */
    public List<InventoryCountry> getInventoryCountriesFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getCountries() != null) {
                return body.getCountries();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets smart connect from inventory.
     *
     * @param body the localdata body
     * @return the inventory smart connect from inventory
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public List<InventorySmartConnect> getInventorySmartConnectFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getSmartConnect() != null) {
                return body.getSmartConnect();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets smart connect from inventory.
     *
     * @param connects the localdata body
     * @return the inventory smart connect from inventory
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public List<InventorySmartConnect> getSmartConnectFromInventory(InventoryBody connects) {

        try {
            if (connects != null && connects.getSmartConnect() != null) {
                return connects.getSmartConnect();
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * Gets countries from provider countries.
     *
     * @param providerCountries the localData response
     * @return the countries from provider countries
     */
    public List<com.lorrovia.core.models.Country> getCountriesFromInventoryCountries(List<InventoryCountry> providerCountries) {
        try {
            if (providerCountries != null) {
                // Converts each inventory country into the core model in the same order, resolving
                // protocols and data centers against AtomManager's lists, which must be loaded
                // first. Any exception discards the whole result and returns null, for example a
                // null entry or a null supported-features list.
                List<com.lorrovia.core.models.Country> countryList = new ArrayList<>();
                for (InventoryCountry inventoryCountry : providerCountries) {
                    com.lorrovia.core.models.Country country = new com.lorrovia.core.models.Country();
                    country.setName(inventoryCountry.getName());
                    if (inventoryCountry.getCountry() != null)
                        country.setCountry(inventoryCountry.getCountry());
                    if (inventoryCountry.getIsoCode() != null)
                        country.setIsoCode(inventoryCountry.getIsoCode());
                    country.setLatitude(inventoryCountry.getLatitude());
                    country.setLongitude(inventoryCountry.getLongitude());
                    country.setIsoCode(inventoryCountry.getIsoCode());
                    country.setLatency(inventoryCountry.getLatency());
                    country.setFreemium(inventoryCountry.isFreemium());
                    // The virtual and smart-dialing flags are integers in the inventory, and only
                    // the value 1 turns them on.
                    if (inventoryCountry.isVirtual() == 1)
                        country.setVirtual(true);
                    if (inventoryCountry.isSmartDialingSupported() == 1)
                        country.setSmartDialingSupported(true);
                    country.setRank(inventoryCountry.getRank());

                    if (atomManager.mProtocolList != null) {
                        List<Protocol> atomStream = atomManager.mProtocolList;
                        // The recommended protocol is looked up in mProtocolList. If that protocol
                        // was dropped as unsupported on Android, the country gets no recommended
                        // protocol.
                        Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryCountry.getRecommendedProtocol())).findFirst().orElse(null);

                        if (protocol != null) {
                            country.setRecommendedProtocol(protocol);
                        }
                    }
                    if (inventoryCountry.getProtocolMapping() != null) {
                        // Protocol mappings are resolved the same way. Unknown or unsupported
                        // protocols are dropped silently, so the country's protocol list can be
                        // shorter than its mapping.
                        Iterator<InventoryProtocolMap> i = inventoryCountry.getProtocolMapping().iterator();
                        List<Protocol> protocols = new ArrayList<>();
                        while (i.hasNext()) {
                            InventoryProtocolMap inventoryProtocolMap = i.next();
                            if (inventoryProtocolMap != null) {
                                if (atomManager.mProtocolList != null) {
                                    List<Protocol> atomStream = atomManager.mProtocolList;
                                    Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryProtocolMap.getProtocol())).findFirst().orElse(null);
                                    if (protocol != null) {
                                        protocols.add(protocol);
                                    }
                                }
                            }
                        }
                        country.setProtocols(protocols);
                    }

                    if (inventoryCountry.getDataCentersMapping() != null) {
                        // A null result, from no matches possible or an empty AtomManager
                        // data-center list, keeps the model's default data centers.
                        List<DataCenter> dataCenters = mapDataCentersToCountries(inventoryCountry.getDataCentersMapping());
                        if (dataCenters != null) {
                            country.setDataCenters(dataCenters);
                        }
                    }
                    // Each supported feature name becomes an active Feature of type network; for
                    // example, two names give two Feature objects. The raw names are also stored
                    // on the country below.
                    if (!inventoryCountry.getSupportedFeatures().isEmpty()) {
                        List<Feature> features = new ArrayList<>();
                        for (int x = 0; x < inventoryCountry.getSupportedFeatures().size(); x++) {
                            Feature feature = new Feature();
                            feature.setName(inventoryCountry.getSupportedFeatures().get(x));
                            feature.setType("network");
                            feature.setActive(true);
                            features.add(feature);
                        }
                        country.setFeatures(features);
                    }
                    country.setSupportedFeatures(inventoryCountry.getSupportedFeatures());
                    countryList.add(country);
                }
                return countryList;
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets cities from cities.
     *
     * @param inventoryCities the localData response
     * @return the cities from cities
     */
    public List<com.lorrovia.core.models.City> getCityFromInventoryCities(List<InventoryCity> inventoryCities) {
        try {
            // Same conversion as for countries, except that null entries are skipped instead of
            // failing the whole list. Name and country are copied only when non-null. Cities get
            // no rank, virtual or smart-dialing fields here.
            if (inventoryCities != null) {
                List<com.lorrovia.core.models.City> cityList = new ArrayList<>();
                for (InventoryCity inventoryCity : inventoryCities) {

                    if (inventoryCity != null) {
                        com.lorrovia.core.models.City city = new com.lorrovia.core.models.City();
                        city.setId(inventoryCity.getId());
                        if (inventoryCity.getName() != null)
                            city.setName(inventoryCity.getName());
                        if (inventoryCity.getCountry() != null)
                            city.setCountry(inventoryCity.getCountry());

                        if (atomManager.mProtocolList != null) {
                            List<Protocol> atomStream = atomManager.mProtocolList;
                            Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryCity.getRecommendedProtocol())).findFirst().orElse(null);

                            if (protocol != null) {
                                city.setRecommendedProtocol(protocol);
                            }
                        }
                        if (inventoryCity.getProtocolMapping() != null) {
                            List<Protocol> protocols = new ArrayList<>();
                            Iterator<InventoryProtocolMap> i = inventoryCity.getProtocolMapping().iterator();
                            while (i.hasNext()) {
                                InventoryProtocolMap inventoryProtocolMap = i.next();
                                if (inventoryProtocolMap != null) {
                                    if (atomManager.mProtocolList != null) {
                                        List<Protocol> atomStream = atomManager.mProtocolList;
                                        Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryProtocolMap.getProtocol())).findFirst().orElse(null);

                                        if (protocol != null) {
                                            protocols.add(protocol);
                                        }
                                    }
                                }
                            }
                            city.setProtocols(protocols);
                        }


                        if (inventoryCity.getDataCentersMapping() != null) {
                            List<DataCenter> dataCenters = mapDataCentersToCities(inventoryCity.getDataCentersMapping());
                            if (dataCenters != null) {
                                city.setDataCenters(dataCenters);
                            }
                        }

                        // A null supported-features list on any city throws here, and the catch
                        // then returns null for every city.
                        if (!inventoryCity.getSupportedFeatures().isEmpty()) {
                            List<Feature> features = new ArrayList<>();
                            for (int x = 0; x < inventoryCity.getSupportedFeatures().size(); x++) {
                                Feature feature = new Feature();
                                feature.setName(inventoryCity.getSupportedFeatures().get(x));
                                feature.setType("network");
                                feature.setActive(true);
                                features.add(feature);
                            }
                            city.setFeatures(features);

                        }

                        city.setSupportedFeatures(inventoryCity.getSupportedFeatures());
                        city.setLatitude(inventoryCity.getLatitude());
                        city.setLongitude(inventoryCity.getLongitude());
                        city.setFreemium(inventoryCity.isFreemium());


                        cityList.add(city);
                    }
                }
                return cityList;
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets cities from cities.
     *
     * @param inventoryCities the localData response
     * @return the cities from cities
     */
    public List<com.lorrovia.core.models.City> getCitiesFromInventory(InventoryBody inventoryCities) {
        try {
            if (inventoryCities != null && inventoryCities.getCities() != null) {
                return getCityFromInventoryCities(inventoryCities.getCities());
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets countries from inventory.
     *
     * @param body the inventory body
     * @return the countries from inventory
     */
    public List<com.lorrovia.core.models.Country> getCountriesFromInventory(InventoryBody body) {
        try {
            if (body != null && body.getCountries() != null) {
                return getCountriesFromInventoryCountries(body.getCountries());
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets sorted countries list: countries with a measured latency in sorted order,
     * followed by the countries without latency.
     *
     * @param list the  list
     * @return the sorted countries list
     */
    public List<com.lorrovia.core.models.Country> getSortedCountriesList(List<InventoryCountry>  list) {
        try {
            // Splits the list on latency 0. Measured countries are sorted ascending with a stable
            // sort, and the 0-latency ones follow in their original order. For example, latencies
            // 0, 80, 30, 0 give 30, 80, 0, 0. A null list throws inside the try and gives null.
            List<InventoryCountry> zeroLatencyCountries = list.stream().filter(inventoryCountry -> inventoryCountry.getLatency() == 0).collect(Collectors.toList());
            List<InventoryCountry> latencyCountries = list.stream().filter(inventoryCountry -> inventoryCountry.getLatency() != 0)
                    .sorted(Comparator.comparingInt(InventoryCountry::getLatency)).collect(Collectors.toList());
            latencyCountries.addAll(zeroLatencyCountries);
            return getCountriesFromInventoryCountries(latencyCountries);
        } catch (Exception exception) {
            return null;
        }
    }


    /**
     * Gets channel from channels.
     *
     * @param channes the inventory body
     * @return the channel from channels
     */
    public List<Channel> getChannelFromInventoryChannels(List<InventoryChannel> channes) {
        // Null entries are skipped, and each field is copied only when non-null, so the Channel
        // keeps its defaults otherwise. Recommended and mapped protocols come from mProtocolList
        // as for countries. Channels get no data centers or features here.
        try {
            if (channes != null) {
                Iterator<InventoryChannel> i = channes.iterator();
                List<Channel> channels = new ArrayList<>();
                while (i.hasNext()) {
                    InventoryChannel inventoryChannel = i.next();
                    if (inventoryChannel != null) {
                        Channel channel = new Channel();
                        if (inventoryChannel.getId() != null) {
                            channel.setId(inventoryChannel.getId());
                        }
                        if (inventoryChannel.getName() != null) {
                            channel.setName(inventoryChannel.getName());
                        }
                        if (inventoryChannel.getSlug() != null) {
                            channel.setSlug(inventoryChannel.getSlug());
                        }
                        if (inventoryChannel.getCountry() != null) {
                            channel.setCountry(inventoryChannel.getCountry());
                        }
                        if (inventoryChannel.getIconUrl() != null) {
                            channel.setIconUrl(inventoryChannel.getIconUrl());
                        }
                        if (inventoryChannel.getOrder() != null) {
                            channel.setOrder(inventoryChannel.getOrder());
                        }
                        if (inventoryChannel.getUrl() != null) {
                            channel.setUrl(inventoryChannel.getUrl());
                        }
                        if (inventoryChannel.getPackageNameAndroid() != null) {
                            channel.setPackageNameAndroid(inventoryChannel.getPackageNameAndroid());
                        }
                        if (inventoryChannel.getPackageNameAndroidTv() != null) {
                            channel.setPackageNameAndroidTv(inventoryChannel.getPackageNameAndroidTv());
                        }
                        if (inventoryChannel.getPackageNameAmazonFireStick() != null) {
                            channel.setPackageNameAmazonFireStick(inventoryChannel.getPackageNameAmazonFireStick());
                        }

                        if (atomManager.mProtocolList != null) {
                            List<Protocol> atomStream = atomManager.mProtocolList;
                            Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryChannel.getRecommendedProtocol())).findFirst().orElse(null);
                            if (protocol != null) {
                                channel.setRecommendedProtocol(protocol);
                            }
                        }

                        // Copied unconditionally, unlike the nullable fields above, so the Channel
                        // always takes the inventory's freemium value.
                        channel.setFreemium(inventoryChannel.isFreemium());

                        if (inventoryChannel.getProtocolMapping() != null) {
                            Iterator<InventoryProtocolMap> ipm = inventoryChannel.getProtocolMapping().iterator();
                            List<Protocol> protocols = new ArrayList<>();
                            while (ipm.hasNext()) {
                                InventoryProtocolMap inventoryProtocolMap = ipm.next();
                                if (inventoryProtocolMap != null) {
                                    if (atomManager.mProtocolList != null) {
                                        List<Protocol> atomStream = atomManager.mProtocolList;
                                        Protocol protocol = atomStream.stream().filter(candidate -> candidate.getProtocol().equals(inventoryProtocolMap.getProtocol())).findFirst().orElse(null);

                                        if (protocol != null) {
                                            protocols.add(protocol);
                                        }
                                    }
                                }
                            }
                            channel.setProtocols(protocols);
                        }
                        channels.add(channel);
                    }
                }
                return channels;
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets smart connect for DNS dialing.
     *
     * @param fileData       the localData response
     * @param tags   the tags
     * @param protocol the protocol
     * @return the smart connect for DNS dialing
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public Server getSmartConnectForDNSDialing(InventoryResponse fileData, List<String> tags,Protocol protocol) {
        try {
            if (fileData != null) {
                // Uses the given response's own smart-connect and configuration lists rather than
                // AtomManager's. A response without a body throws and is caught as null.
                return getServerForDNSDialingFromInventorySmartConnect(fileData.getBody().getSmartConnect(), fileData.getBody().getOvpnConfiguration(), tags, protocol);
            }
        } catch (Exception exception) {
            return null;
        }
        return null;
    }

    /**
     * Gets server for dns dialing for channel.
     *
     * @param fileData       the localData response
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing for channel
     */
    public Server getServerForDNSDialingForChannel(InventoryResponse fileData, VPNProperties vpnProperties) {
        // Reads channels and OpenVPN configurations from fileData instead of AtomManager, so it
        // works on any parsed inventory; the channel and protocol come from vpnProperties.
        // Exceptions from the lookup, such as a missing body, give null.
        if (fileData != null) {
            try {
                return getServerForDNSDialingFromInventoryChannel(fileData.getBody().getChannels(), fileData.getBody().getOvpnConfiguration(), vpnProperties.getChannel(), vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gets server for dns dialing for country.
     *
     * @param fileData       the localData response
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing for country
     */
    public Server getServerForDNSDialingForCountry(InventoryResponse fileData, VPNProperties vpnProperties) {
        if (fileData != null) {
            try {
                // Country variant of the same wrapper: the country and protocol come from
                // vpnProperties, and every failure is turned into null.
                return getServerForDNSDialingFromInventoryCountry(fileData.getBody().getCountries(), fileData.getBody().getOvpnConfiguration(), vpnProperties.getCountry(), vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Gets server for dns dialing for city.
     *
     * @param fileData       the localData response
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing for city
     */
    public Server getServerForDNSDialingForCity(InventoryResponse fileData, VPNProperties vpnProperties) {
        if (fileData != null) {
            try {
                // City variant of the same wrapper, matching the city by id through
                // getServerForDNSDialingFromInventoryCity.
                return getServerForDNSDialingFromInventoryCity(fileData.getBody().getCities(), fileData.getBody().getOvpnConfiguration(), vpnProperties.getCity(), vpnProperties.getProtocol(), vpnProperties);
            } catch (Exception exception) {
                return null;
            }
        }
        return null;
    }

    /**
     * Build server with ip.
     *
     * @param server the server
     */
    private void buildServerWithIp(Server server) {
        // When IP dialing is allowed, the remote config first decides whether the host is in its
        // IPv4-supported DNS list. The host is then resolved on a GetIPTaskAsyncTask. The server
        // is queued only from the callback, and only when a non-empty IP comes back, so a failed
        // lookup drops this copy. The queue and size change only when that callback runs.
        if (isAllowedToDialWithIP) {
            boolean isDNSIPv4Supported = Common.isIPv4SupportedDNS(server.getHost(), getRemoteConfig().getIpv4SupportedDNS());
            // The resolved ip replaces the host before the server is queued
            GetIPTaskAsyncTask getIPTaskAsyncTask = new GetIPTaskAsyncTask(server.getHost(), isDNSIPv4Supported, ip -> {
                if (!TextUtils.isEmpty(ip)) {
                    server.setHost(ip);
                    // The resolved IP replaces the DNS host on this copy only. The original
                    // DNS-based server in the caller's queue keeps its host.
                    atomManager.mServerQueue.add(server);
                    size = size + 1;
                }
            });
            getIPTaskAsyncTask.execute();
        } else {
            // With IP dialing off, the copy is queued at once with its DNS host and counted
            // immediately.
            atomManager.mServerQueue.add(server);
            size = size + 1;
        }
    }

    /**
     * Gets server for dns dialing from inventory channel.
     *
     * @param list          the list
     * @param list1         the ovpn configurations list
     * @param channel       the channel
     * @param protocol      the protocol
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing from inventory channel
     */
    public Server getServerForDNSDialingFromInventoryChannel(List<InventoryChannel> list, List<InventoryOvpnConfiguration> list1, Channel channel, Protocol protocol, VPNProperties vpnProperties) {
        // Finds the first channel with the same id and gathers the DNS entries of every protocol
        // mapping for the requested protocol. It hands them to prepareDNSListAndReturnLFOServer
        // with the channel flag set. No channel, no mapping or no DNS entries gives null. A null
        // mapping list or DNS list on the chosen channel throws to the caller, as this method has
        // no catch.
        if (list != null && channel != null && protocol != null) {
            List<InventoryChannel> atomStream = list;
            InventoryChannel inventory_channel = atomStream.stream().filter(item -> item != null && item.getId() != null && item.getId().equals(channel.getId())).findFirst().orElse(null);
            if (inventory_channel == null) {
                return null;
            }
            List<InventoryProtocolMap> protocolMapStream = inventory_channel.getProtocolMapping();
            List<InventoryProtocolMap> inventory_ProtocolMap = protocolMapStream.stream().filter(map -> map != null && map.getProtocol() != null && map.getProtocol().equals(protocol.getProtocol())).collect(Collectors.toList());

            if (inventory_ProtocolMap.isEmpty()) {
                return null;
            }
            List<InventoryDns> inventory_DNS = new ArrayList<InventoryDns>();
            for (InventoryProtocolMap ipm : inventory_ProtocolMap) {
                // Several mappings for the same protocol are merged, so their DNS entries are
                // considered together in list order.
                inventory_DNS.addAll(ipm.getDns());
            }
            if (inventory_DNS.isEmpty())
                return null;
            return prepareDNSListAndReturnLFOServer(inventory_DNS, list1, protocol, vpnProperties, true);
        }
        return null;
    }

    /**
     * Gets server for dns dialing from inventory country.
     *
     * @param list          the list
     * @param list1         the ovpn configurations list
     * @param country       the country
     * @param protocol      the protocol
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing from inventory country
     */
    public Server getServerForDNSDialingFromInventoryCountry(List<InventoryCountry> list, List<InventoryOvpnConfiguration> list1, com.lorrovia.core.models.Country country, Protocol protocol, VPNProperties vpnProperties) {
        if (list != null && country != null && protocol != null) {
            List<InventoryCountry> atomStream = list;
            // The country is matched by its country value. The remaining steps are the same, with
            // the channel flag false, so the chosen DNS entry supplies its own acknowledgement
            // server.
            InventoryCountry inventoryCountry = atomStream.stream().filter(item -> item != null && item.getCountry() != null && item.getCountry().equals(country.getCountry())).findFirst().orElse(null);
            if (inventoryCountry == null) {
                return null;
            }
            List<InventoryProtocolMap> atomStreamPM = inventoryCountry.getProtocolMapping();
            List<InventoryProtocolMap> inventory_ProtocolMap = atomStreamPM.stream().filter(map -> map != null && map.getProtocol() != null && map.getProtocol().equals(protocol.getProtocol())).collect(Collectors.toList());

            if (inventory_ProtocolMap.isEmpty()) {
                return null;
            }
            List<InventoryDns> inventory_DNS = new ArrayList<InventoryDns>();
            for (InventoryProtocolMap ipm : inventory_ProtocolMap) {
                inventory_DNS.addAll(ipm.getDns());
            }
            if (inventory_DNS.isEmpty())
                return null;
            return prepareDNSListAndReturnLFOServer(inventory_DNS, list1, protocol, vpnProperties, false);
        }
        return null;
    }

    /**
     * Gets server for dns dialing from inventory city.
     *
     * @param list          the list
     * @param list1         the ovpn configurations list
     * @param city          the city
     * @param protocol      the protocol
     * @param vpnProperties the vpn properties
     * @return the server for dns dialing from inventory city
     */
    public Server getServerForDNSDialingFromInventoryCity(List<InventoryCity> list, List<InventoryOvpnConfiguration> list1, com.lorrovia.core.models.City city, Protocol protocol, VPNProperties vpnProperties) {
        if (list != null && city != null && protocol != null) {
            List<InventoryCity> atomStream = list;
            // The city is matched by id, and the steps otherwise follow the country version,
            // including the DNS entry's own acknowledgement server.
            InventoryCity inventory_city = atomStream.stream().filter(item -> item != null && city != null && item.getId() == city.getId()).findFirst().orElse(null);
            if (inventory_city == null) {
                return null;
            }
            List<InventoryProtocolMap> atomStreamPM = inventory_city.getProtocolMapping();
            List<InventoryProtocolMap> inventory_ProtocolMap = atomStreamPM.stream().filter(map -> map != null && map.getProtocol() != null && map.getProtocol().equals(protocol.getProtocol())).collect(Collectors.toList());

            if (inventory_ProtocolMap.isEmpty()) {
                return null;
            }
            List<InventoryDns> inventory_DNS = new ArrayList<InventoryDns>();
            for (InventoryProtocolMap ipm : inventory_ProtocolMap) {
                inventory_DNS.addAll(ipm.getDns());
            }
            if (inventory_DNS.isEmpty()) return null;
            return prepareDNSListAndReturnLFOServer(inventory_DNS, list1, protocol, vpnProperties, false);

        }
        return null;
    }

    /**
     * Gets server for dns dialing from inventory smart connect.
     *
     * @param smart_connect   the smart connect
     * @param ovpn_configurations the ovpn configurations
     * @param tags      the tags
     * @param protocol      the protocol
     * @return the server for dns dialing from inventory smart connect
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public Server getServerForDNSDialingFromInventorySmartConnect(List<InventorySmartConnect> smart_connect, List<InventoryOvpnConfiguration> ovpn_configurations, List<String> tags, Protocol protocol) {
        // Picks the first smart-connect entry for the protocol whose tags include every requested
        // tag. IKEV servers need no OpenVPN configuration and get only host, protocol, speed-test
        // method and port. Other protocols need a non-empty configuration for the entry's version,
        // or the result is null. All exceptions also give null.
        if ((smart_connect) != null && protocol != null) {
            try {
                List<InventorySmartConnect> atomStream = smart_connect;
                InventorySmartConnect smart_Connect = atomStream.stream().filter(connect -> connect != null && connect.getProtocol().equals(protocol.getProtocol()) && connect.getTags() != null && connect.getTags().containsAll(tags)).findFirst().orElse(null);
                if (smart_Connect != null) {
                    Connection connection = new Connection();
                    connection.mUseUdp = false;
                    String configuration = getOvpnConfigurationFromLocal(ovpn_configurations, smart_Connect.getConfigurationVersion(), protocol);
                    // IKEV is handled before the configuration check because it needs none. The
                    // configuration lookup above still runs, and its result is ignored for IKEV.
                    if (protocol.getProtocol().equals("IKEV")) {
                        Server server = new Server();
                        server.setHost(smart_Connect.getDns());
                        server.setProtocol(protocol.getProtocol());
                        server.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                        // The port is set only when the default port is positive; otherwise the
                        // Server keeps its own default.
                        if (protocol.getDefaultPortNumber() != null && protocol.getDefaultPortNumber() > 0) {
                            server.setPortNumber(String.valueOf(protocol.getDefaultPortNumber()));
                        }
                        return server;
                    }
                    if (!TextUtils.isEmpty(configuration)) {
                        Server server = new Server();
                        server.setHost(smart_Connect.getDns());
                        server.setConfigurationVersion(smart_Connect.getConfigurationVersion());
                        server.setProtocol(protocol.getProtocol());
                        if (server.getProtocol().equals("UDP")) {
                            connection.mUseUdp = true;
                        }
                        server.setConfiguration(configuration);
                        server.setMultiPort(smart_Connect.isMultiPort());
                        server.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                        if (atomManager.mAcknowledgementServerInventoryList != null && !atomManager.mAcknowledgementServerInventoryList.isEmpty()) {
                            // Only the first acknowledgement server in the inventory is used.
                            server.setAcknowledgementServer(atomManager.mAcknowledgementServerInventoryList.get(0).getDns());
                        }
                        if (protocol.getDefaultPortNumber() != null && protocol.getDefaultPortNumber() > 0) {
                            server.setPortNumber(String.valueOf(protocol.getDefaultPortNumber()));
                        }
                        return server;
                    }
                }

            } catch (Exception ignore) {
            }
        }
        return null;
    }


    /**
     * Gets configuration version from city DNS.
     *
     * @param localData       the inventory cities
     * @param city   the dns name
     * @param protocol the protocol
     * @return the configuration version
     */
    public String getConfigurationVersionFromCityDNS(List<InventoryCity> localData, String city, Protocol protocol) {
        // Scans the cities in order and takes only the first mapping of the protocol in each one,
        // unlike the dialing lookups, which merge all mappings. The first DNS entry whose name
        // equals the given name, ignoring case, wins. Returns an empty string, not null, when
        // nothing matches. An exception partway through also gives an empty string, even if a
        // later city would have matched.
        if (localData != null) {
            try {
                for (int x = 0; x < localData.size(); x++) {
                    List<InventoryProtocolMap> atomStream = localData.get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        InventoryDns inventoryDns = inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(city)).findFirst().orElse(null);

                        if (inventoryDns != null) {
                            return inventoryDns.getConfigurationVersion();
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    /**
     * Gets configuration version from country DNS.
     *
     * @param localData          the inventory countries
     * @param country      the dns name
     * @param protocol     the protocol
     * @return the configuration version
     */
    public String getConfigurationVersionFromCountryDNS(List<InventoryCountry> localData, String country, Protocol protocol) {
        if (localData != null) {
            try {
                for (int x = 0; x < localData.size(); x++) {
                    // Same search over countries, with the same first-mapping rule and
                    // empty-string result.
                    List<InventoryProtocolMap> atomStream = localData.get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        InventoryDns inventoryDns = inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(country)).findFirst().orElse(null);

                        if (inventoryDns != null) {
                            return inventoryDns.getConfigurationVersion();
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    /**
     * Gets configuration version from channel DNS.
     *
     * @param localData          the inventory channels
     * @param channel      the dns name
     * @param protocol     the protocol
     * @return the configuration version
     */
    public String getConfigurationVersionFromChannelDNS(List<InventoryChannel> localData, String channel, Protocol protocol) {
        if (localData != null) {
            try {
                for (int x = 0; x < localData.size(); x++) {
                    // Same search over channels, with the same first-mapping rule and empty-string
                    // result.
                    List<InventoryProtocolMap> atomStream = localData.get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        InventoryDns inventoryDns = inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(channel)).findFirst().orElse(null);

                        if (inventoryDns != null) {
                            return inventoryDns.getConfigurationVersion();
                        }
                    }
                }
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    /**
     * Gets configuration version from smart connect.
     *
     * @param localData      the smart connect list
     * @param dns  the dns name
     * @param protocol the protocol
     * @return the configuration version
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public String getConfigurationVersionFromSmartConnect(List<InventorySmartConnect> localData, String dns, Protocol protocol) {
        if (localData != null) {
            try {
                List<InventorySmartConnect> atomStream = localData;
                // A match needs both the DNS name, ignoring case, and the exact protocol. Entries
                // with null fields are skipped instead of throwing.
                InventorySmartConnect inventoryDns = atomStream.stream().filter(new Predicate<InventorySmartConnect>() {
                    public boolean test(InventorySmartConnect inventorySmartConnect) {
                        return inventorySmartConnect != null &&
                                inventorySmartConnect.getDns() != null &&
                                inventorySmartConnect.getProtocol() != null &&
                                inventorySmartConnect.getDns().equalsIgnoreCase(dns) &&
                                inventorySmartConnect.getProtocol().equals(protocol.getProtocol());
                    }
                }).findFirst().orElse(null);
                if (inventoryDns != null) {
                    return inventoryDns.getConfigurationVersion();
                }
            } catch (Exception ignore) {
            }
        }
        return "";
    }

    /**
     * Gets ovpn configuration from local.
     *
     * @param ovpnConfigurations the ovpnConfigurations
     * @param configV            the config v
     * @return the ovpn configuration from local
     */
    public String getOvpnConfigurationFromLocal(List<InventoryOvpnConfiguration> ovpnConfigurations, String configV, Protocol protocol) {
        // A two-step lookup: first the configuration set whose version equals configV ignoring
        // case, then that set's entry for the requested protocol. Returns an empty string when
        // either is missing or the text is empty, so callers test the result with
        // TextUtils.isEmpty. A null version in the list throws and also yields an empty string.
        if (ovpnConfigurations != null) {
            try {
                List<InventoryOvpnConfiguration> atomStream = ovpnConfigurations;
                InventoryOvpnConfiguration ovpnConfiguration = atomStream.stream().filter(configuration -> configuration.getConfigurationVersion().equalsIgnoreCase(configV)).findFirst().orElse(null);

                if (ovpnConfiguration != null) {
                    List<InventoryProtocolConfiguration> inventoryProtocolConfigurationAtomStream = ovpnConfiguration.getProtocol();
                    InventoryProtocolConfiguration inventoryProtocolConfiguration =
                            inventoryProtocolConfigurationAtomStream.stream().filter(protocolConfiguration -> protocolConfiguration.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);

                    if (inventoryProtocolConfiguration != null && !TextUtils.isEmpty(inventoryProtocolConfiguration.getConfiguration()))
                        return inventoryProtocolConfiguration.getConfiguration();
                }
            } catch (Exception ignore) {
            }
        }
        return "";
    }


    /**
     * Copy file file.
     *
     * @param context  the context
     * @param fileName the file name
     * @return the file
     */
    private File copyFile(Context context, String fileName) {
        // Copies an asset of the same name into the files directory in 1024-byte chunks, replacing
        // any existing file. Under JUnit it reads the class-path resource instead. A missing
        // resource under JUnit leaves an empty file. An IOException after the output file was
        // opened still returns that File.
        AssetManager assetManager = null;
        if (!Common.isJUnitTest()) assetManager = context.getAssets();

        File outFile = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            if (!Common.isJUnitTest()) {
                if (assetManager == null) {
                    return null;
                }
                in = assetManager.open(fileName);
            } else {
                in = (InputStream) getClass().getClassLoader().getResourceAsStream(fileName);
            }
            outFile = new File(context.getFilesDir(), fileName);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            if (in != null) {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return outFile;
        } catch (IOException ignore) {

        } finally {
            // Both streams are closed in the finally block and close errors are ignored, so an
            // exception partway through the copy does not leave them open.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
        return outFile;
    }

    /**
     * Build protocol switch.
     *
     * @param vpnProperties the vpn properties
     */
    public void buildProtocolSwitch(VPNProperties vpnProperties) {
        // Decides the secondary and tertiary protocols stored on AtomManager. With protocol
        // switching off, the caller's secondary and tertiary are copied when non-null, and
        // otherwise the earlier values stay. With switching on, a list of the primary, secondary
        // and tertiary, with null in empty slots, is built for the duplicate check below.
        if(vpnProperties.isProtocolSwitchEnabled()){
            List<Protocol> protocolSwitchArray = new ArrayList<>();
            protocolSwitchArray.add(vpnProperties.getProtocol());
            if(vpnProperties.getSecondaryProtocol() != null) {
                protocolSwitchArray.add(1,vpnProperties.getSecondaryProtocol());
            }
            else {
                // Inserting an explicit null keeps indices 1 and 2 tied to the secondary and
                // tertiary slots, and add at index 1 works because the primary already fills index
                // 0.
                protocolSwitchArray.add(1,null);
            }
            if(vpnProperties.getTertiaryProtocol() != null) {
                protocolSwitchArray.add(2,vpnProperties.getTertiaryProtocol());
            }else {
                protocolSwitchArray.add(2,null);
            }
            // With recommended protocols enabled, the caller's pair is used only when both are
            // set. Otherwise both slots are cleared and the inventory's switch list for the
            // primary protocol fills them.
            if(vpnProperties.isRecommendedProtocolEnabled) {
                if(vpnProperties.getSecondaryProtocol() != null && vpnProperties.getTertiaryProtocol() != null){
                    atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
                    atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
                }
                else{
                    atomManager.setLocalSecondaryProtocol(null);
                    atomManager.setLocalTertiaryProtocol(null);
                    buildLocalProtocolSwitch(vpnProperties.getProtocol());
                }
            }
            else {
                HashSet<String> uniqueProtocolSwitchArray = new HashSet<>();
                List<Protocol> atomStream = protocolSwitchArray;
                // Drops nulls and keeps the first protocol of each value. For example, TCP, TCP,
                // null gives one entry, so the inventory fallback runs. TCP, UDP, null gives two
                // entries, so the caller's non-null choices are kept.
                List<Protocol> protocolArray = atomStream.stream().filter(switchProtocol -> switchProtocol != null && uniqueProtocolSwitchArray.add(switchProtocol.getProtocol())).collect(Collectors.toList());
                atomManager.setLocalSecondaryProtocol(null);
                atomManager.setLocalTertiaryProtocol(null);
                if(protocolArray.size() > 1){
                    if(vpnProperties.getSecondaryProtocol() != null) {
                        atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
                    }
                    if(vpnProperties.getTertiaryProtocol() != null) {
                        atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
                    }
                }
                else {
                    buildLocalProtocolSwitch(vpnProperties.getProtocol());
                }
            }
        }
        else {
            if(vpnProperties.getSecondaryProtocol() != null) {
                atomManager.setLocalSecondaryProtocol(vpnProperties.getSecondaryProtocol());
            }
            if(vpnProperties.getTertiaryProtocol() != null) {
                atomManager.setLocalTertiaryProtocol(vpnProperties.getTertiaryProtocol());
            }
        }

    }

    /**
     * Build local protocol switch.
     *
     * @param protocol the protocol
     */
    private void buildLocalProtocolSwitch(Protocol protocol) {
        // Does nothing unless the raw protocol inventory is loaded and a primary protocol exists,
        // so both local slots stay cleared in that case.
        if(atomManager.mProtocolInventoryList != null && protocol != null){
            setProtocolSwitchFromLocalProtocolsList(protocol,atomManager.mProtocolInventoryList);
        }
    }

    /**
     * Sets protocol switch from local protocols list.
     *
     * @param protocol      the protocol
     * @param peotocolsList the peotocols list
     */
    private void setProtocolSwitchFromLocalProtocolsList(Protocol protocol,List<InventoryProtocol> peotocolsList){

        // Looks up the primary protocol's inventory entry and reads its protocolSwitch list.
        // Element 0 becomes the secondary and element 1 the tertiary, each only if Android
        // supports it and it appears in AtomManager's protocol list. Results go both to
        // AtomManager's local slots and to the VPNProperties it holds.
        if(peotocolsList != null) {

            List<InventoryProtocol> atomStream = peotocolsList;
            InventoryProtocol inventoryProtocol = atomStream.stream().filter(item -> item.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
            if(inventoryProtocol != null && inventoryProtocol.getProtocolSwitch() != null) {
                if(inventoryProtocol.getProtocolSwitch().size() > 0) {
                    InventoryProtocolSwitch secondaryProtocol = inventoryProtocol.getProtocolSwitch().get(0);
                    Protocol inSecondaryProtocol = null;
                    if(protocol != null && atomManager.getProtocolList() != null){
                        if(secondaryProtocol != null  && atomManager.isAndroidSupportedProtocol(secondaryProtocol.getProtocol())){
                            if(secondaryProtocol.getProtocol() != null){
                                List<Protocol> inventoryProtocolAtomStream = atomManager.getProtocolList();
                                inSecondaryProtocol = inventoryProtocolAtomStream.stream().filter(candidate -> candidate.getProtocol().equals(secondaryProtocol.getProtocol())).findFirst().orElse(null);
                            }

                        }
                    }
                    // An unusable secondary clears the one on VPNProperties. AtomManager's local
                    // secondary is left as it was, and both callers have already set it to null.
                    if(inSecondaryProtocol != null){
                        atomManager.setLocalSecondaryProtocol(inSecondaryProtocol);
                        if(atomManager.getVPNProperties() != null) {
                            atomManager.getVPNProperties().setSecondaryProtocol(inSecondaryProtocol);
                        }
                    }
                    else {
                        atomManager.getVPNProperties().setSecondaryProtocol(null);
                    }
                }
                if(inventoryProtocol.getProtocolSwitch().size() > 1) {
                    InventoryProtocolSwitch teritaryProtocol = inventoryProtocol.getProtocolSwitch().get(1);
                    Protocol inTeritaryProtocol = null;
                    if(protocol != null && atomManager.getProtocolList() != null){
                        if(teritaryProtocol != null  && atomManager.isAndroidSupportedProtocol(teritaryProtocol.getProtocol())){
                            if(teritaryProtocol.getProtocol() != null){
                                List<Protocol> inventoryProtocolAtomStream = atomManager.getProtocolList();
                                inTeritaryProtocol = inventoryProtocolAtomStream.stream().filter(candidate -> candidate.getProtocol().equals(teritaryProtocol.getProtocol())).findFirst().orElse(null);
                            }

                        }
                    }
                    if(inTeritaryProtocol != null){
                        atomManager.setLocalTertiaryProtocol(inTeritaryProtocol);
                        if(atomManager.getVPNProperties() != null) {
                            // When no secondary survived, the tertiary moves up into the secondary
                            // slot of VPNProperties and the tertiary slot is cleared. For example,
                            // a switch list of an unsupported protocol then UDP gives secondary
                            // UDP and tertiary null on VPNProperties, while AtomManager's local
                            // tertiary still holds UDP.
                            if(atomManager.getVPNProperties().getSecondaryProtocol() == null) {
                                atomManager.getVPNProperties().setSecondaryProtocol(inTeritaryProtocol);
                                atomManager.getVPNProperties().setTertiaryProtocol(null);
                            }
                            else {
                                atomManager.getVPNProperties().setTertiaryProtocol(inTeritaryProtocol);
                            }
                        }
                    }
                    else {
                        atomManager.getVPNProperties().setTertiaryProtocol(null);
                    }
                }
                else{
                    // With fewer than two switch entries the tertiary is cleared in both places.
                    atomManager.setLocalTertiaryProtocol(null);
                    if(atomManager.getVPNProperties() != null) {
                        atomManager.getVPNProperties().setTertiaryProtocol(null);
                    }
                }
            }
        }
    }

    /**
     * Gets local data.
     *
     * @param localData the localData
     * @return the local data
     */
    public InventoryResponse getLocalData(String localData) {
        // Parses with Gson and stores the result as localFileData as a side effect. A parse error
        // or null result returns null without changing the field here. No validity check runs, so
        // any JSON that parses is stored.
        try {
            InventoryResponse requestResponse = new Gson().fromJson(localData, InventoryResponse.class);
            if (requestResponse != null) {
                setLocalFileData(requestResponse);
                return getLocalFileData();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Same pattern as getLocalData: a successful parse is stored through setRemoteConfigData,
     * which also updates remoteConfig.
     */
    public RemoteConfigResponse getRemoteConfigData(String remoteconfigData) {
        try {
            RemoteConfigResponse requestResponse = new Gson().fromJson(remoteconfigData, RemoteConfigResponse.class);
            if (requestResponse != null) {
                setRemoteConfigData(requestResponse);
                return requestResponse;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Save policy json to local.
     *
     * @param context      the context
     * @param localPath    the local path
     * @param policyConfig the policy config
     */
    public void savePolicyJsonToLocal(Context context, String localPath, PolicyJsonResponse policyConfig) {
        // Serialises the policy with Common.getJSON and hands the text to
        // OfflineDataProvider.updateFile at the given path. Nothing is kept in memory here.
        String policyString = Common.getJSON(policyConfig);
        new OfflineDataProvider(context).updateFile(localPath, policyString);
    }


    /**
     * Get policy json from local policy json response.
     *
     * @param context   the context
     * @param localPath the local path
     * @return the policy json response
     */
    public PolicyJsonResponse getPolicyJsonFromLocal(Context context, String localPath) {
        if (context != null) {
            String data = null;
            try {
                // A missing file or unparsable JSON is caught and printed and gives null, as does
                // a null context.
                data = new OfflineDataProvider(context).read(localPath);
                return Common.getObjectFromGSON(data, PolicyJsonResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Is local file exist in app boolean.
     *
     * @param file the file
     * @return the boolean
     */
    public boolean isLocalFileExistInApp(File file) {
        // Checks existence only. processLocalFile validates the content afterwards.
        return file.exists();
    }

    /**
     * Is local file exist boolean.
     *
     * @param context  the context
     * @param fileName the file name
     * @return the boolean
     */
    private boolean isLocalFileExist(Context context, String fileName) {
        // Opens the asset, or under JUnit the class-path resource, only to learn whether it
        // exists, and closes it straight away. Only an IOException from open gives false.
        AssetManager assetManager = null;
        if (!Common.isJUnitTest()) assetManager = context.getAssets();
        InputStream in = null;
        try {
            if (!Common.isJUnitTest()) {
                in = assetManager.open(fileName);

            } else {
                in = (InputStream) getClass().getClassLoader().getResourceAsStream(fileName);
            }
        } catch (IOException ignore) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * Is valid local file boolean.
     *
     * @param context  the context
     * @param fileName the file name
     * @return the boolean
     */
    private boolean isValidLocalFile(Context context, String fileName) {
        // Reads the bundled asset into a string and runs the same isJsonDeSerialized check used
        // for files on disk, so a bundled inventory without a positive reseller id is never
        // copied. Any error while reading or parsing counts as invalid.
        boolean isValidFile = false;
        InputStream in = null;
        AssetManager assetManager = context.getResources().getAssets();
        try {
            in = assetManager.open(fileName);
            String localData = Common.convertStreamToString(in);
            isValidFile = isJsonDeSerialized(localData,fileName);

        } catch (Exception ignore) {
            isValidFile = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                    isValidFile = false;
                }
            }
        }
        return isValidFile;
    }


    /**
     * Is smart connect server exist boolean.
     *
     * @param protocol the protocol
     * @param tags     the tags
     * @return the boolean
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public boolean isSmartConnectServerExist(Protocol protocol, List<SmartConnectTag> tags) throws Exception {

        // Returns true when getServerForDNSDialingFromInventorySmartConnect can build a server for
        // the protocol and tags from AtomManager's lists. For a protocol other than IKEV that also
        // requires an OpenVPN configuration for the entry's version. An empty or missing
        // smart-connect list gives false.
        List<String> tagsArray = new ArrayList<String>();

        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagsArray.add(tags.get(i).toString());
            }
        }

        if (atomManager.mSmartConnectInventoryList != null && !atomManager.mSmartConnectInventoryList.isEmpty()) {

            Server server = getServerForDNSDialingFromInventorySmartConnect(atomManager.mSmartConnectInventoryList, atomManager.mOvpnConfigurationList, tagsArray, protocol);

            if (server == null) {
                return false;
            } else return true;
        }

        return false;
    }

    /**
     * Checks whether the ikev dns exists in any part of the local data.
     *
     * @param dnsName  the dns name
     * @param protocol the protocol
     * @return the boolean
     */
    public boolean isIkevDNSExistInLocalData(String dnsName, Protocol protocol) {
        try {
            // Checks smart connect, then countries, cities and channels, and stops at the first
            // hit. The protocol passed in decides which mappings are searched. Any exception, such
            // as no inventory loaded yet, gives false.
            if (isIKevDNSExistInSmartConnect(dnsName, protocol)) {
                return true;
            }
            if (isIKevDNSExistInCountry(dnsName, protocol)) {
                return true;
            }
            if (isIKevDNSExistInCity(dnsName, protocol)) {
                return true;
            }
            if (isIKevDNSExistInChannel(dnsName, protocol)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Checks whether the ikev dns exists in the local smart connect list.
     *
     * @param dnsName  the dns name
     * @param protocol the protocol
     * @return the boolean
     */
    @Deprecated(forRemoval = true, since = "6.0.0")
    public boolean isIKevDNSExistInSmartConnect(String dnsName, Protocol protocol) {
        // Matches the DNS name ignoring case and the protocol exactly, skipping entries with null
        // fields.
        if (getLocalFileData().getBody().getSmartConnect() != null) {
            List<InventorySmartConnect> atomStream = getLocalFileData().getBody().getSmartConnect();
            InventorySmartConnect smartConnect = atomStream.stream().filter(connect -> connect != null && connect.getDns() != null && connect.getProtocol() != null && connect.getDns().equalsIgnoreCase(dnsName) && connect.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
            if (smartConnect != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches every country but only the first mapping of the protocol in each one. A null
     * mapping list or DNS name throws, and the catch returns false even if a later country would
     * match.
     */
    private boolean isIKevDNSExistInCountry(String dnsName, Protocol protocol) {
        try {
            if (getLocalFileData().getBody().getCountries() != null) {
                for (int x = 0; x < getLocalFileData().getBody().getCountries().size(); x++) {
                    List<InventoryProtocolMap> atomStream = getLocalFileData().getBody().getCountries().get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        if (inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(dnsName)).findFirst().orElse(null) != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same search over cities, with the same first-mapping rule and false on any exception.
     */
    private boolean isIKevDNSExistInCity(String dnsName, Protocol protocol) {
        try {
            if (getLocalFileData().getBody().getCities() != null) {
                for (int x = 0; x < getLocalFileData().getBody().getCities().size(); x++) {
                    List<InventoryProtocolMap> atomStream = getLocalFileData().getBody().getCities().get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        if (inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(dnsName)).findFirst().orElse(null) != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Same search over channels, with the same first-mapping rule and false on any exception.
     */
    private boolean isIKevDNSExistInChannel(String dnsName, Protocol protocol) {
        try {
            if (getLocalFileData().getBody().getChannels() != null) {
                for (int x = 0; x < getLocalFileData().getBody().getChannels().size(); x++) {
                    List<InventoryProtocolMap> atomStream = getLocalFileData().getBody().getChannels().get(x).getProtocolMapping();
                    InventoryProtocolMap map = atomStream.stream().filter(protocolMap -> protocolMap.getProtocol().equals(protocol.getProtocol())).findFirst().orElse(null);
                    if (map != null) {
                        List<InventoryDns> inventoryDnsAtomStream = map.getDns();
                        if (inventoryDnsAtomStream.stream().filter(dns -> dns.getName().equalsIgnoreCase(dnsName)).findFirst().orElse(null) != null) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Gets local file response.
     *
     * @return the local file response
     */
    public InventoryResponse getLocalFileData() {
        return localFileData;
    }

    /**
     * Sets local file response.
     *
     * @param localFileData the local file response
     */
    public void setLocalFileData(InventoryResponse localFileData) {
        this.localFileData = localFileData;
    }

    /**
     * Gets remote config, creating an empty one when none is loaded.
     *
     * @return the remote config
     */
    public RemoteConfig getRemoteConfig() {
        // Creating an empty config lazily means callers get a non-null object even before any
        // remote config is loaded.
        if (remoteConfig == null) {
            remoteConfig = new RemoteConfig();
        }
        return remoteConfig;
    }

    public RemoteConfigResponse getRemoteConfigData() {
        return remoteConfigData;
    }

    public void setRemoteConfigData(RemoteConfigResponse remoteConfigData) {
        this.remoteConfigData = remoteConfigData;
        try{
            // If the response or its body is null, the exception is swallowed and remoteConfig
            // keeps its previous value, while remoteConfigData still takes the new argument. For
            // example, passing null stores null here but leaves remoteConfig unchanged. A body
            // whose inner config is null sets remoteConfig to null, and getRemoteConfig then
            // lazily creates an empty one.
            this.remoteConfig = remoteConfigData.getBody().getRemoteConfig();
        }catch (Exception ignored){

        }
    }

    /**
     * Save content to app local file.
     *
     * @param context  the context
     * @param stream   the stream
     * @param fileName the file name
     */
    public void saveContentToLocalAppFile(Context context, String stream, String fileName) {

        // Empty or null text is ignored. Otherwise the text replaces the file in the files
        // directory, and for the two known names it is also parsed into memory; other names are
        // only written.
        if (!TextUtils.isEmpty(stream)) {
            try {
                Writer output = null;
                File localFile = new File(context.getFilesDir(), fileName);

                // The inner finally closes the writer even when the write fails. The outer catch
                // then swallows the error, so the in-memory data is not updated in that case.
                output = new FileWriter(localFile);
                try {
                    output.write(stream);
                } finally {
                    output.close();
                }

                if(fileName.equalsIgnoreCase("localdata.json")) {
                    // Unlike processLocalFile, nothing is validated here or copied into
                    // AtomManager's lists. A failed parse sets localFileData to null.
                    setLocalFileData(getLocalData(stream));
                }
                else if(fileName.equalsIgnoreCase("remoteconfig.json")){
                    // A failed parse passes null to setRemoteConfigData, which clears
                    // remoteConfigData but keeps remoteConfig.
                    setRemoteConfigData(getRemoteConfigData(stream));
                }


            } catch (Exception ignore) {

            }
        }
    }



    /**
     * Populate servers with ip.
     *
     * @param primaryServer               the primary server object
     * @param alternateProtocolServer     the alternate protocol server object
     * @param teritaryProtocolServer      the teritary protocol server object
     */
    private void populateServersWithIPFromLocal(Server primaryServer, Server alternateProtocolServer, Server teritaryProtocolServer) {

        // Queues fresh copies of the given servers through buildServerWithIp in primary,
        // secondary, tertiary order, checking the six-server limit before the second and the
        // third. Under JUnit nothing is queued, so tests see only the DNS-based servers.
        if (primaryServer != null) {
            Server primaryProtocolServerWithIP = buildServerForIP(primaryServer);
            if (primaryProtocolServerWithIP != null) {
                if (!Common.isJUnitTest()) {
                    buildServerWithIp(primaryProtocolServerWithIP);
                }
            }
        }
        if (!isServerQueCompletelyFilled()) {
            if (alternateProtocolServer != null) {
                Server alternateProtocolServerWithIP = buildServerForIP(alternateProtocolServer);
                if (alternateProtocolServerWithIP != null) {
                    if (!Common.isJUnitTest()) {
                        buildServerWithIp(alternateProtocolServerWithIP);
                    }
                }
            }

            if (!isServerQueCompletelyFilled()) {
                if (teritaryProtocolServer != null) {
                    Server teritaryProtocolServerWithIP = buildServerForIP(teritaryProtocolServer);
                    if (teritaryProtocolServerWithIP != null) {
                        if (!Common.isJUnitTest()) {
                            buildServerWithIp(teritaryProtocolServerWithIP);
                        }
                    }
                }
            }
        }
    }

    /**
     * Build server for ip.
     *
     * @param server the server
     * @return the server
     */
    public Server buildServerForIP(Server server) {
        // Copies host, configuration, version, protocol, multiport, acknowledgement server and
        // port, and always sets the speed-test method to the LFO constant. IP translation and the
        // TAG_QR and TAG_OVPN_OBF markers are not carried over to the copy.
        if (server != null) {
            try {
                Server objectServer = new Server();
                objectServer.setHost(server.getHost());
                objectServer.setConfigurationVersion(server.getConfigurationVersion());
                objectServer.setConfiguration(server.getConfiguration());
                objectServer.setProtocol(server.getProtocol());
                objectServer.setMultiPort(server.getMultiPort());
                objectServer.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
                objectServer.setAcknowledgementServer(server.getAcknowledgementServer());
                objectServer.setPortNumber(server.getPortNumber());
                return objectServer;

            } catch (Exception ignore) {
                return null;
            }
        }
        return null;
    }

    /**
     * Prepare dns list and return lfo server object.
     *
     * @param inventoryDNS         the dns list
     * @param ovpnConfiguration    the ovpn configuration
     * @param protocol             the protocol
     * @param vpnProperties        the vpn properties
     * @param isCallingForChannels whether the server is built for a channel
     * @return the server object
     */
    private Server prepareDNSListAndReturnLFOServer(List<InventoryDns> inventoryDNS, List<InventoryOvpnConfiguration> ovpnConfiguration, Protocol protocol, VPNProperties vpnProperties, boolean isCallingForChannels) {
        // Narrows the DNS entries by user type, then keeps those whose IP translation equals the
        // preferred LFO of vpnProperties, ignoring case, and builds a server from what remains.
        // Tags and IP translation are dereferenced without checks, so entries must have both.
        List<InventoryDns> filteredDNS = new ArrayList<>();

        // User type comes from AtomManager.getInstance(), not from the atomManager field; with no
        // instance the paid-user branch runs. Freemium users get only TAG_FREEMIUM entries, or
        // TAG_HYBRID ones when there are none, and with neither no server is built.
        if (AtomManager.getInstance() != null && AtomManager.getInstance().getAtomConfiguration().getSDKUserType() == UserType.FREEMIUM) {
            List<InventoryDns> inventoryDnsAtomStream = inventoryDNS;
            filteredDNS = inventoryDnsAtomStream.stream().filter(dns -> dns.getTags().contains("TAG_FREEMIUM")).collect(Collectors.toList());
            if (filteredDNS.isEmpty()) {
                filteredDNS = inventoryDNS.stream().filter(dns -> dns.getTags().contains("TAG_HYBRID")).collect(Collectors.toList());
            }
            if (filteredDNS.isEmpty()) {
                return null;
            }
        } else {
            List<InventoryDns> inventoryDnsAtomStream = inventoryDNS;
            // Other users prefer entries with neither tag. When some exist they also replace the
            // caller's list in place; when none exist every entry stays eligible. The callers
            // build that list fresh for each request, so the in-place change stays local.
            filteredDNS = inventoryDnsAtomStream.stream().filter(dns -> !dns.getTags().contains("TAG_FREEMIUM") && !dns.getTags().contains("TAG_HYBRID")).collect(Collectors.toList());
            if (!filteredDNS.isEmpty()) {
                inventoryDNS.clear();
                inventoryDNS.addAll(filteredDNS);
            }
        }
        // Example: a paid user with entries A, untagged, and B, tagged TAG_FREEMIUM, keeps only A.
        // If A's translation differs from the preferred LFO the result is null, even though B
        // exists.
        List<InventoryDns> atomStream = filteredDNS.isEmpty() ? inventoryDNS : filteredDNS;
        List<InventoryDns> returned_dns = atomStream.stream().filter(dns -> dns.getIpTranslation().equalsIgnoreCase(vpnProperties.getPreferredLFO().toString())).collect(Collectors.toList());
        if (returned_dns.isEmpty()) {
            return null;
        }
        return buildLFOServer(returned_dns, ovpnConfiguration, protocol, vpnProperties, isCallingForChannels);
    }

    /**
     * Build lfo server server object.
     *
     * @param inventoryDNS         the dns list
     * @param ovpnConfiguration    the ovpn configuration
     * @param protocol             the protocol
     * @param vpnProperties        the vpn properties
     * @param isCallingForChannels whether the server is built for a channel
     * @return the server object
     */
    private Server buildLFOServer(List<InventoryDns> inventoryDNS, List<InventoryOvpnConfiguration> ovpnConfiguration, Protocol protocol, VPNProperties vpnProperties, boolean isCallingForChannels) {
        // IKEV uses the first entry as it is. TCP and UDP narrow the list by the
        // dialWithQuantumResistantServer preference and then by the TAG_OVPN_OBF requirement, and
        // take the first survivor. Any other protocol returns null, and exceptions are printed and
        // give null.
        try {
            if (inventoryDNS.isEmpty()) return null;
            Server object_server = new Server();
            Connection connection = new Connection();
            connection.mUseUdp = false;

            if ("IKEV".equals(protocol.getProtocol())) {
                buildCommonServerParams(protocol, inventoryDNS.get(0), object_server);
                return object_server;
            } else if ("TCP".equals(protocol.getProtocol()) || "UDP".equals(protocol.getProtocol())) {
                List<InventoryDns> inventoryDnsArray = new ArrayList<InventoryDns>();
                // When dialWithQuantumResistantServer() is true, only TAG_QR entries qualify, and
                // none means no server. Otherwise TAG_QR entries are set aside, falling back to
                // the full list when nothing else is left.
                if (vpnProperties.dialWithQuantumResistantServer()) {
                    List<InventoryDns> inventoryDnsAtomStream = inventoryDNS;
                    inventoryDnsArray = inventoryDnsAtomStream.stream().filter(dns -> dns.getTags().contains("TAG_QR")).collect(Collectors.toList());
                    if (inventoryDnsArray.isEmpty()) return null;
                } else {
                    List<InventoryDns> inventoryDnsAtomStream = inventoryDNS;
                    inventoryDnsArray = inventoryDnsAtomStream.stream().filter(dns -> !dns.getTags().contains("TAG_QR")).collect(Collectors.toList());
                }


                if (inventoryDnsArray.isEmpty()) {
                    inventoryDnsArray = inventoryDNS;
                }


                List<InventoryDns> filteredDNS = new ArrayList<>();


                // When the singleton AtomManager asks for TAG_OVPN_OBF servers, tagged entries
                // from the narrowed list are taken, or else tagged entries from the whole list.
                // Otherwise untagged entries are preferred with the same fallback. The whole-list
                // fallback can bring back TAG_QR entries that the step above set aside.
                if(AtomManager.getInstance() != null && AtomManager.getInstance().isObfuscatedServerRequired()){
                    List<InventoryDns> inventoryDnsAtomStream = inventoryDnsArray;
                    filteredDNS = inventoryDnsAtomStream.stream().filter(dns -> dns.getTags().contains("TAG_OVPN_OBF")).collect(Collectors.toList());
                    if (filteredDNS.isEmpty()) {
                        filteredDNS = inventoryDNS.stream().filter(dns -> dns.getTags().contains("TAG_OVPN_OBF")).collect(Collectors.toList());
                    }

                }
                else {
                    List<InventoryDns> inventoryDnsAtomStream = inventoryDnsArray;
                    filteredDNS = inventoryDnsAtomStream.stream().filter(dns -> !dns.getTags().contains("TAG_OVPN_OBF")).collect(Collectors.toList());
                    if (filteredDNS.isEmpty()) {
                        filteredDNS = inventoryDNS.stream().filter(dns -> !dns.getTags().contains("TAG_OVPN_OBF")).collect(Collectors.toList());
                    }
                }




                InventoryDns object_dns;
                // If both tag filters came up empty, the first entry of the narrowed list is used
                // when TAG_QR was required, and otherwise the first entry overall. For example,
                // with TAG_QR wanted, entries P and Q where only Q has TAG_QR, and TAG_OVPN_OBF
                // demanded but absent, the result is Q.
                if (filteredDNS.isEmpty()) {
                    if (vpnProperties.dialWithQuantumResistantServer() && !inventoryDnsArray.isEmpty()) {
                        object_dns = inventoryDnsArray.get(0);
                    } else {
                        object_dns = inventoryDNS.get(0);
                    }
                } else {
                    object_dns = filteredDNS.get(0);
                }
                buildCommonServerParams(protocol, object_dns, object_server);
                // The server's flags follow the chosen entry's tags, so a fallback entry can carry
                // TAG_QR or TAG_OVPN_OBF even when they were not asked for.
                if (object_dns.getTags().contains("TAG_QR")) {
                    object_server.setQrServer(1);
                }

                if (object_dns.getTags().contains("TAG_OVPN_OBF")) {
                    object_server.setOvpnObf(1);
                }
                if ("UDP".equals(object_server.getProtocol())) {
                    connection.mUseUdp = true;
                }
                // An empty string is stored when no configuration matches the entry's version and
                // protocol, and nothing here rejects such a server.
                String configuration = getOvpnConfigurationFromLocal(ovpnConfiguration, object_dns.getConfigurationVersion(), protocol);
                object_server.setConfiguration(configuration);
                object_server.setMultiPort(object_dns.isMultiPort());
                object_server.setConfigurationVersion(object_dns.getConfigurationVersion());
                // Channel servers take the inventory's first acknowledgement server, while city
                // and country servers take the one on their DNS entry.
                if (isCallingForChannels) {
                    if (atomManager.mAcknowledgementServerInventoryList != null && !atomManager.mAcknowledgementServerInventoryList.isEmpty()) {
                        object_server.setAcknowledgementServer(atomManager.mAcknowledgementServerInventoryList.get(0).getDns());
                    }
                } else {
                    object_server.setAcknowledgementServer(object_dns.getAcknowledgementServer());
                }
                return object_server;
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * Prepare common server params.
     *
     * @param protocol   the protocol
     * @param dns        the dns object
     * @param myLFOObj the serverObject object
     */
    private void buildCommonServerParams(Protocol protocol, InventoryDns dns, Server myLFOObj) {
        // The DNS name becomes the host. IP translation is 0 only for a value equal to
        // IPTranslation.NON_NAT ignoring case, and 1 for anything else. The port is set only when
        // positive, so 0 leaves the Server default.
        myLFOObj.setHost(dns.getName());
        myLFOObj.setProtocol(protocol.getProtocol());
        myLFOObj.setSpeedTestMethod(LOCAL_SPEED_TEST_METHOD);
        if (dns.getIpTranslation().equalsIgnoreCase(IPTranslation.NON_NAT.toString())) {
            myLFOObj.setIpTranslation(0);
        } else {
            myLFOObj.setIpTranslation(1);
        }
        myLFOObj.getIpTranslation();
        if (dns.getPortNumber() > 0) {
            myLFOObj.setPortNumber(String.valueOf(dns.getPortNumber()));
        }
    }
}

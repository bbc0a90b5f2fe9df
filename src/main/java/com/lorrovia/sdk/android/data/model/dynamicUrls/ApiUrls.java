/*
 * Holds the backend base URLs and the relative endpoint paths the SDK calls, as one process-wide
 * object. getInstance builds it lazily from JSON stored under "API_URLS" in the default
 * SharedPreferences and falls back to the built-in field defaults; setInstance replaces it and
 * writes it back. Paths have no leading slash and the default base URL ends with one, so they can
 * be joined by plain concatenation, as AtomRemoteDataSourceImpl does with baseUrl + api. Changes
 * made through setBaseUrl stay in memory until setInstance persists the object.
 */
package com.lorrovia.sdk.android.data.model.dynamicUrls;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrovia.core.models.IApiUrlModel;
import com.lorrovia.sdk.android.common.Common;

public class ApiUrls  implements IApiUrlModel {

    /**
     * Shared by every getInstance caller; stays null until the first getInstance or setInstance
     * call.
     */
    private static ApiUrls instance;

    /**
     * Taken from the "sylevex.backend.url" system property when the object is constructed,
     * otherwise the built-in host; setBaseUrl is the only setter shown that changes it.
     */
    private String base_url                                             = System.getProperty("sylevex.backend.url", "https://main-host.example/");
    /**
     * Returned by both getSecondary_base_url and getSecondaryBaseUrl; setSecondaryBaseUrl does not
     * change it.
     */
    private String secondary_base_url                                   = "https://backup-host.example/";

    private String auth_accessToken                                     = "auth/v1/accessToken";

    private String speedtest_getServersWithoutPsk                       = "speedtest/v4/serversWithoutPsk";
    private String speedtest_getServers                                 = "speedtest/v1/getServers";
    private String speedtest_getServersWithoutPsk_Freemium               = "speedtest/v1/freemium/server";

    /*VAM APIS*/
    private String vam_generate                                         = "vam/v1/generate";

    private String vap_verifyDedicatedIpUser                            = "vap/v1/verifyDedicatedIpUser";

    private String ca_getLastConnectionDetails                          = "ca/v1/getLastConnectionDetails";
    private String ca_postVpnError                                      = "ca/v1/postVpnError";

    private String inventory_getProtocols                               = "inventory/v2/protocols";
    private String inventory_getCountries                               = "inventory/v2/countries";
    private String inventory_getAllDatacenters                          = "inventory/v1/getAllDatacenters";
    private String inventory_getResellerMixpanelEvent                   = "inventory/v1/getResellerMixpanelEvent";
    private String inventory_getAllConfigurations                       = "inventory/v2/configuration/ovpn";

    /**
     * A bare host name with no scheme, unlike the three absolute URLs that follow.
     */
    private String internet_availability_public_dns                     = "google.com";
    /**
     * These are absolute URLs, unlike the endpoint paths above, so their value does not depend on
     * base_url.
     */
    private String internet_availability_primary_url                    = "http://captive.apple.com/";
    private String internet_availability_secondary_url                  = "https://assets-prod-a230.s3.backup-host.example/internet_connectivity.txt";
    private String internet_availability_tertiary_url                   = "http://www.baidu.com/";

    private String inventory_validateDedicatedIp                       = "vap/v1/host/validate";

    private String telemetry_key                                       = "YkPVnYqVzfi7dhWVPFUjqSXIa8jUZLEMbBD3a6q8jcT+0M7yKgIc8HKpCB1A+nbkFF8z0Fjd+SNrygB7";

    private String inventory_getSmartConnect                           = "inventory/v1/smartconnect";

    private String inventory_getCities                                 = "inventory/v2/cities";
    private String inventory_getChannels                               = "inventory/v2/channels";

    private String inventory_getAcknowledgementServer                  = "inventory/v1/server/acknowledgmentServer";

    private String ipmanagement_iplocation                              = "ipmanagement/v1/ip/location";
    private String ipmanagement_ip2location                              = "ipmanagement/v1/ip2Location";

    /**
     * Version 2 of the validate path on inventory_validateDedicatedIp; both are kept and exposed
     * by separate getters.
     */
    private String inventory_validatedMultipleDedicatedIP = "vap/v2/host/validate";

    private String inventory_getProtocolHostConfiguration =
            "vap/v1/getProtocolHostConfiguration";
    /*speedtest api for deleting wireguard configuration*/
    private String delete_speedtest_wireguard_configuration =
            "speedtest/v1/wireguard/config";

    /**
     * Loads the singleton on first use. Outside JUnit it parses the "API_URLS" preference string
     * through Common.getObjectFromGSON; if no object results, a new one with the field defaults is
     * used. Once the field is set, the preference is not read again in this process, so edits to
     * the stored string take effect only through setInstance or a new process.
     */
    public static ApiUrls getInstance(Context context) {

        // Under JUnit the preference lookup is skipped, so a test gets the defaults unless
        // setInstance already stored an object.
        if (instance == null && !Common.isJUnitTest()) {
            String json = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("API_URLS", null);
            instance = Common.getObjectFromGSON(json, ApiUrls.class);
        }
        // Reached under JUnit or whenever loading produced null.
        if (instance == null)
            instance = new ApiUrls();

        return instance;
    }

    /**
     * Replaces the in-memory singleton first, then writes its JSON under "API_URLS". apply()
     * updates the in-memory preferences at once and writes to disk asynchronously. If
     * Common.getJSON returns null, the stored string keeps its old value while the static field
     * already holds the new object.
     */
    public static void setInstance(Context context, ApiUrls instance) {
        ApiUrls.instance = instance;
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (Common.getJSON(instance) != null) {
            editor.putString("API_URLS", Common.getJSON(instance)).apply();
        }
    }

    /**
     * Ignores its argument; secondary_base_url keeps its initial value.
     */
    @Override
    public void setSecondaryBaseUrl(String baseUrl) { }


    public String getSecondary_base_url() {
        return secondary_base_url;
    }
    /**
     * Changes only this object's field, which singleton callers see at once; nothing is written to
     * SharedPreferences here.
     */
    @Override
    public void setBaseUrl(String baseUrl) {
        base_url = baseUrl;
    }

    /**
     * Ignores its argument; getAuthAccessToken keeps returning the built-in path.
     */
    @Override
    public void setAuthAccessToken(String authAccessToken) {}

    @Override
    public String getSecondaryBaseUrl() {
        return secondary_base_url;
    }

    @Override
    public String getBaseUrl() {
        return base_url;
    }

    @Override
    public String getAuthAccessToken() {
        return auth_accessToken;
    }

    public String getSpeedtest_getServersWithoutPsk() {
        return speedtest_getServersWithoutPsk;
    }

    public String getSpeedtest_getServers() {
        return speedtest_getServers;
    }
    public String getSpeedtest_getServersWithoutPsk_Freemium() {
        return speedtest_getServersWithoutPsk_Freemium;
    }
    public String getVam_generate() {
        return vam_generate;
    }

    public String getVap_verifyDedicatedIpUser() {
        return vap_verifyDedicatedIpUser;
    }

    public String getCa_getLastConnectionDetails() {
        return ca_getLastConnectionDetails;
    }

    public String getCa_postVpnError() {
        return ca_postVpnError;
    }

    public String getInventory_getProtocols() {
        return inventory_getProtocols;
    }

    public String getInventory_getCountries() {
        return inventory_getCountries;
    }

    public String getInventory_getAllDatacenters() {
        return inventory_getAllDatacenters;
    }

    public String getInventory_getResellerMixpanelEvent() {
        return inventory_getResellerMixpanelEvent;
    }

    /**
     * Returns inventory_getAllConfigurations; the getter name differs from the field name.
     */
    public String getInventory_getConfiguration() {
        return inventory_getAllConfigurations;
    }

    public String getInternetAvailabilityPublicDns() {
        return internet_availability_public_dns;
    }

    public String getInternetAvailabilityPrimaryUrl() {
        return internet_availability_primary_url;
    }

    public String getInternetAvailabilitySecondaryUrl() {
        return internet_availability_secondary_url;
    }

    public String getInternetAvailabilityTertiaryUrl() {
        return internet_availability_tertiary_url;
    }

    public String getInventoryValidateDedicatedIp() {
        return inventory_validateDedicatedIp;
    }

    public String getInventory_getSmartConnect() {
        return inventory_getSmartConnect;
    }

    public String getTelemetry_key() {
        return telemetry_key;
    }

    public String getInventory_getCities() {
        return inventory_getCities;
    }

    public String getInventory_getChannels() {
        return inventory_getChannels;
    }

    public String getInventory_getAcknowledgementServer() {
        return inventory_getAcknowledgementServer;
    }

    public String getIpmanagement_getIPlocation() {
        return ipmanagement_iplocation;
    }

    public String getIpmanagement_ip2location() {
        return ipmanagement_ip2location;
    }

    public String getInventory_validatedMultipleDedicatedIP() {
        return inventory_validatedMultipleDedicatedIP;
    }

    public String getInventory_getProtocolHostConfiguration() {
        return inventory_getProtocolHostConfiguration;
    }
    public String getDelete_speedtest_wireguard_configuration() {
        return delete_speedtest_wireguard_configuration;
    }
}

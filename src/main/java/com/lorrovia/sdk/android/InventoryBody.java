/*
 * Gson maps the top-level inventory JSON onto this class through the SerializedName keys, so each
 * field is filled only when its key is present. A list whose key is absent leaves its getter
 * returning null rather than an empty list. Only getters exist, so a parsed body cannot be changed
 * from outside, apart from the objects held inside its lists. Countries, cities and channels each
 * carry their own protocol mappings, while protocols holds the shared protocol definitions.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InventoryBody {

    @SerializedName("countries")
    private List<InventoryCountry> countries;
    @SerializedName("cities")
    private List<InventoryCity> cities;
    @SerializedName("channels")
    private List<InventoryChannel> channels;
    @SerializedName("protocols")
    private List<InventoryProtocol> protocols;
    @SerializedName("data_centers")
    private List<InventoryDataCenter> dataCenters;
    @SerializedName("smart_connect")
    private List<InventorySmartConnect> smartConnect;
    @SerializedName("ovpn_configuration")
    private List<InventoryOvpnConfiguration> ovpnConfiguration;
    @SerializedName("acknowledgement_server")
    private List<InventoryAcknowledgementServer> acknowledgementServer;
    @SerializedName("default_account")
    private List<InventoryDefaultAccount> defaultAccount;
    @SerializedName("default_countries")
    private List<InventoryDefaultCountry> defaultCountries;
    /**
     * default_policy is a single object, not a list like the fields around it.
     */
    @SerializedName("default_policy")
    private PolicyJsonResponse defaultPolicy;
    @SerializedName("mp_event")
    private List<String> mpEvent;
    /**
     * This is a boxed Integer, so a missing reseller_id reads as null, and unboxing it into an int
     * would throw.
     */
    @SerializedName("reseller_id")
    private Integer resellerId;
    /**
     * This is a primitive, so a missing is_staging reads as false.
     */
    @SerializedName("is_staging")
    private boolean staging;

    public List<InventoryCountry> getCountries() {
        return countries;
    }

    public List<InventoryCity> getCities() {
        return cities;
    }

    public List<InventoryChannel> getChannels() {
        return channels;
    }

    public List<InventoryProtocol> getProtocols() {
        return protocols;
    }

    public List<InventoryDataCenter> getDataCenters() {
        return dataCenters;
    }

    public List<InventorySmartConnect> getSmartConnect() {
        return smartConnect;
    }

    public List<InventoryOvpnConfiguration> getOvpnConfiguration() {
        return ovpnConfiguration;
    }

    public List<InventoryAcknowledgementServer> getAcknowledgementServer() {
        return acknowledgementServer;
    }

    public List<InventoryDefaultAccount> getDefaultAccount() {
        return defaultAccount;
    }

    public List<InventoryDefaultCountry> getDefaultCountries() {
        return defaultCountries;
    }

    public PolicyJsonResponse getDefaultPolicy() {
        return defaultPolicy;
    }

    public List<String> getMpEvent() {
        return mpEvent;
    }

    public Integer getResellerId() {
        return resellerId;
    }

    public boolean isStaging() {
        return staging;
    }
}

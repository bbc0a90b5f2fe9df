/*
 * Gson model of one inventory country, matched to JSON by its SerializedName keys. Unlike
 * InventoryCity and InventoryChannel, it can be changed in two places: latency and the data-center
 * list both have setters. That lets code overwrite the parsed latency and replace the data centers
 * after parsing.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

class InventoryCountry {

    @SerializedName("country")
    private String country;
    @SerializedName("name")
    private String name;
    @SerializedName("iso_code")
    private String isoCode;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    /**
     * Latency starts as the JSON value, or 0 if the key is absent, until setLatency replaces it.
     */
    @SerializedName("latency")
    private int latency;
    @SerializedName("rank")
    private int rank;
    @SerializedName("recommended_protocol")
    private String recommendedProtocol;
    @SerializedName("protocol_mapping")
    private List<InventoryProtocolMap> protocolMapping;
    /**
     * Here the key data_centers deserializes to full InventoryDataCenter objects rather than map
     * entries.
     */
    @SerializedName("data_centers")
    private List<InventoryDataCenter> dataCentersMapping;
    @SerializedName("supported_features")
    private List<String> supportedFeatures;
    @SerializedName("is_freemium")
    private boolean freemium;
    /**
     * Both flags arrive as ints, not booleans, so isSmartDialingSupported and isVirtual return the
     * raw number and callers must compare it themselves.
     */
    @SerializedName("is_smart_dialing_supported")
    private int smartDialingSupported;
    @SerializedName("is_virtual")
    private int virtual;

    public String getCountry() {
        return country;
    }

    public String getName() {
        return name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public int getRank() {
        return rank;
    }

    public String getRecommendedProtocol() {
        return recommendedProtocol;
    }

    public List<InventoryProtocolMap> getProtocolMapping() {
        return protocolMapping;
    }

    public List<InventoryDataCenter> getDataCentersMapping() {
        return dataCentersMapping;
    }

    /**
     * This replaces the stored list reference with the one passed in, as given.
     */
    public void setDataCentersMapping(List<InventoryDataCenter> dataCentersMapping) {
        this.dataCentersMapping = dataCentersMapping;
    }

    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public boolean isFreemium() {
        return freemium;
    }

    public int isSmartDialingSupported() {
        return smartDialingSupported;
    }

    public int isVirtual() {
        return virtual;
    }
}

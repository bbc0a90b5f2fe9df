/*
 * Package-private Gson model of one inventory city, with its position, protocol data, data-center
 * links and feature list, read only through getters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

class InventoryCity {

    /**
     * This id is a primitive int, so a missing id reads as 0, not null as it does in
     * InventoryChannel.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("country")
    private String country;
    /**
     * Latitude and longitude default to 0.0 when the keys are absent, which cannot be told apart
     * from a real zero coordinate.
     */
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("recommended_protocol")
    private String recommendedProtocol;
    @SerializedName("protocol_mapping")
    private List<InventoryProtocolMap> protocolMapping;
    /**
     * The key data_centers lands in dataCentersMapping as InventoryDataCenterMap entries, whereas
     * InventoryCountry maps the same key to full InventoryDataCenter objects.
     */
    @SerializedName("data_centers")
    private List<InventoryDataCenterMap> dataCentersMapping;
    @SerializedName("supported_features")
    private List<String> supportedFeatures;
    @SerializedName("is_freemium")
    private boolean freemium;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountry() {
        return country;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getRecommendedProtocol() {
        return recommendedProtocol;
    }

    public List<InventoryProtocolMap> getProtocolMapping() {
        return protocolMapping;
    }

    public List<InventoryDataCenterMap> getDataCentersMapping() {
        return dataCentersMapping;
    }

    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public boolean isFreemium() {
        return freemium;
    }
}

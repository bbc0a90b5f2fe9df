/*
 * Package-private Gson model for one channel entry of the inventory, matched to JSON by its
 * SerializedName keys. It holds identity fields, a sort order, a package name per device family
 * and the channel's protocol mapping, and it exposes them only through getters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

class InventoryChannel {

    /**
     * id and order are boxed, so either one reads as null when the JSON omits it, unlike the
     * primitive freemium flag, which defaults to false.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("slug")
    private String slug;
    @SerializedName("country")
    private String country;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("url")
    private String url;
    @SerializedName("order")
    private Integer order;
    /**
     * There are three separate package names, one each for phones, Android TV and Fire Stick, and
     * any of them may be null when its key is missing.
     */
    @SerializedName("package_name_android")
    private String packageNameAndroid;
    @SerializedName("package_name_android_tv")
    private String packageNameAndroidTv;
    @SerializedName("package_name_amazon_fire_stick")
    private String packageNameAmazonFireStick;
    @SerializedName("recommended_protocol")
    private String recommendedProtocol;
    @SerializedName("protocol_mapping")
    private List<InventoryProtocolMap> protocolMapping;
    @SerializedName("is_freemium")
    private boolean freemium;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSlug() {
        return slug;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public Integer getOrder() {
        return order;
    }

    public String getPackageNameAndroid() {
        return packageNameAndroid;
    }

    public String getPackageNameAndroidTv() {
        return packageNameAndroidTv;
    }

    public String getPackageNameAmazonFireStick() {
        return packageNameAmazonFireStick;
    }

    public String getRecommendedProtocol() {
        return recommendedProtocol;
    }

    public List<InventoryProtocolMap> getProtocolMapping() {
        return protocolMapping;
    }

    public boolean isFreemium() {
        return freemium;
    }
}

/*
 * Models a channel: id, name, country, ordering, freemium flag, package names for three platforms,
 * a URL, an icon URL, a slug, and the protocols it can use with one recommended. Fields are set
 * one by one with no checks between them.
 */
package com.lorrovia.core.models;

import java.util.List;

public class Channel {

    /**
     * id and order are boxed Integers, so they read null until set; unboxing either while it is
     * null throws NullPointerException.
     */
    private Integer id;
    private String name;
    private String country;
    private boolean freemium;
    private Integer order;
    private String packageNameAmazonFireStick;
    private String packageNameAndroidTv;
    private String packageNameAndroid;
    private String url;
    private String iconUrl;
    private String slug;
    /**
     * A single Protocol kept apart from the protocols list; the class does not check that it
     * appears there.
     */
    private Protocol recommendedProtocol;
    /**
     * Stored and returned as the same list reference, so a change made through the getter's result
     * is a change to this channel.
     */
    private List<Protocol> protocols;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Protocol getRecommendedProtocol() {
        return recommendedProtocol;
    }

    public void setRecommendedProtocol(Protocol recommendedProtocol) {
        this.recommendedProtocol = recommendedProtocol;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    public void setProtocols(List<Protocol> protocols) {
        this.protocols = protocols;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageNameAndroid(String packageNameAndroid) {
        this.packageNameAndroid = packageNameAndroid;
    }

    public void setPackageNameAndroidTv(String packageNameAndroidTv) {
        this.packageNameAndroidTv = packageNameAndroidTv;
    }

    public void setPackageNameAmazonFireStick(String packageNameAmazonFireStick) {
        this.packageNameAmazonFireStick = packageNameAmazonFireStick;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public boolean isFreemium() {
        return freemium;
    }

    public void setFreemium(boolean freemium) {
        this.freemium = freemium;
    }
}

/*
 * Models a country: identifiers, coordinates, latency, rank, flags for freemium, virtual and smart
 * dialing support, and protocols with one recommended, plus its cities, data centers and features.
 * Through cities it roots a tree of Country, City and DataCenter objects, with protocols and
 * features at both the country and city levels.
 */
package com.lorrovia.core.models;

import java.util.List;

public class Country {

    /**
     * country, name and isoCode are separate strings, and setting one leaves the others unchanged.
     */
    private String country;
    private String name;
    private String isoCode;
    /**
     * Coordinates default to 0.0 and latency to 0, so unset values read as real numbers rather
     * than as missing ones.
     */
    private double latitude;
    private double longitude;
    private int latency;
    /**
     * rank is an int and is 0 on a new object.
     */
    private int rank;
    /**
     * The three flags default to false, so a new country reads as not freemium, not virtual and
     * without smart dialing support.
     */
    private boolean freemium;
    private boolean virtual;
    private boolean smartDialingSupported;
    private Protocol recommendedProtocol;
    private List<Protocol> protocols;
    /**
     * Each City carries its own protocols, data centers and features, so the same kind of data can
     * sit at both levels with different values.
     */
    private List<City> cities;
    private List<DataCenter> dataCenters;
    private List<Feature> features;
    /**
     * Lists default to null rather than empty, and the getters return the stored reference itself.
     */
    private List<String> supportedFeatures;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsoCode() {
        return isoCode;
    }

    public void setIsoCode(String isoCode) {
        this.isoCode = isoCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getLatency() {
        return latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public boolean isFreemium() {
        return freemium;
    }

    public void setFreemium(boolean freemium) {
        this.freemium = freemium;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public boolean isSmartDialingSupported() {
        return smartDialingSupported;
    }

    public void setSmartDialingSupported(boolean smartDialingSupported) {
        this.smartDialingSupported = smartDialingSupported;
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

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public List<DataCenter> getDataCenters() {
        return dataCenters;
    }

    public void setDataCenters(List<DataCenter> dataCenters) {
        this.dataCenters = dataCenters;
    }

    public List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(List<Feature> features) {
        this.features = features;
    }

    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public void setSupportedFeatures(List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

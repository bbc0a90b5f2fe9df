/*
 * Models a city with id, name, country, coordinates, latency, freemium flag, and lists of
 * protocols, data centers, feature objects and feature names. Country holds a list of these, and
 * Location and ConnectionDetails each keep one as their city.
 */
package com.lorrovia.core.models;

import java.util.List;

public class City {

    private int id;
    private String name;
    private String country;
    /**
     * Coordinates default to 0.0, so an unset city reads as the point 0, 0 and can't be told apart
     * from one set there.
     */
    private double latitude;
    private double longitude;
    /**
     * An int that is 0 until set; the class does not measure or refresh it.
     */
    private int latency;
    /**
     * supportedFeatures holds plain names and features holds Feature objects; the two lists are
     * set separately and not kept in step.
     */
    private List<String> supportedFeatures;
    private boolean freemium;
    private Protocol recommendedProtocol;
    /**
     * Lists stay null until set and are handed back as the same reference.
     */
    private List<Protocol> protocols;
    private List<DataCenter> dataCenters;
    private List<Feature> features;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public void setSupportedFeatures(List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }
}

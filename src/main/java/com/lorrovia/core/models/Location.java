/*
 * Pairs a Country and City with an IP string and a speed-test Server. ConnectedLocationListener
 * receives one for the connected location, and ConnectionDetails keeps one as the recommended
 * location. All four fields start null.
 */
package com.lorrovia.core.models;

import com.lorrovia.sdk.android.data.model.speedtest.Server;

public class Location {

    private Country country;
    private City city;
    private String ip;
    private Server server;

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Server getServer() {
        return server;
    }

    public void setServer(Server server) {
        this.server = server;
    }
}

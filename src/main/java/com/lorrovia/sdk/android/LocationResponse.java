/*
 * Gson model of a location lookup: each field comes from its JSON key, and a key missing from the
 * response leaves that field null.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.sdk.android.data.model.speedtest.Server;
import com.google.gson.annotations.SerializedName;

/**
 * Where the API sees the connected device: its public IP, country, city and the VPN server.
 */
public class LocationResponse {

    @SerializedName("ip")
    private Ip ip;
    @SerializedName("country")
    private Country country;
    @SerializedName("city")
    private City city;
    @SerializedName("server")
    private Server server;

    public Ip getIp() {
        return ip;
    }

    public Country getCountry() {
        return country;
    }

    public City getCity() {
        return city;
    }

    public Server getServer() {
        return server;
    }

    /**
     * The API nests the device's address as an object, so the IP string is reached through
     * getIp().getClientIP().
     */
    public static class Ip {
        @SerializedName("client_ip")
        private String clientIP;

        public String getClientIP() {
            return clientIP;
        }
    }
}

/*
 * Gson model of a data center: its identity, host name, ping address, response time and
 * reachability. Every field except reachable has a setter, so code can fill in or overwrite values
 * after parsing.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;

class InventoryDataCenter {

    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("host_name")
    private String hostName;
    @SerializedName("ping_ip_address")
    private String pingIpAddress;
    /**
     * A primitive int, so the response time is 0 until the JSON or setResponseTime supplies a
     * value.
     */
    @SerializedName("response_time")
    private int responseTime;
    @SerializedName("reachable")
    private boolean reachable;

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

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getPingIpAddress() {
        return pingIpAddress;
    }

    public void setPingIpAddress(String pingIpAddress) {
        this.pingIpAddress = pingIpAddress;
    }

    public int getResponseTime() {
        return responseTime;
    }

    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * It returns false when the reachable key is absent, and no setter can change it afterwards.
     */
    public boolean getReachable() {
        return reachable;
    }
}

/*
 * Models one data center: id, name, host name, ping address, and the response time, reachability
 * and active state recorded for it. City and Country keep lists of these.
 */
package com.lorrovia.core.models;

public class DataCenter {

    /**
     * A boxed Integer, null until set.
     */
    private Integer id;
    private String name;
    private String hostName;
    private String pingIpAddress;
    /**
     * responseTime is an int starting at 0 and reachable and active start false, so a fresh object
     * reads as unreachable with time 0.
     */
    private int responseTime;
    private boolean reachable;
    private boolean active;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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

    public boolean getReachable() {
        return reachable;
    }

    public void setReachable(boolean reachable) {
        this.reachable = reachable;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

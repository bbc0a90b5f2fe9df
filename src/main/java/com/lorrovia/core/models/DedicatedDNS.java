/*
 * Holds a dedicated host's name and IP, a port number and the Protocol to reach it with; each
 * setter stores its value unchecked.
 */
package com.lorrovia.core.models;

public class DedicatedDNS {

    private String dedicatedHostName;
    private String dedicatedHostIP;
    /**
     * An int, so an unset port reads 0 rather than null.
     */
    private int portNumber;
    /**
     * A single Protocol object, not a list.
     */
    private Protocol protocol;

    public String getDedicatedHostName() {
        return dedicatedHostName;
    }

    public void setDedicatedHostName(String dedicatedHostName) {
        this.dedicatedHostName = dedicatedHostName;
    }

    public String getDedicatedHostIP() {
        return dedicatedHostIP;
    }

    public void setDedicatedHostIP(String dedicatedHostIP) {
        this.dedicatedHostIP = dedicatedHostIP;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}

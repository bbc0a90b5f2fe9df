/*
 * Holds a dedicated host's name, its configuration and server type as strings, and the Protocol to
 * use; each setter stores its value unchecked.
 */
package com.lorrovia.core.models;

public class DedicatedVPS {

    private String dedicatedHostName;
    /**
     * The configuration is kept as one string, and nothing here parses it.
     */
    private String configuration;
    private String serverType;
    /**
     * A single Protocol object, null until set.
     */
    private Protocol protocol;

    public String getDedicatedHostName() {
        return dedicatedHostName;
    }

    public void setDedicatedHostName(String dedicatedHostName) {
        this.dedicatedHostName = dedicatedHostName;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }
}

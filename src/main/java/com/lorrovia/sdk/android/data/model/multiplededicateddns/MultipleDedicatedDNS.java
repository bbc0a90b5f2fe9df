/*
 * Gson-mapped record of one dedicated host, read from the JSON keys named in the annotations. Only
 * the port number can be changed after parsing.
 */
package com.lorrovia.sdk.android.data.model.multiplededicateddns;

import com.lorrovia.sdk.android.data.model.verifyhost.Configuration;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One dedicated host as the API validated it: its protocol, port, server type and configurations.
 */
public class MultipleDedicatedDNS {

    @SerializedName("host")
    private String host;
    @SerializedName("protocol")
    private String protocol;
    /**
     * When port_number is absent from the JSON the field stays 0, and a missing is_validated
     * leaves validated false.
     */
    @SerializedName("port_number")
    private int portNumber;
    @SerializedName("server_type")
    private String serverType;
    @SerializedName("is_validated")
    private boolean validated;
    @SerializedName("configurations")
    private List<Configuration> configurations;

    public String getHost() {
        return host;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getPortNumber() {
        return portNumber;
    }

    /**
     * This is the only setter, so a caller can put another port on a host after the reply has been
     * parsed.
     */
    public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
    }

    public String getServerType() {
        return serverType;
    }

    public boolean isValidated() {
        return validated;
    }

    public List<Configuration> getConfigurations() {
        return configurations;
    }
}

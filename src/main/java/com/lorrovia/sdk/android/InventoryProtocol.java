/*
 * Gson model of one protocol definition: its name, protocol value, default port, multiport range
 * string and switch rules, read only through getters.
 */
package com.lorrovia.sdk.android;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class InventoryProtocol {

    @SerializedName("name")
    private String name;
    @SerializedName("protocol")
    private String protocol;
    @SerializedName("default_port_number")
    private int defaultPortNumber;
    /**
     * The range is kept as an unparsed string, so its format is left for callers to interpret.
     */
    @SerializedName("multiport_range")
    private String multiportRange;
    /**
     * is_multiport arrives as an int, so isMultiPort returns the raw number rather than a boolean.
     */
    @SerializedName("is_multiport")
    private int multiPort;
    @SerializedName("protocol_switch")
    private List<InventoryProtocolSwitch> protocolSwitch;

    public String getName() {
        return name;
    }

    public String getProtocol() {
        return protocol;
    }

    public int getDefaultPortNumber() {
        return defaultPortNumber;
    }

    public String getMultiportRange() {
        return multiportRange;
    }

    public int isMultiPort() {
        return multiPort;
    }

    public List<InventoryProtocolSwitch> getProtocolSwitch() {
        return protocolSwitch;
    }
}

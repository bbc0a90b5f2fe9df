/*
 * Describes a protocol: its name, protocol string, default port, and whether it is multiport
 * together with its port range. Channel, City, Country and the dedicated models point to these.
 */
package com.lorrovia.core.models;

public class Protocol {

    private String name;
    private String protocol;
    /**
     * A boxed Integer, so a missing default port reads null, not 0.
     */
    private Integer defaultPortNumber;
    private boolean multiport;
    /**
     * Kept as text; the class does not parse it or check it against the multiport flag.
     */
    private String multiportRange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public Integer getDefaultPortNumber() {
        return defaultPortNumber;
    }

    public void setDefaultPortNumber(Integer defaultPortNumber) {
        this.defaultPortNumber = defaultPortNumber;
    }

    public boolean isMultiport() {
        return multiport;
    }

    public void setMultiport(boolean multiport) {
        this.multiport = multiport;
    }

    public String getMultiportRange() {
        return multiportRange;
    }

    public void setMultiportRange(String multiportRange) {
        this.multiportRange = multiportRange;
    }
}

/*
 * Mutable description of one server to dial: its address, protocol, port, configuration texts and
 * a set of integer flags. The no-argument constructor leaves every field unset. The copy
 * constructor clones another instance field by field, so the copy can be adjusted with setters on
 * its own. isFreemium decides from a user type and a hybrid value whether dialing uses the free
 * network.
 */
package com.lorrovia.sdk.android.data.model.speedtest;

import com.lorrovia.core.models.UserType;

public class Server {

    private String host;
    private String protocol;
    private String protocolIP;
    /**
     * The port is held as text, unlike the int port in the dedicated-host record, so any numeric
     * use needs parsing first.
     */
    private String portNumber;
    private String country;
    private String nasIdentifier;
    private String configuration;
    private String configurationVersion;
    private String wireguardConfiguration;
    private String acknowledgementServer;
    private String serverType;
    private String speedTestMethod;
    private String serverGroup;
    private String tbSocketDNS;
    private String tbSocketPort;
    private String iperfClientIp;
    /**
     * This status and the flags below are plain ints, not booleans. isFreemium compares its hybrid
     * argument with exactly 1, so a value of 2 or -1 counts as not hybrid.
     */
    private int iperfClientStatus;
    private String iperfPortRange;
    private int ipTranslation;
    private int multiPort;
    private int ovpnObf;
    private int qrServer;
    private int hybrid;
    private int experimentServer;
    /**
     * The only boolean field. It starts false and changes only through setFilterSuccess or a copy.
     */
    private boolean filterSuccess;

    /**
     * Leaves every String null and every number 0 or false until setters fill them.
     */
    public Server() {
    }

    /**
     * Copies each field declared above. All of them are strings or primitives, so setters on the
     * copy never change the source. A field added to the class must also be added here, or copies
     * lose its value.
     */
    public Server(Server server) {
        host = server.host;
        protocol = server.protocol;
        protocolIP = server.protocolIP;
        portNumber = server.portNumber;
        country = server.country;
        nasIdentifier = server.nasIdentifier;
        configuration = server.configuration;
        configurationVersion = server.configurationVersion;
        wireguardConfiguration = server.wireguardConfiguration;
        acknowledgementServer = server.acknowledgementServer;
        serverType = server.serverType;
        speedTestMethod = server.speedTestMethod;
        serverGroup = server.serverGroup;
        tbSocketDNS = server.tbSocketDNS;
        tbSocketPort = server.tbSocketPort;
        iperfClientIp = server.iperfClientIp;
        iperfClientStatus = server.iperfClientStatus;
        iperfPortRange = server.iperfPortRange;
        ipTranslation = server.ipTranslation;
        multiPort = server.multiPort;
        ovpnObf = server.ovpnObf;
        qrServer = server.qrServer;
        hybrid = server.hybrid;
        experimentServer = server.experimentServer;
        filterSuccess = server.filterSuccess;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getProtocolIP() {
        return protocolIP;
    }

    public void setProtocolIP(String protocolIP) {
        this.protocolIP = protocolIP;
    }

    public String getPortNumber() {
        return portNumber;
    }

    /**
     * Any text is accepted; nothing here checks that the port is numeric.
     */
    public void setPortNumber(String portNumber) {
        this.portNumber = portNumber;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getNasIdentifier() {
        return nasIdentifier;
    }

    public void setNasIdentifier(String nasIdentifier) {
        this.nasIdentifier = nasIdentifier;
    }

    public String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(String configuration) {
        this.configuration = configuration;
    }

    public String getConfigurationVersion() {
        return configurationVersion;
    }

    public void setConfigurationVersion(String configurationVersion) {
        this.configurationVersion = configurationVersion;
    }

    public String getWireguardConfiguration() {
        return wireguardConfiguration;
    }

    public void setWireguardConfiguration(String wireguardConfiguration) {
        this.wireguardConfiguration = wireguardConfiguration;
    }

    public String getAcknowledgementServer() {
        return acknowledgementServer;
    }

    public void setAcknowledgementServer(String acknowledgementServer) {
        this.acknowledgementServer = acknowledgementServer;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getSpeedTestMethod() {
        return speedTestMethod;
    }

    public void setSpeedTestMethod(String speedTestMethod) {
        this.speedTestMethod = speedTestMethod;
    }

    public String getServerGroup() {
        return serverGroup;
    }

    public void setServerGroup(String serverGroup) {
        this.serverGroup = serverGroup;
    }

    public String getTbSocketDNS() {
        return tbSocketDNS;
    }

    public void setTbSocketDNS(String tbSocketDNS) {
        this.tbSocketDNS = tbSocketDNS;
    }

    public String getTbSocketPort() {
        return tbSocketPort;
    }

    public void setTbSocketPort(String tbSocketPort) {
        this.tbSocketPort = tbSocketPort;
    }

    public String getIperfClientIp() {
        return iperfClientIp;
    }

    public void setIperfClientIp(String iperfClientIp) {
        this.iperfClientIp = iperfClientIp;
    }

    public int getIperfClientStatus() {
        return iperfClientStatus;
    }

    public void setIperfClientStatus(int iperfClientStatus) {
        this.iperfClientStatus = iperfClientStatus;
    }

    public String getIperfPortRange() {
        return iperfPortRange;
    }

    public void setIperfPortRange(String iperfPortRange) {
        this.iperfPortRange = iperfPortRange;
    }

    public int getIpTranslation() {
        return ipTranslation;
    }

    public void setIpTranslation(int ipTranslation) {
        this.ipTranslation = ipTranslation;
    }

    public int getMultiPort() {
        return multiPort;
    }

    public void setMultiPort(int multiPort) {
        this.multiPort = multiPort;
    }

    public int getOvpnObf() {
        return ovpnObf;
    }

    public void setOvpnObf(int ovpnObf) {
        this.ovpnObf = ovpnObf;
    }

    public int getQrServer() {
        return qrServer;
    }

    public void setQrServer(int qrServer) {
        this.qrServer = qrServer;
    }

    /**
     * Despite the "is" prefix this returns the raw int, which can be passed directly to isFreemium
     * as its hybrid argument.
     */
    public int isHybrid() {
        return hybrid;
    }

    public void setHybrid(int hybrid) {
        this.hybrid = hybrid;
    }

    /**
     * Also returns the raw int rather than a boolean.
     */
    public int isExperimentServer() {
        return experimentServer;
    }

    public void setExperimentServer(int experimentServer) {
        this.experimentServer = experimentServer;
    }

    public boolean isFilterSuccess() {
        return filterSuccess;
    }

    public void setFilterSuccess(boolean filterSuccess) {
        this.filterSuccess = filterSuccess;
    }

    /**
     * Whether dialing this server uses the free network: for a free user, unless the server is
     * hybrid (hybrid 1).
     */
    public boolean isFreemium(UserType userType, int hybrid) {
        // Uses only the two arguments, never this server's own fields. FREEMIUM with hybrid 0
        // gives true, FREEMIUM with hybrid 1 gives false, and any other user type gives false
        // whatever the hybrid value.
        return userType == UserType.FREEMIUM && hybrid != 1;
    }
}

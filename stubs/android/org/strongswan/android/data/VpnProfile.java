// Stand-in for the strongSwan engine's profile (org.strongswan.android.data.VpnProfile of the
// strongSwan fork): the settings the SDK writes and reads.
package org.strongswan.android.data;

import java.util.UUID;

/**
 * Most settings here have setters only, unlike strongSwan's class, which has a getter for each, so
 * gateway, remote ID, subnets, alias, MTU, port, split tunneling and UUID can't be read back.
 */
public class VpnProfile {

    private long id = -1;
    private String name;
    private String gateway;
    private String username;
    private String password;
    private String remoteId;
    private String excludedSubnets;
    private String certificateAlias;
    private Integer mtu;
    private Integer port;
    private Integer splitTunneling;
    private VpnType vpnType;
    private UUID uuid;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setExcludedSubnets(String excludedSubnets) {
        this.excludedSubnets = excludedSubnets;
    }

    public void setCertificateAlias(String certificateAlias) {
        this.certificateAlias = certificateAlias;
    }

    public void setMTU(Integer mtu) {
        this.mtu = mtu;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setSplitTunneling(Integer splitTunneling) {
        this.splitTunneling = splitTunneling;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }
}

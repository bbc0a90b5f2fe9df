/*
 * Carries every connection option as one object: the chosen target, the primary and fallback
 * protocols, split tunnelling, the port and the dialing flags, plus WireGuard keys and a
 * configuration that can be set afterwards. Builder is the only way to create one. Each of its
 * three constructors sets the connection type to country, city or smart connect and resolves the
 * protocol, and it fails with AtomValidationException when the target or the protocol is missing.
 * The static helpers compare protocols and locations by name for callers in the same package.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Country;
import com.lorrovia.core.models.DedicatedDNS;
import com.lorrovia.core.models.DedicatedVPS;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.SmartConnectTag;
import com.lorrovia.sdk.android.connection.speedTest.ServersSpeedTestStrategy;
import com.lorrovia.sdk.android.connection.speedTest.SpeedTestStrategy;
import com.lorrovia.sdk.android.shield.states.AtomShieldFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * What to connect to and how: the location (country, city, channel, smart connect or a dedicated
 * host), the protocols, ports, split tunnelling and the dialing options. Made by its Builder.
 */
public class VPNProperties {

    /**
     * Package-private, so code in the same package can read and set these fields directly, outside
     * the builder.
     */
    Country country;
    City city;
    Channel channel;
    Protocol protocol;
    Protocol secondaryProtocol;
    Protocol tertiaryProtocol;
    List<SmartConnectTag> smartConnectTags;
    /**
     * Set only by the constructors, to COUNTRY, CITY or SMART_CONNECT.
     */
    ConnectionType connectionType;
    String dedicatedHostName;
    List<DedicatedDNS> dedicatedHosts;
    DedicatedVPS dedicatedVPS;
    String serverType;
    String configuration;
    String mPSK;
    String[] applicationPackages;
    boolean isSplitTunnelingEnabled;
    boolean isReverseSplitTunnelingEnabled;
    int manualPortNumber;
    boolean isAutomaticPortEnabled;
    boolean isMultiPortEnabled;
    boolean isProtocolSwitchEnabled;
    /**
     * Defaults to true, and withUseFailoverEnabled is the only builder step that changes it.
     */
    boolean isUseFailoverEnabled = true;
    boolean useLastSuccessfulDialedProtocol;
    /**
     * setProtocol sets this whenever no protocol was passed, which means the location's
     * recommended protocol is used.
     */
    boolean isRecommendedProtocolEnabled;
    boolean useSmartDialing;
    /**
     * Defaults to true; doCheckInternetConnectivity(false) turns it off.
     */
    boolean doCheckInternetConnectivity = true;
    boolean enableIKS;
    boolean isConnectionOverConnection;
    boolean isTriggeredFromBackground;
    boolean autoRedialOnConnectionDrop;
    int autoRedialCount;
    String vpnRemoteIdentifier;
    int[] sDataCenters;
    /**
     * Starts as an empty list. withServerFilter replaces the list itself, so null can end up
     * stored here.
     */
    List<ServerFilter> serverFilters = new ArrayList<>();
    private boolean smartConnectEnabled;
    private boolean useOptimization;
    private boolean allowedLocalNetworkTraffic;
    private boolean utbDetectionEnabled;
    private boolean utbTelemetryEnabled;
    private boolean quantumResistantServer;
    private IPTranslation ipTranslation;
    private IPTranslation preferredLFO = IPTranslation.NAT;  // no builder sets it: the NAT servers of the inventory
    private ExperimentProperties experimentProperties;
    private List<AtomShieldFeature> atomShieldFeatures;
    private String wireguardPublicKey;
    private String wireguardPrivateKey;
    private String lastWireGuardConfiguration;

    /**
     * Private, so instances come only from Builder.
     */
    private VPNProperties() {
    }

    public Country getCountry() {
        return country;
    }

    public City getCity() {
        return city;
    }

    public Channel getChannel() {
        return channel;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public Protocol getSecondaryProtocol() {
        return secondaryProtocol;
    }

    /**
     * The secondary and tertiary protocols can still be changed after build through these setters.
     */
    public void setSecondaryProtocol(Protocol secondaryProtocol) {
        this.secondaryProtocol = secondaryProtocol;
    }

    public Protocol getTertiaryProtocol() {
        return tertiaryProtocol;
    }

    public void setTertiaryProtocol(Protocol tertiaryProtocol) {
        this.tertiaryProtocol = tertiaryProtocol;
    }

    public List<SmartConnectTag> getSmartConnectTags() {
        return smartConnectTags;
    }

    public String getDedicatedHostName() {
        return dedicatedHostName;
    }

    public String getServerType() {
        return serverType;
    }

    public String getConfiguration() {
        return configuration;
    }

    public String getPSK() {
        return mPSK;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter these properties.
     */
    public List<ServerFilter> getServerFilters() {
        return serverFilters;
    }

    public int[] getDataCenters() {
        return sDataCenters;
    }

    public boolean isMultiPortEnabled() {
        return isMultiPortEnabled;
    }

    public boolean isProtocolSwitchEnabled() {
        return isProtocolSwitchEnabled;
    }

    public boolean isSmartConnectEnabled() {
        return smartConnectEnabled;
    }

    public boolean isUseOptimization() {
        return useOptimization;
    }

    public boolean isAllowedLocalNetworkTraffic() {
        return allowedLocalNetworkTraffic;
    }

    public boolean isUTBDetectionEnabled() {
        return utbDetectionEnabled;
    }

    public boolean isUTBTelemetryEnabled() {
        return utbTelemetryEnabled;
    }

    public boolean dialWithQuantumResistantServer() {
        return quantumResistantServer;
    }

    public IPTranslation getIPTranslation() {
        return ipTranslation;
    }

    public IPTranslation getPreferredLFO() {
        return preferredLFO;
    }

    public ExperimentProperties getExperimentProperties() {
        return experimentProperties;
    }

    public List<AtomShieldFeature> getAtomShieldFeatures() {
        return atomShieldFeatures;
    }

    public String getWireguardPublicKey() {
        return wireguardPublicKey;
    }

    /**
     * The WireGuard key pair and the last configuration have no builder step; they are plain
     * mutable fields filled in after build.
     */
    public void setWireguardPublicKey(String wireguardPublicKey) {
        this.wireguardPublicKey = wireguardPublicKey;
    }

    public String getWireguardPrivateKey() {
        return wireguardPrivateKey;
    }

    public void setWireguardPrivateKey(String wireguardPrivateKey) {
        this.wireguardPrivateKey = wireguardPrivateKey;
    }

    public String getLastWireGuardConfiguration() {
        return lastWireGuardConfiguration;
    }

    public void setLastWireGuardConfiguration(String lastWireGuardConfiguration) {
        this.lastWireGuardConfiguration = lastWireGuardConfiguration;
    }

    public boolean isSplitTunnelingEnabled() {
        return isSplitTunnelingEnabled;
    }

    public boolean isReverseSplitTunnelingEnabled() {
        return isReverseSplitTunnelingEnabled;
    }

    /**
     * How the servers to dial are found for these properties.
     */
    public SpeedTestStrategy strategy() {
        // Builds a new strategy object around this instance on each call.
        return new ServersSpeedTestStrategy(this);
    }

    /**
     * Compares slugs with equals, so case matters, and any null protocol or slug gives false: slug
     * ikev against IKEV is false here but true in Builder.protocolMatchesName.
     */
    static boolean protocolsMatch(Protocol protocol, Protocol candidate) {
        return candidate != null && protocol != null && candidate.getProtocol() != null
                && candidate.getProtocol().equals(protocol.getProtocol());
    }

    /**
     * Same test as protocolsMatch, under another name.
     */
    static boolean matchesProtocol(Protocol protocol, Protocol candidate) {
        return protocolsMatch(protocol, candidate);
    }

    /**
     * Takes the SDK package's own City type, not the core model City used by the fields. The city
     * name must be non-null or this throws, and the comparison is case-sensitive.
     */
    static boolean matchesLocationCity(IP2LocationResponse location, com.lorrovia.sdk.android.City city) {
        return city.getName().equals(location.getCity());
    }

    /**
     * Country counterpart of matchesLocationCity, with the same non-null name requirement.
     */
    static boolean matchesLocationCountry(IP2LocationResponse location, com.lorrovia.sdk.android.Country country) {
        return country.getName().equals(location.getCountry());
    }

    /**
     * Each constructor fixes the connection type and the protocol; the with and enable methods
     * then set options on the single VPNProperties held inside.
     */
    public static class Builder {

        /**
         * One instance per builder, and build returns it each time, so builder calls made after
         * build change objects already handed out.
         */
        private final VPNProperties properties = new VPNProperties();

        /**
         * Connects to a country, with the given protocol or, when none, the country's recommended
         * one.
         */
        public Builder(Country country, Protocol protocol) throws AtomValidationException {
            // A null country fails with 5035 before any field is set.
            if (country == null) {
                throw new AtomValidationException(Errors._5035, Errors.getErrorMessage(Errors._5035),
                        new IllegalArgumentException("country"));
            }
            properties.country = country;
            properties.connectionType = ConnectionType.COUNTRY;
            setProtocol(protocol, country.getRecommendedProtocol());
        }

        /**
         * Connects to a city, with the given protocol or, when none, the city's recommended one.
         */
        public Builder(City city, Protocol protocol) throws AtomValidationException {
            // Same 5035 check as the country constructor, here for a null city.
            if (city == null) {
                throw new AtomValidationException(Errors._5035, Errors.getErrorMessage(Errors._5035),
                        new IllegalArgumentException("city"));
            }
            properties.city = city;
            properties.connectionType = ConnectionType.CITY;
            setProtocol(protocol, city.getRecommendedProtocol());
        }

        /**
         * Connects to the best server for the protocol and smart connect tags.
         */
        public Builder(Protocol protocol, List<SmartConnectTag> smartConnectTags) throws AtomValidationException {
            // There is no location and no recommended fallback here, so a null protocol always
            // fails with 5036; the tags may be null.
            properties.connectionType = ConnectionType.SMART_CONNECT;
            properties.smartConnectTags = smartConnectTags;
            setProtocol(protocol, null);
        }

        /**
         * An explicit protocol wins; with null, the recommended one is taken and the recommended
         * flag is set. Builder(country, null), where the country recommends protocol P, stores P
         * with the flag true. If the country recommends none, the flag is set and 5036 is thrown.
         */
        private void setProtocol(Protocol protocol, Protocol recommendedProtocol) throws AtomValidationException {
            if (protocol == null) {
                protocol = recommendedProtocol;
                properties.isRecommendedProtocolEnabled = true;
            }
            if (protocol == null) {
                throw new AtomValidationException(Errors._5036, Errors.getErrorMessage(Errors._5036),
                        new IllegalArgumentException("protocol"));
            }
            properties.protocol = protocol;
        }

        public Builder withSecondaryProtocol(Protocol secondaryProtocol) {
            properties.secondaryProtocol = secondaryProtocol;
            return this;
        }

        public Builder withTertiaryProtocol(Protocol tertiaryProtocol) {
            properties.tertiaryProtocol = tertiaryProtocol;
            return this;
        }

        public Builder enableProtocolSwitch(boolean enable) {
            properties.isProtocolSwitchEnabled = enable;
            return this;
        }

        public Builder useLastSuccessfulDialedProtocol(boolean use) {
            properties.useLastSuccessfulDialedProtocol = use;
            return this;
        }

        public Builder withUseFailoverEnabled(boolean enable) {
            properties.isUseFailoverEnabled = enable;
            return this;
        }

        /**
         * Dials this port instead of the protocol's own.
         */
        public Builder withManualPort(int port) {
            // Stored as given, with no range check; it stays 0 when never called.
            properties.manualPortNumber = port;
            return this;
        }

        /**
         * Only these apps go through the VPN.
         */
        public Builder withSplitTunneling(String[] applicationPackages) {
            // Also turns reverse split tunnelling off. The two modes share applicationPackages, so
            // whichever of the two methods runs last decides both the list and the mode.
            properties.applicationPackages = applicationPackages;
            properties.isSplitTunnelingEnabled = true;
            properties.isReverseSplitTunnelingEnabled = false;
            return this;
        }

        /**
         * These apps bypass the VPN.
         */
        public Builder withReverseSplitTunneling(String[] applicationPackages) {
            // Mirror of withSplitTunneling: it clears the forward flag instead.
            properties.applicationPackages = applicationPackages;
            properties.isReverseSplitTunnelingEnabled = true;
            properties.isSplitTunnelingEnabled = false;
            return this;
        }

        public Builder doCheckInternetConnectivity(boolean check) {
            properties.doCheckInternetConnectivity = check;
            return this;
        }

        public Builder withServerFilter(List<ServerFilter> serverFilters) {
            properties.serverFilters = serverFilters;
            return this;
        }

        /**
         * No further validation happens here; the constructors' checks are the only ones.
         */
        public VPNProperties build() {
            return properties;
        }

        /**
         * Case-insensitive, unlike protocolsMatch. It gives false for a null protocol or slug, and
         * a null name also gives false.
         */
        static boolean protocolMatchesName(String name, Protocol protocol) {
            return protocol != null && protocol.getProtocol() != null && protocol.getProtocol().equalsIgnoreCase(name);
        }
    }
}

/*
 * Holds a connection's state as plain fields behind getters and setters: the session, device and
 * account identity, the chosen country, city, channel and protocol, the dialed server and port
 * with timings, and many feature and outcome flags. Callers reach the instance through
 * getConnectionDetails and change it with setters. They must then call saveConnectionDetails for
 * those changes to reach storage, while setConnectionDetails replaces the instance outright. Only
 * the three static methods are synchronized, so the lock guards which instance is shared, not
 * reads and writes of its fields.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.models.Channel;
import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Location;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.core.models.UserType;
import com.lorrovia.sdk.android.common.AtomPreferences;
import com.lorrovia.sdk.android.data.model.multiplededicateddns.MultipleDedicatedDNS;

import java.util.List;

/**
 * What the SDK knows about the current (or last) connection. One shared instance, kept in the
 * SDK's preferences by saveConnectionDetails.
 */
public class ConnectionDetails {

    /**
     * Stays null until getConnectionDetails loads or builds an instance, or setConnectionDetails
     * assigns one. The three static methods all lock on the class, so two first calls to
     * getConnectionDetails made at once still load or build only one instance.
     */
    private static ConnectionDetails connectionDetails;

    /**
     * Both DNS lists are public String fields, read and written directly with no accessor, so any
     * format inside them is kept by the code that writes them.
     */
    public String processedDNSList;
    public String userProvidedDNSList;
    private DialingType dialingType;
    /**
     * sessionId and previousSessionId are separate fields, and setting one leaves the other
     * unchanged.
     */
    private String sessionId;
    private String previousSessionId;
    /**
     * deviceType, resellerId, uUID and username are set one by one. resellerId is an int starting
     * at 0, and the strings start at null.
     */
    private String deviceType;
    private int resellerId;
    private String uUID;
    private String username;
    /**
     * Holds one of UserType's PREMIUM or FREEMIUM, or null until set.
     */
    private UserType atomUserType;
    /**
     * country is kept as a String, while city keeps the whole City object with its protocols and
     * data centers.
     */
    private String country;
    private City city;
    private Channel channel;
    /**
     * Four protocol fields are kept apart: protocol and recommendedProtocol as Protocol objects,
     * and selectedProtocolName and lastDialedProtocolSlug as strings. No setter keeps one in step
     * with another.
     */
    private Protocol protocol;
    private String selectedProtocolName;
    private String lastDialedProtocolSlug;
    private Protocol recommendedProtocol;
    /**
     * Holds a whole Location, so the recommended country, city, IP and speed-test server travel
     * together.
     */
    private Location recommendedLocation;
    private IP2LocationResponse ip2LocationResponse;
    private ConnectionType connectionType;
    private String connectionMethod;
    /**
     * Starts at 0 and changes only through setConnectionAttempts. The class has no increment
     * method, so counting takes a get and then a set, for example reading 2 and setting 3.
     */
    private int connectionAttempts;
    private int internetCheckingAttempt;
    /**
     * serverAddress, serverIP and dialedServer are separate strings, and setting one does not fill
     * the others.
     */
    private String serverAddress;
    private String serverIP;
    private String serverType;
    private String serverGroup;
    private String nasIdentifier;
    private String dialedServer;
    /**
     * dialedPort and manualPort are ints that start at 0, so 0 is what either port reads before
     * any setter has run.
     */
    private int dialedPort;
    private int manualPort;
    private String pSK;
    private int ipTranslation;
    private String oVPNConfigVersion;
    /**
     * Three fixed slots for fastest servers, each filled by its own setter; there is no list, so a
     * fourth result has no place to go.
     */
    private String fastestServer1;
    private String fastestServer2;
    private String fastestServer3;
    /**
     * The fastest-server search is recorded as its method, its API response text and its API code.
     * The code is an int and reads 0 before it is set.
     */
    private String fastestServerFindingMethod;
    private String fastestServerFindingApiResponse;
    private int fastestServerFindingApiCode;
    /**
     * Four timing values as doubles, each 0.0 until set. The class does not add them up, so
     * totalTimeTakenToConnect is stored as given rather than derived from the other three.
     */
    private double timeTakenToFindFastestServer;
    private double timeTakenToGenerateUser;
    private double timeTakenToConnectServer;
    private double totalTimeTakenToConnect;
    /**
     * Stored as given; nothing here updates it as time passes.
     */
    private double timeElapsedSinceConnect;
    /**
     * sessionDuration and totalSessionLength are ints, so they hold whole units, and both start at
     * 0.
     */
    private int sessionDuration;
    private int totalSessionLength;
    private String iperfClientIp;
    private boolean iperfClientStatus;
    /**
     * The port range is kept as one string and is not split into numbers here.
     */
    private String iperfPortRange;
    /**
     * Lists are stored as the reference given, not copied, so a caller that later changes the list
     * changes what this object holds.
     */
    private List<ServerFilter> providedFilters;
    private List<MultipleDedicatedDNS> multipleDedicatedHostListFromApi;
    /**
     * Null until set. isDisconnectedManually and isDisconnectedFromNotification read separate
     * booleans that are not derived from it.
     */
    private DisconnectionMethodType disconnectionMethodType;
    private PauseVPNTimer pauseVPNTimer;
    /**
     * Every boolean below starts false on an instance made with new, so a fresh object reads as
     * not cancelled, not reconnecting and with each feature off until setters run.
     */
    private boolean cancelled;
    private boolean reconnecting;
    private boolean lastStateConnected;
    private boolean lastConnectionWasUTB;
    private boolean disconnectedManually;
    private boolean disconnectedFromNotification;
    private boolean alwaysOnVPNTriggered;
    /**
     * The field keeps its is prefix, so its setter is named setIsVPNAutoResume.
     */
    private boolean isVPNAutoResume;
    private boolean iKSEnabled;
    private boolean locationAPISuccess;
    private boolean connectionOverConnection;
    private boolean splitTunnelingEnabled;
    private boolean reverseSplitTunnelingEnabled;
    private boolean autoRedialEnabled;
    private boolean automaticPortEnabled;
    /**
     * Feature switches ending in Enabled and outcome flags starting with dialedWith are set
     * independently. For example, multiportEnabled true with dialedWithMultiport false is a state
     * the class keeps as it is.
     */
    private boolean multiportEnabled;
    private boolean optimizationEnabled;
    private boolean smartDialingEnabled;
    private boolean recommendedProtocolEnabled;
    private boolean useFailoverEnabled;
    private boolean filterEnabled;
    private boolean dialWithLastDialedProtocolEnabled;
    private boolean trackerAndAdBlockerRequested;
    private boolean filtered;
    private boolean experimentedServer;
    private boolean oVPNObfuscatedSupported;
    private boolean dialedWithMultiport;
    private boolean dialedWithOVPNObfuscatedServer;
    /**
     * Read by isDialedQuantumResistantServer, not by a getter with a matching name.
     */
    private boolean dialedWithQuantumServer;
    private boolean dialedWithFreeNetwork;
    private boolean dialedWithHybridNetwork;
    private boolean dialedWithNonNatted;
    private boolean dialedWithOptimization;
    private boolean dialedWithSmartDialing;
    private boolean dialedWithRecommendedProtocol;
    private boolean dialedWithLastDialedProtocol;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPreviousSessionId(String previousSessionId) {
        this.previousSessionId = previousSessionId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setResellerId(int resellerId) {
        this.resellerId = resellerId;
    }

    public void setUUID(String uUID) {
        this.uUID = uUID;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setAtomUserType(UserType atomUserType) {
        this.atomUserType = atomUserType;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public void setSelectedProtocolName(String selectedProtocolName) {
        this.selectedProtocolName = selectedProtocolName;
    }

    public String getLastDialedProtocolSlug() {
        return lastDialedProtocolSlug;
    }

    public void setLastDialedProtocolSlug(String lastDialedProtocolSlug) {
        this.lastDialedProtocolSlug = lastDialedProtocolSlug;
    }

    public void setRecommendedProtocol(Protocol recommendedProtocol) {
        this.recommendedProtocol = recommendedProtocol;
    }

    public void setRecommendedLocation(Location recommendedLocation) {
        this.recommendedLocation = recommendedLocation;
    }

    public void setIp2LocationResponse(IP2LocationResponse ip2LocationResponse) {
        this.ip2LocationResponse = ip2LocationResponse;
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(ConnectionType connectionType) {
        this.connectionType = connectionType;
    }

    public String getConnectionMethod() {
        return connectionMethod;
    }

    public void setConnectionMethod(String connectionMethod) {
        this.connectionMethod = connectionMethod;
    }

    public int getConnectionAttempts() {
        return connectionAttempts;
    }

    public void setConnectionAttempts(int connectionAttempts) {
        this.connectionAttempts = connectionAttempts;
    }

    public int getInternetCheckingAttempt() {
        return internetCheckingAttempt;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public void setServerGroup(String serverGroup) {
        this.serverGroup = serverGroup;
    }

    public String getNasIdentifier() {
        return nasIdentifier;
    }

    public void setNasIdentifier(String nasIdentifier) {
        this.nasIdentifier = nasIdentifier;
    }

    public String getDialedServer() {
        return dialedServer;
    }

    public void setDialedServer(String dialedServer) {
        this.dialedServer = dialedServer;
    }

    public int getDialedPort() {
        return dialedPort;
    }

    public void setDialedPort(int dialedPort) {
        this.dialedPort = dialedPort;
    }

    public void setManualPort(int manualPort) {
        this.manualPort = manualPort;
    }

    public void setPSK(String pSK) {
        this.pSK = pSK;
    }

    public void setIpTranslation(int ipTranslation) {
        this.ipTranslation = ipTranslation;
    }

    public void setOVPNConfigVersion(String oVPNConfigVersion) {
        this.oVPNConfigVersion = oVPNConfigVersion;
    }

    public void setFastestServer1(String fastestServer1) {
        this.fastestServer1 = fastestServer1;
    }

    public void setFastestServer2(String fastestServer2) {
        this.fastestServer2 = fastestServer2;
    }

    public void setFastestServer3(String fastestServer3) {
        this.fastestServer3 = fastestServer3;
    }

    public String getFastestServerFindingMethod() {
        return fastestServerFindingMethod;
    }

    public void setFastestServerFindingMethod(String fastestServerFindingMethod) {
        this.fastestServerFindingMethod = fastestServerFindingMethod;
    }

    public String getFastestServerFindingApiResponse() {
        return fastestServerFindingApiResponse;
    }

    public void setFastestServerFindingApiResponse(String fastestServerFindingApiResponse) {
        this.fastestServerFindingApiResponse = fastestServerFindingApiResponse;
    }

    public void setFastestServerFindingApiCode(int fastestServerFindingApiCode) {
        this.fastestServerFindingApiCode = fastestServerFindingApiCode;
    }

    public void setTimeTakenToFindFastestServer(double timeTakenToFindFastestServer) {
        this.timeTakenToFindFastestServer = timeTakenToFindFastestServer;
    }

    public void setTimeTakenToGenerateUser(double timeTakenToGenerateUser) {
        this.timeTakenToGenerateUser = timeTakenToGenerateUser;
    }

    public void setTimeTakenToConnectServer(double timeTakenToConnectServer) {
        this.timeTakenToConnectServer = timeTakenToConnectServer;
    }

    public void setTotalTimeTakenToConnect(double totalTimeTakenToConnect) {
        this.totalTimeTakenToConnect = totalTimeTakenToConnect;
    }

    public double getTimeElapsedSinceConnect() {
        return timeElapsedSinceConnect;
    }

    public void setTimeElapsedSinceConnect(double timeElapsedSinceConnect) {
        this.timeElapsedSinceConnect = timeElapsedSinceConnect;
    }

    public void setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public void setTotalSessionLength(int totalSessionLength) {
        this.totalSessionLength = totalSessionLength;
    }

    public void setIperfClientIp(String iperfClientIp) {
        this.iperfClientIp = iperfClientIp;
    }

    public void setIperfClientStatus(boolean iperfClientStatus) {
        this.iperfClientStatus = iperfClientStatus;
    }

    public void setIperfPortRange(String iperfPortRange) {
        this.iperfPortRange = iperfPortRange;
    }

    public void setProvidedFilters(List<ServerFilter> providedFilters) {
        this.providedFilters = providedFilters;
    }

    public List<MultipleDedicatedDNS> getMultipleDedicatedHostListFromApi() {
        return multipleDedicatedHostListFromApi;
    }

    public void setMultipleDedicatedHostListFromApi(List<MultipleDedicatedDNS> multipleDedicatedHostListFromApi) {
        this.multipleDedicatedHostListFromApi = multipleDedicatedHostListFromApi;
    }

    public DisconnectionMethodType getDisconnectionMethodType() {
        return disconnectionMethodType;
    }

    public void setDisconnectionMethodType(DisconnectionMethodType disconnectionMethodType) {
        this.disconnectionMethodType = disconnectionMethodType;
    }

    public void setPauseVPNTimer(PauseVPNTimer pauseVPNTimer) {
        this.pauseVPNTimer = pauseVPNTimer;
    }

    /**
     * Reads the flag that setCancelled writes. setCancelled is the only writer, so the flag stays
     * true on the shared instance until a caller sets it false or another instance replaces it.
     */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /**
     * Saved with the rest of the instance by saveConnectionDetails, so after a restart
     * getConnectionDetails can return the value saved last.
     */
    public boolean isLastStateConnected() {
        return lastStateConnected;
    }

    public void setLastStateConnected(boolean lastStateConnected) {
        this.lastStateConnected = lastStateConnected;
    }

    public boolean isLastConnectionWasUTB() {
        return lastConnectionWasUTB;
    }

    public boolean isDisconnectedManually() {
        return disconnectedManually;
    }

    public void setDisconnectedManually(boolean disconnectedManually) {
        this.disconnectedManually = disconnectedManually;
    }

    public boolean isDisconnectedFromNotification() {
        return disconnectedFromNotification;
    }

    public void setDisconnectedFromNotification(boolean disconnectedFromNotification) {
        this.disconnectedFromNotification = disconnectedFromNotification;
    }

    public void setAlwaysOnVPNTriggered(boolean alwaysOnVPNTriggered) {
        this.alwaysOnVPNTriggered = alwaysOnVPNTriggered;
    }

    public void setIsVPNAutoResume(boolean isVPNAutoResume) {
        this.isVPNAutoResume = isVPNAutoResume;
    }

    public boolean isIKSEnabled() {
        return iKSEnabled;
    }

    public void setIKSEnabled(boolean iKSEnabled) {
        this.iKSEnabled = iKSEnabled;
    }

    public void setLocationAPISuccess(boolean locationAPISuccess) {
        this.locationAPISuccess = locationAPISuccess;
    }

    public boolean isConnectionOverConnection() {
        return connectionOverConnection;
    }

    public void setConnectionOverConnection(boolean connectionOverConnection) {
        this.connectionOverConnection = connectionOverConnection;
    }

    public boolean isSplitTunnelingEnabled() {
        return splitTunnelingEnabled;
    }

    public void setSplitTunnelingEnabled(boolean splitTunnelingEnabled) {
        this.splitTunnelingEnabled = splitTunnelingEnabled;
    }

    public boolean isReverseSplitTunnelingEnabled() {
        return reverseSplitTunnelingEnabled;
    }

    public void setReverseSplitTunnelingEnabled(boolean reverseSplitTunnelingEnabled) {
        this.reverseSplitTunnelingEnabled = reverseSplitTunnelingEnabled;
    }

    public void setAutoRedialEnabled(boolean autoRedialEnabled) {
        this.autoRedialEnabled = autoRedialEnabled;
    }

    public void setAutomaticPortEnabled(boolean automaticPortEnabled) {
        this.automaticPortEnabled = automaticPortEnabled;
    }

    public void setMultiportEnabled(boolean multiportEnabled) {
        this.multiportEnabled = multiportEnabled;
    }

    public void setOptimizationEnabled(boolean optimizationEnabled) {
        this.optimizationEnabled = optimizationEnabled;
    }

    public void setSmartDialingEnabled(boolean smartDialingEnabled) {
        this.smartDialingEnabled = smartDialingEnabled;
    }

    public void setRecommendedProtocolEnabled(boolean recommendedProtocolEnabled) {
        this.recommendedProtocolEnabled = recommendedProtocolEnabled;
    }

    public void setUseFailoverEnabled(boolean useFailoverEnabled) {
        this.useFailoverEnabled = useFailoverEnabled;
    }

    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }

    public void setDialWithLastDialedProtocolEnabled(boolean dialWithLastDialedProtocolEnabled) {
        this.dialWithLastDialedProtocolEnabled = dialWithLastDialedProtocolEnabled;
    }

    public void setTrackerAndAdBlockerRequested(boolean trackerAndAdBlockerRequested) {
        this.trackerAndAdBlockerRequested = trackerAndAdBlockerRequested;
    }

    /**
     * filtered and filterEnabled are different fields: isFiltered reads filtered, while
     * setFilterEnabled writes filterEnabled.
     */
    public boolean isFiltered() {
        return filtered;
    }

    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    public boolean isExperimentedServer() {
        return experimentedServer;
    }

    public void setExperimentedServer(boolean experimentedServer) {
        this.experimentedServer = experimentedServer;
    }

    public boolean isOVPNObfuscatedSupported() {
        return oVPNObfuscatedSupported;
    }

    public void setOVPNObfuscatedSupported(boolean oVPNObfuscatedSupported) {
        this.oVPNObfuscatedSupported = oVPNObfuscatedSupported;
    }

    public boolean isDialedWithMultiport() {
        return dialedWithMultiport;
    }

    public void setDialedWithMultiport(boolean dialedWithMultiport) {
        this.dialedWithMultiport = dialedWithMultiport;
    }

    public boolean isDialedWithOVPNObfuscatedServer() {
        return dialedWithOVPNObfuscatedServer;
    }

    public void setDialedWithOVPNObfuscatedServer(boolean dialedWithOVPNObfuscatedServer) {
        this.dialedWithOVPNObfuscatedServer = dialedWithOVPNObfuscatedServer;
    }

    public void setDialedWithQuantumServer(boolean dialedWithQuantumServer) {
        this.dialedWithQuantumServer = dialedWithQuantumServer;
    }

    public void setDialedWithFreeNetwork(boolean dialedWithFreeNetwork) {
        this.dialedWithFreeNetwork = dialedWithFreeNetwork;
    }

    public void setDialedWithHybridNetwork(boolean dialedWithHybridNetwork) {
        this.dialedWithHybridNetwork = dialedWithHybridNetwork;
    }

    public void setDialedWithNonNatted(boolean dialedWithNonNatted) {
        this.dialedWithNonNatted = dialedWithNonNatted;
    }

    public void setDialedWithOptimization(boolean dialedWithOptimization) {
        this.dialedWithOptimization = dialedWithOptimization;
    }

    public void setDialedWithSmartDialing(boolean dialedWithSmartDialing) {
        this.dialedWithSmartDialing = dialedWithSmartDialing;
    }

    public void setDialedWithRecommendedProtocol(boolean dialedWithRecommendedProtocol) {
        this.dialedWithRecommendedProtocol = dialedWithRecommendedProtocol;
    }

    public void setDialedWithLastDialedProtocol(boolean dialedWithLastDialedProtocol) {
        this.dialedWithLastDialedProtocol = dialedWithLastDialedProtocol;
    }

    public DialingType getDialingType() {
        return dialingType;
    }

    /**
     * Returns dialedWithQuantumServer, the flag that setDialedWithQuantumServer writes.
     */
    public boolean isDialedQuantumResistantServer() {
        return dialedWithQuantumServer;
    }

    /**
     * The shared instance; after a restart, the one last saved, else a new one.
     */
    public static synchronized ConnectionDetails getConnectionDetails() {
        // Loads from preferences only while no instance is held in memory. Once one is held, later
        // calls return it without reading storage again, even if the stored copy changes.
        if (connectionDetails == null) {
            connectionDetails = AtomPreferences.INSTANCE.getConnectionDetails();
        }
        // Reached when preferences held nothing; the new instance has null objects, zero numbers
        // and false flags. It is not saved here, so storage stays empty until
        // saveConnectionDetails runs.
        if (connectionDetails == null) {
            connectionDetails = new ConnectionDetails();
        }
        return connectionDetails;
    }

    /**
     * Replaces the shared instance without saving it. Passing null makes the next
     * getConnectionDetails load from preferences again, or build a new instance.
     */
    public static synchronized void setConnectionDetails(ConnectionDetails details) {
        connectionDetails = details;
    }

    /**
     * Writes the instance held at this moment, so changes made through setters stay in memory only
     * until this runs. It does not call getConnectionDetails, so before any get or set it passes
     * null.
     */
    public static synchronized void saveConnectionDetails() {
        AtomPreferences.INSTANCE.saveConnectionDetails(connectionDetails);
    }
}

/*
 * Builds the parameter map for a connection analytics event on top of the base event's parameters.
 * collectParams adds a UTC timestamp, a fixed SDK version string and the fallback flag. When
 * connection details are present, it copies them field by field, turning null strings into empty
 * ones, and merges entries parsed from the speed-test response. It then adds the user's VPN
 * settings and splits the server filters into lists of included and excluded identifiers.
 * Subclasses supply the fallback flag and the VPN settings; the details and parser come from the
 * constructor but are read through overridable getters.
 */
package app.analytics.event;

import app.analytics.AnalyticsConfig;

import kotlin.jvm.internal.Intrinsics;

import com.lorrovia.core.models.City;
import com.lorrovia.core.models.Protocol;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.ConnectionType;
import com.lorrovia.sdk.android.DialingType;
import com.lorrovia.sdk.android.ServerFilterType;
import com.sylevex.core.atom.bpc.AtomDataManager;
import com.sylevex.core.network.SpeedTestResponseParser;
import com.sylevex.core.network.VpnConnectionProperties;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.TimeZone;

public abstract class ConnectionInfoBuilder extends AppEvent {
    /**
     * Held as given, possibly null after the constructor mask; collectParams reads it only through
     * getConnectionDetails.
     */
    public final ConnectionDetails _connectionDetails;
    public final SpeedTestResponseParser _speedTestParser;

    /**
     * Example: i = 5 sets bits 1 and 4, so both fields become null; i = 0 keeps both arguments,
     * and i = 1 drops only the connection details.
     */
    public ConnectionInfoBuilder(ConnectionDetails connectionDetails2, SpeedTestResponseParser speedTestResponseParser, int i) {
        // Bits of the mask tell which arguments fall back to null
        connectionDetails2 = (i & 1) != 0 ? null : connectionDetails2;
        speedTestResponseParser = (i & 4) != 0 ? null : speedTestResponseParser;
        this._connectionDetails = connectionDetails2;
        this._speedTestParser = speedTestResponseParser;
    }

    @Override
    public LinkedHashMap collectParams(AnalyticsConfig kit) {
        // Throws at once if kit is null, before any parameter is built.
        Intrinsics.checkNotNullParameter(kit, "kit");
        // Keys below go after the base map's entries; a key already in the base map is overwritten
        // in place and keeps its original position in the LinkedHashMap.
        LinkedHashMap _localCollectParams = super.collectParams(kit);
        // This pattern gives the UTC calendar day and time of day in ISO 8601 form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        // Without the UTC zone the formatter would use the device zone, and the literal Z suffix
        // would mislabel the time.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        _localCollectParams.put("time", simpleDateFormat.format(new Date()));
        _localCollectParams.put("atom_sdk", "7.1.1");
        _localCollectParams.put("connect_to_fallback", isFallbackConnect());
        ConnectionDetails _connectionDetails2 = getConnectionDetails();
        // z becomes true only for a non-empty speed-test response, which gates the parser below.
        boolean z = false;
        // With no details, none of the connection keys are written; the map then holds only the
        // base, time, SDK and fallback entries plus any VPN setting keys.
        if (_connectionDetails2 != null) {
            String serverIP = _connectionDetails2.getServerIP();
            if (serverIP == null) {
                serverIP = "";
            }
            _localCollectParams.put("server_ip", serverIP);
            String sessionId = _connectionDetails2.getSessionId();
            if (sessionId == null) {
                sessionId = "";
            }
            _localCollectParams.put("session_id", sessionId);
            String serverAddress = _connectionDetails2.getServerAddress();
            if (serverAddress == null) {
                serverAddress = "";
            }
            _localCollectParams.put("server_dns", serverAddress);
            String protocolName;
            // Only VPN dialing reports the protocol's name, with an empty string when the protocol
            // or its name is null; any other dialing type reports the literal Automatic.
            if (_connectionDetails2.getDialingType() == DialingType.VPN) {
                Protocol protocol = _connectionDetails2.getProtocol();
                protocolName = protocol != null ? protocol.getName() : null;
                if (protocolName == null) {
                    protocolName = "";
                }
            } else {
                protocolName = "Automatic";
            }
            _localCollectParams.put("dialed_protocol_name", protocolName);
            // Numeric and boolean values are stored as returned, with no empty-string fallback.
            _localCollectParams.put("connection_attempts", _connectionDetails2.getConnectionAttempts());
            String connectionMethod = _connectionDetails2.getConnectionMethod();
            if (connectionMethod == null) {
                connectionMethod = "";
            }
            _localCollectParams.put("connection_method", connectionMethod);
            String fastestServerFindingMethod = _connectionDetails2.getFastestServerFindingMethod();
            if (fastestServerFindingMethod == null) {
                fastestServerFindingMethod = "";
            }
            _localCollectParams.put("speed_test_method", fastestServerFindingMethod);
            _localCollectParams.put("is_filtered_server", _connectionDetails2.isFiltered());
            String nasIdentifier = _connectionDetails2.getNasIdentifier();
            if (nasIdentifier == null) {
                nasIdentifier = "";
            }
            _localCollectParams.put("nas_identifier", nasIdentifier);
            _localCollectParams.put("is_connection_over_connection", _connectionDetails2.isConnectionOverConnection());
            _localCollectParams.put("is_experimented_server", _connectionDetails2.isExperimentedServer());
            _localCollectParams.put("is_obfuscation_supported", _connectionDetails2.isOVPNObfuscatedSupported());
            _localCollectParams.put("is_dialed_with_obfuscated_server", _connectionDetails2.isDialedWithOVPNObfuscatedServer());
            ConnectionType connectionType = _connectionDetails2.getConnectionType();
            // A null connection type maps to -1 and reports the country. City (1) reports the city
            // name, Country (2) the country, and any other type its own toString.
            int i2 = connectionType == null ? -1 : connectionType == ConnectionType.CITY ? 1 : connectionType == ConnectionType.COUNTRY ? 2 : 0;
            String country;
            if (i2 == -1) {
                country = _connectionDetails2.getCountry();
            } else if (i2 == 1) {
                City city = _connectionDetails2.getCity();
                country = city != null ? city.getName() : null;
            } else if (i2 == 2) {
                country = _connectionDetails2.getCountry();
            } else {
                // The type is read again here and cannot be null, since a null type took the -1
                // branch. Example: a CITY type with no city set yields a null name, so
                // dialed_location becomes an empty string.
                country = _connectionDetails2.getConnectionType().toString();
            }
            if (country == null) {
                country = "";
            }
            _localCollectParams.put("dialed_location", country);
            _localCollectParams.put("dialed_with_multiport", _connectionDetails2.isDialedWithMultiport());
            _localCollectParams.put("dialed_port", _connectionDetails2.getDialedPort());
            _localCollectParams.put("is_dialed_with_quantum_server", _connectionDetails2.isDialedQuantumResistantServer());
            _localCollectParams.put("internet_checking_attempts", _connectionDetails2.getInternetCheckingAttempt());
            String fastestServerFindingApiResponse = _connectionDetails2.getFastestServerFindingApiResponse();
            // Throws if the getter returns null; only an empty string skips parsing without an
            // error.
            Intrinsics.checkNotNullExpressionValue(fastestServerFindingApiResponse, "getFastestServerFindingApiResponse(...)");
            if (fastestServerFindingApiResponse.length() > 0) {
                z = true;
            }
            if (z) {
                // Parse failures are printed and swallowed, so every key added so far stays.
                // Parsed entries are merged with putAll, so any that share a name with an earlier
                // key replace it.
                try {
                    SpeedTestResponseParser speedTestParser = getSpeedTestParser();
                    // Without a parser the response is ignored and no speed-test keys are added.
                    if (speedTestParser != null) {
                        String fastestServerFindingApiResponse2 = _connectionDetails2.getFastestServerFindingApiResponse();
                        Intrinsics.checkNotNullExpressionValue(fastestServerFindingApiResponse2, "getFastestServerFindingApiResponse(...)");
                        _localCollectParams.putAll(speedTestParser.parseServers(fastestServerFindingApiResponse2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Read independently of the connection details, so these keys can appear even when the
        // details are null.
        VpnConnectionProperties vpnProperties = getVpnProperties();
        if (vpnProperties != null) {
            // arrayList gathers the identifiers of INCLUDE filters and arrayList2 those of every
            // other filter type. A null identifier is kept as an empty string, so each filter adds
            // exactly one entry. Example: INCLUDE a, EXCLUDE b, INCLUDE null gives included [a,
            // ""] and excluded [b].
            ArrayList arrayList = new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            Iterable<AtomDataManager.ServerFilter> serverFilters = vpnProperties.getServerFilters();
            // A null filter list leaves both lists empty, and they are still written.
            if (serverFilters != null) {
                for (AtomDataManager.ServerFilter serverFilter : serverFilters) {
                    if (serverFilter.getFilterType().toAtomServerFilterType() == ServerFilterType.INCLUDE) {
                        String nasIdentifier2 = serverFilter.getNasIdentifier();
                        if (nasIdentifier2 == null) {
                            nasIdentifier2 = "";
                        }
                        arrayList.add(nasIdentifier2);
                    } else {
                        String nasIdentifier3 = serverFilter.getNasIdentifier();
                        if (nasIdentifier3 == null) {
                            nasIdentifier3 = "";
                        }
                        arrayList2.add(nasIdentifier3);
                    }
                }
            }
            String splitTunnelingStatus = vpnProperties.getSplitTunnelingStatus();
            Boolean automaticPortStatus = vpnProperties.getAutomaticPortStatus();
            // Automatic port counts as enabled when the setting is unknown
            _localCollectParams.put("is_automatic_port_enabled", automaticPortStatus != null ? automaticPortStatus.booleanValue() : true);
            _localCollectParams.put("included_nas_identifiers", arrayList);
            _localCollectParams.put("excluded_nas_identifiers", arrayList2);
            // These settings are stored exactly as returned, with no empty-string fallback.
            _localCollectParams.put("selected_protocol_name", vpnProperties.getSelectedProtocol());
            _localCollectParams.put("selected_interface", vpnProperties.getSelectedInterface());
            AtomDataManager.Location selectedLocation = vpnProperties.getSelectedLocation();
            String name = selectedLocation != null ? selectedLocation.getName() : null;
            if (name == null) {
                name = "";
            }
            _localCollectParams.put("selected_location", name);
            _localCollectParams.put("connect_via", vpnProperties.getConnectVia());
            _localCollectParams.put("is_filtered_server_requested", vpnProperties.getFilteredSeverRequested());
            _localCollectParams.put("personalise_server_selection_enabled", vpnProperties.getPersonalizedServerStatus());
            // Example: split_tunnel_allowed_apps becomes allow_apps,
            // split_tunnel_do_not_allowed_apps becomes do_not_allow_apps, and any other value,
            // including null, becomes off.
            _localCollectParams.put("split_tunneling_status", Intrinsics.areEqual(splitTunnelingStatus, "split_tunnel_allowed_apps") ? "allow_apps" : Intrinsics.areEqual(splitTunnelingStatus, "split_tunnel_do_not_allowed_apps") ? "do_not_allow_apps" : "off");
            Boolean experimentServerRequested = vpnProperties.isExperimentServerRequested();
            // Unlike the automatic port flag, an unknown experiment request defaults to false.
            _localCollectParams.put("is_experiment_server_requested", experimentServerRequested != null ? experimentServerRequested.booleanValue() : false);
        }
        return _localCollectParams;
    }

    /**
     * collectParams reads the details only through this getter, so a subclass override replaces
     * the constructor value.
     */
    public ConnectionDetails getConnectionDetails() {
        return this._connectionDetails;
    }

    /**
     * Likewise the sole source of the parser for collectParams.
     */
    public SpeedTestResponseParser getSpeedTestParser() {
        return this._speedTestParser;
    }

    /**
     * Supplies connect_to_fallback on every collectParams call, whether or not details exist.
     */
    public abstract boolean isFallbackConnect();

    /**
     * A null result skips every VPN setting key.
     */
    public abstract VpnConnectionProperties getVpnProperties();
}

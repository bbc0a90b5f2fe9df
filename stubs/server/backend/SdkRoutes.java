/*
 * Part of the backend stand-in (see BackendServer): the VPN SDK's API (base_url + auth/v1/accessToken,
 * inventory/*, speedtest/*, vam/*, vap/*, ca/*, ipmanagement/*; replies Envelope{header{response_code,
 * message},body} where response_code 1 is success) and its config files (android/<version>/api_urls.json,
 * localdata_<reseller>.json, remoteconfig_<reseller>.json, policy/android/<version>/policyjson_<reseller>.json),
 * whose api_urls.json points the SDK's base URL back at this server.
 */
package backend;

import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.randomHex;
import static backend.BackendServer.sdkSecret;
import static backend.BackendServer.str;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SdkRoutes {

    // header.response_code of the SDK's refusals (HTTP 200 unless the token is refused: HTTP 401)
    static final int NO_SERVER = 1008, NO_KEY = 1009, NOT_FOUND = 1030, MISSING = 1040;

    private static final Pattern CONFIG = Pattern.compile(
            "(policy/)?android/[^/]+/(api_urls|localdata|remoteconfig|policyjson)(?:_([^/.]+))?\\.json");

    private final BackendServer server;
    private final JsonObject data;
    private final JsonObject sdk;
    private final JsonObject inventory;

    SdkRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
        this.sdk = data.getAsJsonObject("sdk");
        this.inventory = data.getAsJsonObject("inventory");
    }

    /** The reply for a path this part serves, else null. */
    Reply route(Request r) {
        Matcher config = CONFIG.matcher(r.path);
        if (r.method.equals("GET") && config.matches()) return configFile(config.group(2), config.group(3));
        if (r.path.equals("internet_connectivity.txt")) return Reply.text(200, "OK");
        if (r.is("POST", "auth/v1/accessToken")) return accessToken(r);
        if (!r.path.matches("(inventory|speedtest|vam|vap|ca|ipmanagement)/.*")) return null;

        if (server.validToken(r.token(), "sdk") == null) return Reply.json(401, envelope(401, "Access token is missing or expired", null));
        switch (r.path) {
            case "inventory/v2/protocols": return ok(obj("protocols", inventory.get("protocols")));
            case "inventory/v2/countries": return ok(obj("countries", countries()));
            case "inventory/v2/cities": return ok(obj("cities", cities()));
            case "inventory/v2/channels": return ok(obj("channels", channels()));
            case "inventory/v2/configuration/ovpn": return ok(obj("ovpn_configuration", inventory.get("ovpn_configuration")));
            case "inventory/v1/getAllDatacenters": return ok(obj("data_centers", inventory.get("data_centers")));
            case "inventory/v1/getResellerMixpanelEvent": return ok(obj("mp_event", sdk.get("mp_event")));
            case "inventory/v1/smartconnect": return ok(obj("smart_connect", smartConnect(r.param("sProtocolSlug"))));
            case "inventory/v1/server/acknowledgmentServer": return ok(obj("acknowledgement_server", inventory.get("acknowledgement_server")));
            case "speedtest/v4/serversWithoutPsk":
            case "speedtest/v1/getServers": return servers(r, false);
            case "speedtest/v1/freemium/server": return servers(r, true);
            case "speedtest/v1/wireguard/config": return deleteWireGuardPeer(r);
            case "vam/v1/generate": return generateVpnUser(r);
            case "vap/v1/verifyDedicatedIpUser":
            case "vap/v1/host/validate":
            case "vap/v2/host/validate":
            case "vap/v1/getProtocolHostConfiguration": return dedicatedHost(r);
            case "ca/v1/getLastConnectionDetails": return lastConnection(r);
            case "ca/v1/postVpnError": return vpnError(r);
            case "ipmanagement/v1/ip2Location": return ok(ip2Location(r));
            case "ipmanagement/v1/ip/location": return connectedLocation(r);
            default: return Reply.json(404, envelope(NOT_FOUND, "Unknown call " + r.path, null));
        }
    }

    // ---- config files ----

    private Reply configFile(String name, String resellerId) {
        if (name.equals("api_urls")) {
            String base = server.baseUrl();
            return Reply.json(200, envelope(1, "Success", obj("base_url", base, "secondary_base_url", base,
                    "internet_availability_public_dns", "localhost",
                    "internet_availability_primary_url", base + "internet_connectivity.txt",
                    "internet_availability_secondary_url", base + "internet_connectivity.txt",
                    "internet_availability_tertiary_url", base + "internet_connectivity.txt")));
        }
        if (!str(sdk, "reseller_id").equals(resellerId)) return Reply.json(404, envelope(NOT_FOUND, "No file for reseller " + resellerId, null));
        switch (name) {
            case "localdata": {
                JsonObject body = obj("reseller_id", num(sdk, "reseller_id"), "protocols", inventory.get("protocols"),
                        "data_centers", inventory.get("data_centers"), "countries", countries(), "cities", cities(),
                        "channels", channels(), "smart_connect", smartConnect(""), "ovpn_configuration", inventory.get("ovpn_configuration"),
                        "acknowledgement_server", inventory.get("acknowledgement_server"), "mp_event", sdk.get("mp_event"),
                        "default_countries", defaultCountries(), "default_policy", policy());
                return Reply.json(200, envelope(1, "Success", body));
            }
            case "remoteconfig": return Reply.json(200, envelope(1, "Success", obj("remote_config", sdk.get("remote_config"))));
            default: return Reply.json(200, envelope(1, "Success", policy()));
        }
    }

    /** PolicyJsonResponse: the countries (and cities) the reseller's policy puts first. */
    private JsonObject policy() {
        JsonObject policy = sdk.getAsJsonObject("policy");
        JsonArray countries = new JsonArray(), cities = new JsonArray();
        for (JsonElement slug : policy.getAsJsonArray("country")) {
            JsonObject c = find(inventory.getAsJsonArray("countries"), "country", slug.getAsString());
            if (c != null) countries.add(obj("iso_code", str(c, "iso_code"), "name", str(c, "name")));
        }
        for (JsonElement id : policy.getAsJsonArray("city")) {
            JsonObject c = find(inventory.getAsJsonArray("cities"), "id", id.getAsString());
            if (c != null) cities.add(obj("country", str(c, "country"), "name", str(c, "name")));
        }
        return obj("override", policy.get("override"), "country", countries, "city", cities);
    }

    private JsonArray defaultCountries() {
        JsonArray list = new JsonArray();
        JsonObject first = rankedCountries().get(0);
        list.add(obj("country", str(first, "country")));
        return list;
    }

    // ---- token ----

    /** grantType "secret" with the SDK's secret key, or "refresh" with a refresh token: a new token pair. */
    private Reply accessToken(Request r) {
        boolean allowed;
        if (r.param("grantType").equals("refresh")) {
            allowed = server.validToken(r.param("refreshToken"), "sdk-refresh") != null;
            server.revokeToken(r.param("refreshToken"));
        } else {
            allowed = !sdkSecret().isEmpty() && sdkSecret().equals(r.param("secretKey"));
        }
        if (!allowed) return Reply.json(401, envelope(401, "Reseller authentication failed", null));
        long ttl = server.ttl("sdk_token_ttl_seconds");
        JsonObject access = server.issueToken("sdk", null, ttl);
        JsonObject refresh = server.issueToken("sdk-refresh", null, server.ttl("refresh_token_ttl_seconds"));
        return ok(obj("accessToken", access.get("token"), "refreshToken", refresh.get("token"),
                "resellerId", str(sdk, "reseller_id"), "resellerUid", str(sdk, "reseller_uid"), "expiry", ttl));
    }

    // ---- inventory, as the SDK's Inventory* classes read it ----

    private JsonArray countries() {
        JsonArray list = new JsonArray();
        for (JsonObject c : rankedCountries()) {
            JsonObject country = withMappings(c, c);
            JsonArray dataCenters = new JsonArray();
            for (JsonObject dc : dataCenters(c, null, null)) dataCenters.add(dc.deepCopy());
            country.add("data_centers", dataCenters);
            country.addProperty("latency", 0);
            list.add(country);
        }
        return list;
    }

    private JsonArray cities() {
        JsonArray list = new JsonArray();
        for (JsonElement e : inventory.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            list.add(withMappings(city, null));
        }
        return list;
    }

    private JsonArray channels() {
        JsonArray list = new JsonArray();
        for (JsonElement e : inventory.getAsJsonArray("channels")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject channel = withMappings(item, null);
            channel.addProperty("icon_url", server.baseUrl() + str(channel, "icon_url"));
            channel.addProperty("url", server.baseUrl() + str(channel, "url"));
            list.add(channel);
        }
        return list;
    }

    /**
     * As InventoryCountry/City/Channel read it: protocols ["UDP"] -> protocol_mapping [{protocol, dns [InventoryDns]}]
     * (the hosts of the item's own data centers, or of its country's when it has none, that offer the protocol),
     * data_centers [1] -> [{id}], is_freemium a boolean.
     */
    private JsonObject withMappings(JsonObject item, JsonObject country) {
        JsonObject copy = item.deepCopy();
        copy.remove("protocols");
        JsonArray mapping = new JsonArray();
        for (JsonElement p : item.getAsJsonArray("protocols")) {
            JsonArray dns = new JsonArray();
            List<JsonObject> centers = new ArrayList<>();
            if (country != null) centers = dataCenters(country, null, p.getAsString());
            else for (JsonElement id : item.getAsJsonArray("data_centers")) centers.add(find(inventory.getAsJsonArray("data_centers"), "id", id.getAsString()));
            for (JsonObject dc : centers) {
                dns.add(obj("name", str(dc, "host_name"), "type", "dns", "port_number", defaultPort(p.getAsString()),
                        "configuration_version", configurationVersion(p.getAsString()), "acknowledgement_server", ackServer(),
                        "ip_translation", "nat", "is_multiport", 0, "tags", new JsonArray()));
            }
            mapping.add(obj("protocol", p.getAsString(), "dns", dns));
        }
        copy.add("protocol_mapping", mapping);
        if (item.has("data_centers")) {
            JsonArray dataCenters = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("data_centers")) dataCenters.add(obj("id", id.getAsInt()));
            copy.add("data_centers", dataCenters);
        }
        copy.addProperty("is_freemium", num(item, "is_freemium") == 1);
        return copy;
    }

    /** Per protocol, the first data center of the best-ranked country that offers it. */
    private JsonArray smartConnect(String protocolFilter) {
        JsonArray list = new JsonArray();
        for (JsonElement e : inventory.getAsJsonArray("protocols")) {
            String protocol = str(e.getAsJsonObject(), "protocol");
            if (!protocolFilter.isEmpty() && !protocolFilter.equals(protocol)) continue;
            for (JsonObject country : rankedCountries()) {
                List<JsonObject> centers = dataCenters(country, null, protocol);
                if (centers.isEmpty()) continue;
                list.add(obj("protocol", protocol, "country", str(country, "country"), "dns", str(centers.get(0), "host_name"),
                        "tags", tags("AUTOMATIC"), "configuration_version", configurationVersion(protocol), "is_multiport", 0));
                break;
            }
        }
        return list;
    }

    private List<JsonObject> rankedCountries() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : inventory.getAsJsonArray("countries")) list.add(e.getAsJsonObject());
        list.sort((a, b) -> Integer.compare(num(a, "rank"), num(b, "rank")));
        return list;
    }

    /** The data centers of a country, or of one city when given, that offer the protocol (any, when null). */
    private List<JsonObject> dataCenters(JsonObject country, JsonObject onlyCity, String protocol) {
        List<JsonObject> centers = new ArrayList<>();
        for (JsonElement e : inventory.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (onlyCity != null ? city != onlyCity : !str(city, "country").equals(str(country, "country"))) continue;
            if (protocol != null && !contains(city.getAsJsonArray("protocols"), protocol)) continue;
            for (JsonElement id : city.getAsJsonArray("data_centers")) {
                JsonObject dc = find(inventory.getAsJsonArray("data_centers"), "id", id.getAsString());
                if (dc != null) centers.add(dc);
            }
        }
        return centers;
    }

    // ---- speed test: the servers to dial for a place and its protocols ----

    private Reply servers(Request r, boolean freemiumOnly) {
        JsonObject country = null, city = null;
        if (!r.param("iCityId").isEmpty()) {
            city = find(inventory.getAsJsonArray("cities"), "id", r.param("iCityId"));
            if (city == null) return fail(NO_SERVER, "Unknown city " + r.param("iCityId"));
            country = find(inventory.getAsJsonArray("countries"), "country", str(city, "country"));
        } else if (!r.param("iChannelId").isEmpty()) {
            JsonObject channel = find(inventory.getAsJsonArray("channels"), "id", r.param("iChannelId"));
            if (channel == null) return fail(NO_SERVER, "Unknown channel " + r.param("iChannelId"));
            country = find(inventory.getAsJsonArray("countries"), "country", str(channel, "country"));
        } else if (!r.param("sCountrySlug").isEmpty()) {
            country = find(inventory.getAsJsonArray("countries"), "country", r.param("sCountrySlug"));
            if (country == null) return fail(NO_SERVER, "Unknown country " + r.param("sCountrySlug"));
        } else {
            country = rankedCountries().get(0);
        }
        if (freemiumOnly && num(city != null ? city : country, "is_freemium") != 1) return fail(NO_SERVER, "No free server in this location");

        List<String> protocols = new ArrayList<>();
        for (String key : new String[] {"sProtocolSlug1", "sProtocolSlug2", "sProtocolSlug3", "sProtocolSlug"}) {
            if (!r.param(key).isEmpty() && !protocols.contains(r.param(key))) protocols.add(r.param(key));
        }
        if (protocols.isEmpty()) protocols.add(str(city != null ? city : country, "recommended_protocol"));

        JsonArray servers = new JsonArray();
        for (String protocol : protocols) {
            for (JsonObject dc : dataCenters(country, city, protocol)) {
                JsonObject server = obj("host", str(dc, "host_name"), "protocol", protocol, "portNumber", String.valueOf(defaultPort(protocol)),
                        "country", str(country, "country"), "nasIdentifier", str(dc, "name"), "configurationVersion", configurationVersion(protocol),
                        "acknowledgementServer", ackServer(), "serverType", "physical", "speedTestMethod", "ST", "multiPort", 0, "ipTranslation", 0);
                if (protocol.equals("WireGuard")) {
                    if (r.param("sClientPublicKey").isEmpty()) return fail(NO_KEY, "sClientPublicKey is required for WireGuard");
                    server.addProperty("wireguardConfiguration", wireGuardConfig(r.param("sClientPublicKey"), str(dc, "host_name")));
                } else if (!protocol.equals("IKEV")) {
                    server.addProperty("configuration", ovpnConfig(protocol, str(dc, "host_name")));
                }
                servers.add(server);
            }
        }
        if (servers.isEmpty()) return fail(NO_SERVER, "No server offers " + protocols + " in this location");

        JsonObject first = servers.get(0).getAsJsonObject();
        sdk.getAsJsonArray("connections").add(obj("username", r.param("sUsername"), "country", str(country, "country"),
                "city_id", city == null ? null : num(city, "id"), "host", str(first, "host"), "protocol", str(first, "protocol"),
                "at", Instant.now().toString()));
        return ok(obj("servers", servers));
    }

    private String ovpnConfig(String protocol, String host) {
        for (JsonElement e : inventory.getAsJsonArray("ovpn_configuration")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("protocols")) {
                JsonObject config = p.getAsJsonObject();
                if (str(config, "protocol").equals(protocol)) {
                    return str(config, "configuration").replace("{host}", host).replace("{port}", String.valueOf(defaultPort(protocol)));
                }
            }
        }
        return "";
    }

    /** wg-quick text the SDK fills with {clientPrivateKey}; the client's key is kept as a peer with its own address. */
    private String wireGuardConfig(String clientPublicKey, String host) {
        JsonObject wg = sdk.getAsJsonObject("wireguard");
        if (!wg.has("peers")) wg.add("peers", new JsonArray());
        JsonArray peers = wg.getAsJsonArray("peers");
        int index = AppRoutes.indexOf(peers, "key", clientPublicKey);
        if (index < 0) {
            int n = peers.size();
            peers.add(obj("key", clientPublicKey, "host", host, "address", str(wg, "client_network") + "." + (n / 250) + "." + (n % 250 + 2)));
            index = peers.size() - 1;
        }
        return "[Interface]\nPrivateKey = {clientPrivateKey}\nAddress = " + str(peers.get(index).getAsJsonObject(), "address") + "/32\n\n"
                + "[Peer]\nPublicKey = " + str(wg, "server_public_key") + "\nAllowedIPs = 0.0.0.0/0\nEndpoint = " + host + ":" + num(wg, "port") + "\n";
    }

    private Reply deleteWireGuardPeer(Request r) {
        JsonObject wg = sdk.getAsJsonObject("wireguard");
        JsonArray peers = wg.has("peers") ? wg.getAsJsonArray("peers") : new JsonArray();
        int index = AppRoutes.indexOf(peers, "key", r.param("sKey"));
        if (index < 0) return fail(NOT_FOUND, "No WireGuard peer for this key");
        peers.remove(index);
        return ok(obj("sKey", r.param("sKey"), "deleted", true));
    }

    // ---- users, dedicated hosts, connection analytics, IP location ----

    /** One VPN user per unique id of the app, made on first request. */
    private Reply generateVpnUser(Request r) {
        String uuid = r.param("uuid").isEmpty() ? r.param("sUniqueId") : r.param("uuid");
        if (uuid.isEmpty()) return fail(MISSING, "uuid is required");
        JsonArray users = sdk.getAsJsonArray("vpn_users");
        int index = AppRoutes.indexOf(users, "uuid", uuid);
        if (index < 0) {
            users.add(obj("uuid", uuid, "vpnUsername", "sdk_" + randomHex(4), "vpnPassword", randomHex(8)));
            index = users.size() - 1;
        }
        JsonObject user = users.get(index).getAsJsonObject();
        return ok(obj("vpnUsername", str(user, "vpnUsername"), "vpnPassword", str(user, "vpnPassword")));
    }

    private Reply dedicatedHost(Request r) {
        String host = r.param("sHost").isEmpty() ? r.param("host") : r.param("sHost");
        for (JsonElement e : sdk.getAsJsonArray("dedicated_hosts")) {
            JsonObject h = e.getAsJsonObject();
            boolean hostMatches = host.isEmpty() || str(h, "host").equals(host);
            boolean userMatches = r.param("sUsername").isEmpty() || str(h, "username").equals(r.param("sUsername"));
            boolean protocolMatches = r.param("sProtocolSlug").isEmpty() || contains(h.getAsJsonArray("protocols"), r.param("sProtocolSlug"));
            if (hostMatches && userMatches && protocolMatches) {
                JsonObject body = h.deepCopy();
                body.addProperty("valid", true);
                String protocol = r.param("sProtocolSlug").isEmpty() ? h.getAsJsonArray("protocols").get(0).getAsString() : r.param("sProtocolSlug");
                body.addProperty("configuration", ovpnConfig(protocol, str(h, "host")));
                return ok(body);
            }
        }
        return fail(NOT_FOUND, "No dedicated host matches");
    }

    private Reply lastConnection(Request r) {
        JsonArray connections = sdk.getAsJsonArray("connections");
        for (int i = connections.size() - 1; i >= 0; i--) {
            JsonObject c = connections.get(i).getAsJsonObject();
            String username = r.param("sUsername").isEmpty() ? r.param("username") : r.param("sUsername");
            if (username.isEmpty() || str(c, "username").equals(username)) return ok(c);
        }
        return fail(NOT_FOUND, "No connection yet");
    }

    private Reply vpnError(Request r) {
        JsonObject error = new JsonObject();
        r.params.forEach(error::addProperty);
        error.addProperty("at", Instant.now().toString());
        sdk.getAsJsonArray("vpn_errors").add(error);
        return ok(obj("saved", true));
    }

    /** IP2LocationResponse of the caller: this machine's place from the data file. */
    private JsonObject ip2Location(Request r) {
        JsonObject place = data.getAsJsonObject("client_location");
        JsonObject country = find(inventory.getAsJsonArray("countries"), "country", str(place, "country"));
        JsonObject city = find(inventory.getAsJsonArray("cities"), "id", str(place, "city_id"));
        return obj("ip", r.remoteAddress, "city", city == null ? "" : str(city, "name"), "country", country == null ? "" : str(country, "name"),
                "iso2", country == null ? "" : str(country, "iso_code"), "isp", str(place, "isp"),
                "latitude", city == null ? "" : str(city, "latitude"), "longitude", city == null ? "" : str(city, "longitude"));
    }

    /** LocationResponse after a connect: the place and server of the last dial, else the caller's own place. */
    private Reply connectedLocation(Request r) {
        JsonArray connections = sdk.getAsJsonArray("connections");
        JsonObject place = data.getAsJsonObject("client_location");
        String countrySlug = str(place, "country"), cityId = str(place, "city_id");
        JsonObject serverJson = null;
        if (connections.size() > 0) {
            JsonObject last = connections.get(connections.size() - 1).getAsJsonObject();
            countrySlug = str(last, "country");
            cityId = str(last, "city_id");
            serverJson = obj("host", str(last, "host"), "protocol", str(last, "protocol"), "country", countrySlug);
        }
        JsonObject country = find(inventory.getAsJsonArray("countries"), "country", countrySlug);
        JsonObject city = cityId.isEmpty() ? null : find(inventory.getAsJsonArray("cities"), "id", cityId);
        return ok(obj("ip", obj("client_ip", r.remoteAddress),
                "country", country == null ? null : obj("country", str(country, "country"), "name", str(country, "name"), "isoCode", str(country, "iso_code")),
                "city", city == null ? null : obj("id", num(city, "id"), "name", str(city, "name"), "country", str(city, "country")),
                "server", serverJson));
    }

    // ---- helpers ----

    private int defaultPort(String protocol) {
        JsonObject p = find(inventory.getAsJsonArray("protocols"), "protocol", protocol);
        return p == null ? 0 : num(p, "default_port_number");
    }

    private String configurationVersion(String protocol) {
        return protocol.equals("UDP") || protocol.equals("TCP")
                ? str(inventory.getAsJsonArray("ovpn_configuration").get(0).getAsJsonObject(), "configuration_version") : "";
    }

    private String ackServer() {
        JsonArray servers = inventory.getAsJsonArray("acknowledgement_server");
        return servers.size() == 0 ? "" : str(servers.get(0).getAsJsonObject(), "dns");
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        int index = AppRoutes.indexOf(array, key, value);
        return index < 0 ? null : array.get(index).getAsJsonObject();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private static JsonArray tags(String... tags) {
        JsonArray list = new JsonArray();
        for (String tag : tags) list.add(tag);
        return list;
    }

    private static JsonObject envelope(int code, String message, JsonElement body) {
        return obj("header", obj("response_code", code, "message", message), "body", body);
    }

    private static Reply ok(JsonElement body) {
        return Reply.json(200, envelope(1, "Success", body));
    }

    private static Reply fail(int code, String message) {
        return Reply.json(200, envelope(code, message, null));
    }
}

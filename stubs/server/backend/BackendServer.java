/*
 * Stand-in for the program's backend servers, which can't be had: the app's API gateway (DialerApi,
 * paths under Acme/), its OAuth server (AuthApi: oauth2/token, /refresh/token), the login service of
 * the web and TV sign-in (LoginServiceApi: /auth/token, /android/login/url, /android/status/{code}, and the
 * pages a browser opens for them), and the VPN SDK's API and config files (auth/v1/accessToken,
 * inventory/*, speedtest/*, vam/*, vap/*, ca/*, ipmanagement/*, api_urls.json, localdata, remoteconfig,
 * policy json). One small HTTP server on this machine's loopback address, working from its data file
 * (backend-data.json beside this folder), whose state changes as calls are made.
 *
 * Settings (a system property, else the environment variable of the same name upper-cased with '_'):
 *   sylevex.backend.data        the data file (default stubs/server/backend-data.json)
 *   sylevex.aes.key             hex AES key, sylevex.aes.iv hex IV (16 bytes): AES/CBC/PKCS5Padding, Base64,
 *                               for the VPN password `secret` and the token `code` the app decrypts
 *   sylevex.oauth.client.id     the OAuth client_credentials pair
 *   sylevex.oauth.client.secret
 *   sylevex.sdk.secret          the SDK's secret key (default: the value of sylevex.aes.key)
 *
 * Alone: java -cp <test-classes>:<gson.jar> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService executor;
    private final String baseUrl;
    /** All state: the data file as loaded, changed in place by the calls. Guarded by itself. */
    final JsonObject data;
    private final AppRoutes app;
    private final SdkRoutes sdk;

    private BackendServer(HttpServer http, ExecutorService executor, JsonObject data) {
        this.http = http;
        this.executor = executor;
        this.data = data;
        InetSocketAddress address = http.getAddress();
        this.baseUrl = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        this.app = new AppRoutes(this);
        this.sdk = new SdkRoutes(this);
    }

    /** Starts the server on the loopback address; port 0 takes any free port. */
    public static BackendServer start(int port) throws IOException {
        JsonObject data = JsonParser.parseString(
                Files.readString(Path.of(setting("sylevex.backend.data", "stubs/server/backend-data.json")))).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        BackendServer server = new BackendServer(http, executor, data);
        http.createContext("/", server::handle);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** http://host:port/ of the running server; every path of the app, the SDK and the login pages hangs off it. */
    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A copy of the current state, for tests to read what the calls changed. */
    public JsonObject state() {
        synchronized (data) {
            return data.deepCopy();
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Backend stand-in listening at " + server.baseUrl());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            synchronized (data) {
                reply = app.route(request);
                if (reply == null) reply = sdk.route(request);
            }
            if (reply == null) reply = Reply.json(404, obj("error", "not_found", "path", request.path));
        } catch (Exception e) {
            reply = Reply.json(500, obj("header", obj("message", String.valueOf(e.getMessage()), "response_code", 500), "body", null));
        }
        Headers headers = exchange.getResponseHeaders();
        headers.set("Content-Type", reply.contentType);
        reply.headers.forEach(headers::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** One call: method, path (no leading '/'), and its parameters from the query, a form body or a JSON body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Headers headers;
        final String remoteAddress;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            String rawPath = exchange.getRequestURI().getRawPath();
            path = URLDecoder.decode(rawPath.replaceFirst("^/+", ""), StandardCharsets.UTF_8);
            headers = exchange.getRequestHeaders();
            remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
            parseForm(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = String.valueOf(headers.getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                if (!body.isBlank()) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.isJsonNull() ? "" : v.toString());
                    }
                }
            } else {
                parseForm(body);
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        String param(String name) {
            return params.getOrDefault(name, "").trim();
        }

        boolean is(String method, String path) {
            return this.method.equalsIgnoreCase(method) && this.path.equals(path);
        }

        /** The token of an Authorization header ("Bearer x" or plain x), else of X-AccessToken. */
        String token() {
            String value = headers.getFirst("Authorization");
            if (value == null || value.isBlank()) value = headers.getFirst("X-AccessToken");
            if (value == null) return "";
            return value.replaceFirst("(?i)^Bearer\\s+", "").trim();
        }
    }

    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        private Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body));
        }

        static Reply text(int status, String body) {
            return new Reply(status, "text/plain; charset=utf-8", body);
        }

        static Reply html(int status, String title, String body) {
            return new Reply(status, "text/html; charset=utf-8",
                    "<!doctype html><html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
        }

        static Reply redirect(String location) {
            Reply reply = new Reply(302, "text/plain; charset=utf-8", "");
            reply.headers.put("Location", location);
            return reply;
        }
    }

    // ---- tokens: every token the server hands out is kept in data.tokens with its kind and expiry ----

    JsonObject issueToken(String kind, String uuid, long ttlSeconds) {
        JsonObject token = obj("token", randomHex(24), "kind", kind, "uuid", uuid,
                "expires_at", System.currentTimeMillis() + ttlSeconds * 1000);
        data.getAsJsonArray("tokens").add(token);
        return token;
    }

    /** The stored token of one of the kinds, unexpired, else null. */
    JsonObject validToken(String value, String... kinds) {
        if (value == null || value.isEmpty()) return null;
        for (JsonElement e : data.getAsJsonArray("tokens")) {
            JsonObject token = e.getAsJsonObject();
            if (!token.get("token").getAsString().equals(value)) continue;
            if (token.get("expires_at").getAsLong() <= System.currentTimeMillis()) return null;
            for (String kind : kinds) if (kind.equals(token.get("kind").getAsString())) return token;
        }
        return null;
    }

    void revokeToken(String value) {
        JsonArray tokens = data.getAsJsonArray("tokens");
        for (int i = tokens.size() - 1; i >= 0; i--) {
            if (tokens.get(i).getAsJsonObject().get("token").getAsString().equals(value)) tokens.remove(i);
        }
    }

    long ttl(String name) {
        return data.getAsJsonObject("settings").get(name).getAsLong();
    }

    // ---- settings and the cipher the app decrypts with ----

    static String setting(String name, String fallback) {
        String value = System.getProperty(name);
        if (value == null || value.isEmpty()) value = System.getenv(name.toUpperCase().replace('.', '_'));
        return value == null || value.isEmpty() ? fallback : value;
    }

    static String sdkSecret() {
        return setting("sylevex.sdk.secret", setting("sylevex.aes.key", ""));
    }

    /** AES/CBC/PKCS5Padding under the key and IV of the settings (hex), Base64 out. */
    static String encrypt(String plain) {
        byte[] key = hex(setting("sylevex.aes.key", ""));
        byte[] iv = hex(setting("sylevex.aes.iv", ""));
        if (key.length == 0 || iv.length != 16) {
            throw new IllegalStateException("settings sylevex.aes.key and sylevex.aes.iv (hex, 16-byte IV) must be set");
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encryption failed: " + e.getMessage(), e);
        }
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    // ---- JSON helpers ----

    /** A JSON object from key, value pairs (String, Number, Boolean, JsonElement or null). */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], json(keyValues[i + 1]));
        return o;
    }

    static JsonElement json(Object value) {
        if (value == null) return JsonNull.INSTANCE;
        if (value instanceof JsonElement) return (JsonElement) value;
        if (value instanceof Number) return new JsonPrimitive((Number) value);
        if (value instanceof Boolean) return new JsonPrimitive((Boolean) value);
        return new JsonPrimitive(value.toString());
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}

/*
 * Part of the backend stand-in (see BackendServer): the app's API gateway (DialerApi, paths under
 * Acme/, replies Envelope{header{message,response_code},body}), its OAuth server (AuthApi) and the
 * login service of the web and TV sign-in (LoginServiceApi, and the pages a browser opens for them).
 */
package backend;

import static backend.BackendServer.encrypt;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.randomDigits;
import static backend.BackendServer.randomHex;
import static backend.BackendServer.setting;
import static backend.BackendServer.str;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.UUID;

final class AppRoutes {

    // header.response_code of the gateway's refusals (HTTP 400); 200 is success, 401 a missing or expired token
    static final int NO_ACCOUNT = 4001, WRONG_PASSWORD = 4002, MISSING = 4003, NOT_FOUND = 4004,
            EXISTS = 4005, WRONG_CODE = 4006, BAD_TOKEN = 4007, DUPLICATE = 4008, BAD_REFRESH = 4010, BAD_AUTH_CODE = 4011;

    private final BackendServer server;
    private final JsonObject data;

    AppRoutes(BackendServer server) {
        this.server = server;
        this.data = server.data;
    }

    /** The reply for a path this part serves, else null. */
    Reply route(Request r) {
        // OAuth and the login service: no gateway token
        if (r.is("POST", "oauth2/token")) return oauthToken(r);
        if (r.is("POST", "refresh/token")) return refreshToken(r);
        if (r.is("GET", "oauth2/userinfo")) return userInfo(r);
        if (r.is("POST", "auth/token")) return exchangeAuthorizationCode(r);
        if (r.is("GET", "android/login/url")) return tvLoginUrl(r);
        if (r.method.equals("GET") && r.path.startsWith("android/status/")) return tvLoginStatus(r.path.substring("android/status/".length()));
        if (r.path.equals("activate")) return r.method.equals("POST") ? confirmTvLogin(r) : tvLoginPage("");
        // Only redirect_uri and state are read here, and any redirect_uri is accepted. Keycloak's
        // auth endpoint also requires client_id and response_type, and it redirects only to a URI
        // registered for that client. Otherwise it shows an error page instead of the sign-in
        // form.
        if (r.path.matches("realms/[^/]+/protocol/openid-connect/auth")) {
            return r.method.equals("POST") ? webLogin(r) : webLoginPage(r.param("redirect_uri"), r.param("state"), "");
        }
        if (!r.path.startsWith("Acme/")) return null;

        // the gateway: every call carries a token from oauth2/token, the web or TV login or a refresh
        if (server.validToken(r.token(), "app", "client") == null) {
            Reply reply = Reply.json(401, envelope(401, "Access token is missing or expired", null));
            reply.headers.put("WWW-Authenticate", "Bearer");
            return reply;
        }
        String call = r.method + " " + r.path.substring("Acme/".length());
        switch (call) {
            case "POST user/login/v2": return login(r);
            case "POST user/signup/v3": return signUp(r);
            case "POST user/verifyemail/v3": return verifyEmail(r);
            case "POST user/resendverificationcode/v3": return resendCode(r);
            case "POST user/migrateemail/v3": return migrateEmail(r);
            case "POST user/zendeskticket": return zendeskTicket(r);
            case "POST ticket/create": return createTicket(r);
            case "POST user/importtoken": return importToken(r);
            case "POST user/firestoretoken/v3": return firestoreToken(r);
            case "POST user/device/token":
            case "PUT user/device/token":
            case "DELETE user/device/token": return deviceToken(r);
            case "POST push/register/v3": return pushRegister(r);
            case "GET user/profile": return profile(r);
            case "GET device": return setupDevices();
            case "GET products/plans": return plans(r);
            case "POST subscription/create": return createSubscription(r);
            case "GET user/ipaddress": return ok(obj("ip_address", r.remoteAddress));
            case "GET user/portforwarding/v3": return portForwarding(r);
            case "GET vpn/account/password": return accountPassword(r);
            case "POST user/setdesiredoutcome/v3": return desiredOutcome(r);
            case "GET user/experiments/v3": return experiments(r);
            case "POST notification/markread/v3":
            case "POST notification/delete/v3": return notification(r);
            default:
                if (call.startsWith("GET refer-a-friend/")) return referLink(call.substring("GET refer-a-friend/".length()));
                return fail(NOT_FOUND, "Unknown call " + call);
        }
    }

    // ---- gateway ----

    private Reply login(Request r) {
        String username = r.param("username"), password = r.param("password");
        if (username.isEmpty()) return fail(MISSING, "username is required");
        JsonObject account = accountByEmail(username);
        if (account != null) {
            if (!passwordMatches(account, password)) return fail(WRONG_PASSWORD, "The password you entered is incorrect");
            return ok(userResponse(account, account.getAsJsonArray("vpn_accounts"), str(account, "method")));
        }
        for (JsonObject a : accounts()) {
            JsonObject vpn = vpnAccount(a, username);
            if (vpn == null) continue;
            if (!passwordMatches(vpn, password)) return fail(WRONG_PASSWORD, "The password you entered is incorrect");
            JsonArray one = new JsonArray();
            one.add(vpn);
            return ok(userResponse(a, one, "username"));
        }
        return fail(NO_ACCOUNT, "No account found for " + username);
    }

    private Reply signUp(Request r) {
        String email = r.param("email");
        if (!email.contains("@")) return fail(MISSING, "A valid email is required");
        if (accountByEmail(email) != null) return fail(EXISTS, "An account with this email already exists");
        boolean verified = r.param("is_verified_email").equals("true") || r.param("is_verified_email").equals("1");
        JsonObject account = newAccount(email);
        account.addProperty("email_verified", verified);
        if (!verified) account.addProperty("verification_code", randomDigits(6));
        JsonObject body = userResponse(account, account.getAsJsonArray("vpn_accounts"), "email");
        body.addProperty("email", email);
        body.addProperty("is_verified_email", verified);
        return ok(body);
    }

    private Reply verifyEmail(Request r) {
        JsonObject account = accountByEmail(r.param("email"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for " + r.param("email"));
        if (!account.get("email_verified").getAsBoolean()) {
            if (!r.param("verification_code").equals(str(account, "verification_code"))) {
                return fail(WRONG_CODE, "The verification code is invalid");
            }
            account.addProperty("email_verified", true);
            account.remove("verification_code");
        }
        return ok(obj("email", str(account, "email"), "is_verified_email", true));
    }

    private Reply resendCode(Request r) {
        JsonObject account = accountByEmail(r.param("email"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for " + r.param("email"));
        if (account.get("email_verified").getAsBoolean()) return fail(EXISTS, "This email is already verified");
        account.addProperty("verification_code", randomDigits(6));
        return ok(obj("email", str(account, "email"), "sent", true));
    }

    private Reply migrateEmail(Request r) {
        JsonObject account = accountByUuid(r.param("uuid"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        account.addProperty("method", "email");
        account.addProperty("migrated", true);
        return ok(obj("uuid", str(account, "uuid"), "migrated", true));
    }

    private Reply zendeskTicket(Request r) {
        JsonObject account = accountByUuid(r.param("uuid"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        if (r.param("message").isEmpty()) return fail(MISSING, "message is required");
        JsonObject ticket = storeTicket("zendesk", r);
        return ok(obj("ticket_id", ticket.get("tid")));
    }

    private Reply createTicket(Request r) {
        if (r.param("subject").isEmpty()) return fail(MISSING, "subject is required");
        if (r.param("message").isEmpty()) return fail(MISSING, "message is required");
        // a signed-in customer sends its VPN username; with no email sent, its account's email is taken
        JsonObject account = r.param("email").isEmpty() ? account("", r.param("username")) : null;
        if (account != null) r.params.put("email", str(account, "email"));
        if (!r.param("email").contains("@")) return fail(MISSING, "A valid email is required");
        JsonObject ticket = storeTicket("support", r);
        return ok(obj("tid", str(ticket, "tid")));
    }

    private JsonObject storeTicket(String channel, Request r) {
        JsonArray tickets = data.getAsJsonArray("tickets");
        JsonObject ticket = new JsonObject();
        r.params.forEach(ticket::addProperty);
        ticket.addProperty("tid", 1000 + tickets.size() + 1);
        ticket.addProperty("channel", channel);
        ticket.addProperty("status", "open");
        ticket.addProperty("created_at", java.time.Instant.now().toString());
        tickets.add(ticket);
        return ticket;
    }

    private Reply importToken(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        JsonObject old = server.validToken(r.param("token"), "app", "app-refresh");
        if (old == null || !str(old, "uuid").equals(str(account, "uuid"))) return fail(BAD_TOKEN, "The token could not be imported");
        server.revokeToken(r.param("token"));
        return ok(tokenPair(account));
    }

    private Reply firestoreToken(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        long ttl = server.ttl("firestore_token_ttl_seconds");
        JsonObject token = server.issueToken("firestore", str(account, "uuid"), ttl);
        return ok(obj("token", token.get("token"), "expires_in", ttl, "path", "users/" + str(account, "uuid") + "/notifications"));
    }

    /** POST creates, PUT updates, DELETE removes the push token of one device of a customer. */
    private Reply deviceToken(Request r) {
        JsonObject account = accountByClientId(r.param("customer_id"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for customer " + r.param("customer_id"));
        String deviceId = r.param("device_id");
        if (deviceId.isEmpty()) return fail(MISSING, "device_id is required");
        JsonArray tokens = account.getAsJsonArray("push_tokens");
        int index = indexOf(tokens, "device_id", deviceId);
        if (r.method.equals("DELETE")) {
            if (index < 0) return fail(NOT_FOUND, "No push token for this device");
            tokens.remove(index);
            return ok(obj("device_id", deviceId, "deleted", true));
        }
        String deviceToken = r.param("device_token");
        if (deviceToken.isEmpty()) return fail(MISSING, "device_token is required");
        if (r.method.equals("PUT") && index < 0) return fail(NOT_FOUND, "No push token for this device");
        if (index >= 0) tokens.remove(index);
        tokens.add(obj("device_id", deviceId, "device_token", deviceToken, "device_type", r.param("device_type")));
        return ok(obj("device_id", deviceId, "device_token", deviceToken));
    }

    private Reply pushRegister(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        String pushToken = r.param("push_token");
        if (pushToken.isEmpty()) return fail(MISSING, "push_token is required");
        JsonArray registrations = account.getAsJsonArray("push_registrations");
        int index = indexOf(registrations, "push_token", pushToken);
        if (index >= 0) registrations.remove(index);
        registrations.add(obj("push_token", pushToken, "push_service", r.param("push_service"), "device_id", r.param("device_id")));
        return ok(obj("push_token", pushToken, "registered", true));
    }

    private Reply profile(Request r) {
        JsonObject account = r.param("uuid").isEmpty() && r.param("username").isEmpty() ? tokenAccount(r) : account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        JsonObject vpn = vpnAccount(account, r.param("username"));
        if (vpn == null && account.getAsJsonArray("vpn_accounts").size() > 0) vpn = account.getAsJsonArray("vpn_accounts").get(0).getAsJsonObject();
        JsonObject p = new JsonObject();
        p.addProperty("client_id", num(account, "client_id"));
        p.addProperty("client_name", str(account, "client_name"));
        p.addProperty("email", str(account, "email"));
        p.addProperty("phone_number", str(account, "phone_number"));
        p.addProperty("signup_date", str(account, "signup_date"));
        p.addProperty("billing_cycle", vpn == null ? "" : str(vpn, "billing_cycle"));
        p.addProperty("expiry_date", vpn == null ? "" : str(vpn, "expiry_date"));
        p.addProperty("billing_plan", vpn == null ? "" : str(vpn, "billing_plan"));
        p.addProperty("status", vpn == null ? "Unpaid" : status(vpn));
        p.addProperty("client_type", str(account, "client_type"));
        p.addProperty("grace_period", num(account, "grace_period"));
        p.addProperty("days_remaining", vpn == null ? 0 : Math.max(0, ChronoUnit.DAYS.between(today(), LocalDate.parse(str(vpn, "expiry_date")))));
        p.addProperty("hosting_id", vpn == null ? "" : str(vpn, "hosting_id"));
        p.add("payment_gateway", account.get("payment_gateway"));
        p.add("active_addons", account.get("active_addons"));
        p.addProperty("referral_link", referralLink(account));
        p.addProperty("renewal_invoice_generated", num(account, "renewal_invoice_generated"));
        p.addProperty("desired_outcome", num(account, "desired_outcome"));
        p.addProperty("vpn_username", vpn == null ? null : str(vpn, "username"));
        p.addProperty("is_trial", vpn == null ? 0 : num(vpn, "is_trial"));
        return ok(p);
    }

    private Reply setupDevices() {
        JsonArray devices = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("setup_devices")) {
            JsonObject d = e.getAsJsonObject();
            devices.add(obj("title", str(d, "title"), "url", server.baseUrl() + str(d, "path"),
                    "dark_x4", server.baseUrl() + str(d, "dark_x4"), "light_x4", server.baseUrl() + str(d, "light_x4")));
        }
        return ok(obj("setup_devices", devices));
    }

    /** The store's plans; a trial is offered only when is_trial=1 is asked for. */
    private Reply plans(Request r) {
        JsonArray plans = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject plan = e.getAsJsonObject().deepCopy();
            if (!r.param("is_trial").equals("1")) plan.addProperty("trial_days", 0);
            plan.addProperty("currency", str(data.getAsJsonObject("settings"), "currency"));
            plans.add(plan);
        }
        return ok(obj("plans", plans));
    }

    /** Registers a store purchase: the customer's VPN account is extended by the plan's months (made if none). */
    private Reply createSubscription(Request r) {
        String purchaseToken = r.param("purchase_token");
        if (purchaseToken.isEmpty()) return fail(MISSING, "purchase_token is required");
        JsonObject plan = null;
        for (JsonElement e : data.getAsJsonArray("plans")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "pid").equals(r.param("product_id")) || str(p, "sku_play_store").equals(r.param("sku_id"))) plan = p;
        }
        if (plan == null) return fail(NOT_FOUND, "Unknown product " + r.param("product_id"));
        JsonArray subscriptions = data.getAsJsonArray("subscriptions");
        if (indexOf(subscriptions, "purchase_token", purchaseToken) >= 0) return fail(DUPLICATE, "This purchase is already registered");

        JsonObject account = accountByClientId(r.param("customer_id"));
        if (account == null && !r.param("username").isEmpty()) account = account("", r.param("username"));
        if (account == null) account = newAccount("");
        JsonArray vpnAccounts = account.getAsJsonArray("vpn_accounts");
        String cycle = r.param("billing_cycle").isEmpty() ? str(plan, "product_billing_cycle").toLowerCase() : r.param("billing_cycle");
        JsonObject vpn;
        if (vpnAccounts.size() > 0) {
            vpn = vpnAccounts.get(0).getAsJsonObject();
        } else {
            vpn = obj("username", "vpn" + num(account, "client_id"), "password", randomHex(8), "hosting_id", String.valueOf(7000 + vpnAccounts.size()),
                    "expiry_date", today().toString(), "expiry_reason", "");
            vpnAccounts.add(vpn);
        }
        LocalDate from = LocalDate.parse(str(vpn, "expiry_date")).isAfter(today()) ? LocalDate.parse(str(vpn, "expiry_date")) : today();
        vpn.addProperty("expiry_date", from.plusMonths(num(plan, "months")).toString());
        vpn.addProperty("status", "Active");
        vpn.addProperty("expiry_reason", "");
        vpn.addProperty("billing_cycle", cycle);
        vpn.addProperty("billing_plan", str(plan, "title"));
        vpn.addProperty("payment_gateway", r.param("payment_method"));
        vpn.addProperty("is_trial", r.param("trial_days").isEmpty() || r.param("trial_days").equals("0") ? 0 : 1);
        account.add("payment_gateway", obj("name", r.param("payment_method"), "sku", r.param("sku_id"), "auto_recurring", 1));

        JsonObject subscription = new JsonObject();
        r.params.forEach(subscription::addProperty);
        subscription.addProperty("uuid", str(account, "uuid"));
        subscription.addProperty("pid", num(plan, "pid"));
        subscriptions.add(subscription);
        return ok(userResponse(account, vpnAccounts, str(account, "method")));
    }

    private Reply portForwarding(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        String status = r.param("addon_status");
        if (status.isEmpty()) return fail(MISSING, "addon_status is required");
        JsonArray addons = account.getAsJsonArray("active_addons");
        int index = indexOf(addons, "slug", "port_forwarding");
        if (index < 0) {
            addons.add(obj("slug", "port_forwarding", "title", "Port forwarding", "sub_title", "", "description", "", "status", status));
        } else {
            addons.get(index).getAsJsonObject().addProperty("status", status);
        }
        boolean on = status.equalsIgnoreCase("active") || status.equalsIgnoreCase("paid") || status.equals("1");
        return ok(obj("addon_status", status, "port", on ? 20000 + num(account, "client_id") % 10000 : 0));
    }

    /** The VPN password of one VPN account, encrypted as the app decrypts it. */
    private Reply accountPassword(Request r) {
        JsonObject account = r.param("uuid").isEmpty() ? tokenAccount(r) : accountByUuid(r.param("uuid"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        JsonObject vpn = r.param("username").isEmpty() && account.getAsJsonArray("vpn_accounts").size() > 0
                ? account.getAsJsonArray("vpn_accounts").get(0).getAsJsonObject()
                : vpnAccount(account, r.param("username"));
        if (vpn == null) return fail(NO_ACCOUNT, "No VPN account " + r.param("username"));
        return ok(obj("username", str(vpn, "username"), "secret", encrypt(str(vpn, "password"))));
    }

    private Reply desiredOutcome(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        account.addProperty("desired_outcome", 1);
        return ok(obj("desired_outcome", 1));
    }

    /** Each experiment puts a user in one of its groups, the same one every time. */
    private Reply experiments(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("experiments")) {
            JsonObject experiment = e.getAsJsonObject();
            JsonArray groups = experiment.getAsJsonArray("groups");
            int pick = Math.floorMod((str(account, "uuid") + str(experiment, "name")).hashCode(), groups.size());
            list.add(obj("name", str(experiment, "name"), "group", groups.get(pick).getAsString()));
        }
        return ok(obj("experiments", list));
    }

    private Reply notification(Request r) {
        JsonObject account = account(r.param("uuid"), r.param("username"));
        if (account == null) return fail(NO_ACCOUNT, "No account found for this user");
        String id = r.param("notification_id");
        JsonArray notifications = account.getAsJsonArray("notifications");
        int index = indexOf(notifications, "id", id);
        if (index < 0) return fail(NOT_FOUND, "No notification " + id);
        if (r.path.endsWith("delete/v3")) {
            notifications.remove(index);
            return ok(obj("notification_id", id, "deleted", true));
        }
        notifications.get(index).getAsJsonObject().addProperty("read", true);
        return ok(obj("notification_id", id, "read", true));
    }

    private Reply referLink(String id) {
        JsonObject account = accountByClientId(id);
        if (account == null) account = accountByUuid(id);
        if (account == null) return fail(NO_ACCOUNT, "No account found for " + id);
        return ok(obj("referral_link", referralLink(account)));
    }

    // ---- OAuth ----

    private Reply oauthToken(Request r) {
        switch (r.param("grant_type")) {
            case "client_credentials": {
                String id = setting("sylevex.oauth.client.id", ""), secret = setting("sylevex.oauth.client.secret", "");
                if (id.isEmpty() || !id.equals(r.param("client_id")) || !secret.equals(r.param("client_secret"))) {
                    return Reply.json(401, obj("error", "invalid_client", "error_description", "Client authentication failed"));
                }
                long ttl = server.ttl("access_token_ttl_seconds");
                JsonObject token = server.issueToken("client", null, ttl);
                return Reply.json(200, obj("access_token", token.get("token"), "token_type", "Bearer", "expires_in", ttl,
                        "refresh_expires_in", 0, "scope", r.param("scope")));
            }
            case "refresh_token": {
                JsonObject account = refreshAccount(r.param("refresh_token"));
                if (account == null) return Reply.json(400, obj("error", "invalid_grant", "error_description", "Refresh token is invalid or expired"));
                return Reply.json(200, tokenPair(account));
            }
            default:
                return Reply.json(400, obj("error", "unsupported_grant_type", "error_description", "Unsupported grant_type " + r.param("grant_type")));
        }
    }

    /** The refresh the app's AccessTokenRepository makes: a new token pair as an encrypted `code`. */
    private Reply refreshToken(Request r) {
        JsonObject account = refreshAccount(r.param("refresh_token"));
        if (account == null) {
            return Reply.json(400, obj("error", "invalid_grant", "error_description", "Refresh token is invalid or expired", "response_code", BAD_REFRESH));
        }
        return Reply.json(200, envelope(200, "Success", obj("code", encrypt(tokenPair(account).toString()))));
    }

    private Reply userInfo(Request r) {
        JsonObject token = server.validToken(r.token(), "app");
        JsonObject account = token == null ? null : accountByUuid(str(token, "uuid"));
        if (account == null) return Reply.json(401, obj("error", "invalid_token", "error_description", "Access token is missing or expired"));
        return Reply.json(200, obj("user", obj("sub", str(account, "uuid"), "uuid", str(account, "uuid"), "email", str(account, "email"),
                "email_verified", account.get("email_verified"), "name", str(account, "client_name"))));
    }

    /** A used refresh token is spent: the account it belonged to, else null. */
    private JsonObject refreshAccount(String refreshToken) {
        JsonObject token = server.validToken(refreshToken, "app-refresh");
        if (token == null) return null;
        server.revokeToken(refreshToken);
        return accountByUuid(str(token, "uuid"));
    }

    /** The token JSON the app decrypts into its AccessToken. */
    private JsonObject tokenPair(JsonObject account) {
        long ttl = server.ttl("access_token_ttl_seconds"), refreshTtl = server.ttl("refresh_token_ttl_seconds");
        JsonObject access = server.issueToken("app", str(account, "uuid"), ttl);
        JsonObject refresh = server.issueToken("app-refresh", str(account, "uuid"), refreshTtl);
        return obj("access_token", access.get("token"), "refresh_token", refresh.get("token"), "token_type", "Bearer",
                "expires_in", ttl, "refresh_expires_in", refreshTtl, "uuid", str(account, "uuid"), "email", str(account, "email"));
    }

    // ---- web login: the browser's sign-in page hands an authorization code to the app, which exchanges it ----

    private Reply webLoginPage(String redirectUri, String state, String error) {
        return Reply.html(error.isEmpty() ? 200 : 400, "Sign in", (error.isEmpty() ? "" : "<p>" + escape(error) + "</p>")
                + "<form method=\"post\"><input type=\"hidden\" name=\"redirect_uri\" value=\"" + escape(redirectUri) + "\">"
                + "<input type=\"hidden\" name=\"state\" value=\"" + escape(state) + "\">"
                + "<input name=\"username\" placeholder=\"Email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    private Reply webLogin(Request r) {
        JsonObject account = accountByEmail(r.param("username"));
        if (account == null) return webLoginPage(r.param("redirect_uri"), r.param("state"), "No account found for " + r.param("username"));
        if (!passwordMatches(account, r.param("password"))) {
            return webLoginPage(r.param("redirect_uri"), r.param("state"), "The password you entered is incorrect");
        }
        if (r.param("redirect_uri").isEmpty()) return Reply.html(400, "Sign in", "<p>redirect_uri is required</p>");
        String code = randomHex(16);
        data.getAsJsonArray("auth_codes").add(obj("code", code, "uuid", str(account, "uuid"),
                "expires_at", System.currentTimeMillis() + server.ttl("auth_code_ttl_seconds") * 1000));
        String uri = r.param("redirect_uri");
        String location = uri + (uri.contains("?") ? "&" : "?") + "code=" + code
                + (r.param("state").isEmpty() ? "" : "&state=" + URLEncoder.encode(r.param("state"), StandardCharsets.UTF_8));
        return Reply.redirect(location);
    }

    /** The app's exchange of the code (LoginServiceApi.fetchAccessToken): a token pair as an encrypted `code`. */
    private Reply exchangeAuthorizationCode(Request r) {
        JsonArray codes = data.getAsJsonArray("auth_codes");
        int index = indexOf(codes, "code", r.param("authorization_code"));
        JsonObject code = index < 0 ? null : codes.get(index).getAsJsonObject();
        if (code != null) codes.remove(index);
        if (code == null || code.get("expires_at").getAsLong() <= System.currentTimeMillis()) {
            return Reply.json(400, envelope(BAD_AUTH_CODE, "The authorization code is invalid or expired", null));
        }
        return Reply.json(200, envelope(200, "Success", obj("code", encrypt(tokenPair(accountByUuid(str(code, "uuid"))).toString()))));
    }

    // ---- TV login: the TV shows a URL and a one-time code; signing in there with the code confirms the TV ----

    private Reply tvLoginUrl(Request r) {
        String hash = randomHex(16), otp = randomDigits(6);
        data.getAsJsonArray("tv_logins").add(obj("hash", hash, "otp_code", otp, "device_type", r.param("device_type"), "uuid", null,
                "expires_at", System.currentTimeMillis() + server.ttl("tv_login_ttl_seconds") * 1000));
        return Reply.json(200, envelope(200, "Success", obj("url", server.baseUrl() + "activate", "otp_code", otp, "hash", hash)));
    }

    /** status 0 while unconfirmed; once confirmed, status 1 with the token pair as an encrypted `code`, given once. */
    private Reply tvLoginStatus(String hash) {
        JsonArray logins = data.getAsJsonArray("tv_logins");
        int index = indexOf(logins, "hash", hash);
        JsonObject login = index < 0 ? null : logins.get(index).getAsJsonObject();
        if (login == null || login.get("expires_at").getAsLong() <= System.currentTimeMillis()) {
            return Reply.json(404, envelope(404, "Unknown or expired login code", null));
        }
        if (login.get("uuid").isJsonNull()) return Reply.json(200, envelope(200, "Waiting for confirmation", obj("status", 0)));
        logins.remove(index);
        return Reply.json(200, envelope(200, "Success", obj("status", 1, "code", encrypt(tokenPair(accountByUuid(str(login, "uuid"))).toString()))));
    }

    private Reply tvLoginPage(String error) {
        return Reply.html(error.isEmpty() ? 200 : 400, "Sign in your TV", (error.isEmpty() ? "" : "<p>" + escape(error) + "</p>")
                + "<form method=\"post\"><input name=\"otp_code\" placeholder=\"Code on your TV\">"
                + "<input name=\"username\" placeholder=\"Email\"><input name=\"password\" type=\"password\">"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    private Reply confirmTvLogin(Request r) {
        JsonArray logins = data.getAsJsonArray("tv_logins");
        int index = indexOf(logins, "otp_code", r.param("otp_code"));
        if (index < 0 || logins.get(index).getAsJsonObject().get("expires_at").getAsLong() <= System.currentTimeMillis()) {
            return tvLoginPage("The code is invalid or expired");
        }
        JsonObject account = accountByEmail(r.param("username"));
        if (account == null) return tvLoginPage("No account found for " + r.param("username"));
        if (!passwordMatches(account, r.param("password"))) return tvLoginPage("The password you entered is incorrect");
        logins.get(index).getAsJsonObject().addProperty("uuid", str(account, "uuid"));
        return Reply.html(200, "Your TV is signed in", "<p>You can return to your TV.</p>");
    }

    // ---- accounts ----

    private Iterable<JsonObject> accounts() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("accounts")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject accountByUuid(String uuid) {
        for (JsonObject a : accounts()) if (!uuid.isEmpty() && str(a, "uuid").equals(uuid)) return a;
        return null;
    }

    private JsonObject accountByEmail(String email) {
        for (JsonObject a : accounts()) if (!email.isEmpty() && str(a, "email").equalsIgnoreCase(email)) return a;
        return null;
    }

    private JsonObject accountByClientId(String clientId) {
        for (JsonObject a : accounts()) if (!clientId.isEmpty() && str(a, "client_id").equals(clientId)) return a;
        return null;
    }

    /** By uuid when given (a username given too must be its email or one of its VPN usernames), else by username. */
    /** The account a signed-in user's token (web or TV login, refresh) belongs to, else null: a call that names no user is theirs. */
    private JsonObject tokenAccount(Request r) {
        JsonObject token = server.validToken(r.token(), "app");
        return token == null ? null : accountByUuid(str(token, "uuid"));
    }

    private JsonObject account(String uuid, String username) {
        if (!uuid.isEmpty()) {
            JsonObject a = accountByUuid(uuid);
            if (a == null || username.isEmpty() || str(a, "email").equalsIgnoreCase(username) || vpnAccount(a, username) != null) return a;
            return null;
        }
        JsonObject a = accountByEmail(username);
        if (a != null) return a;
        for (JsonObject candidate : accounts()) if (vpnAccount(candidate, username) != null) return candidate;
        return null;
    }

    /** An account (or VPN account) with no password set can't sign in with one. */
    private static boolean passwordMatches(JsonObject holder, String password) {
        return !str(holder, "password").isEmpty() && str(holder, "password").equals(password);
    }

    private static JsonObject vpnAccount(JsonObject account, String username) {
        for (JsonElement e : account.getAsJsonArray("vpn_accounts")) {
            if (!username.isEmpty() && str(e.getAsJsonObject(), "username").equals(username)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject newAccount(String email) {
        int clientId = 0;
        for (JsonObject a : accounts()) clientId = Math.max(clientId, num(a, "client_id"));
        clientId++;
        JsonObject account = obj("uuid", UUID.randomUUID().toString(), "client_id", clientId, "email", email, "password", null,
                "email_verified", false, "method", "email", "client_name", "", "phone_number", "", "signup_date", today().toString(),
                "client_type", "individual", "grace_period", 0, "referral_code", "R" + clientId, "desired_outcome", 0,
                "renewal_invoice_generated", 0, "payment_gateway", obj("name", "", "sku", "", "auto_recurring", 0),
                "active_addons", new JsonArray(), "vpn_accounts", new JsonArray(), "notifications", new JsonArray(),
                "push_tokens", new JsonArray(), "push_registrations", new JsonArray());
        data.getAsJsonArray("accounts").add(account);
        return account;
    }

    /** UserResponse: the VPN accounts with their passwords encrypted as `secret`. */
    private JsonObject userResponse(JsonObject account, JsonArray vpnAccounts, String method) {
        JsonArray list = new JsonArray();
        for (JsonElement e : vpnAccounts) {
            JsonObject v = e.getAsJsonObject();
            list.add(obj("expiry_date", str(v, "expiry_date"), "billing_cycle", str(v, "billing_cycle"),
                    "payment_gateway", str(v, "payment_gateway"), "status", status(v), "expiry_reason", str(v, "expiry_reason"),
                    "hosting_id", str(v, "hosting_id"), "username", str(v, "username"), "secret", encrypt(str(v, "password")),
                    "is_trial", num(v, "is_trial")));
        }
        return obj("client_id", str(account, "client_id"), "method", method, "uuid", str(account, "uuid"), "vpn_usernames", list);
    }

    /** A VPN account past its expiry date is expired, whatever it was (the app reads statuses in lower case). */
    private static String status(JsonObject vpn) {
        return LocalDate.parse(str(vpn, "expiry_date")).isBefore(today()) ? "expired" : str(vpn, "status");
    }

    private String referralLink(JsonObject account) {
        return server.baseUrl() + "refer/" + str(account, "referral_code");
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    // ---- replies ----

    static JsonObject envelope(int code, String message, JsonElement body) {
        return obj("header", obj("message", message, "response_code", code), "body", body);
    }

    private static Reply ok(JsonElement body) {
        return Reply.json(200, envelope(200, "Success", body));
    }

    /** A refusal the app reads: HTTP 400 with the envelope's message and code (ResponseExtension.toResult). */
    private static Reply fail(int code, String message) {
        return Reply.json(400, envelope(code, message, null));
    }

    static int indexOf(JsonArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (!value.isEmpty() && str(array.get(i).getAsJsonObject(), key).equals(value)) return i;
        }
        return -1;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

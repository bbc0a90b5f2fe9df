/*
 * Drives the backend server over plain HTTP with the JDK client. It first obtains an access token
 * through the client-credentials grant. It then posts a login with that token as a Bearer header
 * and checks that the returned VPN secret decrypts back to the password sent. Finally it repeats
 * the login without a token and expects a refusal. The server is started once per class by
 * ThisMachine.setUp and shared; post builds each of the three requests, and decrypt with hex turns
 * the base64 secret back into text using the AES key and IV from system properties.
 */
package backend;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import start.ThisMachine;

import org.junit.BeforeClass;
import org.junit.Test;

/** The backend stand-in runs: a client token, a login whose VPN password decrypts, and a call without a token refused. */
public class BackendServerTest {

    /**
     * Shared by every post call of the instance; the Bearer header is set per request, so the
     * client itself holds no login state.
     */
    private final HttpClient http = HttpClient.newHttpClient();
    private static BackendServer server;

    /** The one server of this JVM, with this run's settings (the tests of the app share it). */
    @BeforeClass
    public static void start() {
        server = ThisMachine.setUp();
    }

    @Test
    public void loginWithClientTokenAndRefusalWithout() throws Exception {
        // The client id and secret are read from system properties and concatenated without URL
        // encoding, so they must contain no form-reserved characters such as & or =.
        HttpResponse<String> token = post("oauth2/token", null,
                "grant_type=client_credentials&client_id=" + System.getProperty("sylevex.oauth.client.id")
                + "&client_secret=" + System.getProperty("sylevex.oauth.client.secret") + "&scope=api");
        assertEquals(200, token.statusCode());
        // Only access_token is read from the JSON body; it becomes the Bearer value of the login
        // call.
        String accessToken = JsonParser.parseString(token.body()).getAsJsonObject().get("access_token").getAsString();

        HttpResponse<String> login = post("Acme/user/login/v2", accessToken, "username=vpn_ada&password=difference-engine");
        assertEquals(200, login.statusCode());
        JsonObject envelope = JsonParser.parseString(login.body()).getAsJsonObject();
        // The HTTP status and the envelope's own header.response_code are checked separately,
        // since the body carries a code of its own.
        assertEquals(200, envelope.getAsJsonObject("header").get("response_code").getAsInt());
        JsonObject vpn = envelope.getAsJsonObject("body").getAsJsonArray("vpn_usernames").get(0).getAsJsonObject();
        assertEquals("vpn_ada", vpn.get("username").getAsString());
        // Round trip: the secret must decrypt to the very password posted in the form, which holds
        // only if the server encrypted with the key and IV of the same properties.
        assertEquals("difference-engine", decrypt(vpn.get("secret").getAsString()));

        // The only difference from the accepted call is the missing token, so the 401 comes from
        // the token check.
        HttpResponse<String> refused = post("Acme/user/login/v2", null, "username=vpn_ada&password=difference-engine");
        assertEquals(401, refused.statusCode());
    }

    /**
     * A null bearer sends no Authorization header at all, which is how the refusal case is built.
     */
    private HttpResponse<String> post(String path, String bearer, String form) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form));
        if (bearer != null) request.header("Authorization", "Bearer " + bearer);
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    /**
     * Reverses the secret: base64 decode, then AES in CBC mode with PKCS5 padding, with key and IV
     * given as hex; a mismatched key usually makes doFinal throw on bad padding.
     */
    private static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(System.getProperty("sylevex.aes.key")), "AES"),
                new IvParameterSpec(hex(System.getProperty("sylevex.aes.iv"))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /**
     * Two hex digits per byte, so "0aff" gives {10, -1}, because (byte) 255 is -1; an odd length
     * drops the last digit, and an unset property throws NullPointerException on length().
     */
    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}

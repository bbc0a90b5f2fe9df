/*
 * Every call runs the same chain. It gets an access token, builds a bearer header from the
 * decrypted token, sends the request through the data source to the current domain URL with the
 * call's path, and converts the reply into an envelope of the expected body type. withAccessToken
 * covers the first two steps, the get and post helpers the third, and envelope the last. A failure
 * at any step reaches the caller's callback as onError or onNetworkError.
 */
package com.lorrovia.sdk.android.data.remote;

import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.core.models.AccessToken;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.ConnectionDetails;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.IP2LocationResponse;
import com.lorrovia.sdk.android.InventoryBody;
import com.lorrovia.sdk.android.MultipleDedicatedDNSBody;
import com.lorrovia.sdk.android.MultipleDedicatedDNSRequest;
import com.lorrovia.sdk.android.common.AtomNetworkConfig;
import com.lorrovia.sdk.android.data.callbacks.Callback;
import com.lorrovia.sdk.android.data.model.Envelope;
import com.lorrovia.sdk.android.data.model.mixpanel.MPBody;
import com.lorrovia.sdk.android.data.model.speedtest.SpeedTestBody;
import com.lorrovia.sdk.android.data.model.user.VpnUserModel;
import com.lorrovia.sdk.android.data.model.verifyhost.VerifyHost;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.HashMap;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * The SDK's API calls. Each one gets an access token first, sends the request to the API's base
 * URL plus the call's path, and hands the body of the reply's envelope to the callback (a header
 * code other than 1 is reported as that error).
 */
public class AtomRepository {

    /**
     * Any other header code becomes an AtomException carrying that code and the header's message.
     */
    private static final int SUCCESS_CODE = 1;

    private final AtomApiDataSource atomApiDataSource;
    private final Gson gson = new Gson();

    @Inject
    public AtomRepository(AtomApiDataSource atomApiDataSource) {
        this.atomApiDataSource = atomApiDataSource;
    }

    /**
     * Lets each helper supply only its data-source call, which runs once the base URL and
     * authorization header are ready.
     */
    private interface AuthorizedRequest {
        void send(String baseUrl, String authorization);
    }

    /**
     * Runs the request with a bearer token; a failed authentication goes to the callback.
     */
    private void withAccessToken(Callback<?> callback, AuthorizedRequest request) {
        // The request is sent only from onSuccess, so a failed token request never reaches the API
        // call itself.
        Authentication.Companion.getInstance().authenticate(new Callback<AccessToken>() {
            @Override
            public void onSuccess(AccessToken token) {
                AtomManager atomManager = AtomManager.getInstance();
                // The domain URL is looked up on every call, so a changed domain applies to the
                // next request.
                String baseUrl = AtomNetworkConfig.INSTANCE.getDomainUrl(AtomManager.getAppInstance());
                // The stored token is decrypted just before use and prefixed with "Bearer ".
                request.send(baseUrl, "Bearer " + atomManager.decrypt(token.getAccessToken()));
            }

            @Override
            public void onError(AtomException exception) {
                // Errors and network errors stay separate all the way to the caller.
                callback.onError(exception);
            }

            @Override
            public void onNetworkError(AtomException exception) {
                callback.onNetworkError(exception);
            }
        });
    }

    /**
     * Turns the data source's reply into the envelope's body of the given type.
     */
    private <T> Callback<Object> envelope(Type bodyType, Callback<T> callback) {
        return new Callback<Object>() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // Builds the Envelope type with the concrete body type at run time, because T
                    // is erased and Gson needs the real type to fill the body.
                    Type type = TypeToken.getParameterized(Envelope.class, bodyType).getType();
                    // The body arrives typed as Object. Serializing it to JSON and parsing it
                    // again with the target type yields an instance of the body class.
                    Envelope<T> envelope = gson.fromJson(gson.toJson(((Response<?>) response).body()), type);
                    // A missing envelope or header is reported as error 5081 instead of a success
                    // with no data.
                    if (envelope == null || envelope.getHeader() == null) {
                        callback.onError(new AtomException(5081, Errors.getErrorMessage(5081)));
                    } else if (envelope.getHeader().getCode() != SUCCESS_CODE) {
                        callback.onError(new AtomException(envelope.getHeader().getCode(), envelope.getHeader().getMessage()));
                    } else {
                        // Only a SpeedTestBody receives a copy of the header; other bodies are
                        // passed on without it.
                        if (envelope.getBody() instanceof SpeedTestBody) {
                            ((SpeedTestBody) envelope.getBody()).setHeader(envelope.getHeader());
                        }
                        callback.onSuccess(envelope.getBody());
                    }
                } catch (Exception e) {
                    // Any failure in casting or parsing becomes error 5074 with the cause
                    // attached. An exception thrown by the caller's onSuccess is also caught here
                    // and reported through onError.
                    callback.onError(new AtomException(5074, Errors.getErrorMessage(5074), e));
                }
            }

            @Override
            public void onError(AtomException exception) {
                callback.onError(exception);
            }

            @Override
            public void onNetworkError(AtomException exception) {
                callback.onNetworkError(exception);
            }
        };
    }

    /**
     * Sends only the device type as a query value. customerId and jobName are null, so Retrofit
     * leaves them out of the URL.
     */
    private <T> void get(String api, String deviceType, Type bodyType, Callback<T> callback) {
        withAccessToken(callback, (baseUrl, authorization) -> atomApiDataSource.getApiWebRequest(baseUrl,
                authorization, api, null, null, deviceType, envelope(bodyType, callback), true));
    }

    /**
     * Sends the caller's map as the query string; all three named query values are null.
     */
    private <T> void get(String api, HashMap<String, String> options, Type bodyType, Callback<T> callback) {
        withAccessToken(callback, (baseUrl, authorization) -> atomApiDataSource.getApiWebRequest(baseUrl,
                authorization, api, options, null, null, null, envelope(bodyType, callback), true));
    }

    /**
     * Sends the object as the JSON body, whether it is a map, a request object or the speed-test
     * parameters.
     */
    private <T> void post(String api, Object body, Type bodyType, Callback<T> callback) {
        withAccessToken(callback, (baseUrl, authorization) -> atomApiDataSource.postApiWebRequestAsJson(baseUrl,
                authorization, api, body, envelope(bodyType, callback), true));
    }

    /**
     * The token of the reseller the SDK was initialized for.
     */
    public void getAccessToken(String api, String resellerToken, Callback<AccessToken> callback) {
        // Uses the same authentication as withAccessToken but hands the AccessToken itself to the
        // callback, without building a header.
        Authentication.Companion.getInstance().authenticate(callback);
    }

    /**
     * This call and the next five differ only in the path they are given. Each sends the device
     * type and parses an InventoryBody.
     */
    public void getCountries(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    public void getCities(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    public void getChannels(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    public void getProtocols(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    public void getAllConfigurations(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    public void getAcknowledgementServers(String api, String authApi, String secretKey, String deviceType, Callback<InventoryBody> callback) {
        get(api, deviceType, InventoryBody.class, callback);
    }

    /**
     * The String cast selects the device-type overload of get, because a bare null would match
     * both overloads.
     */
    public void getDataCenters(String api, String authApi, String secretKey, Callback<InventoryBody> callback) {
        get(api, (String) null, InventoryBody.class, callback);
    }

    public void getSmartConnect(String api, String authApi, HashMap<String, String> options, String secretKey, Callback<InventoryBody> callback) {
        get(api, options, InventoryBody.class, callback);
    }

    public void getMPAnalyticsEvents(String api, String authApi, String secretKey, Callback<MPBody> callback) {
        get(api, (String) null, MPBody.class, callback);
    }

    public void getLocationFromIP(String api, String authApi, String secretKey, Callback<IP2LocationResponse> callback) {
        get(api, (String) null, IP2LocationResponse.class, callback);
    }

    public void generateUser(String api, String authApi, String secretKey, String uuid, Callback<VpnUserModel> callback) {
        // For example, this sends {"uuid": value} as the JSON body and parses the reply as a
        // VpnUserModel.
        HashMap<String, String> body = new HashMap<>();
        body.put("uuid", uuid);
        post(api, body, VpnUserModel.class, callback);
    }

    public void getLastConnectionDetail(String api, String authApi, String secretKey, String username, Callback<ConnectionDetails> callback) {
        // The username travels as the query parameter "username".
        HashMap<String, String> options = new HashMap<>();
        options.put("username", username);
        get(api, options, ConnectionDetails.class, callback);
    }

    public void validateDedicatedIp(String api, String authApi, String secretKey, HashMap<String, String> options, Callback<VerifyHost> callback) {
        get(api, options, VerifyHost.class, callback);
    }

    public void validateMultipleDedicatedDNS(String api, String authApi, String secretKey, MultipleDedicatedDNSRequest request, Callback<MultipleDedicatedDNSBody> callback) {
        post(api, request, MultipleDedicatedDNSBody.class, callback);
    }

    /**
     * The servers to dial for the given properties, fastest first.
     */
    public void getServers(String api, String authApi, String secretKey, HashMap<String, Object> params, Callback<SpeedTestBody> callback) {
        // The speed-test parameters, including the username when given, become the JSON body, and
        // envelope then copies the header onto the SpeedTestBody.
        post(api, params, SpeedTestBody.class, callback);
    }

    public void disconnectWireGuardAPI(String api, String authApi, String secretKey, JSONObject params, Callback<Object> callback) {
        // Uses the DELETE call that carries a body. The envelope's body is returned as a generic
        // Object, and token handling matches the other calls.
        withAccessToken(callback, (baseUrl, authorization) -> atomApiDataSource.deleteApiWebRequestAsJson(baseUrl,
                authorization, api, params, envelope(Object.class, callback), true));
    }
}

/*
 * Contract for asynchronous HTTP calls. Each request URL is formed from a base URL plus an
 * endpoint path, and results come back through a Callback rather than a return value.
 */
package com.lorrovia.sdk.android.data.remote;

import com.lorrovia.sdk.android.data.callbacks.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.QueryMap;

public interface AtomApiDataSource {

    void getApiWebRequest(String baseUrl, String authorization, String api, String customerId, String jobName, String type, Callback callback, boolean throwNetworkException);

    /**
     * Same as the call above, but the options map is also sent as query parameters.
     */
    void getApiWebRequest(String baseUrl, String authorization, String api, @QueryMap Map<String, String> options, String customerId, String jobName, String type, Callback callback, boolean throwNetworkException);

    void postApiWebRequest(String baseUrl, String authorization, String api, HashMap<String, String> map, Callback callback, boolean throwNetworkException);

    /**
     * Serializes an arbitrary object to JSON for the request body.
     */
    void postApiWebRequestAsJson(String baseUrl, String authorization, String api, Object object, Callback callback, boolean throwNetworkException);

    /**
     * Like postApiWebRequestAsJson, but the body is an org.json object and it is routed to the
     * API's delete call.
     */
    void deleteApiWebRequestAsJson(String baseUrl, String authorization, String api, JSONObject jsonObject, Callback callback, boolean throwNetworkException);
}

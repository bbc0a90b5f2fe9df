/*
 * Retrofit-backed implementation of AtomApiDataSource. Each public method joins baseUrl and api,
 * rejects a null callback, and logs the request for the variants that have a body or options. It
 * then enqueues the matching AtomApi call and hands the outcome to one of two shared handlers.
 * handleSuccessResponse decides success purely on the HTTP status, while handlerFailureResponse
 * sorts transport failures into parse errors, failures while online and failures while offline.
 * Every method returns immediately, and the Callback runs later from Retrofit's enqueue callbacks.
 */
package com.lorrovia.sdk.android.data.remote;

import com.lorrovia.core.exceptions.AtomAPIException;
import com.lorrovia.core.exceptions.AtomException;
import com.lorrovia.sdk.android.AtomManager;
import com.lorrovia.sdk.android.Errors;
import com.lorrovia.sdk.android.common.AutomationLogs;
import com.lorrovia.sdk.android.common.Common;
import com.lorrovia.sdk.android.common.Utils;
import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.callbacks.Callback;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import kotlin.text.Charsets;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.QueryMap;

public class AtomRemoteDataSourceImpl implements AtomApiDataSource {
    private final AtomApi mAtomApi;

    public AtomRemoteDataSourceImpl(AtomApi mAtomApi) {
        this.mAtomApi = mAtomApi;
    }

    /**
     * Encodes the body in the charset the media type declares, defaulting to UTF-8. For
     * "application/json; charset=utf-8", which both JSON callers pass, the declared charset is
     * used as is. A bare "application/json" would become "application/json; charset=utf-8" so the
     * header matches the UTF-8 bytes. If that rewritten type cannot be parsed, or mediaType is
     * null, the UTF-8 bytes are sent with no content type.
     */
    private RequestBody getRequestBody(String json, MediaType mediaType) {
        Charset charset = Charsets.UTF_8;
        if (mediaType != null) {
            Charset mediaTypeCharset = mediaType.charset(null);
            if (mediaTypeCharset == null) {
                // No charset declared: encode as UTF-8 and say so in the content type
                try {
                    mediaType = MediaType.get(mediaType + "; charset=utf-8");
                } catch (IllegalArgumentException e) {
                    mediaType = null;
                }
            } else {
                charset = mediaTypeCharset;
            }
        }
        byte[] bytes = json.getBytes(charset);
        // Offset 0 and bytes.length send the whole array.
        return RequestBody.create(bytes, mediaType, 0, bytes.length);
    }

    @Override
    public void getApiWebRequest(String baseUrl, String authorization, String api, String customerId, String jobName, String type, final Callback callback, boolean throwNetworkExcption) {

        String url = baseUrl + api;

        // Checked before enqueueing, so a missing callback fails synchronously in the caller
        // rather than later inside the response handlers.
        if (callback == null) {
            throw new NullPointerException("callback cannot be null");
        }

        // enqueue returns at once; Retrofit later invokes exactly one of onFailure or onResponse.
        mAtomApi.getApiWebRequest(url, authorization, customerId, jobName, type)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onFailure(Call apiCall, Throwable t) {
                        handlerFailureResponse(t, callback);
                    }

                    @Override
                    public void onResponse(Call apiCall, Response response) {
                        // Every received response lands here, including non-200 statuses; only
                        // transport or conversion failures reach onFailure.
                        AutomationLogs.INSTANCE.printAPIResponse(response);
                        handleSuccessResponse(response, callback);
                    }
                });
    }

    @Override
    public void postApiWebRequest(String baseUrl, String authorization, String api, HashMap<String, String> map, final Callback callback, boolean throwNetworkException) {
        String url = baseUrl + api;

        if (callback == null) {
            throw new NullPointerException("callback cannot be null");
        }

        // map must be non-null, since toString is called on it before the request is built.
        AutomationLogs.INSTANCE.printAPIRequest(map.toString());

        mAtomApi.postApiWebRequest(url, authorization, map)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onFailure(Call apiCall, Throwable t) {
                        handlerFailureResponse(t, callback);
                    }

                    @Override
                    public void onResponse(Call apiCall, Response response) {
                        AutomationLogs.INSTANCE.printAPIResponse(response);
                        handleSuccessResponse(response, callback);
                    }
                });

    }

    @Override
    public void postApiWebRequestAsJson(String baseUrl, String authorization, String api, Object object, final Callback callback, boolean throwNetworkExcpetion) {

        String url = baseUrl + api;

        if (callback == null) {
            throw new NullPointerException("callback cannot be null");
        }

        // The same serialized string is both sent as the body and logged.
        String data = Common.getJSON(object);
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");

        RequestBody requestBody = getRequestBody(
                data,
                mediaType
        );

        AutomationLogs.INSTANCE.printAPIRequest(data);

        mAtomApi.postApiWebRequestAsJson(url, authorization, requestBody)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onFailure(Call apiCall, Throwable t) {
                        handlerFailureResponse(t, callback);
                    }

                    @Override
                    public void onResponse(Call apiCall, Response response) {
                        AutomationLogs.INSTANCE.printAPIResponse(response);
                        handleSuccessResponse(response, callback);
                    }
                });

    }

    @Override
    public void getApiWebRequest(String baseUrl, String authorization, String api, @QueryMap Map<String, String> options, String customerId, String jobName, String type, final Callback callback, boolean throwNetworkExcption) {

        String url = baseUrl + api;

        if (callback == null) {
            throw new NullPointerException("callback cannot be null");
        }

        // options must be non-null for the same reason as map in postApiWebRequest.
        AutomationLogs.INSTANCE.printAPIRequest(options.toString());

        mAtomApi.getApiWebRequest(url, authorization, options, customerId, jobName, type)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onFailure(Call apiCall, Throwable t) {
                        handlerFailureResponse(t, callback);
                    }

                    @Override
                    public void onResponse(Call apiCall, Response response) {
                        AutomationLogs.INSTANCE.printAPIResponse(response);
                        handleSuccessResponse(response,callback);
                    }
                });

    }




    @Override
    public void deleteApiWebRequestAsJson(String baseUrl, String authorization, String api, JSONObject jsonObject, final Callback callback, boolean throwNetworkExcption) {

        String url = baseUrl + api;

        if (callback == null) {
            throw new NullPointerException("callback cannot be null");
        }
        // The body is the JSONObject's own string form, not passed through Common.getJSON as in
        // postApiWebRequestAsJson.
        String data = jsonObject.toString();
        MediaType mediaType = MediaType.Companion.parse("application/json; charset=utf-8");

        RequestBody requestBody = getRequestBody(
                data,
                mediaType
        );

        AutomationLogs.INSTANCE.printAPIRequest(data);

        mAtomApi.deleteApiWebRequestAsJson(url, authorization, requestBody)
                .enqueue(new retrofit2.Callback<Object>() {
                    @Override
                    public void onFailure(Call apiCall, Throwable t) {
                        handlerFailureResponse(t, callback);
                    }

                    @Override
                    public void onResponse(Call apiCall, Response response) {
                        AutomationLogs.INSTANCE.printAPIResponse(response);
                        handleSuccessResponse(response, callback);
                    }
                });
    }

    /**
     * Only status 200 counts as success. Any other code, including other 2xx such as 201 or 204,
     * goes to onError as error 5081 wrapping an AtomAPIException with the raw HTTP code and
     * message. For example, a 500 reply yields AtomException 5081 whose inner AtomAPIException
     * carries 500 and the response's status message.
     */
    private void handleSuccessResponse(Response response, Callback callback) {

        if (response.raw().code() == 200) {
            callback.onSuccess(response);
        } else {
            callback.onError(
                    new AtomException(
                            5081,
                            Errors.getErrorMessage(5081),
                            new AtomAPIException(response.raw().code(), response.raw().message())
                    )
            );
        }
    }

    /**
     * Classifies a failed call in a fixed order. A JSON parsing problem gives 5074/5154 via
     * onError; otherwise, if the device still reports a connection, 5029/5156 via onError. Only
     * when no connection is reported does onNetworkError receive 5041/5157. The JSON check comes
     * first so a malformed body received over a working connection is not reported as a
     * connectivity problem.
     */
    private void handlerFailureResponse(Throwable t, Callback callback) {
        if (Utils.INSTANCE.isJsonException(t)) {
            callback.onError(
                    new AtomException(
                            5074,
                            Errors.getErrorMessage(5074),
                            new AtomAPIException(5154, Utils.INSTANCE.getLocalizedMessage(t))
                    )
            );
            return;
        }

        // Connectivity is checked when the failure arrives, using the application context held by
        // AtomManager, not when the request started.
        if (Utils.INSTANCE.getInternetInfo(AtomManager.getAppInstance()).isConnected()) {
            callback.onError(
                    new AtomException(
                            5029,
                            Errors.getErrorMessage(5029),
                            new AtomAPIException(5156, Utils.INSTANCE.getLocalizedMessage(t))
                    )
            );
            return;
        }

        callback.onNetworkError(
                new AtomException(
                        5041,
                        Errors.getErrorMessage(5041),
                        new AtomAPIException(5157, Utils.INSTANCE.getLocalizedMessage(t))
                )
        );
    }

}

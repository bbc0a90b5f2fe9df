/*
 * Declares Retrofit calls in which the caller supplies the full URL and the Authorization header
 * value on each call. Replies are typed as plain Object, so callers convert the envelope
 * themselves. GET calls add customerId, jobName and type query values, optionally with an extra
 * query map. POST sends either form fields or a raw JSON body, and DELETE also carries a JSON
 * body.
 */
package com.lorrovia.sdk.android.data;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The SDK's HTTP API: every call takes the full URL and the Authorization header, and replies with
 * the JSON envelope.
 */
public interface AtomApi {

    /**
     * Retrofit leaves any null query value out of the URL, so callers can pass null for the values
     * they don't use.
     */
    @GET
    Call<Object> getApiWebRequest(@Url String url, @Header("Authorization") String authorization,
                                  @Query("customerId") String customerId, @Query("jobName") String jobName,
                                  @Query("type") String type);

    @GET
    Call<Object> getApiWebRequest(@Url String url, @Header("Authorization") String authorization,
                                  @QueryMap Map<String, String> options, @Query("customerId") String customerId,
                                  @Query("jobName") String jobName, @Query("type") String type);

    /**
     * Form encoding sends each map entry as a name=value field in the request body.
     */
    @FormUrlEncoded
    @POST
    Call<Object> postApiWebRequest(@Url String url, @Header("Authorization") String authorization,
                                   @FieldMap HashMap<String, String> fields);

    @POST
    Call<Object> postApiWebRequestAsJson(@Url String url, @Header("Authorization") String authorization,
                                         @Body RequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<Object> deleteApiWebRequestAsJson(@Url String url, @Header("Authorization") String authorization,
                                           @Body RequestBody body);
}

/*
 * Retrofit service where each call passes its full URL. GET takes an optional query map and a
 * header map, and POST sends params as form fields. Both return a Deferred Response, so Retrofit
 * needs a call adapter for Deferred.
 */
package com.lorrovia.core.iNetwork

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface INetworkApi {
    @GET
    fun callGetRequest(
      @Url url: String,
      @QueryMap params: Map<String, String>?,
      @HeaderMap headers: HashMap<String, String>
    ): Deferred<Response<ResponseBody>>


  @FormUrlEncoded
  @POST
  fun callPostRequest(@Url url: String, @FieldMap params: Map<String, String>?): Deferred<Response<ResponseBody>>


}

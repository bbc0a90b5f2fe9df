package com.lorrovia.core.iNetwork

import M8.A_2
import V7.H_2
import h8.D_2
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
      @QueryMap params: Map<String, String>,
      @HeaderMap headers: HashMap<String, String>
    ): H_2<A_2<D_2>>


  @FormUrlEncoded
  @POST
  fun callPostRequest(@Url url: String, @FieldMap params: Map<String, String>): H_2<A_2<D_2>>


}

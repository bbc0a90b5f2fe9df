/*
 * Retrofit interface for two token calls, each returning a Call that the caller must execute or
 * enqueue itself.
 */
package com.sylevex.core.api

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import com.sylevex.core.model.AccessToken
import com.sylevex.core.model.GetAccessTokenApiResponse
import java.util.HashMap

interface AuthApi {

  @FormUrlEncoded
  @POST("oauth2/token")
  fun authTokenSync(@FieldMap params: HashMap<String, Any>): Call<AccessToken>

  /**
   * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
   * the base URL.
   */
  @POST("/refresh/token")
  fun authRefreshToken(@Body params: HashMap<String, Any>): Call<GetAccessTokenApiResponse>

}

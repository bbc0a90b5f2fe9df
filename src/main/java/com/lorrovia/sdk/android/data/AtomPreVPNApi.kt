/*
 * Retrofit GET calls, each taking a full URL at call time. API URLs and policy JSON arrive in an
 * Envelope, while remote config and local data return untyped Any.
 */
package com.lorrovia.sdk.android.data

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Url

import com.lorrovia.sdk.android.PolicyJsonResponse
import com.lorrovia.sdk.android.data.model.Envelope
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls

internal interface AtomPreVPNApi {

    @GET
    suspend fun getApiUrl(@Url url: String): Response<Envelope<ApiUrls>>

    @GET
    suspend fun getPolicyJson(@Url url: String): Response<Envelope<PolicyJsonResponse>>

    @GET
    suspend fun getRemoteConfigJson(@Url url: String): Response<Any>

    @GET
    suspend fun getLocaldataJson(@Url url: String): Response<Any>
}

/*
 * Retrofit call fetching connected location info from a caller-given URL, passing the token as the
 * X-AccessToken header; the reply is Envelope-wrapped.
 */
package com.lorrovia.sdk.android.data

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

import com.lorrovia.sdk.android.LocationResponse
import com.lorrovia.sdk.android.data.model.Envelope

internal interface AtomPostVpnApi {
    @GET
    suspend fun getConnectedLocationInfo(
        @Url url: String,
        @Header("X-AccessToken") token: String,
    ): Response<Envelope<LocationResponse>>
}

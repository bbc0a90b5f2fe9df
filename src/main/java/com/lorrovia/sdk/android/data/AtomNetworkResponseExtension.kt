/*
 * Turns a Retrofit Response into an AtomNetworkResult, either using the body directly or
 * unwrapping an Envelope whose header code decides the outcome; both first check the raw HTTP
 * status.
 */
package com.lorrovia.sdk.android.data

import retrofit2.Response

import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.sdk.android.data.model.Envelope

internal fun <T : Any> Response<T>.processRawResponse(): AtomNetworkResult<T> {
    val rawResponse = raw()
    val code = rawResponse.code
    return if (rawResponse.isSuccessful) {
        // A successful status with a null body still yields Error, carrying the HTTP code and
        // reason phrase.
        body()?.let {
            AtomNetworkResult.Success(it)
        } ?: AtomNetworkResult.Error(
            AtomAPIException(code, rawResponse.message, null)
        )
    } else {
        AtomNetworkResult.Error(
            AtomAPIException(
                code,
                "Something went wrong, code: $code : ${errorBody()}",
                null
            )
        )
    }
}

internal fun <T : Any> Response<Envelope<T>>.processResponse(): AtomNetworkResult<T> {
    val rawResponse = raw()
    val code = rawResponse.code
    return if (rawResponse.isSuccessful) {
        body()?.let { data ->
            when (data.header.code) {
                // Only header code 1 counts as success: HTTP 200 with header code 1 gives
                // Success(data.body), while header code 5 gives Error with code 5 despite HTTP
                // 200.
                1 -> {
                    AtomNetworkResult.Success(data.body)
                }
                else -> {
                    AtomNetworkResult.Error(
                        AtomAPIException(data.header.code, data.header.message, null)
                    )
                }
            }
        } ?: AtomNetworkResult.Error(
            AtomAPIException(code, rawResponse.message, null)
        )
    } else {
        AtomNetworkResult.Error(
            AtomAPIException(
                code,
                "Something went wrong, code: $code : ${errorBody()}",
                null
            )
        )
    }
}

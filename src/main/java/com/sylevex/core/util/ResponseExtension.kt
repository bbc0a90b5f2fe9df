/*
 * Turns a Retrofit response wrapping an Envelope into a Result. An HTTP success whose envelope
 * header code is 200 yields Success with the envelope body, and any other header code becomes an
 * ApiException. An HTTP 400 has its error body parsed as an envelope for the same ApiException.
 * Every other case becomes a NetworkException naming the HTTP code and message.
 */
package com.sylevex.core.util

import retrofit2.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.api.Envelope
import com.sylevex.core.api.Result

fun <T : Any> Response<Envelope<T>>.toResult(): Result<T> {
    val message = this.raw().message
    val code = this.raw().code
    // When raw().isSuccessful holds but body() is null, execution falls through to the generic NetworkException.
    if (this.raw().isSuccessful) {
        this.body()?.let { resp ->
            if (resp.header.code == 200) {
                return Result.Success(resp.body)
            } else {
                return Result.Error(ApiException(resp.header.message, resp.header.code))
            }
        }
    } else {
        if(code == 400) {
            // Only a 400 body is parsed; a missing body or one that is not an envelope throws
            // inside the try and ends in the generic NetworkException.
            return try {
                // The anonymous TypeToken subclass keeps the generic Envelope type that Gson needs
                // to parse it.
                val type = object : TypeToken<Envelope<Any?>>() {
                }.type
                val gson = Gson()
                val resp = gson.fromJson<Envelope<Any?>>(this.errorBody()?.string(), type)
                Result.Error(ApiException(resp.header.message, resp.header.code))
            } catch (e: Exception) {
                Result.Error(
                    NetworkException(
                        "Something went wrong, Please try again later or contact support: " + code + " " + message
                    )
                )
            }
        }
    }
    return Result.Error(
        NetworkException(
            "Something went wrong, Please try again later or contact support: " + code + " " + message
        )
    )
}

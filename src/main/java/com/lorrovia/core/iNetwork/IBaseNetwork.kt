/*
 * Declares a client whose api properties record its last call's method, URL, response body, code,
 * headers and error message. It also declares a generic request, an access-token request that
 * returns an ApiEnvelope, and URL helpers.
 */
package com.lorrovia.core.iNetwork

import com.lorrovia.core.models.ApiEnvelope
import java.lang.reflect.ParameterizedType

/**
 * A network client of the core: the state of its last call and the calls it makes.
 */
interface IBaseNetwork {
    val apiSuccessCode: Int
    var apiMethod: String
    var apiHttpResponse: String
    var apiHttpResponseCode: Int
    var apiHttpHeaders: HashMap<String, String>
    var apiErrorMessage: String
    var apiUrl: String

    /**
     * type gives T's full generic form at run time, which erasure hides from the T parameter
     * itself.
     */
    suspend fun <T> request(
        url: String,
        params: LinkedHashMap<String, String>?,
        headers: HashMap<String, String>?,
        data: T,
        type: ParameterizedType
    ): T

    suspend fun requestFromServerForAccessToken(
        url: String,
        params: LinkedHashMap<String, String>?,
        headers: HashMap<String, String>?
    ): ApiEnvelope

    fun getApiEndPoint(): String

    fun generateUrlFromParams(map: HashMap<String, String>): String

    enum class RequestType {
        GET,
        POST
    }
}

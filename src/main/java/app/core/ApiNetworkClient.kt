/*
 * Fetches an access-token envelope through an ApiClient. requestFromServerForAccessToken sends a
 * GET or a POST based on the request type held by the subclass, accepts only HTTP 200, and maps
 * the JSON body to an ApiEnvelope. The interface fields hold the URL and headers used for the last
 * request. Two helpers derive an endpoint path or a slash-joined string.
 */
package app.core

import android.content.Context
import app.authentication.AuthNetworkClient
import app.network.ApiClient
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iNetwork.IBaseNetwork
import com.lorrovia.core.models.ApiEnvelope
import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.net.URI

open class ApiNetworkClient(context: Context) : IBaseNetwork {

    private val httpClient = ApiClient(context)
    override val apiSuccessCode = 1
    override lateinit var apiMethod: String
    override lateinit var apiHttpResponse: String
    override var apiHttpResponseCode: Int = 0
    override lateinit var apiHttpHeaders: HashMap<String, String>
    override lateinit var apiErrorMessage: String

    override suspend fun <T> request(
        url: String,
        params: LinkedHashMap<String, String>?,
        headers: HashMap<String, String>?,
        data: T,
        type: ParameterizedType
    ): T {
        TODO("not implemented")
    }

    override suspend fun requestFromServerForAccessToken(
        url: String,
        params: LinkedHashMap<String, String>?,
        headers: HashMap<String, String>?
    ): ApiEnvelope {
        apiUrl = url
        // The non-null assertion means a null headers map throws NullPointerException before any
        // request is sent.
        apiHttpHeaders = headers!!
        // The request type is held by the AuthNetworkClient subclass
        val response = if ((this as AuthNetworkClient).apiRequestType == IBaseNetwork.RequestType.GET) httpClient.getRequest(
            apiUrl,
            params,
            apiHttpHeaders
        ) else {
            // The POST branch passes only the params, so the headers stored above go to the GET
            // call alone.
            httpClient.postRequest(apiUrl, params)
        }
        // Only status 200 is parsed. Any other status becomes an AtomAPIException carrying that
        // code and the server's message.
        return if (response.code() == 200) {
            val body = response.body()?.string()
            try {
                val gson = Gson()
                gson.fromJson(body ?: throw AtomException(7503, "Response is null", null),
                    ApiEnvelope::class.java) ?: throw AtomException(5005, "Reseller authentication failed", null)
            } catch (e: Exception) {
                throw AtomException(5005, "Reseller authentication failed", null)
            }

        } else throw AtomAPIException(response.code(), response.message(), null)

    }

    override var apiUrl: String
        get() = TODO("not implemented")
        set(value) {
            TODO("not implemented")
        }

    override fun getApiEndPoint(): String {
        val url = URI(apiUrl)
        return url.path
    }

    /**
     * Keys are ignored and each value gets a trailing slash in map iteration order, so {a=x, b=y}
     * can yield "x/y/" and an empty map yields "".
     */
    override fun generateUrlFromParams(map: HashMap<String, String>): String {
        var url = ""
        for ((_, value) in map) {
            url += "$value/"
        }
        return url
    }


}

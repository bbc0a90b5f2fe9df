package app.auth

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import com.sylevex.util.Response.AndroidTvResponse
import com.sylevex.core.model.GetAccessTokenApiResponse
import com.sylevex.util.Response.WebLoginResponse
import java.util.HashMap

interface LoginServiceApi {
    /**
     * The whole params map goes in as one argument, so keys and value types are up to the caller.
     */
    @POST("/auth/token")
    fun fetchAccessToken(@Body params: HashMap<String, Any>): Call<GetAccessTokenApiResponse>

    /**
     * Unlike the other two, this one suspends and returns Response directly rather than Call.
     */
    @GET("/android/login/url")
    suspend fun fetchAndroidLoginUrl(@Query("device_type") deviceType: String): Response<AndroidTvResponse>

    @GET("/android/status/{code}")
    fun fetchWebLoginStatus(@Path("code") code: String): Call<WebLoginResponse>

    companion object {
        /**
         * The login service's base URL: the Java system property sylevex.login.url (the start and
         * the tests point it at this machine); unset, the placeholder host the caller names.
         */
        @JvmStatic
        fun baseUrl(placeholder: String): String = System.getProperty("sylevex.login.url") ?: placeholder
    }
}

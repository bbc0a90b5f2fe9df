package app.auth

import M8.A_2
import M8.d_2
import com.sylevex.util.Response.AndroidTvResponse
import com.sylevex.util.Response.GetAccessTokenApiResponse
import com.sylevex.util.Response.WebLoginResponse
import Q8.a_2
import Q8.f_2
import Q8.o_2
import Q8.s_2
import Q8.t_2
import java.util.HashMap

interface AuthApi2 {
    /**
     * The whole params map goes in as one argument, so keys and value types are up to the caller.
     */
    @o_2("/auth/token")
    fun fetchAccessToken(@a_2 params: HashMap<String, Any>): d_2<GetAccessTokenApiResponse>

    /**
     * Unlike the other two, this one suspends and returns A_2 directly rather than d_2.
     */
    @f_2("/android/login/url")
    suspend fun fetchAndroidLoginUrl(@t_2("device_type") deviceType: String): A_2<AndroidTvResponse>

    @f_2("/android/status/{code}")
    fun fetchWebLoginStatus(@s_2("code") code: String): d_2<WebLoginResponse>
}

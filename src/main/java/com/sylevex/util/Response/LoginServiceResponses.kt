package com.sylevex.util.Response

/** The login service's reply envelope header (LoginServiceApi). */
data class Header(val message: String?, val response_code: Int)

/** The TV login's page to open, the one-time code shown with it, and the hash its status is polled by. */
data class Body(val url: String?, val otp_code: String?, val hash: String?)

/** LoginServiceApi.fetchAndroidLoginUrl's reply. */
data class AndroidTvResponse(val header: Header?, val body: Body?)

/** LoginServiceApi.fetchWebLoginStatus's reply: status 1 once the login is confirmed, with the token pair in code. */
data class WebLoginResponse(val header: Header?, val body: Body?) {
    data class Body(val status: Int?, val code: String?)
}

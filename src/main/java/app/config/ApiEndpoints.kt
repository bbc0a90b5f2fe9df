package app.config

/**
 * Base URLs of the API gateway and of the OAuth server. The Java system properties sylevex.api.url
 * and sylevex.oauth.url set them (the start and the tests point them at this machine); unset, the
 * placeholder hosts are used. Retrofit needs each to end with '/'.
 */
object ApiEndpoints {
    val apiGatewayBaseUrl: String
        get() = System.getProperty("sylevex.api.url") ?: "https://api.service.example/"

    val oAuthBaseUrl: String
        get() = System.getProperty("sylevex.oauth.url") ?: "https://auth.service.example/"
}

package modules

import okhttp3.OkHttpClient

/** The DI graph's module through which the two HTTP clients are handed to their Retrofit builders. */
class StorageModule {
    companion object {
        lateinit var apiGatewayOkHttpClient: OkHttpClient
        lateinit var oAuthOkHttpClient: OkHttpClient
    }
}

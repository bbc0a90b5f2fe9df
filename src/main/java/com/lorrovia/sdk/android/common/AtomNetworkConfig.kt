/*
 * Holds the SDK's network settings and maps failed requests to SDK errors. Endpoint paths are
 * relative and carry a {resellerId} placeholder. getDomainUrl uses the running AtomManager's
 * configured base URL and falls back to the stored ApiUrls. handlerFailureResponse picks one error
 * for each failure and hands it to the callback.
 */
package com.lorrovia.sdk.android.common

import android.content.Context
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.data.callbacks.Callback
import com.lorrovia.sdk.android.data.model.dynamicUrls.ApiUrls

object AtomNetworkConfig {

    const val NETWORK_TIMEOUT = 30L

    const val S3_BASEURL = "https://assets-prod.s3.sdk.example/"

    /** Host of the config files: the setting sylevex.backend.url (pointed at this machine by the start and the tests). */
    val CONFIG_URL: String get() = System.getProperty("sylevex.backend.url") ?: "https://cdn.sdk-provider.example/"

    const val ENDPOINT_REMOTE_CONFIG_JSON = "android/7.1.1/remoteconfig_{resellerId}.json"

    const val ENDPOINT_LOCALDATA_JSON = "android/7.1.1/localdata_{resellerId}.json"

    const val ENDPOINT_API_URL = "android/7.1.1/api_urls.json"

    const val ENDPOINT_POLICY_JSON = "policy/android/7.1.1/policyjson_{resellerId}.json"

    fun getDomainUrl(context: Context?): String {
        // When getInstance() returns null, or the let block yields null, the base URL is read from
        // ApiUrls with the given context, which may itself be null.
        return AtomManager.getInstance()?.let { it.atomConfiguration.baseUrl } ?: ApiUrls.getInstance(context).baseUrl
    }

    fun handlerFailureResponse(context: Context, t: Throwable, callback: Callback<*>) {
        // Order matters: a JSON failure is reported as 5074 even when offline, and only a failure
        // with no connection goes to onNetworkError rather than onError.
        when {
            Utils.isJsonException(t) -> {
                val errorMessage = Errors.getErrorMessage(5074)
                val innerException = AtomAPIException(5154, Utils.getLocalizedMessage(t))
                callback.onError(AtomException(5074, errorMessage, innerException))
            }

            // Each branch keeps the throwable's localized message inside an inner AtomAPIException
            // with its own code.
            Utils.getInternetInfo(context).isConnected -> {
                val errorMessage = Errors.getErrorMessage(5029)
                val innerException = AtomAPIException(5156, Utils.getLocalizedMessage(t))
                callback.onError(AtomException(5029, errorMessage, innerException))
            }

            else -> {
                val errorMessage = Errors.getErrorMessage(5041)
                val innerException = AtomAPIException(5157, Utils.getLocalizedMessage(t))
                callback.onNetworkError(AtomException(5041, errorMessage, innerException))
            }
        }
    }
}

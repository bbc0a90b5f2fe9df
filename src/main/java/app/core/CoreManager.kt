/*
 * Obtains access tokens through one process-wide AccessTokenService and switches base URLs when
 * the service reports error 5002. initializeCoreManager must run before getAccessToken, and the
 * caller must set atomConfig and apiUrlModel first, or lateinit access throws. getAccessToken runs
 * the URL selection and retries on the IO dispatcher. activeUrl keeps the last URL chosen, so
 * later calls start from it. clearAccessToken hands the same service a clear request in the
 * background.
 */
package app.core

import android.content.Context
import app.authentication.AccessTokenService
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iService.IAuthenticationService
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.AtomConfiguration
import com.lorrovia.core.models.IApiUrlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.koin.core.Koin

open class CoreManager {

    private lateinit var authenticationService: IAuthenticationService
    /**
     * Set on the first token request and kept across calls; it is public, so callers can read it
     * or preset it.
     */
    lateinit var activeUrl: String
    lateinit var atomConfig: AtomConfiguration
    lateinit var apiUrlModel: IApiUrlModel

    private suspend fun proceedToGetAccessToken(): AccessToken {
        // A configured baseUrl takes priority over the model's default, and this block is skipped
        // once activeUrl holds a value.
        if (!this::activeUrl.isInitialized) {
            if (atomConfig.baseUrl == null) {
                activeUrl = apiUrlModel.baseUrl
            } else {
                atomConfig.baseUrl?.let { activeUrl = it }
            }
        }
        try {
            return authenticationService.getAccessToken(
                "$activeUrl${apiUrlModel.authAccessToken}",
                atomConfig.secretKey
            )
        } catch (ex: AtomException) {
            // When the service is unavailable, switch to the next base URL and retry
            if (atomConfig.baseUrl != null) throw ex else if (5002 == ex.errorCode) {

                // In this branch atomConfig.baseUrl is null, so the first test never matches. In
                // practice the primary URL moves to secondaryBaseUrl, and an activeUrl that is
                // already secondary stays as it is.
                if (activeUrl == atomConfig.baseUrl) {
                    activeUrl = apiUrlModel.baseUrl
                } else if (activeUrl == apiUrlModel.baseUrl) {
                    activeUrl = apiUrlModel.secondaryBaseUrl
                }
                try {
                    return authenticationService.getAccessToken(
                        "$activeUrl${apiUrlModel.authAccessToken}",
                        atomConfig.secretKey
                    )

                } catch (retryEx: AtomException) {
                    // Example: the primary fails with 5002, so the secondary is tried. If it also
                    // fails with 5002, activeUrl is already the secondary, and the third attempt
                    // uses it again. Errors from that third attempt propagate directly.
                    if (5002 == retryEx.errorCode) {
                        if (activeUrl == atomConfig.baseUrl) {
                            activeUrl = apiUrlModel.baseUrl
                        } else if (activeUrl == apiUrlModel.baseUrl) {
                            activeUrl = apiUrlModel.secondaryBaseUrl
                        }
                        return authenticationService.getAccessToken(
                            "$activeUrl${apiUrlModel.authAccessToken}",
                            atomConfig.secretKey
                        )
                    } else {
                        // The first failure is reported
                        throw ex
                    }

                }

            } else {
                throw ex
            }
        }
    }

    fun clearAccessToken(): Job {
        // Runs in the background and returns the Job so callers can join it. It does nothing if
        // initializeCoreManager never ran.
        return CoroutineScope(Dispatchers.IO).launch {
            if (this@CoreManager::authenticationService.isInitialized) authenticationService?.clearAccessToken()
        }
    }

    suspend fun getAccessToken(): AccessToken {
        // Exceptions from proceedToGetAccessToken are rethrown to the caller by await.
        return CoroutineScope(Dispatchers.IO).async {
            proceedToGetAccessToken()
        }.await()
    }

    fun initializeCoreManager(context: Context) {
        if (!this::authenticationService.isInitialized) {
            // Locks on the AccessTokenService companion so concurrent first calls create one
            // shared instance, built with the first caller's context.
            synchronized(AccessTokenService) {
                if (AccessTokenService.instance == null) {
                    AccessTokenService.instance =
                        AccessTokenService(context)
                }
                authenticationService = AccessTokenService
                    .instance!!
            }
        }
    }

    /**
     * This default always throws; only a subclass that overrides it returns a Koin instance.
     */
    open fun getKoin(): Koin {
        throw IllegalStateException("KoinApplication has not been started")
    }
}

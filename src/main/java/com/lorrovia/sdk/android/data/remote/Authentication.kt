/*
 * Fetches an access token from the AtomManager singleton, encrypts its fields in place, and hands
 * it back either through a callback from a background coroutine or as an AtomNetworkResult from a
 * suspend call. Both paths map a missing token and any AtomException to a retryable error, and any
 * other exception to a plain error with code 5005.
 */
package com.lorrovia.sdk.android.data.remote

import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.models.AccessToken
import com.lorrovia.sdk.android.AtomManager
import com.lorrovia.sdk.android.Errors
import com.lorrovia.sdk.android.data.AtomNetworkResult
import com.lorrovia.sdk.android.data.callbacks.Callback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Authentication private constructor() {
    /**
     * Replaces accessToken, refreshToken and resellerUid with their encrypted form on the same
     * object; null fields are left as they are, and nothing changes if no AtomManager instance
     * exists.
     */
    private fun encAccessToken(token: AccessToken?) {
        AtomManager.getInstance()?.let { atomManager ->
            token?.accessToken?.let { original ->
                token.accessToken = atomManager.encrypt(original)
            }

            token?.refreshToken?.let { original ->
                token.refreshToken = atomManager.encrypt(original)
            }

            token?.resellerUid?.let { original ->
                token.resellerUid = atomManager.encrypt(original)
            }
        }

    }

    /**
     * Sets retryable on the given exception and returns that same instance.
     */
    private fun getAtomException(atomException: AtomException): AtomException {
        atomException.retryable = true
        return atomException
    }

    fun authenticate(callback: Callback<AccessToken>) {
        // Runs in a new IO-dispatcher scope, so this method returns at once and the callback fires
        // later, off the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val token =
                    AtomManager.getInstance()?.getAccessToken()
                encAccessToken(token)
                if (token != null)
                    callback.onSuccess(token)
                else
                    callback.onError(
                        getAtomException(
                            AtomException(
                                5005,
                                Errors.getErrorMessage(5005)
                            )
                        )
                    )
            } catch (e: Exception) {
                if (e is AtomException) {
                    callback.onError(getAtomException(e))
                } else {
                    // Non-Atom exceptions become a fresh 5005 error without the retryable flag set
                    // here.
                    callback.onError(AtomException(5005, Errors.getErrorMessage(5005)))
                }
            }
        }
    }

    suspend fun getToken(): AtomNetworkResult<AccessToken> {
        // Same mapping as authenticate, but returned as a value: success carries the encrypted
        // token, and each failure is an AtomNetworkResult.Error.
        return withContext(Dispatchers.IO) {
            try {
                val token = AtomManager.getInstance()?.getAccessToken()
                encAccessToken(token)
                if (token != null) {
                    AtomNetworkResult.Success(token)
                } else {
                    val errorCode = 5005
                    AtomNetworkResult.Error(
                        getAtomException(
                            AtomException(
                                errorCode,
                                Errors.getErrorMessage(errorCode)
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                val errorCode = 5005
                val error = AtomException(errorCode, Errors.getErrorMessage(errorCode))
                AtomNetworkResult.Error(
                    if (e is AtomException) getAtomException(e) else error
                )
            }
        }
    }

    companion object {
        private var authentication: Authentication? = null
        /**
         * Created on first access and the same object returned afterwards; the constructor is
         * private, so this is the only way to obtain one.
         */
        val instance: Authentication
            get() {
                if (authentication == null) {
                    authentication = Authentication()
                }
                return authentication!!
            }
    }
}

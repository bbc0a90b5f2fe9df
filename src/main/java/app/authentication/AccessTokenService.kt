package app.authentication

import android.content.Context
import app.core.Clock
import app.core.TokenCrypto
import com.lorrovia.core.db.EncryptedLocalDataSource
import com.lorrovia.core.exceptions.AtomAPIException
import com.lorrovia.core.exceptions.AtomException
import com.lorrovia.core.iNetwork.IBaseNetwork.RequestType
import com.lorrovia.core.iService.IAuthenticationService
import com.lorrovia.core.models.AccessToken
import com.lorrovia.core.models.Expirable
import com.lorrovia.core.models.expireAt
import kotlinx.coroutines.CancellationException

class AccessTokenService(context: Context) : Clock(), IAuthenticationService {
    companion object {
        var instance: AccessTokenService? = null

        // Copies the token so callers can't modify the cached instance;
        // the copy holds the decrypted values
        fun copyToken(token: AccessToken): AccessToken {
            // expiry and resellerId are copied as they are; the three token strings are decrypted,
            // and a null stays null.
            val tokenCopy = AccessToken()

            // copy properties
            tokenCopy.expiry = token.expiry
            tokenCopy.resellerId = token.resellerId

            // decrypt token
            tokenCopy.accessToken = token.accessToken?.let { TokenCrypto.decrypt(it) }
            tokenCopy.refreshToken = token.refreshToken?.let { TokenCrypto.decrypt(it) }
            tokenCopy.resellerUid = token.resellerUid?.let { TokenCrypto.decrypt(it) }

            // return the copy
            return tokenCopy
        }
    }

    private val memTokenKey = "key_access_token"

    private val network: AuthNetworkClient = AuthNetworkClient(context).also {
        it.apiRequestType = RequestType.POST
    }

    // shared data source, created once under the lock
    private val localDataSource: EncryptedLocalDataSource =
        synchronized(EncryptedLocalDataSource.lock) {
            // Check and create under the shared lock, so services built at the same time share one
            // data source.
            if (EncryptedLocalDataSource.instance == null) {
                EncryptedLocalDataSource.instance = EncryptedLocalDataSource(context)
            }
            EncryptedLocalDataSource.instance!!
        }

    // this holds the current AccessToken
    // we use a hash map to support differernt keys
    private val memoryCache = LinkedHashMap<String, Expirable<AccessToken>>()

    override suspend fun clearAccessToken() {
        // Both stores are cleared, so the next request goes to the network with no refresh token.
        memoryCache.remove(memTokenKey)
        localDataSource.remove(memTokenKey)
    }

    override suspend fun getAccessToken(url: String, secretKey: String): AccessToken {
        try {
            // return the token that's in the current memory
            if (memoryCache.containsKey(memTokenKey)) {
                memoryCache[memTokenKey]?.let { memoryToken ->
                    memoryToken.value?.let { accessToken ->
                        "token from cache memory [ENC]: ${accessToken.accessToken}".log("message")
                        return copyToken(accessToken) // protect from future calls
                    }
                }
            }

            // load the token from disk
            val storedToken = localDataSource.getExpirableAccessToken(memTokenKey)
            storedToken?.let { expirableToken ->
                expirableToken.value?.let { accessToken ->
                    "token from preference [ENC]: ${accessToken.accessToken}".log("message")
                    // A disk hit is put back into memory so the next call skips the disk.
                    memoryCache.remove(memTokenKey)
                    memoryCache[memTokenKey] = expirableToken
                    return copyToken(accessToken) // protect from future calls
                }
            }

            // default refresh token is null
            // thus a fresh token will be requested
            var refreshToken: String? = null

            // get a refresh token
            storedToken?.let { expirableToken ->
                expirableToken.expiredData?.let { expiredToken ->
                    expiredToken.refreshToken?.let { refresh ->
                        if (refresh.isNotEmpty()) {
                            "token will be refreshed with [ENC]: $refresh".log("message")
                            // A refresh is only tried when the stored entry has expiredData with a
                            // non-empty refresh token. That value is ciphertext, so it is
                            // decrypted before it is sent.
                            refreshToken = TokenCrypto.decrypt(refresh)
                        }
                    }
                }
            }

            // The response fields arrive encrypted and are cached that way.
            val accessToken = network.getAccessToken(url, secretKey, refreshToken)
            val expirableToken = expireAt(accessToken, accessToken.expiry)

            // save and return
            memoryCache.remove(memTokenKey)
            memoryCache[memTokenKey] = expirableToken
            localDataSource.saveAccessToken(memTokenKey, expirableToken)
            "token from remote [ENC]: ${accessToken.accessToken}".log("message")

            // copy to protect the cached token from changes by the caller
            return copyToken(accessToken)
        } catch (e: AtomAPIException) {
            // API failures keep the caches. Cancellation is passed on as it is. Any other exception,
            // including an AtomException from the client, clears both stores first and is reported
            // as 5003.
            throw AtomException(
                errorCode = 5002,
                errorMessage = "Reseller authentication failed",
                cause = e
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // clear memory and disk cache to
            // force a fresh fetch on next try
            memoryCache.remove(memTokenKey)
            localDataSource.remove(memTokenKey)

            throw AtomException(
                errorCode = 5003,
                errorMessage = "Reseller authentication failed",
                cause = e
            )
        }
    }
}

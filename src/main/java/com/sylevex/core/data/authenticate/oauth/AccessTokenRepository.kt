/*
 * Gives callers an access token string, preferring the stored one and otherwise refreshing it from
 * the server. A refresh response carries an encrypted payload, which is decrypted with the
 * hex-decoded CipherKeys key and IV, parsed into AccessToken and saved locally before its token is
 * returned.
 */
package com.sylevex.core.data.authenticate.oauth

import app.security.CipherHelper
import app.security.CipherKeys
import com.google.gson.Gson
import com.sylevex.core.api.Result
import com.sylevex.core.model.AccessToken
import com.sylevex.core.model.Expirable
import com.sylevex.core.model.expireAt
import java.security.SecureRandom

/**
 * Repository which is responsible for token management.
 */
class AccessTokenRepository(
    private val localDataSource: AccessTokenLocalDataSource,
    private val remoteDataSource: AccessTokenRemoteDataSource
) {

    /**
     * Refreshes only when a refresh token is stored; with none, it returns
     * Result.RefreshTokenExpired and makes no network call.
     */
    private fun getRefreshToken(): Result<String>? {
        return if (localDataSource.getRefreshAccessToken() != null) {
            getRefreshedAccessToken()
        } else {
            Result.RefreshTokenExpired
        }
    }

    fun getAccessToken(deviceCode: String? = null): Result<String>? {
        return localDataSource.getAccessToken()?.let {
            // A stored token whose accessToken field is null still counts as success and gives an
            // empty string.
            Result.Success(it.accessToken ?: "")
        } ?: getRefreshToken()
    }

    fun getRefreshedAccessToken(): Result<String>? =
        when (val result = remoteDataSource.getRefreshToken("SyleVex")) {
            is Result.Success -> {
                // Nothing here catches errors, so a decryption failure or decrypted text that is
                // not AccessToken JSON throws out of this method.
                val tokenObject = result.data.body
                val cipherText = tokenObject.code
                val decrypted = CipherHelper().decrypt(
                    cipherText.replace(" ", "+"),
                    getRandomKey(),
                    getRandomIv()
                )
                val accessToken = Gson().fromJson(decrypted, AccessToken::class.java)
                saveAccessToken(accessToken)
                Result.Success(accessToken.accessToken ?: "")
            }
            is Result.Error -> Result.Error(result.exception)
            else -> null
        }

    fun getClientAccessToken(): String? = remoteDataSource.getClientAccessToken()

    fun saveAccessToken(accessToken: AccessToken) {
        // The same token object is stored twice, once with expiresIn and once with refreshExpiry,
        // so the refresh slot supplies this token's refreshToken field on the next refresh.
        val expirableAccessToken: Expirable<AccessToken> =
            expireAt(accessToken, accessToken.expiresIn)

        val expirableRefreshToken: Expirable<AccessToken> =
            expireAt(accessToken, accessToken.refreshExpiry)

        localDataSource.saveAccessToken(expirableAccessToken)
        localDataSource.saveRefreshToken(expirableRefreshToken)

    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun getRandomKey(): ByteArray {
        SecureRandom()
        return hexStringToByteArray(CipherKeys.key)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun getRandomIv(): ByteArray {
        SecureRandom()
        return hexStringToByteArray(CipherKeys.iv)
    }

    // Decodes a hex string into bytes, two hex digits per byte.
    @Suppress("NOTHING_TO_INLINE")
    private inline fun hexStringToByteArray(hexStr: String): ByteArray {
        val length = hexStr.length
        val bytes = ByteArray(length / 2)
        var i = 0
        while (i < length) {
            // Example: "0aff" gives 0x0A, then 0xF0 + 0xF = 255, stored as byte -1; an odd-length
            // string throws on hexStr[i + 1].
            bytes[i / 2] = ((Character.digit(hexStr[i], 16) shl 4) + Character.digit(hexStr[i + 1], 16)).toByte()
            i += 2
        }
        return bytes
    }

}

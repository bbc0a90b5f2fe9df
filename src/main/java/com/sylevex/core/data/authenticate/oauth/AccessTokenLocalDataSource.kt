/*
 * Stores OAuth tokens as Gson JSON in the encrypted storage under the keys "access_token" and
 * "refresh_token", each wrapped in Expirable. The save methods serialize with the generic
 * Expirable<AccessToken> type and the getters parse with that same type, so each getter's key and
 * type must stay in step with its saver.
 */
package com.sylevex.core.data.authenticate.oauth

import app.storage.PlainStorage
import app.storage.Storage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylevex.core.model.AccessToken
import com.sylevex.core.model.Expirable

class AccessTokenLocalDataSource(
    private val storage: PlainStorage,
    private val encryptedStorage: Storage,
    val gson: Gson,
) {

    fun getAccessToken(): AccessToken? {
        return try {
            // The anonymous TypeToken keeps the generic argument, so Gson builds an AccessToken
            // inside the Expirable rather than a raw map.
            val typeExpirable = object : TypeToken<Expirable<AccessToken>>() {}.type
            val expirableAccessToken: Expirable<AccessToken>? = gson.fromJson(
                encryptedStorage.getString(
                    "access_token",
                    ""
                ),
                typeExpirable
            )
            expirableAccessToken?.value
        } catch (e: Exception) {
            // Malformed JSON or a storage failure comes back as null, the same result a caller
            // sees when no token is stored.
            null
        }
    }

    fun getRefreshAccessToken(): AccessToken? {
        return try {
            val typeExpirable = object : TypeToken<Expirable<AccessToken>>() {}.type
            val expirableAccessToken: Expirable<AccessToken>? =
                gson.fromJson(
                    encryptedStorage.getString(
                        "refresh_token",
                        ""
                    ),
                    typeExpirable
                )
            expirableAccessToken?.value
        } catch (e: Exception) {
            null
        }
    }

    fun saveAccessToken(accessToken: Expirable<AccessToken>) {
        val typeExpirable = object : TypeToken<Expirable<AccessToken>>() {}.type
        val json: String = gson.toJson(accessToken, typeExpirable)
        encryptedStorage.setString("access_token", json)
    }

    fun saveRefreshToken(accessToken: Expirable<AccessToken>) {
        val typeExpirable = object : TypeToken<Expirable<AccessToken>>() {}.type
        val json: String = gson.toJson(accessToken, typeExpirable)
        encryptedStorage.setString("refresh_token", json)
    }
}
